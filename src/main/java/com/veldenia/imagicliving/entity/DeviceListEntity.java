/*
 * Describes one device entry: its name, type, MAC, ids, room, red-dot count, status, remote
 * control and sharing details, and it implements Serializable. The constructor sets only the name,
 * type, MAC and device id. The other fields start at Java defaults, null for objects and 0 for
 * numbers, until a setter changes them.
 */
package com.veldenia.imagicliving.entity;

import java.io.Serializable;

public class DeviceListEntity implements Serializable {
    private String deviceName;
    private String devicePassword;
    private int deviceType;
    private String deviceMac;
    private int redDot;
    private DeviceStatus status;
    /**
     * RemoteControl and its RemoteControlKey entries both implement Serializable, so a nested
     * control can be serialized along with this entry.
     */
    private RemoteControl remoteControl;
    private int roomId;
    private int deviceId;
    private String qrCode;
    private String secretKey;
    private String isOwner;

    public DeviceListEntity(String deviceName, int deviceType, String deviceMac, int deviceId) {
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceMac = deviceMac;
        this.deviceId = deviceId;
    }

    public int getRedDot() {
        return redDot;
    }

    public void setRedDot(int redDot) {
        this.redDot = redDot;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * Reads the same field as getDeviceName; both spellings return deviceName.
     */
    public String getdeviceName() {
        return deviceName;
    }

    /**
     * Writes deviceName, the field that both getdeviceName and getDeviceName return.
     */
    public void setDevice_name(String device_name) {
        this.deviceName = device_name;
    }

    public int getdeviceType() {
        return deviceType;
    }

    /**
     * Writes the field that both getdeviceType and getDeviceType return.
     */
    public void setdeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    public RemoteControl getRemoteControl() {
        return remoteControl;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
