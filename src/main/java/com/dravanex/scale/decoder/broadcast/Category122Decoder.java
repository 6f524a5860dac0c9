package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.decoder.ScaleDecoder2;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.utils.ScaleBleUtils;

import java.util.UUID;

/**
 * Decoder of a broadcast scale's advertisements (their layout in ScaleBleUtils): the weight while
 * it settles, then the result from the stable weight and its impedances. A category-122 scale only
 * advertises; it hears nothing from the phone.
 */
public class Category122Decoder extends ScaleDecoder2 {

    public Category122Decoder(Context context, BleScale scale, BleUser user, DecoderCallback callback) {
        super(scale, user, callback);
    }

    /**
     * The data are the bytes of the scan record; the characteristic is null.
     */
    @Override
    public void decodeData(UUID characterUuid, byte[] data) {
        byte[] scaleData = ScaleBleUtils.getScaleData(data);
        if (scaleData == null || scaleData.length < ScaleBleUtils.MEASUREMENT_LENGTH) return;
        onAdvert(scaleData);
    }

    /**
     * One advertisement's manufacturer data, with a measurement.
     */
    protected void onAdvert(byte[] data) {
        onMeasuredWeight(ConvertUtils.bytes2Int(data[7], data[6]) / 100.0, (data[2] & ScaleBleUtils.FLAG_STABLE) != 0,
                ConvertUtils.bytes2Int(data[9], data[8]), ConvertUtils.bytes2Int(data[11], data[10]));
    }
}
