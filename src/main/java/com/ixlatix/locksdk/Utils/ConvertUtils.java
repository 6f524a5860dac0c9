package com.ixlatix.locksdk.Utils;

public class ConvertUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Bytes as upper-case hex without separators; null gives "". */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** The low 16 bits of value, high byte first. */
    public static byte[] integerTo2Bytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] hexString2Bytes(String hex) {
        return ByteUtil.toBytes(hex);
    }
}
