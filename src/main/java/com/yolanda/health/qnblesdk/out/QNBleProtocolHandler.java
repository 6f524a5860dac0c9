package com.yolanda.health.qnblesdk.out;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.listener.QNBleProtocolDelegate;

/**
 * A measurement over the app's own Bluetooth link (QNBleApi.buildProtocolHandler): the scale and
 * user it was built for and the app's delegate.
 */
public class QNBleProtocolHandler {
    private final BleScale scale;
    private final BleUser user;
    private final QNBleProtocolDelegate delegate;
    private final Context context;

    public QNBleProtocolHandler(BleScale scale, BleUser user, QNBleProtocolDelegate delegate, Context context) {
        this.scale = scale;
        this.user = user;
        this.delegate = delegate;
        this.context = context;
    }
}
