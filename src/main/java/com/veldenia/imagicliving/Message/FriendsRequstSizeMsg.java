/*
 * Carries a new count of friend requests, fixed at construction with no setter.
 */
package com.veldenia.imagicliving.Message;

/**
 * 好友请求数量变化
 */
public class FriendsRequstSizeMsg {
    int size;

    public FriendsRequstSizeMsg(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
