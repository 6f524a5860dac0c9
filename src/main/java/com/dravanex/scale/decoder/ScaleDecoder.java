package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Base of the decoders that read a scale's advertisements as they come from the scan.
 */
public abstract class ScaleDecoder {
    protected BleScale mScale;
    protected BleUser mUser;

    public ScaleDecoder(BleScale scale, BleUser user) {
        this.mScale = scale;
        this.mUser = user;
    }

    public abstract void decode(byte[] scanRecord, ScanResult scanResult);
}
