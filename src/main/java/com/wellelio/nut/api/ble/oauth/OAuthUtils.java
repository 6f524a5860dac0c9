package com.wellelio.nut.api.ble.oauth;

/**
 * Helpers for the password exchange. Keys are 64-bit numbers, most significant byte first; values
 * go to the device in Bluetooth byte order, least significant byte first.
 */
public class OAuthUtils {

    private static final int MAC_LENGTH = 6;
    private static final int KEY_LENGTH = 8;

    /**
     * The factory password a device accepts until the global one is written to it.
     */
    public static final byte[] DEFAULT_KEY = new byte[]{0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01};

    /**
     * The password this SDK writes to a device after the factory password succeeds, and tries
     * first on every connect.
     */
    public static final byte[] GLOBAL_KEY = new byte[]{0x12, 0x34, 0x56, 0x78,
            (byte) 0x9A, (byte) 0xBC, (byte) 0xDE, (byte) 0xF1};

    public static boolean isValidMac(byte[] mac) {
        return mac != null && mac.length == MAC_LENGTH;
    }

    /**
     * "AA:BB:CC:DD:EE:FF" gives {0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0xFF}.
     */
    public static byte[] macToBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /**
     * A reversed copy.
     */
    public static byte[] byteReverse(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    /**
     * Two big-endian numbers of any length (BigInteger.toByteArray, sign byte included) as 16
     * bytes: the low eight bytes of each, least significant first, first then second.
     */
    public static byte[] toBTEndian(byte[] first, byte[] second) {
        byte[] result = new byte[KEY_LENGTH * 2];
        putLittleEndian(first, result, 0);
        putLittleEndian(second, result, KEY_LENGTH);
        return result;
    }

    /**
     * The 16-byte password value written to a device: the global key as both numbers.
     */
    public static byte[] getGlobalPwdValue() {
        return toBTEndian(GLOBAL_KEY, GLOBAL_KEY);
    }

    private static void putLittleEndian(byte[] bigEndian, byte[] target, int offset) {
        for (int i = 0; i < KEY_LENGTH && i < bigEndian.length; i++) {
            target[offset + i] = bigEndian[bigEndian.length - 1 - i];
        }
    }
}
