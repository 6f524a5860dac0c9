package com.veldenia.imagicliving.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A lock box found by the Bluetooth scan, carried on BleMsg between the scanning service and the
 * lock screen.
 */
public class BleDevice {
    /** Left out when the screen logs a found lock as JSON: the platform object is not Gson's to walk. */
    private transient BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
