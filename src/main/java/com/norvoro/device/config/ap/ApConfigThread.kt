/*
 * Runs one AP provisioning exchange on its own thread. It opens a TCP socket to the device hotspot
 * and sends an encrypted '%'-separated command with the Wi-Fi credentials, local time zone and
 * server code. It then reads one encrypted reply. A reply with a mac is passed to a
 * CheckDeviceStatusTimer along with the listener. A short reply or any exception ends in
 * onConfigFailed.
 */
package com.norvoro.device.config.ap

import android.content.Context
import com.norvoro.device.config.DeviceConfigListener
import com.norvoro.device.config.StateCode
import com.norvoro.device.status.CheckDeviceStatusTimer
import com.norvoro.util.KonkeConfigLog
import com.norvoro.util.KonkeEncrypt
import com.norvoro.util.KonkeUtil
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.Calendar
import java.util.Locale

/**
 * <p>AP配置线程：连接设备的ap热点，发送配网命令，获取设备的mac和key</p>
 */
class ApConfigThread(
    private val context: Context,
    private val wifiName: String,
    private val wifiPassword: String,
    private val connectServiceType: Int,
    private val configListener: DeviceConfigListener
) : Thread() {
    /**
     * Set only by run after a reply with at least two fields; otherwise stopConfig only reports
     * the cancel.
     */
    private var mCheckDeviceStatusTimer: CheckDeviceStatusTimer? = null
    override fun run() {
        var mSocket: Socket? = null
        try {
            // The host and port can be overridden through the norvoro.ap.host and norvoro.ap.port
            // system properties. A failed connect is reported as DEVICE_TCP_CONNECT_FAILED.
            mSocket = Socket(System.getProperty("norvoro.ap.host", DEVICE_WIFI_IP), Integer.getInteger("norvoro.ap.port", DEVICE_WIFI_PORT))
            mSocket.soTimeout = OPERATOR_TIMEOUT
            val outputStream: OutputStream = mSocket.getOutputStream()
            val bytes: ByteArray = assemblyCommand()
            outputStream.write(bytes)
            // Half-closes the socket so the device sees the end of the command while the reply can
            // still be read.
            mSocket.shutdownOutput()
            val inputStream: InputStream = mSocket.getInputStream()
            val recvBuf = ByteArray(512)
            // A single read call of at most 512 bytes; anything sent after that is not read.
            val size: Int = inputStream.read(recvBuf)
            val data: ByteArray = KonkeEncrypt.decodeRecvData(recvBuf, size)
            val resultData = String(data)
            KonkeConfigLog.d(TAG, "设备配置响应数据：$resultData")
            val ret = resultData.split("%")
            // For example, 'a%M%k%c%d' gives mac M and key 'k' passed through md516. With two to
            // four fields, the key stays empty.
            if (ret.size >= 2) {
                val mac = ret[1]
                var key = if (ret.size >= 5) ret[2] else ""
                key = if (key != "") KonkeUtil.md516(key) else key
                // 启动定时器上报数据
                mCheckDeviceStatusTimer = CheckDeviceStatusTimer(
                    mac,
                    key,
                    connectServiceType,
                    configListener
                )
            } else {
                configListener.onConfigFailed(
                    StateCode.UNKNOWN_DEVICE_TYPE,
                    "config failed : $resultData"
                )
                KonkeConfigLog.d(TAG, "设备返回的数据异常：返回格式错误")
            }
        } catch (e: Exception) {
            KonkeConfigLog.d(TAG, "Socket创建异常：$e")
            configListener.onConfigFailed(
                StateCode.DEVICE_TCP_CONNECT_FAILED,
                "device TCP connect failed"
            )
        } finally {
            try {
                mSocket?.close()
            } catch (e: Exception) {
                KonkeConfigLog.d(TAG, "Socket关闭异常：$e")
            }
        }
    }

    /**
     * Does not end run or close its socket. It only cancels the timer if one exists and notifies
     * the listener.
     */
    fun stopConfig() {
        if (mCheckDeviceStatusTimer != null) {
            mCheckDeviceStatusTimer!!.cancel()
        }
        configListener.onConfigCancel()
    }

    private fun assemblyCommand(): ByteArray {
        // 拼接时区，如 GMT+8、GMT+530，分钟为 00 时省略
        val mCalendar: Calendar = Calendar.getInstance(Locale.getDefault())
        val timeZone: Int = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET)
        // +5:30 is 19800000 ms, so hour is 5 and min is 19800 % 3600 / 60 = 30, giving 'GMT+530'.
        // +8:00 drops the '00' and gives 'GMT+8'. -3:30 gives 'GMT-330'.
        var hour = timeZone / (60 * 60 * 1000)
        var min = timeZone / 1000 % 3600 / 60
        val GMT_timeZone = "GMT" +
                (if (hour < 0) "-" else "+") +
                Math.abs(hour) +
                if ((if (Math.abs(min) < 10) "0" + Math.abs(min) else Math.abs(min).toString() + "") == "00") "" else if (Math.abs(min) < 10) "0" + Math.abs(
                    min
                ) else Math.abs(min).toString() + ""
        KonkeConfigLog.d(TAG, "向设备下发的拼凑好的时区：$GMT_timeZone")
        // The server code is added as a seventh field only when it is not 2 (CN).
        val command: String = if (connectServiceType != 2) {
            "phone%" +
                    wifiName +
                    "%" +
                    wifiPassword +
                    "%" +
                    "nopassword" +
                    "%" +
                    "name" +
                    "%" +
                    GMT_timeZone +
                    "%" +
                    connectServiceType
        } else {
            "phone%" +
                    wifiName +
                    "%" +
                    wifiPassword +
                    "%" +
                    "nopassword" +
                    "%" +
                    "name" +
                    "%" +
                    GMT_timeZone
        }
        val commandHead = "phone%$wifiName%"
        // Cuts from the end of the head plus the password length. For example, name 'home' and
        // password 'abc' are logged as 'phone%home%******%nopassword%name%GMT+8'.
        val maskedCommand = commandHead + "******" +
                command.substring(commandHead.length + wifiPassword.length)
        KonkeConfigLog.d(TAG, "拼凑好的命令：$maskedCommand")
        // The unmasked command, with the real password, is the one encrypted and sent.
        return KonkeEncrypt.encryptData("", "", "1000", command, command.length)
    }

    companion object {
        private const val TAG = "ApConfigThread"

        //AP热点时的ip地址
        private const val DEVICE_WIFI_IP = "192.168.145.253"

        //AP热点时的端口号
        private const val DEVICE_WIFI_PORT = 37092

        /**
         * TCP超时时间
         */
        const val OPERATOR_TIMEOUT = 5000
    }
}
