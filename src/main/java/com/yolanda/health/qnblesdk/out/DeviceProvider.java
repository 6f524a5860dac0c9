package com.yolanda.health.qnblesdk.out;

/**
 * The QNBleDevice that discovery builds its devices with (QNBleDevice.getBleDevice).
 */
public class DeviceProvider {
    private static final DeviceProvider instance = new DeviceProvider();

    private final QNBleDevice device = new QNBleDevice();

    private DeviceProvider() {
    }

    public static DeviceProvider getInstance() {
        return instance;
    }

    public QNBleDevice getDevice() {
        return device;
    }
}
