package com.dravanex.scale.decoder;

/**
 * Whether the phone's own advertisement (QNAdvertiseManager) started.
 */
public interface AdvertiseStatusCallback {
    void onStartSuccess();

    void onStartFailure();
}
