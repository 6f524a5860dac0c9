/*
 * Wraps a height unit string that is fixed at construction and read through a getter.
 */
package com.veldenia.imagicliving.entity;

public class ScaleHeightUnitMsg {
    String heightUnit;

    public ScaleHeightUnitMsg(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public String getHeightUnit() {
        return heightUnit;
    }
}
