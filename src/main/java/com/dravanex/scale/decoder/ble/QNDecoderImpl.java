package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.decoder.ScaleDecoder2;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.UUID;

/**
 * Decoder of a BLE scale's notifications.
 * <p>
 * Part 1 of the scale SDK holds only the members ScaleBleService calls. Decoding the frames (laid
 * out in the stand-in scale) and the commands written back come with the decoders (part 2); until
 * then frames are dropped.
 */
public class QNDecoderImpl extends ScaleDecoder2 {
    protected final QNDecoderCallback callback;

    public QNDecoderImpl(BleScale scale, BleUser user, QNDecoderCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
    }

    public void decode(UUID characterUuid, byte[] value) {
        decodeData(characterUuid, value);
    }

    @Override
    public void decodeData(UUID characterUuid, byte[] data) {
    }

    public void sendFatAndBmiLevel(UUID characterUuid, double bodyfat, int fatLevel, double bmi, int bmiLevel) {
    }
}
