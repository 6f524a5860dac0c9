package com.veldenia.imagicliving.entity;

/**
 * Posted when the user saves new scale goals: the goal weight and body fat as shown.
 */
public class ScaleGoalChange {
    private String weight;
    private String bodyFat;

    public ScaleGoalChange(String weight, String bodyFat) {
        this.weight = weight;
        this.bodyFat = bodyFat;
    }

    public String getWeight() {
        return weight;
    }

    public String getBodyFat() {
        return bodyFat;
    }
}
