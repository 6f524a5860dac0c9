/*
 * Reads the init file the app names as trimmed UTF-8 text, and manages a "last file" with a fixed
 * name in the app's files directory. hasLastFile checks the last file and writeLastFile replaces
 * it whole. Read and write failures are logged and returned as null or false rather than thrown.
 */
package com.yolanda.health.qnblesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the init file the app names, and keeps the last reply of the online check in the app's
 * files directory ("last file").
 */
public class FileUtils {
    private static final String LAST_FILE = "qn_sdk_last_config";

    public static String getLastFilePath(Context context) {
        return new File(context.getFilesDir(), LAST_FILE).getAbsolutePath();
    }

    public static boolean hasLastFile(Context context) {
        File file = new File(getLastFilePath(context));
        // A zero-length file counts as absent, so writing empty content leaves hasLastFile false.
        return file.isFile() && file.length() > 0;
    }

    public static boolean isFileValid(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String readFile(Context context, String path) {
        try {
            // Trimmed so that surrounding whitespace, such as a trailing newline, is not passed on
            // with the content.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            QNSDKLogUtils.error("FileUtils", "readFile--" + e.getMessage());
            return null;
        }
    }

    public static boolean writeLastFile(Context context, String content) {
        // FileOutputStream truncates the file, so each write replaces the previous content rather
        // than appending to it.
        try (FileOutputStream out = new FileOutputStream(getLastFilePath(context))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            QNSDKLogUtils.error("FileUtils", "writeLastFile--" + e.getMessage());
            return false;
        }
    }
}
