package com.yolanda.health.qnblesdk.utils;

import android.util.Log;

import com.dravanex.qnble.utils.QNLogUtils;

import com.yolanda.health.qnblesdk.listener.QNLogListener;

/**
 * The SDK's log. Each call joins its arguments into one line. log, error and logAndWrite also go
 * to the app's QNLogListener (logAndWrite lines are the ones worth keeping); companyLog, which
 * carries the init file's contents, goes to logcat only.
 */
public class QNSDKLogUtils {
    private static final String TAG = "QNSDK";
    private static QNLogListener listener;

    public static void setQnLogListener(QNLogListener qnLogListener) {
        listener = qnLogListener;
    }

    public static void log(Object... args) {
        String line = QNLogUtils.join(args);
        Log.d(TAG, line);
        report(line);
    }

    public static void error(Object... args) {
        String line = QNLogUtils.join(args);
        Log.e(TAG, line);
        report(line);
    }

    public static void logAndWrite(Object... args) {
        String line = QNLogUtils.join(args);
        Log.i(TAG, line);
        report(line);
    }

    public static void companyLog(Object... args) {
        Log.v(TAG, QNLogUtils.join(args));
    }

    private static void report(String line) {
        QNLogListener l = listener;
        if (l != null) {
            l.onLog(line);
        }
    }
}
