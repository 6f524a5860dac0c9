/*
 * Describes one scheduled timer with separate on and off times, each with its own enable flag,
 * plus a repeat value, a creation time and an overall state flag. Every value is text or a boolean
 * with a matching getter and setter.
 */
package com.veldenia.imagicliving.entity;

public class DeviceStatusStateTimer {
    /**
     * A string id, unlike the int timerId of DeviceStatusStateDelay.
     */
    private String timerId;

    private String offTime;
    private String onTime;
    /**
     * Kept as an opaque string; this class does not interpret it.
     */
    private String repeat;
    private String createTime;
    /**
     * Both per-time flags and state default to false, so a timer built without calling the setters
     * has all three flags off.
     */
    private boolean offTimeState;
    private boolean onTimeState;
    private boolean state;

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public boolean isOffTimeState() {
        return offTimeState;
    }

    public void setOffTimeState(boolean offTimeState) {
        this.offTimeState = offTimeState;
    }

    public boolean isOnTimeState() {
        return onTimeState;
    }

    public void setOnTimeState(boolean onTimeState) {
        this.onTimeState = onTimeState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }
}
