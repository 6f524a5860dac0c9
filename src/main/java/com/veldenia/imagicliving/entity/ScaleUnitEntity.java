/*
 * Holds length and weight units; getHeightUnit returns the lengthUnit field.
 */
package com.veldenia.imagicliving.entity;

public class ScaleUnitEntity {

    String lengthUnit;
    String weightUnit;

    public String getHeightUnit() {
        return lengthUnit;
    }

    public String getWeightUnit() {
        return weightUnit;
    }
}
