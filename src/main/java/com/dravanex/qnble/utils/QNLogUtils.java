package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * Log of the Bluetooth layer. Each call joins its arguments into one line; logAndWrite marks the
 * lines worth keeping.
 */
public class QNLogUtils {
    private static final String TAG = "QNBle";

    public static void log(Object... args) {
        Log.d(TAG, join(args));
    }

    public static void error(Object... args) {
        Log.e(TAG, join(args));
    }

    public static void logAndWrite(Object... args) {
        Log.i(TAG, join(args));
    }

    /**
     * Bytes as upper-case hex pairs separated by spaces, e.g. "10 0A FF".
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The arguments as one line, separated by spaces.
     */
    public static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        return sb.toString();
    }
}
