/*
 * Carries a measurement and its user between the decoders and the broadcast receivers. The
 * measurement travels inside the parcel through Java serialization, and the user travels as a
 * nested Parcelable. generate makes an independent copy by writing the bean into a Parcel and
 * reading it straight back.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A measurement together with the user it was taken for, as it travels from the decoders to the
 * receivers.
 */
public class ScaleMeasuredBean implements Parcelable {
    private BleScaleData data;
    private BleUser user;
    /**
     * Stays 0 unless setScaleProtocolType is called, and is carried through parcels.
     */
    private int scaleProtocolType;

    public ScaleMeasuredBean(BleScaleData data, BleUser user) {
        this.data = data;
        this.user = user;
    }

    /**
     * The reads must follow writeToParcel's order: serialized data, then user, then protocol type.
     */
    protected ScaleMeasuredBean(Parcel in) {
        data = (BleScaleData) in.readSerializable();
        user = in.readParcelable(BleUser.class.getClassLoader());
        scaleProtocolType = in.readInt();
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };

    public BleScaleData getData() {
        return data;
    }

    public BleUser getUser() {
        return user;
    }

    public int getScaleProtocolType() {
        return scaleProtocolType;
    }

    public void setScaleProtocolType(int scaleProtocolType) {
        this.scaleProtocolType = scaleProtocolType;
    }

    /**
     * A copy of the finished measurement, or null while there is no weight.
     */
    public ScaleMeasuredBean generate() {
        if (data == null || data.getWeight() <= 0) {
            return null;
        }
        // The round trip builds new BleScaleData and BleUser objects, so later changes to this
        // bean's objects do not reach the copy.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // The Parcel is rewound to the start so the reads begin at the first written byte.
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            // The finally block returns the Parcel to the pool even when reading throws.
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
        dest.writeParcelable(user, flags);
        dest.writeInt(scaleProtocolType);
    }
}
