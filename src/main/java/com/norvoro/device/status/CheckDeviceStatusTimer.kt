/*
 * Polls a server for one device's configuration status and tells the caller once an answer settles
 * it. Building the timer schedules a task that runs at once and then every 5000 ms. Each run opens
 * a new TCP socket, sends one encrypted request, reads one encrypted JSON reply and passes the
 * result to a private listener. That listener cancels the timer and forwards the outcome to the
 * caller's DeviceConfigListener.
 */
package com.norvoro.device.status

import com.norvoro.device.config.DeviceConfigListener
import com.norvoro.device.config.bean.Device
import com.norvoro.util.Base64Util
import com.norvoro.util.KonkeConfigLog
import com.norvoro.util.KonkeEncrypt
import com.norvoro.util.KonkeUtil
import java.net.InetSocketAddress
import java.net.Socket
import org.json.JSONObject

/**
 * 定时任务：每5秒通过服务器查询设备状态，告知外部是否配置成功
 */
class CheckDeviceStatusTimer constructor(
        deviceMac: String,
        devicePd: String,
        serverType: Int,
        configListener: DeviceConfigListener
) : java.util.Timer() {
    /**
     * Shared by every run of the task; it is assigned in init before the task is scheduled.
     */
    private val mCheckListener: InnerCheckListener

    /**
     * 通过服务器查询设备的在线状态
     */
    private class CheckDeviceStatusTask(
            private val deviceMac: String,
            private val devicePd: String,
            private val serverType: Int,
            private val checkListener: InnerCheckListener
    ) : java.util.TimerTask() {

        override fun run() {
            // Fields are joined with '%', so mac "AA" and password "p" give
            // "wan_phone%AA%p%phoneMac#userId%checkDeviceStatusInfo_req".
            val checkCommand = "wan_phone" + "%" + deviceMac + "%" + devicePd + "%" +
                    "phoneMac" + "#" + "userId" + "%" + "checkDeviceStatusInfo_req"
            KonkeConfigLog.d(TAG, "checkCommand = $checkCommand")
            // The wire line is the "checkDeviceStatusInfo:" prefix, then Base64 of the natively
            // encrypted bytes (type "1000", empty MAC and password), then "\n\r".
            val checkCmdString = "checkDeviceStatusInfo" + ":" +
                    Base64Util.encode(KonkeEncrypt.encryptData("",
                            "",
                            "1000",
                            checkCommand,
                            checkCommand.length)) + "\n\r"
            var socket: Socket? = null
            try {
                // Integer.getInteger falls back to 9123 when the "norvoro.status.port" property is
                // missing or not a number.
                val serverAddress = InetSocketAddress(KonkeUtil.getMinaServerUrl(serverType), Integer.getInteger("norvoro.status.port", 9123))
                socket = Socket(serverAddress.address, serverAddress.port)
                // A reply slower than 5000 ms throws SocketTimeoutException, which the catch logs,
                // and the next run tries again.
                socket.soTimeout = 5000
                socket.getOutputStream().write(checkCmdString.toByteArray(charset("UTF-8")))
                // Half-closing output marks the end of the request while the input side stays open
                // for the reply.
                socket.shutdownOutput()
                val reader = socket.getInputStream()
                val bytes = ByteArray(512)
                // 只读取一次响应
                val byteLength = reader.read(bytes)
                // If the server closes without sending data, read returns -1 and this constructor
                // throws; any reply past 512 bytes is cut off.
                val recvString = String(bytes, 0, byteLength, Charsets.UTF_8)
                val recvDeviceStatus = KonkeEncrypt.decryptCmdString("", "", "1000",
                        recvString, recvString.length)
                KonkeConfigLog.d(TAG, "解密check数据：$recvDeviceStatus")
                val statusObj = JSONObject(recvDeviceStatus)
                // A reply with no "code" is treated as "-1".
                val code = statusObj.optString("code", "-1")
                val deviceMac = statusObj.optString("deviceMac", "")
                // Code "400" calls no listener, so the timer keeps polling.
                when (code) {
                    "1" -> {
                        val devicePassword = statusObj.optString("devicePasswd", "")
                        val deviceType = statusObj.optString("deviceType", "0")
                        checkListener.onCheckResponse(Device(deviceMac, devicePassword, deviceType.toInt()))
                        KonkeConfigLog.d(TAG, "设备在线成功，配置成功")
                    }
                    "400" -> {
                    }
                    else -> {
                        // A code that is not a number throws here instead, which is logged, and
                        // polling goes on.
                        checkListener.onConfigFailed(code.toInt())
                        KonkeConfigLog.d(TAG, "配置失败：$code")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                KonkeConfigLog.d(TAG, "check设备状态异常：$e")
            } finally {
                try {
                    socket?.close()
                } catch (e: Exception) {
                    KonkeConfigLog.d(TAG, "check设备状态异常：$e")
                }
            }
        }

        companion object {
            private const val TAG = "CheckDeviceStatusTask"
        }
    }

    /**
     * 定时任务的回调说明
     */
    private interface InnerCheckListener {
        fun onCheckResponse(device: Device)
        fun onConfigFailed(errorCode: Int)
    }

    // ==================================== Timer属性定义 ================================= //
    init {
        mCheckListener = object : InnerCheckListener {
            override fun onCheckResponse(device: Device) {
                // Cancelling inside a task lets the current run finish but stops every later run.
                this@CheckDeviceStatusTimer.cancel()
                configListener.onConfigSuccessful(device)
            }

            override fun onConfigFailed(errorCode: Int) {
                this@CheckDeviceStatusTimer.cancel()
                // Only 401, 404, 405 and 406 reach the caller. Any other code, such as the default
                // -1, stops the timer without a callback.
                when (errorCode) {
                    404 -> configListener.onConfigFailed(errorCode, "config failed : device not register")
                    405 -> configListener.onConfigFailed(errorCode, "config failed : unknown device")
                    406 -> configListener.onConfigFailed(errorCode, "config failed : device TCP connect failed")
                    401 -> configListener.onConfigFailed(errorCode, "config failed : illegal format")
                    else -> {
                    }
                }
            }
        }
        // Zero delay and a 5000 ms fixed-delay period, run on this timer's own thread.
        this.schedule(CheckDeviceStatusTask(deviceMac,
                devicePd,
                serverType,
                mCheckListener), 0, 5000)
    }
}
