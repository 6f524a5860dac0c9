/*
 * Base callbacks for progress reports and failures, each with code and message.
 */
package com.ixlatix.locksdk.listenner;

public interface LockControlListener {
    void onOperate(int status, String message);

    void onFailed(int errorCode, String message);
}
