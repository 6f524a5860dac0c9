package com.wellelio.nut.api.ble.util;

/**
 * Conversions between MAC addresses, device ids and byte arrays. Multi-byte values are big-endian
 * and unsigned.
 */
public class TypeConvertUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * The device id is the decimal form of the 48-bit MAC value: "00:00:00:00:01:0A" gives "266".
     */
    public static String convertMacAddressToDeviceId(String mac) {
        return String.valueOf(Long.parseLong(mac.replace(":", ""), 16));
    }

    /**
     * The inverse of {@link #convertMacAddressToDeviceId(String)}: six upper-case hex pairs joined
     * by ':', the form BluetoothAdapter.getRemoteDevice accepts.
     */
    public static String convertDeviceIdToMacAddress(long deviceId) {
        StringBuilder builder = new StringBuilder(17);
        for (int shift = 40; shift >= 0; shift -= 8) {
            int value = (int) (deviceId >>> shift) & 0xFF;
            builder.append(HEX[value >> 4]).append(HEX[value & 0x0F]);
            if (shift > 0) {
                builder.append(':');
            }
        }
        return builder.toString();
    }

    /**
     * Two hex digits per byte, no separators. A null array gives an empty string.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * For the 2-byte fields: {0x01, 0x02} gives 258.
     */
    public static int byteArrayToInt(byte[] bytes) {
        return (int) convertByteArrayToLong(bytes);
    }

    /**
     * Up to eight bytes; a null or empty array gives 0.
     */
    public static long convertByteArrayToLong(byte[] bytes) {
        long value = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                value = (value << 8) | (b & 0xFF);
            }
        }
        return value;
    }

    /**
     * Four bytes, most significant first, so bytes 2 and 3 hold the low 16 bits.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8),
                (byte) value};
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
