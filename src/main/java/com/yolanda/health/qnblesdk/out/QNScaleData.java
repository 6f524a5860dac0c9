package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A measurement of the current user as the app receives it: the scale, the user, the time and its
 * figures (QNScaleItemData), weight to two decimals and the others to one. Plain fields, so that
 * apps can keep it as JSON.
 */
public class QNScaleData {
    private String mac;
    private String userId;
    private Date measureTime;
    private List<QNScaleItemData> allItem = new ArrayList<>();

    public QNScaleData convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        mac = device.getMac();
        userId = user.getUserId();
        measureTime = data.getMeasureTime();
        allItem = new ArrayList<>();
        add(1, data.getWeight(), 2);
        add(2, data.getBmi(), 1);
        add(3, data.getBodyfat(), 1);
        add(4, data.getSubfat(), 1);
        add(5, data.getVisfat(), 0);
        add(6, data.getWater(), 1);
        add(7, data.getMuscle(), 1);
        add(8, data.getBone(), 1);
        add(9, data.getBmr(), 0);
        add(10, data.getLbm(), 1);
        add(11, data.getProtein(), 1);
        add(12, data.getBodyShape(), 0);
        add(13, data.getMuscleMass(), 1);
        add(14, data.getBodyAge(), 0);
        return this;
    }

    private void add(int type, double value, int decimals) {
        allItem.add(new QNScaleItemData(type, BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue()));
    }

    public List<QNScaleItemData> getAllItem() {
        return allItem;
    }
}
