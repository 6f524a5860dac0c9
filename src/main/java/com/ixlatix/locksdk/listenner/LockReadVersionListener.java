package com.ixlatix.locksdk.listenner;

/**
 * 读取版本回调
 */
public interface LockReadVersionListener extends LockControlListener {
    /**
     * 读取版本成功
     * @param version 版本
     */
    void onReadVersionSuccess(String version);
}
