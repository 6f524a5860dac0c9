package com.veldenia.imagicliving.entity;

/**
 * What a wall panel switch drives: the connected device's name and icon number (decimal text).
 */
public class WallSwtichConfigEntity {
    private String deviceName;
    private String deviceIcon;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }
}
