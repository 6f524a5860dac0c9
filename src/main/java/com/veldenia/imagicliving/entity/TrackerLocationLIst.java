package com.veldenia.imagicliving.entity;

import java.io.Serializable;

/**
 * A place where a tracker (or a lock box when opened) was seen: latitude and longitude as decimal
 * text, state "connected" or "disconnected", the report time as text and the address found
 * there.
 */
public class TrackerLocationLIst implements Serializable {
    private String latitude;
    private String longitude;
    private String state;
    private String reportTime;
    private String address;

    public TrackerLocationLIst() {
    }

    public TrackerLocationLIst(String latitude, String longitude, String state, String reportTime, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
        this.reportTime = reportTime;
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
