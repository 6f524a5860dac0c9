package com.dravanex.scale.decoder.broadcast;

/**
 * A broadcast scale's decoder reports that the scale answered the phone.
 */
public interface BroadcastDecoderCallback {
    void onDeviceConnected();
}
