package com.dravanex.scale.decoder.impl;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.decoder.FoodDecoderCallback;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.utils.ScaleBleUtils;

import java.util.Date;

/**
 * Decoder of a kitchen scale's advertisements (layout in ScaleBleUtils): every advertisement is
 * reported with its flags and weight (kg, the flags tell a weight below zero), a settling weight
 * as such, and the first stable weight of a weighing as its result.
 */
public class FoodScaleDecoder extends ScaleDecoder {
    private final FoodDecoderCallback callback;
    private boolean resultSent;

    public FoodScaleDecoder(Context context, BleScale scale, BleUser user, FoodDecoderCallback callback) {
        super(scale, user);
        this.callback = callback;
    }

    @Override
    public void decode(byte[] scanRecord, ScanResult scanResult) {
        byte[] data = ScaleBleUtils.getScaleData(scanRecord);
        if (data == null || data.length < ScaleBleUtils.MEASUREMENT_LENGTH) return;
        int flags = data[2] & 0xFF;
        double weight = ConvertUtils.bytes2Int(data[7], data[6]) / 100.0;
        callback.getFoodScaleData((flags & ScaleBleUtils.FLAG_TARE) != 0, (flags & ScaleBleUtils.FLAG_NEGATIVE) != 0,
                (flags & ScaleBleUtils.FLAG_OVERLOAD) != 0, weight, data[3] & 0xFF, scanResult);
        if ((flags & ScaleBleUtils.FLAG_STABLE) == 0) {
            resultSent = false;
            callback.onGetRealTimeWeight(weight, 0);
            return;
        }
        if (resultSent) return;
        resultSent = true;
        BleScaleData scaleData = new BleScaleData();
        scaleData.setWeight(weight);
        scaleData.setMeasureTime(new Date());
        callback.onGetData(new ScaleMeasuredBean(scaleData, mUser));
    }
}
