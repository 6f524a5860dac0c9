/*
 * Holds one user's profile in eight plain fields and converts it to the BleUser that the scale
 * code reads. build overwrites every field and returns the same object, so new QNUser().build(...)
 * works as one chained call. toBleUser reads the QNUser passed to it rather than this one, and
 * maps "male" to 1 and "female" to 0.
 */
package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

import java.util.Date;

/**
 * The person being measured, as QNBleApi.buildUser checked them. Plain fields, so that apps can
 * keep it as JSON and read it back.
 */
public class QNUser {
    private String userId;
    private int height;
    private String gender;
    private Date birthDay;
    private int athleteType;
    private UserShape userShape;
    private UserGoal userGoal;
    private double clothesWeight;

    /**
     * Stores the arguments exactly as given, with no checks here, replacing any earlier values.
     */
    public QNUser build(String userId, int height, String gender, Date birthDay, int athleteType,
                        UserShape userShape, UserGoal userGoal, double clothesWeight) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.clothesWeight = clothesWeight;
        return this;
    }

    /**
     * The user as the scale services take them; null when the gender is neither "male" nor
     * "female".
     */
    public BleUser toBleUser(QNUser user) {
        int bleGender;
        // Calling equals on the literal keeps a null gender from throwing and makes the match
        // case-sensitive, so "Male" or null both lead to the null return.
        if ("male".equals(user.gender)) {
            bleGender = 1;
        } else if ("female".equals(user.gender)) {
            bleGender = 0;
        } else {
            return null;
        }
        // Shape and goal are not copied. The BleUser gets only the id, height, gender code,
        // birthday, athlete type and clothes weight.
        BleUser bleUser = new BleUser();
        bleUser.setUserId(user.userId);
        bleUser.setHeight(user.height);
        bleUser.setGender(bleGender);
        bleUser.setBirthday(user.birthDay);
        bleUser.setAthleteType(user.athleteType);
        bleUser.setClothesWeight(user.clothesWeight);
        return bleUser;
    }

    public String getUserId() {
        return userId;
    }

    public int getHeight() {
        return height;
    }

    /**
     * "male" or "female".
     */
    public String getGender() {
        return gender;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public UserShape getUserShape() {
        return userShape;
    }

    public UserGoal getUserGoal() {
        return userGoal;
    }

    @Override
    public String toString() {
        // Lists all eight fields; a null one prints as "null".
        return "QNUser{userId='" + userId + "', height=" + height + ", gender='" + gender + "', birthDay="
                + birthDay + ", athleteType=" + athleteType + ", userShape=" + userShape + ", userGoal=" + userGoal
                + ", clothesWeight=" + clothesWeight + "}";
    }
}
