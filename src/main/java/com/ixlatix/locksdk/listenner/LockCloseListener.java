package com.ixlatix.locksdk.listenner;

/**
 * 关锁监听
 */
public interface LockCloseListener extends LockControlListener {
    /**
     * 关锁成功
     */
    void onCloseSuccess();
}
