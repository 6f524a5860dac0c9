package com.ixlatix.locksdk.listenner;

import com.ixlatix.locksdk.command.LockParameter;

/**
 * 读取锁部分参数
 */
public interface LockReadParameterListener extends LockControlListener {
    /**
     * 读取参数成功
     */
    void onReadParameterSuccess(LockParameter lockParameter);
}
