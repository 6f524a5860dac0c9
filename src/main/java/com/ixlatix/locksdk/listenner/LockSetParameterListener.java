package com.ixlatix.locksdk.listenner;

/**
 * 设置参数监听
 */
public interface LockSetParameterListener extends LockControlListener {
    /**
     * 设置参数成功
     */
    void onSetParameterSuccess();
}
