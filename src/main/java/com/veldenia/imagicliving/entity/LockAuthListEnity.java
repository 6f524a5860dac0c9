package com.veldenia.imagicliving.entity;

/**
 * A friend's permission on one lock. authorizationState is "1" when on; authorizationWay names
 * the limits that apply (times, date, period, or a mix); limitTimes "9999" means no count limit,
 * and residueTimes is what is left of it. Dates are epoch milliseconds as text, times "HH:mm",
 * period the repeat days ("1".."7"). sex is 1 for male.
 */
public class LockAuthListEnity {
    private String authorizationState;
    private String authorizationWay;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String endDate;
    private String endTime;
    private String friendId;
    private String limitTimes;
    private String period;
    private String remark;
    private int residueTimes;
    private int sex;
    private String startDate;
    private String startTime;

    public String getAuthorizationState() {
        return authorizationState;
    }

    public void setAuthorizationState(String authorizationState) {
        this.authorizationState = authorizationState;
    }

    public String getAuthorizationWay() {
        return authorizationWay;
    }

    public void setAuthorizationWay(String authorizationWay) {
        this.authorizationWay = authorizationWay;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(String limitTimes) {
        this.limitTimes = limitTimes;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getRemark() {
        return remark;
    }

    public int getResidueTimes() {
        return residueTimes;
    }

    public int getSex() {
        return sex;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
