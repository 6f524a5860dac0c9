package com.dravanex.scale.utils;

import com.dravanex.qnble.utils.QNLogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Byte helpers for the scales' frames. Multi-byte fields are unsigned.
 */
public class ConvertUtils {

    public static int bytes2Int(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static long bytes2Long(byte b3, byte b2, byte b1, byte b0) {
        return ((long) (b3 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF);
    }

    public static int[] bytes2Ints(byte[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            ints[i] = bytes[i] & 0xFF;
        }
        return ints;
    }

    public static String bytesToHexStr(byte[] bytes) {
        return QNLogUtils.byte2hex(bytes);
    }

    /**
     * Cuts the bytes into a first chunk of at most firstLength and further chunks of at most
     * length each. No bytes give no chunks.
     */
    public static ArrayList<byte[]> splitArray(byte[] bytes, int firstLength, int length) {
        ArrayList<byte[]> chunks = new ArrayList<>();
        int pos = 0;
        int size = firstLength;
        while (pos < bytes.length) {
            int end = Math.min(pos + size, bytes.length);
            chunks.add(Arrays.copyOfRange(bytes, pos, end));
            pos = end;
            size = length;
        }
        return chunks;
    }

    public static byte[] strToAscii(String str) {
        return str.getBytes(StandardCharsets.US_ASCII);
    }
}
