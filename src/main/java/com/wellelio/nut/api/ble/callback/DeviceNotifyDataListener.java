package com.wellelio.nut.api.ble.callback;

import com.wellelio.nut.api.ble.NutDeviceController;

/**
 * Data a connected device reports through its controller.
 */
public interface DeviceNotifyDataListener {

    /**
     * @param state the raw click code (0x11 single, 0x12 double, 0x13 long)
     */
    void onClickDeviceEvent(NutDeviceController controller, byte state);

    void onBatteryChanged(NutDeviceController controller, int battery);

    /**
     * @param response the command byte followed by its status
     */
    void onReceiveResponse(NutDeviceController controller, byte[] response);
}
