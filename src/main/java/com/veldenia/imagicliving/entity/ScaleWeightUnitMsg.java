/*
 * Wraps a weight unit string that is fixed at construction and read through a getter.
 */
package com.veldenia.imagicliving.entity;

public class ScaleWeightUnitMsg {
    String weightUnit;

    public ScaleWeightUnitMsg(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getWeightUnit() {
        return weightUnit;
    }
}
