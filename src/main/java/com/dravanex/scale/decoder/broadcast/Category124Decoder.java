package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.decoder.ScaleDecoder2;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.UUID;

/**
 * Decoder of a category-124 broadcast scale's advertisements.
 * <p>
 * Part 1 of the scale SDK holds only the members ScaleBroadcastService calls; decoding the
 * advertisements comes with the decoders (part 2).
 */
public class Category124Decoder extends ScaleDecoder2 {

    public Category124Decoder(Context context, BleScale scale, BleUser user, DecoderCallback callback,
                              BroadcastDecoderCallback broadcastCallback) {
        super(scale, user, callback);
    }

    @Override
    public void decodeData(UUID characterUuid, byte[] data) {
    }

    public void release() {
    }
}
