package com.ixlatix.locksdk.listenner;

/**
 * 锁新设置监听
 */
public interface LockSetNewKeyListener extends LockControlListener {
    /**
     * 设置新key成功
     */
    void onSetNewKeySuccess();
}
