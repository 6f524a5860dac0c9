/*
 * Carries a lock box key; the array is kept as passed, not copied, so later writes show through
 * getKey.
 */
package com.veldenia.imagicliving.Message;

/**
 * 锁盒通信密钥，交给蓝牙服务用于解密
 */
public class LockKeyMsg {
    byte[] key;

    public LockKeyMsg(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }
}
