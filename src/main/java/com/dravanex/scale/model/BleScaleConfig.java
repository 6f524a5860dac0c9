package com.dravanex.scale.model;

/**
 * Settings written to the scale on connect: its display unit (UnitConverter's codes).
 */
public class BleScaleConfig {
    private int scaleUnit = 1;

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }
}
