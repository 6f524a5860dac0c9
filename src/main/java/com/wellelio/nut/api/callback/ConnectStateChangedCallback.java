package com.wellelio.nut.api.callback;

import com.wellelio.nut.api.model.BleDevice;

/**
 * Connection state of a device: connected once authorised, or disconnected with the reason.
 */
public interface ConnectStateChangedCallback {

    /**
     * @param device the connected and authorised device
     */
    void onConnect(BleDevice device);

    /**
     * @param device    the device that disconnected
     * @param errorCode GATT status or one of the BleService ERROR_* codes, 0 when none
     */
    void onDisconnect(BleDevice device, int errorCode);
}
