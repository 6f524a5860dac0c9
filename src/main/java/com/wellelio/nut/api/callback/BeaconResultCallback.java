package com.wellelio.nut.api.callback;

import com.wellelio.nut.api.model.BleDevice;

/**
 * Each beacon read reports back per device with its own success flag instead of a separate failure
 * callback.
 */
public interface BeaconResultCallback {
    /**
     * 获取unid回调
     *
     * @param device   device
     * @param proximityUUID   unid
     * @param success success
     */
    void onBeaconUUID(BleDevice device, String proximityUUID, boolean success);

    /**
     * 获取major/minor回调
     *
     * @param device   device
     * @param major   major
     * @param minor   minor
     * @param success success
     */
    void onBeaconMajorMinor(BleDevice device,int major,int minor, boolean success);
}
