/*
 * Writes debug logs to Logcat only while ParamsConfig.DEBUG is on; otherwise each call does
 * nothing.
 */
package com.norvoro.util

import android.util.Log
import com.norvoro.device.config.ParamsConfig

/**
 * 配网日志：只在 ParamsConfig.DEBUG 打开时输出
 */
object KonkeConfigLog {
    fun d(tag: String, msg: String) {
        if (ParamsConfig.DEBUG) {
            Log.d(tag, msg)
        }
    }
}
