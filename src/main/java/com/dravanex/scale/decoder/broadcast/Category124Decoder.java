package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ScaleBleUtils;

/**
 * Decoder of a category-124 broadcast scale, one that pairs with the phone: the phone advertises
 * to it as for category 120, and the scale answers by setting the paired flag in its own
 * advertisements. Only then is it connected (onDeviceConnected) and its measurements read.
 */
public class Category124Decoder extends BroadcastDecoderImpl {
    private final BroadcastDecoderCallback broadcastCallback;
    private boolean answered;

    public Category124Decoder(Context context, BleScale scale, BleUser user, DecoderCallback callback,
                              BroadcastDecoderCallback broadcastCallback) {
        super(context, scale, user, callback);
        this.broadcastCallback = broadcastCallback;
    }

    @Override
    protected void onAdvert(byte[] data) {
        if (!answered) {
            if ((data[2] & ScaleBleUtils.FLAG_PAIRED) == 0) return;
            answered = true;
            broadcastCallback.onDeviceConnected();
        }
        super.onAdvert(data);
    }
}
