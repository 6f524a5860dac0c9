package com.kitnew.ble.utils;

/**
 * Stand-in for the scale SDK's EncryptUtils (outside code that no registry serves), which
 * decrypts the SDK's init file and its server's replies before they are parsed. The key and the
 * cipher belong to the SDK's maker and are not part of this project, so this stand-in holds no key
 * and cannot decrypt anything: every call fails the way a wrong key does, with null, and the
 * licence check in QNBleApi.initSdk refuses.
 */
public class EncryptUtils {

    public static String decrypt(String cipherText) {
        return null;
    }
}
