package com.veldenia.imagicliving.entity;

/**
 * A user's request to use someone's lock: the request's id, the lock (deviceId, deviceName),
 * the asking user (useUserId) and the owner's name for that user (remark).
 */
public class UnlockRequestEntity {
    private String id;
    private String deviceId;
    private String deviceName;
    private String useUserId;
    private String remark;

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getUseUserId() {
        return useUserId;
    }

    public void setUseUserId(String useUserId) {
        this.useUserId = useUserId;
    }

    public String getRemark() {
        return remark;
    }
}
