/*
 * Describes one delay: a timer id, the delay length as an int, the creation time as text and a
 * state flag, each with a getter and setter.
 */
package com.veldenia.imagicliving.entity;

public class DeviceStatusStateDelay {

    /**
     * Numeric here, while DeviceStatusStateTimer keeps its timerId as a String, so ids from the
     * two classes can't be compared without converting one of them.
     */
    private int timerId;
    private int delayTime;
    private String createTime;
    private boolean state;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getTimerId() {
        return timerId;
    }

    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }
}
