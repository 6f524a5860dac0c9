/*
 * Pairs a user slot index with the key that opens it and moves both through a Parcel as two ints,
 * index first. WspCommand uses the pair to consent to or delete that slot.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user slot on a WSP scale: its index and the key (consent code) that opens it.
 */
public class VisitUser implements Parcelable {
    private int userIndex;
    /**
     * Sent as its low two bytes, low byte first, in the consent command; customDeleteUsers sends
     * only the index.
     */
    private int key;

    public VisitUser() {
    }

    /**
     * Same order as writeToParcel: index, then key.
     */
    protected VisitUser(Parcel in) {
        userIndex = in.readInt();
        key = in.readInt();
    }

    public static final Creator<VisitUser> CREATOR = new Creator<VisitUser>() {
        @Override
        public VisitUser createFromParcel(Parcel in) {
            return new VisitUser(in);
        }

        @Override
        public VisitUser[] newArray(int size) {
            return new VisitUser[size];
        }
    };

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // The text includes the key as well as the index.
        return "VisitUser{userIndex=" + userIndex + ", key=" + key + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(key);
    }
}
