package com.veldenia.imagicliving.entity;

/**
 * deviceName is set once by the constructor and has no accessor in this class.
 */
public class DeviceNameEntity {
    String deviceName;

    public DeviceNameEntity(String deviceName) {
        this.deviceName = deviceName;
    }
}
