package com.yolanda.health.qnblesdk.out;

/**
 * One figure of a measurement. Types: 1 weight (kg), 2 BMI, 3 body fat (%), 4 subcutaneous fat
 * (%), 5 visceral fat, 6 water (%), 7 skeletal muscle (%), 8 bone mass (kg), 9 BMR (kcal), 10 lean
 * body mass (kg), 11 protein (%), 12 body shape, 13 muscle mass (kg), 14 metabolic age.
 */
public class QNScaleItemData {
    private int type;
    private double value;

    public QNScaleItemData(int type, double value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }
}
