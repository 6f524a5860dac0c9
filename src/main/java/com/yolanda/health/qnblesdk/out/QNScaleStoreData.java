package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

import java.util.Date;

/**
 * A record the scale stored while no phone was connected: the weight and impedances, not yet tied
 * to a user.
 */
public class QNScaleStoreData {
    private String mac;
    private double weight;
    private Date measureTime;
    private int resistance50;
    private int resistance500;

    public QNScaleStoreData getStoreData(BleScaleData data, QNBleDevice device) {
        mac = device.getMac();
        weight = data.getWeight();
        measureTime = data.getMeasureTime();
        resistance50 = data.getResistance50();
        resistance500 = data.getResistance500();
        return this;
    }

    public double getWeight() {
        return weight;
    }

    public Date getMeasureTime() {
        return measureTime;
    }
}
