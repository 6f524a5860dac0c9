package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Decoder of a category-130 scale (BLE with Wi-Fi).
 * <p>
 * Part 1 of the scale SDK holds only the members its callers use; sending the Wi-Fi details comes
 * with the decoders (part 2).
 */
public class DoubleDecoderImpl extends QNDecoderImpl implements DoubleDecoderAdapter {

    public DoubleDecoderImpl(BleScale scale, BleUser user, QNDecoderCallback callback) {
        super(scale, user, callback);
    }

    @Override
    public void sendWIFIInfo(String ssid, String pwd, int mode, int retries) {
    }
}
