package com.ixlatix.locksdk.listenner;

/**
 * 开锁监听
 */
public interface LockOpenListener extends LockControlListener {
    /**
     * 开锁成功
     */
    void onOpenedSuccess();
}
