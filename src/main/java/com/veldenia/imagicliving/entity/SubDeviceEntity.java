/*
 * Describes a device by password and mac together with a list of ZigbeeNodesInfoBean entries, each
 * holding a module, a short address, a long address and a name as strings. Everything is filled
 * through setters after the default constructor. The node list starts null, and its setter stores
 * the caller's list itself.
 */
package com.veldenia.imagicliving.entity;

import java.util.List;

public class SubDeviceEntity {
    private String devicePwd;
    private String deviceMac;
    private List<ZigbeeNodesInfoBean> zigbeeNodesInfo;

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public List<ZigbeeNodesInfoBean> getZigbeeNodesInfo() {
        return zigbeeNodesInfo;
    }

    public void setZigbeeNodesInfo(List<ZigbeeNodesInfoBean> zigbeeNodesInfo) {
        this.zigbeeNodesInfo = zigbeeNodesInfo;
    }

    public static class ZigbeeNodesInfoBean {
        private String zigbeeModule;
        /**
         * Both addresses are kept as text exactly as given, with no format or length check, and
         * nothing ties a node to its device except its place in the list.
         */
        private String shortAddr;
        private String longAddr;
        private String zigbeeName;

        public String getZigbeeName() {
            return zigbeeName;
        }

        public void setZigbeeName(String zigbeeName) {
            this.zigbeeName = zigbeeName;
        }
        public String getShortAddr() {
            return shortAddr;
        }

        public void setShortAddr(String shortAddr) {
            this.shortAddr = shortAddr;
        }

        public String getZigbeeModule() {
            return zigbeeModule;
        }

        public void setZigbeeModule(String zigbeeModule) {
            this.zigbeeModule = zigbeeModule;
        }

        public String getLongAddr() {
            return longAddr;
        }

        public void setLongAddr(String longAddr) {
            this.longAddr = longAddr;
        }
    }
}
