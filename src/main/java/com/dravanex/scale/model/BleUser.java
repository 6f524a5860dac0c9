/*
 * Parcelable description of the user being measured. Optional values are written as sentinels: a
 * null birthday becomes Long.MIN_VALUE, and the booleans become 1 or 0 ints. calcAge and
 * getSportLevel derive the values the algorithms take from the stored fields. Any new field must
 * be added to writeToParcel and the Parcel constructor at the same position.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * The person on the scale as the decoders see them. Gender is 1 for a man and 0 for a woman.
 * userIndex and userKey are the user's slot and key on a scale that keeps users (WSP), -1 while
 * unknown.
 */
public class BleUser implements Parcelable {
    private String userId;
    private int height;
    private int gender;
    private Date birthday;
    private int athleteType;
    private double clothesWeight;
    private int algorithm;
    /**
     * These -1 defaults hold only for a user built in code; an unparceled user takes whatever
     * values were written.
     */
    private int userIndex = -1;
    private int userKey = -1;
    private boolean visitorMode;
    private boolean needSyncUserInfo;

    public BleUser() {
    }

    /**
     * The reads must match writeToParcel's order field for field.
     */
    protected BleUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        long time = in.readLong();
        // The sentinel written for a null birthday reads back as null.
        birthday = time == Long.MIN_VALUE ? null : new Date(time);
        athleteType = in.readInt();
        clothesWeight = in.readDouble();
        algorithm = in.readInt();
        userIndex = in.readInt();
        userKey = in.readInt();
        // Any value other than 1 reads as false.
        visitorMode = in.readInt() == 1;
        needSyncUserInfo = in.readInt() == 1;
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    public void setClothesWeight(double clothesWeight) {
        this.clothesWeight = clothesWeight;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getUserKey() {
        return userKey;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    /**
     * A visitor is measured without a user slot on the scale.
     */
    public boolean isVisitorMode() {
        return visitorMode;
    }

    /**
     * Whether the user's details changed since they were last written to the scale.
     */
    public boolean isNeedSyncUserInfo() {
        return needSyncUserInfo;
    }

    /**
     * 1 for an ordinary user, 3 for an athlete.
     */
    public int getSportLevel() {
        // An athleteType of 1 gives 3; every other value, including 0 and negatives, gives 1.
        return athleteType == 1 ? 3 : 1;
    }

    /**
     * Whole years from the birthday to today, 0 without a birthday.
     */
    public int calcAge() {
        if (birthday == null) {
            return 0;
        }
        // Uses the device's default time zone and the current moment, so the result can change
        // while the app runs.
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // Worked example: born on the 15th and measured on the 10th of the same month 24 years
        // later. The year difference is 24, monthDiff is 0, and 10 < 15, so the age is 23.
        // Measured on the 15th, it stays 24.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeInt(gender);
        // Long.MIN_VALUE stands for no birthday; the Parcel constructor turns it back into null.
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeInt(athleteType);
        dest.writeDouble(clothesWeight);
        dest.writeInt(algorithm);
        dest.writeInt(userIndex);
        dest.writeInt(userKey);
        // Booleans go out as 1 or 0, the form the constructor reads back.
        dest.writeInt(visitorMode ? 1 : 0);
        dest.writeInt(needSyncUserInfo ? 1 : 0);
    }
}
