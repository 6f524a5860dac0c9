package com.veldenia.imagicliving.entity;

/**
 * A push message "a#b#c[#d]": who it is about, its type ("10000" a device's switch state,
 * "11000" a friend request, ...) and its data ("open", "close", "1", ...). The three-part form
 * names its sender once, which serves as both mac and deviceType (a device push carries the
 * device's MAC, an account push a device type such as "30073"); the four-part form adds the
 * device type.
 */
public class PushEntity {
    private String mac;
    private String type;
    private String data;
    private String deviceType;

    public PushEntity(String mac, String type, String data) {
        this(mac, type, data, mac);
    }

    public PushEntity(String mac, String type, String data, String deviceType) {
        this.mac = mac;
        this.type = type;
        this.data = data;
        this.deviceType = deviceType;
    }

    public String getMac() {
        return mac;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
