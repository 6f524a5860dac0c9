package com.yolanda.health.qnblesdk.listener;

/**
 * Receives the SDK's log lines (QNBleApi.setLogListener), e.g. to keep them in a file.
 */
public interface QNLogListener {
    void onLog(String log);
}
