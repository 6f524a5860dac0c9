package com.dravanex.scale.model;

/**
 * What a decoder knows about the scale it talks to: its category and display unit.
 */
public class ScaleInfo {
    private int scaleCategory;
    private int scaleUnit;

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public int getScaleUnit() {
        return scaleUnit;
    }
}
