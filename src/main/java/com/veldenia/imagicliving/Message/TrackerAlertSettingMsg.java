package com.veldenia.imagicliving.Message;

/**
 * Alert setting for one tracker, keyed by MAC. There are no setters, so values are fixed at
 * construction.
 */
public class TrackerAlertSettingMsg {
    String mac;
    boolean enable;
    int duration;

    public TrackerAlertSettingMsg(String mac, boolean enable, int duration) {
        this.mac = mac;
        this.enable = enable;
        this.duration = duration;
    }

    public String getMac() {
        return mac;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getDuration() {
        return duration;
    }
}
