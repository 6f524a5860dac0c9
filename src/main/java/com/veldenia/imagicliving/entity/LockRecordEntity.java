package com.veldenia.imagicliving.entity;

/**
 * One entry of a lock's history. recordsType is "unlock", "share" or "notice"; unlockWay
 * "password", "bluetooth" or "nfc"; unlockResult "success" or "fail"; useTime epoch
 * milliseconds as text; useUserId the acting user, remark the owner's name for that user.
 */
public class LockRecordEntity {
    private String deviceId;
    private String deviceName;
    private String latitude;
    private String longitude;
    private String recordsType;
    private String remark;
    private String unlockResult;
    private String unlockWay;
    private String useTime;
    private String useUserId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRecordsType() {
        return recordsType;
    }

    public String getRemark() {
        return remark;
    }

    public String getUnlockResult() {
        return unlockResult;
    }

    public String getUnlockWay() {
        return unlockWay;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getUseUserId() {
        return useUserId;
    }
}
