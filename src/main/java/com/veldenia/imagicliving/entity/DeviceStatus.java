package com.veldenia.imagicliving.entity;

/**
 * Booleans default to false and state to null until set. An unset status therefore reads as
 * offline and without permit.
 */
public class DeviceStatus {
    private boolean online;
    private boolean permit;
    private DeviceStatusState state;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isPermit() {
        return permit;
    }

    public void setPermit(boolean permit) {
        this.permit = permit;
    }

    public DeviceStatusState getState() {
        return state;
    }

    public void setState(DeviceStatusState state) {
        this.state = state;
    }
}
