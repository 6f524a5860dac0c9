/*
 * Mutable snapshot of a device's state: an int brightness plus UV, light and online flags, each
 * with a getter and setter.
 */
package com.veldenia.imagicliving.entity;

public class ZapperInfoEntity {

    /**
     * Brightness has no range check; a new instance reports 0 and all three flags false.
     */
    private int brighteness;
    private boolean UVOn;
    private boolean lightOn;
    private boolean online;

    public int getBrighteness() {
        return brighteness;
    }

    public void setBrighteness(int brighteness) {
        this.brighteness = brighteness;
    }

    public boolean isUVOn() {
        return UVOn;
    }

    public void setUVOn(boolean UVOn) {
        this.UVOn = UVOn;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
