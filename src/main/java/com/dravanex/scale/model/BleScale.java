/*
 * Parcelable description of one scale. Its four fields are written and read in the same order:
 * MAC, category, algorithm, model id. A field added to the class must go into writeToParcel and
 * the Parcel constructor at the same position.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scale a service connects to: its MAC, category (100 BLE, 130 BLE with Wi-Fi, 120/121/122/124
 * broadcast, 123 kitchen), the body-composition algorithm and its model id.
 */
public class BleScale implements Parcelable {
    private String mac;
    private int scaleCategory;
    private int algorithm;
    private String modelId;

    public BleScale() {
    }

    /**
     * The reads must follow writeToParcel's order exactly, or each field picks up another field's
     * bytes.
     */
    protected BleScale(Parcel in) {
        mac = in.readString();
        scaleCategory = in.readInt();
        algorithm = in.readInt();
        modelId = in.readString();
    }

    /**
     * Parcel readers, such as readParcelable, rebuild a BleScale through this CREATOR.
     */
    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeInt(scaleCategory);
        dest.writeInt(algorithm);
        dest.writeString(modelId);
    }
}
