/*
 * Holds silent-region settings: an enable flag, a list of Wi-Fi entries and a list of circular
 * zones. Wi-Fi entries are filled through setters, while zones are built through a constructor
 * that takes address, latitude, longitude and radius. Both lists are stored and returned by
 * reference, without copying.
 */
package com.veldenia.imagicliving.entity;

import java.io.Serializable;
import java.util.List;

public class TrakcerSilentRegionEntity implements Serializable {

    private String enable;
    private List<WifiListBean> wifiList;
    private List<ZoneListBean> zoneList;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public List<ZoneListBean> getZoneList() {
        return zoneList;
    }

    public void setZoneList(List<ZoneListBean> zoneList) {
        this.zoneList = zoneList;
    }

    public List<WifiListBean> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<WifiListBean> wifiList) {
        this.wifiList = wifiList;
    }

    /**
     * A Wi-Fi entry is identified by user id, network name and number, all kept as strings.
     */
    public static class WifiListBean implements Serializable {

        private String userid;
        private String wifiName;
        private String wifiNum;

        /**
         * Reads zoneName, which this class never assigns, so it stays null unless the field is
         * filled without a setter.
         */
        public String getZoneName() {
            return zoneName;
        }

        private String zoneName;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getWifiNum() {
            return wifiNum;
        }

        public void setWifiNum(String wifiNum) {
            this.wifiNum = wifiNum;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }
    }

    /**
     * One zone entry; coordinates and radius are strings, so no numeric range or unit is checked
     * here.
     */
    public static class ZoneListBean implements Serializable {

        private String userid;
        private String zoneName;
        private String zoneAddress;
        private String zoneLatitude;
        private String zoneLongitude;
        private String zoneRadius;
        private String zoneNum;

        /**
         * Only the four location fields are set here; userid, zoneName and zoneNum have no setter
         * and stay null unless written some other way.
         */
        public ZoneListBean(String zoneAddress, String zoneLatitude, String zoneLongitude, String zoneRadius) {
            this.zoneAddress = zoneAddress;
            this.zoneLatitude = zoneLatitude;
            this.zoneLongitude = zoneLongitude;
            this.zoneRadius = zoneRadius;
        }

        public String getUserid() {
            return userid;
        }

        public String getZoneNum() {
            return zoneNum;
        }

        public String getZoneAddress() {
            return zoneAddress;
        }

        public String getZoneLatitude() {
            return zoneLatitude;
        }

        public String getZoneLongitude() {
            return zoneLongitude;
        }

        public String getZoneRadius() {
            return zoneRadius;
        }

        public String getZoneName() {
            return zoneName;
        }
    }
}
