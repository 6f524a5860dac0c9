/*
 * Holds the figures of one measurement with no logic of its own; every field stays 0, or null for
 * measureTime, until set. FoodScaleDecoder fills only weight and measureTime, so a kitchen result
 * carries zeros everywhere else. ScaleMeasuredBean writes the whole object with Java
 * serialization. Because there is no explicit serialVersionUID, changing the fields changes the
 * computed version, and data serialized by another build of this class then fails to deserialize.
 */
package com.dravanex.scale.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One measurement: the weight, the impedances and the body-composition figures worked out from them.
 */
public class BleScaleData implements Serializable {
    /**
     * ScaleMeasuredBean.generate treats a weight of 0 or below as no measurement yet and returns
     * null.
     */
    private double weight;  // kg
    private double bmi;
    private double bodyfat;  // %
    private double subfat;  // subcutaneous fat, %
    private int visfat;  // visceral fat level
    private double water;  // %
    private double muscle;  // skeletal muscle, %
    private double bone;  // kg
    private int bmr;  // kcal
    private double lbm;  // lean body mass, kg
    private double protein;  // %
    private double muscleMass;  // kg
    private int bodyAge;  // metabolic age
    private int bodyShape;
    private int heartRate;
    private double heartIndex;
    private double score;
    private int method;  // algorithm used
    /**
     * The two impedances are whole ohms, as the broadcast decoder reads each one from a two-byte
     * unsigned field (0 to 65535).
     */
    private int resistance50;  // impedance at 50 kHz, ohm
    private int resistance500;  // impedance at 500 kHz, ohm
    private int trueResistance50;
    private int trueResistance500;
    /**
     * FoodScaleDecoder sets this to the time the first stable weight of a weighing arrives.
     */
    private Date measureTime;

    public double getWeight() {
        return weight;
    }

    /**
     * Stored as given, with no rounding; broadcast decoders pass hundredths of a kilogram divided
     * by 100, so 7310 gives 73.1.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(double bodyfat) {
        this.bodyfat = bodyfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public void setSubfat(double subfat) {
        this.subfat = subfat;
    }

    public int getVisfat() {
        return visfat;
    }

    public void setVisfat(int visfat) {
        this.visfat = visfat;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public double getLbm() {
        return lbm;
    }

    public void setLbm(double lbm) {
        this.lbm = lbm;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getTrueResistance50() {
        return trueResistance50;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public int getTrueResistance500() {
        return trueResistance500;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this measurement.
     */
    public Date getMeasureTime() {
        return measureTime;
    }

    /**
     * The Date is kept by reference, not copied.
     */
    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }
}
