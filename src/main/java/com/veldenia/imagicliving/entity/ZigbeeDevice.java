/*
 * Mutable record describing one Zigbee device by MAC, password, long address, module name and an
 * int type code, each with a plain getter and setter.
 */
package com.veldenia.imagicliving.entity;

public class ZigbeeDevice {

    private String deviceMac;
    private String devicePwd;
    private String longAddr;
    private String moduleName;
    /**
     * The type code is stored as given; its values are not checked or interpreted here, and it
     * defaults to 0.
     */
    private int deviceType;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public String getLongAddr() {
        return longAddr;
    }

    public void setLongAddr(String longAddr) {
        this.longAddr = longAddr;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
