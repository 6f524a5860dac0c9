/*
 * Provides network-setup helpers: a short MD5 tag of text, the current Wi-Fi connection and DHCP
 * data from WifiManager, the subnet broadcast address built from that DHCP data, a timestamp
 * string, and a status server host picked by service type. Each call reads system state fresh and
 * nothing is cached between calls.
 */
package com.norvoro.util

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.norvoro.device.config.ParamsConfig
import java.net.InetAddress
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 配网用到的工具方法：MD5、当前 Wi-Fi 与网关信息、状态服务器地址
 */
object KonkeUtil {
    /** 16 位 MD5：32 位小写十六进制摘要的中间 16 位（第 8 到 24 位） */
    fun md516(text: String): String {
        // Kotlin's toByteArray uses UTF-8, so non-ASCII text is hashed by its UTF-8 bytes.
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        val hex = StringBuilder()
        for (b in digest) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so each byte prints as
            // exactly two hex digits (ff).
            hex.append(String.format("%02x", b.toInt() and 0xff))
        }
        return hex.substring(8, 24)
    }

    private fun wifiManager(context: Context): WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun getGatewayInfo(context: Context): DhcpInfo = wifiManager(context).dhcpInfo

    fun getWifiInfo(context: Context): WifiInfo = wifiManager(context).connectionInfo

    /** 心跳发往的地址：当前网段的广播地址（手机 IP 与掩码算出） */
    fun getWifiInetAddress(context: Context): InetAddress {
        val dhcp = getGatewayInfo(context)
        val broadcast = (dhcp.ipAddress and dhcp.netmask) or dhcp.netmask.inv()
        val quads = ByteArray(4)
        for (k in 0..3) {
            // The lowest byte becomes the first octet, matching DhcpInfo, which keeps the first
            // octet in the low byte.
            quads[k] = (broadcast shr (k * 8) and 0xff).toByte()
        }
        return InetAddress.getByAddress(quads)
    }

    /**
     * Formats the current moment in the default time zone; Locale.US keeps digits and month names
     * in English whatever the phone's language.
     */
    fun dateFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())

    /**
     * 服务类型对应的状态服务器：2 中国、3 美国、4 欧洲、5 测试、6 聚星。
     * The setting norvoro.status.host, when given, points every type at that host instead.
     */
    fun getMinaServerUrl(serverType: Int): String = System.getProperty("norvoro.status.host") ?: when (serverType) {
        // Reached only when the property is unset; any other type, such as 0 or 7, falls to the
        // else branch.
        2 -> ParamsConfig.MINA_URL_CN
        3 -> ParamsConfig.MINA_URL_US
        4 -> ParamsConfig.MINA_URL_EU
        5 -> ParamsConfig.MINA_URL_TEST
        else -> ParamsConfig.MINA_URL_JUXING
    }
}
