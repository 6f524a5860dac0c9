package com.ixlatix.locksdk.listenner;

/**
 * 保存key跟锁的信息（一些关键信息）
 */
public interface LockSaveKeyListener extends LockControlListener {
    /**
     * 保存key成功
     */
    void onSaveSuccess();
}
