/*
 * Carries a device's version report: its MAC, sub-type and device type, the current hardware and
 * software versions, an update flag and the newest software version.
 */
package com.veldenia.imagicliving.entity;

public class KDeviceVersionEntity {
    private String mac;
    private String subType;
    private String devType;
    private String curHardVer;
    /**
     * updateFlag and newSoftVer have package access and only getters, unlike the private fields
     * that have setters, so only code in this package or reflection can assign them.
     */
    String updateFlag;
    private String curSoftVer;
    String newSoftVer;

    public String getNewSoftVer() {
        return newSoftVer;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public String getCurHardVer() {
        return curHardVer;
    }

    public void setCurHardVer(String curHardVer) {
        this.curHardVer = curHardVer;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getCurSoftVer() {
        return curSoftVer;
    }

    public void setCurSoftVer(String curSoftVer) {
        this.curSoftVer = curSoftVer;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
