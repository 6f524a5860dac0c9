package com.yolanda.health.qnblesdk.out;

/**
 * The app's settings for the SDK, read when they are used. Defaults: kg, the location check on,
 * no enhanced broadcast, no scan timeout, each device reported once per scan, screen-off scales
 * reported too.
 */
public class QNConfig {
    private int unit;
    private boolean notCheckGPS;
    private boolean enhanceBleBroadcast;
    private int duration;
    private boolean allowDuplicates;
    private boolean onlyScreenOn;

    /**
     * The weight unit (QNUnit): 0 kg, 1 lb, 2 jin, 3 st.
     */
    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * True scans without asking for the location permission.
     */
    public boolean isNotCheckGPS() {
        return notCheckGPS;
    }

    public void setNotCheckGPS(boolean notCheckGPS) {
        this.notCheckGPS = notCheckGPS;
    }

    /**
     * True makes the phone advertise to broadcast scales while it scans or measures.
     */
    public boolean isEnhanceBleBroadcast() {
        return enhanceBleBroadcast;
    }

    public void setEnhanceBleBroadcast(boolean enhanceBleBroadcast) {
        this.enhanceBleBroadcast = enhanceBleBroadcast;
    }

    /**
     * How long a scan runs, in ms; 0 until stopped. Values under 3000 count as 3000.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * True reports every advertisement, not just the first of each device.
     */
    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    /**
     * True reports only scales whose screen is on.
     */
    public boolean isOnlyScreenOn() {
        return onlyScreenOn;
    }

    public void setOnlyScreenOn(boolean onlyScreenOn) {
        this.onlyScreenOn = onlyScreenOn;
    }
}
