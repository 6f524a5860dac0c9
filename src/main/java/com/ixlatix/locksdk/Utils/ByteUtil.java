package com.ixlatix.locksdk.Utils;

public class ByteUtil {

    /**
     * Hex text ("1A2b3C4d") to bytes, two characters a byte.
     *
     * @throws IllegalArgumentException when the length is odd or a character is not hex
     */
    public static byte[] toBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hex: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }
}
