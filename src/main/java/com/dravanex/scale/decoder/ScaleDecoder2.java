package com.dravanex.scale.decoder;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.UUID;

/**
 * Base of the decoders: the scale and user being measured and the measure state.
 * <p>
 * Part 1 of the scale SDK holds only what the services call; the body-composition figures
 * (buildData, buildBean) come with the decoders.
 */
public abstract class ScaleDecoder2 {
    protected BleScale mScale;
    protected BleUser mUser;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected int mBleState;
    private final DecoderCallback decoderCallback;

    public ScaleDecoder2(BleScale scale, BleUser user, DecoderCallback callback) {
        this.mScale = scale;
        this.mUser = user;
        this.decoderCallback = callback;
    }

    /**
     * Sets the state and reports it.
     */
    protected void changeMeasureState(int state) {
        mBleState = state;
        decoderCallback.onMeasureStateChange(state);
    }

    public abstract void decodeData(UUID characterUuid, byte[] data);

    public void setScale(BleScale scale) {
        this.mScale = scale;
    }

    public void setUser(BleUser user) {
        this.mUser = user;
    }
}
