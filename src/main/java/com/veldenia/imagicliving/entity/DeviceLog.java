/*
 * Holds one device log record: ids, a log type, the record time as text and in a formatted form, a
 * device type, two float readings, a status and an untyped extras object. The no-argument
 * constructor leaves every field at its default.
 */
package com.veldenia.imagicliving.entity;

public class DeviceLog {
    private int id;
    private int deviceId;
    private int logTypeId;
    private String recordTime;
    private String recordTimeFormat;
    private int deviceType;
    private float rData;
    private float wData;
    private String status;
    /**
     * Declared as Object, so callers must cast it or check its runtime type before use.
     */
    private Object extras;

    public DeviceLog() {

    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLogTypeId() {
        return logTypeId;
    }

    public void setLogTypeId(int logTypeId) {
        this.logTypeId = logTypeId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setRecordTimeFormat(String recordTimeFormat) {
        this.recordTimeFormat = recordTimeFormat;
    }

    /**
     * Takes an int and widens it to float; setrData below takes the float directly, and both write
     * rData.
     */
    public void setRData(int data) {
        this.rData = data;
    }

    /**
     * Follows the same pattern as setRData: the int is widened and stored in wData, which setwData
     * also writes.
     */
    public void setWData(int data) {
        this.wData = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }

    public float getrData() {
        return rData;
    }

    public void setrData(float rData) {
        this.rData = rData;
    }

    public float getwData() {
        return wData;
    }

    public void setwData(float wData) {
        this.wData = wData;
    }
}
