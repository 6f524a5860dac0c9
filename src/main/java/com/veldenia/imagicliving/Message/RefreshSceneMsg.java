package com.veldenia.imagicliving.Message;

/**
 * 刷新场景列表
 */
public class RefreshSceneMsg {

    /**
     * No fields; subscribers react to the event's type alone.
     */
    public RefreshSceneMsg() {
    }
}
