package com.veldenia.imagicliving.utils;

/**
 * 字节数组与十六进制字符串互转
 */
public class HexUtils {
    /**
     * Lower-case hex, two digits per byte, e.g. {0x05, (byte) 0xAF} gives "05af". Null or empty
     * input gives null.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : src) {
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads pairs of hex digits in either case. Null, empty, odd-length or non-hex input gives
     * null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            int high = Character.digit(hexChars[pos], 16);
            int low = Character.digit(hexChars[pos + 1], 16);
            if (high < 0 || low < 0) {
                return null;
            }
            d[i] = (byte) (high << 4 | low);
        }
        return d;
    }
}
