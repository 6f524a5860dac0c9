/*
 * Runs Wi-Fi smart configuration on a background thread: run() sets a shared flag and starts two
 * worker threads. One sends rounds of UDP datagrams, whose lengths come from
 * KonkeEncrypt.packageSmartConfigData, to the gateway. The other sends an encrypted heartbeat to
 * the Wi-Fi address every few seconds and parses each reply in dealReceiveHeart. The first valid
 * reply clears the flag and reports a Device to the listener. Clearing the flag, whether from a
 * reply or from stopConfig, ends both loops after their current pass.
 */
package com.norvoro.device.config.smart

import android.content.Context
import android.text.format.Formatter
import com.norvoro.device.config.DeviceConfigListener
import com.norvoro.device.config.ParamsConfig
import com.norvoro.device.config.bean.Device
import com.norvoro.util.KonkeConfigLog
import com.norvoro.util.KonkeEncrypt
import com.norvoro.util.KonkeUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale

/**
 * 智能配网执行线程
 */
class SmartConfigThread(private val context: Context, private val wifiName: String, private val wifiPassword: String, private val connectServiceType: Int, private val configListener: DeviceConfigListener) : Thread() {

    /**
     * Shared by the calling thread, both workers and stopConfig, so it is volatile; both worker
     * loops poll it and stop once it is false.
     */
    @Volatile
    private var mIsConfig: Boolean = false

    /**
     * Clears the flag without joining the workers, so each loop exits only after its current pass.
     * onConfigCancel is called on every call, even after a success has already been reported.
     */
    fun stopConfig() {
        this.mIsConfig = false
        configListener.onConfigCancel()
    }

    /**
     * Returns right after starting the two workers, so this thread ends at once while the workers
     * keep the process going.
     */
    override fun run() {
        mIsConfig = true
        //发送连接消息给设备
        object : Thread() {
            override fun run() {
                var packagePacket: ByteArray?
                var socket: DatagramSocket? = null
                try {
                socket = DatagramSocket()
                socket.soTimeout = OPERATOR_TIMEOUT
                //获取网关的IP地址
                val inetAddress = InetAddress.getByName(Formatter.formatIpAddress(KonkeUtil.getGatewayInfo(context).gateway))
                KonkeConfigLog.d(TAG, inetAddress.toString())
                //构造发送的数据
                val command = assemblyCommand()
                // The try encloses the whole loop, so one failed send or address lookup ends this
                // sender for good while the heartbeat loop keeps running.
                while (mIsConfig) {
                    //将要配置的wifi信息进行数据加密得数据包
                    val wifiInfo = KonkeUtil.getWifiInfo(context)
                    // Wi-Fi info is read again on each round, and the BSSID, password, time-zone
                    // index and service type are packed into a list of packet lengths.
                    val packageSmartConfigData = KonkeEncrypt.packageSmartConfigData(wifiInfo.bssid, wifiPassword, command, connectServiceType, false)
                    for (alpacket in packageSmartConfigData) {
                        // A zero length ends the current round early; later entries are skipped.
                        if (alpacket == 0) {
                            break
                        }
                        // The buffer stays all zero bytes, so the only thing each datagram carries
                        // is its length.
                        packagePacket = ByteArray(alpacket)
                        // The port can be overridden with a system property and defaults to 15000
                        // when none is set.
                        val mSendPacket = DatagramPacket(packagePacket, alpacket, inetAddress, Integer.getInteger("norvoro.smartlink.port", 15000))
                        socket.send(mSendPacket)
                    }
                    // A 20 ms pause between rounds keeps the sender from flooding the network.
                    sleep(20)
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    KonkeConfigLog.d(TAG, "发送配网数据异常：$e")
                } finally {
                    socket?.close()
                }
            }
        }.start()
        /** 发送心跳  */
        object : Thread() {
            override fun run() {
                // Each pass opens a fresh socket and closes it in finally, so a reply to an
                // earlier heartbeat is never read by a later pass.
                while (mIsConfig) {
                    var socket: DatagramSocket? = null
                    try {
                        //获取设备主机的IP地址
                        val wifiInetAddress = KonkeUtil.getWifiInetAddress(context)
                        val dataTime = KonkeUtil.dateFormat("yyyy-MM-dd-HH:mm:ss")
                        //获取发送心跳的json数据加密数据包
                        val sendObject = KonkeEncrypt.packageHeartData(dataTime)
                        socket = DatagramSocket()
                        // The 2-second receive timeout bounds how long a pass waits for a reply
                        // before the 3-second sleep.
                        socket.soTimeout = 2000
                        //构造心跳数据包
                        val mSendPacket = DatagramPacket(sendObject, sendObject.size, wifiInetAddress, Integer.getInteger("norvoro.heart.port", DEVICE_WIFI_PORT))
                        //发送数据
                        socket.send(mSendPacket)
                        // A receive timeout or decode failure is caught here, so the sleep still
                        // runs and the loop moves on to the next heartbeat.
                        try {
                            //接收返回的数据
                            val buffer = ByteArray(1024)
                            val mRecvPacket = DatagramPacket(buffer, buffer.size)
                            socket.receive(mRecvPacket)
                            val dataLen = mRecvPacket.length
                            //用解密方法，解密
                            val deviceHeart = KonkeEncrypt.decodeRecvData(buffer, dataLen)
                            val deviceData = String(deviceHeart, Charset.forName("UTF-8"))
                            dealReceiveHeart(deviceData)
                            KonkeConfigLog.d(TAG, "接收到的数据：$deviceData")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            KonkeConfigLog.d(TAG, "接收线程异常：$e")
                        }

                        //每3秒发送一次心跳
                        sleep(3000)
                    } catch (e: Exception) {
                        // A failure before or during sending skips the sleep, so the next pass is
                        // tried at once.
                        e.printStackTrace()
                        KonkeConfigLog.d(TAG, "心跳保持异常：$e")
                    } finally {
                        socket?.close()
                    }

                }
            }
        }.start()
    }

    /**
     * Accepts only replies ending in config%hack. It takes the MAC from the second %-segment and
     * the password from the third, and works out the device type from the fourth segment's
     * #-fields.
     */
    private fun dealReceiveHeart(receiveMsg: String) {
        //如果接收到的数据不是以该字符串结束，则直接返回
        if (!receiveMsg.endsWith("config%hack")) {
            return
        }
        val split = receiveMsg.split("%")
        if (split.size < 4) {
            return
        }
        val deviceVersion = split[3].split("#")
        if (deviceVersion.isEmpty()){
            return
        }

        var found = deviceVersion.contains("#1001")

        var deviceType: Int
        var serialNumber: String? = null
        // Stays 0 when the fifth field is missing or fails to parse, so a failed parse ends up
        // with found true and type 0.
        var operation = 0
        try {
            //第5段为设备类型，为1000或1001时需根据服务名称判断
            if (deviceVersion.size >= 5) {
                // A fifth field of 1000 or 1001 is treated as a generic device (operation 0) and
                // allows name matching; any other number is used directly as the type.
                operation = deviceVersion[4].toInt()
                if (operation == 1000 || operation == 1001) {
                    operation = 0
                    found = true
                } else {
                    found = false
                }
            } else {
                found = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            found = true
        }

        // The checks run in order and the first substring match wins. For example, a fourth
        // segment of SN#v#x#hv1#1000 gives operation 0 and found true, matches #hv and then hv1,
        // and so yields type 3.
        if (found) {
            //根据服务名称返回对应设备的类型
            if (split[3].contains("klight_hv")) {
                deviceType = 60
                serialNumber = deviceVersion[0]
            } else if (split[3].contains("kbulb_hv")) {
                deviceType = 65
                serialNumber = deviceVersion[0]
            } else if (split[3].contains("#zapper")) {
                deviceType = 63
                serialNumber = deviceVersion[0]
            } else if (split[3].toLowerCase(Locale.ROOT).contains("#pro#")) {
                deviceType = 5
                serialNumber = deviceVersion[0]
            } else if (split[3].contains("doorbell_hv")) {
                deviceType = 61
            } else if (split[3].contains("h8002_hv") || split[3].contains("transparent") || split[3].contains("bridge")) {
                // Bridge-like names use the type from the fifth field, which is 0 when that field
                // is 1000 or 1001 or is missing.
                deviceType = operation
            } else if (split[3].contains("mini_eu")) {
                deviceType = 12
                serialNumber = deviceVersion[0]
            } else if (split[3].contains("kit-pro")) {
                deviceType = 19
            } else if (split[3].contains("30001") || split[3].contains("#30011")) {
                deviceType = 30011
            } else if (split[3].contains("hub_rc_hv")) {
                deviceType = 13
            } else if (split[3].contains("hub_rcl_hv")) {
                deviceType = 66
            } else if (split[3].contains("plug_br_hv")) {
                deviceType = 14
                serialNumber = deviceVersion[0]
            } else if (split[3].toLowerCase(Locale.ROOT).contains("#hv")) {
                deviceType = if (split[3].toLowerCase(Locale.ROOT).contains("hv1")) {
                    3
                } else if (split[3].toLowerCase(Locale.ROOT).contains("hv2")) {
                    4
                } else {
                    operation
                }
                serialNumber = deviceVersion[0]
            } else {
                deviceType = operation
            }
        } else {
            deviceType = operation
        }
        // Only the first accepted reply is reported. Clearing the flag here also stops the sender
        // and heartbeat loops.
        if (mIsConfig){
            mIsConfig = false
            configListener.onConfigSuccessful(Device(split[1], split[2], deviceType))
        }
    }

    /**
     * Builds a GMT+hhmm string from the zone and DST offsets and returns its index in
     * ParamsConfig.TIME_ZONES.
     */
    private fun assemblyCommand(): Int {
        val cal = Calendar.getInstance(Locale.getDefault())
        val time = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)
        // Integer division truncates toward zero. For a +5:45 offset of 20700000 ms, hour is 5 and
        // min is 2700/60 = 45, giving GMT+0545.
        val hour = time / (60 * 60 * 1000)
        // For negative offsets min comes out negative, for example -30 at -3:30, so abs() is used
        // when the string is built.
        val min = time / 1000 % (60 * 60) / 60
        //添加时区信息
        val timeZoneString = "GMT" + (if ((hour < 0)) "-" else "+") +
                (if (Math.abs(hour) < 10) "0" + Math.abs(hour)
                else Math.abs(hour).toString()) + (if (Math.abs(min) < 10) "0" + Math.abs(min)
        else Math.abs(min).toString())
        for (i in ParamsConfig.TIME_ZONES.indices) {
            if (ParamsConfig.TIME_ZONES[i] == timeZoneString) {
                return i
            }
        }
        // Returns 0 when no entry matches, the same value returned when the first entry matches.
        return 0
    }

    /**
     * DEVICE_WIFI_PORT is the heartbeat destination when no system property overrides it.
     * OPERATOR_TIMEOUT is the sender socket's timeout in milliseconds.
     */
    companion object {
        private const val TAG = "SmartConfigThread"

        //数据接收端口
        private const val DEVICE_WIFI_PORT = 27431
        //wifi配网操作超时时间
        const val OPERATOR_TIMEOUT = 3000
    }

}
