/*
 * Carries a user's target weight and body fat as strings, keyed by userid, with read-only access.
 */
package com.veldenia.imagicliving.entity;

public class ScaleGoalEntity {
    String userid;
    String weight;
    String bodyFat;

    public String getUserid() {
        return userid;
    }

    public String getWeight() {
        return weight;
    }

    public String getBodyFat() {
        return bodyFat;
    }
}
