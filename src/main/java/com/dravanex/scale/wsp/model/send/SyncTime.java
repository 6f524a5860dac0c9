/*
 * Carries one Date through an Android Parcel as its millisecond time and rebuilds it on the other
 * side.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * The time to set on a WSP scale (command 800).
 */
public class SyncTime implements Parcelable {
    private final Date date;

    public SyncTime(Date date) {
        this.date = date;
    }

    protected SyncTime(Parcel in) {
        // Reads back the single long that writeToParcel wrote, so a date taken from a parcel is
        // never null.
        date = new Date(in.readLong());
    }

    public static final Creator<SyncTime> CREATOR = new Creator<SyncTime>() {
        @Override
        public SyncTime createFromParcel(Parcel in) {
            return new SyncTime(in);
        }

        @Override
        public SyncTime[] newArray(int size) {
            return new SyncTime[size];
        }
    };

    public Date getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date makes this throw NullPointerException; the parcel holds exactly one long.
        dest.writeLong(date.getTime());
    }
}
