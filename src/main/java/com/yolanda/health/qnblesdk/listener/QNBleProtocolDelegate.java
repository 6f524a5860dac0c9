package com.yolanda.health.qnblesdk.listener;

/**
 * The app's own Bluetooth link for QNBleApi.buildProtocolHandler: the app connects to the scale
 * itself and hands the link to the returned QNBleProtocolHandler.
 */
public interface QNBleProtocolDelegate {
}
