package com.wellelio.nut.api.callback;

import com.wellelio.nut.api.model.BleDevice;

/**
 * Called with one scanned device per call.
 */
public interface ScanResultCallback {

  /**
   * callback on nearby devices scanned
   * @param device devices scanned
   */
  void onBleDeviceScanned(BleDevice device);
}
