package com.veldenia.imagicliving.Message;

/**
 * 退出
 */
public class LogoutMsg {

    /**
     * No fields; subscribers react to the event's type alone.
     */
    public LogoutMsg() {
    }
}
