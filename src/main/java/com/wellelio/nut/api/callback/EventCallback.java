package com.wellelio.nut.api.callback;

import com.wellelio.nut.api.model.BleDevice;

/**
 * Per-device events. Click types match BleDevice.ACTION_* (0 to 2) and ring states match
 * BleDevice.STATE_RING (0) and STATE_QUIT (1).
 */
public interface EventCallback {
  /**
   * 点击事件回调
   *
   * @param device device
   * @param type   点击类型(单击,双击,长按)
   */

  void onClickEvent(BleDevice device, int type);

  /**
   * 设备Ring的状态回调
   *
   * @param device ect device
   * @param state  ring(0) or quit(1)
   * @param times  触发响铃时长
   */

  void onDeviceRingStateChangedEvent(BleDevice device, int state, int times);

  /**
   * 设备Rssi变化回调
   *
   * @param device ect device
   * @param rssi   ect rssi
   */

  void onRssiChangedEvent(BleDevice device, int rssi);

  /**
   * 设备电量变化回调
   *
   * @param device ect device
   * @param power  ect power
   */

  void onBatteryChangedEvent(BleDevice device, int power);

}
