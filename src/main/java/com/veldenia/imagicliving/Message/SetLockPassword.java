/*
 * Carries a new lock password as one int per key press; the array is kept as passed, not copied.
 */
package com.veldenia.imagicliving.Message;

/**
 * 锁盒新密码，每位为 1..4 的按键值
 */
public class SetLockPassword {
    int[] bytes;

    public SetLockPassword(int[] bytes) {
        this.bytes = bytes;
    }

    public int[] getBytes() {
        return bytes;
    }
}
