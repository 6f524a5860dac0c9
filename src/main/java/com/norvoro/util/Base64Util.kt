/*
 * Encodes bytes as standard Base64 text on a single line.
 */
package com.norvoro.util

import android.util.Base64

/**
 * Base64 编码（无换行），用于向状态服务器发送的加密命令
 */
object Base64Util {
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)
}
