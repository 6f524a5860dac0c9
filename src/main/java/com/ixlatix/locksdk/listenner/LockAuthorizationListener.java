package com.ixlatix.locksdk.listenner;

/**
 * 授权监听回调
 */
public interface LockAuthorizationListener extends LockControlListener {
    /**
     * 授权成功
     */
    void onAuthorizationSuccess();

    /**
     * 授权操作结果监听
     * @param status
     * @param message
     */
    void onOperate(int status, String message);

    /**
     * 授权失败
     * @param errorCode
     * @param message
     */
    void onFailed(int errorCode, String message);
}
