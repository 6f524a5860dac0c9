package com.ixlatix.locksdk.listenner;

/**
 * 等待锁完成状态监听
 */
public interface RefreshStatusListener extends LockControlListener {
    /**
     * 刷新成功
     */
    void onRefreshStatusSuccess();
}
