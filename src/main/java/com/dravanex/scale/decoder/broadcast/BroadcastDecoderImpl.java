/*
 * Starts the phone's advertisement to a broadcast scale as soon as the decoder is built, and again
 * whenever setScale swaps the scale. The advertisement carries the scale's MAC, its model id
 * ("0000" when absent) and the unit from ScaleConfigManager (1, kg, when no config is set). The
 * decoder is itself the AdvertiseStatusCallback given to QNAdvertiseManager, so start success or
 * failure comes back here and is only logged.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;

/**
 * Decoder of a category-120/121 broadcast scale's advertisements. While it runs, the phone
 * advertises back to its scale (QNAdvertiseManager: the scale's MAC, its model id and the unit to
 * show), until release.
 */
public class BroadcastDecoderImpl extends Category122Decoder implements AdvertiseStatusCallback {
    protected final Context context;

    public BroadcastDecoderImpl(Context context, BleScale scale, BleUser user, DecoderCallback callback) {
        super(context, scale, user, callback);
        this.context = context;
        // This runs after context is assigned, because advertise passes it to QNAdvertiseManager.
        advertise();
    }

    @Override
    public void setScale(BleScale scale) {
        super.setScale(scale);
        advertise();
    }

    private void advertise() {
        // With no scale or MAC there is nothing to address, so nothing starts, and an
        // advertisement already running is left as it is.
        if (mScale == null || mScale.getMac() == null) return;
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        String code = mScale.getModelId() == null ? "0000" : mScale.getModelId();
        QNAdvertiseManager.getInstance(this).advertise(context, mScale.getMac(), code,
                config == null ? 1 : config.getScaleUnit());
    }

    /**
     * This stops the advertisement through the same QNAdvertiseManager instance that started it.
     */
    public void release() {
        QNAdvertiseManager.getInstance(this).stop(context);
    }

    @Override
    public void onStartSuccess() {
        QNLogUtils.log("BroadcastDecoderImpl", "向秤广播:" + mScale.getMac());
    }

    @Override
    public void onStartFailure() {
        QNLogUtils.logAndWrite("BroadcastDecoderImpl", "向秤广播失败:" + mScale.getMac());
    }
}
