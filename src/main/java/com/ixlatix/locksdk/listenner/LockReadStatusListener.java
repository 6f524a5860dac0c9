package com.ixlatix.locksdk.listenner;

/**
 * 校验锁当前状态
 */
public interface LockReadStatusListener extends LockControlListener {
    /**
     * 读取状态成功
     */
    void onReadStatusSuccess(int status);
}
