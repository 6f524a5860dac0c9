/*
 * Holds one user's profile for WspCommand.writeUserInfo and moves it between Android components as
 * a Parcel. Fields are written and read back in one fixed order, and a missing birthday is written
 * as Long.MIN_VALUE so that it comes back as null.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A user's details as a WSP scale keeps them. Gender: 0 male, 1 female.
 */
public class UserInfo implements Parcelable {
    /**
     * Sent to the scale as two bytes, low byte first, so only the low 16 bits reach it.
     */
    private int height;
    /**
     * The slot that consent opens before the details are written; it is also set on the manager so
     * that replies carry it.
     */
    private int userIndex;
    private int gender;
    private int age;
    /**
     * Sent as its low two bytes, low byte first, in the consent command; higher bits are dropped.
     */
    private int key;
    private int algorithm;
    private Date date;
    private int sportLevel;

    public UserInfo() {
    }

    /**
     * Reads in exactly the order of writeToParcel; changing one without the other shifts every
     * later field.
     */
    protected UserInfo(Parcel in) {
        height = in.readInt();
        userIndex = in.readInt();
        gender = in.readInt();
        age = in.readInt();
        key = in.readInt();
        algorithm = in.readInt();
        long time = in.readLong();
        // A birthday at exactly Long.MIN_VALUE milliseconds would come back as null; a null date
        // makes writeUserInfo skip the date-of-birth write.
        date = time == Long.MIN_VALUE ? null : new Date(time);
        sportLevel = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * The birthday.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeInt(userIndex);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(key);
        dest.writeInt(algorithm);
        // A null date is written as Long.MIN_VALUE so the reading constructor can restore null.
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        dest.writeInt(sportLevel);
    }
}
