package com.yolanda.health.qnblesdk.listener;

/**
 * Result of a QNBleApi call: a CheckStatus code and its message.
 */
public interface QNResultCallback {
    void onResult(int code, String msg);
}
