/*
 * Holds one shared manager that keeps one SmartLink thread field and one AP thread field, each
 * built from the Wi-Fi credentials, the listener and an integer server code from getServiceType. A
 * start call creates and launches its thread only while its field is null. The matching stop call
 * asks that thread to stop and clears the field, which allows a later start. The two kinds of
 * configuration run independently and share only getServiceType.
 */
package com.norvoro.device.config

import android.content.Context
import com.norvoro.device.config.ap.ApConfigThread
import com.norvoro.device.config.smart.SmartConfigThread

/**
 * <p>设备配置管理：SmartLink综合配置、AP配置</p>
 */
class DeviceConfigManager private constructor() {
    /**
     * smartlink配置线程
     */
    private var mSmartConfigThread: SmartConfigThread? = null

    /**
     * ap配置线程
     */
    private var mApConfigThread: ApConfigThread? = null

    /**
     * ap 配置设备
     *
     * @param wifiName          wifi名
     * @param wifiPassword      wifi密码
     * @param connectServiceType 连接的服务器类型，ConnectServiceType.CN 为中国服务器，ConnectServiceType.US 为美国服务器
     * @param configListener    配置监听器
     */
    fun startApProvision(context: Context, wifiName: String, wifiPassword: String,
                         connectServiceType: ConnectServiceType, configListener: DeviceConfigListener) {
        // Ignored while a thread is stored, even if that thread has finished its run, so
        // stopApProvision must be called before starting again.
        if (mApConfigThread == null) {
            mApConfigThread = ApConfigThread(context, wifiName, wifiPassword,
                    getServiceType(connectServiceType), configListener)
            mApConfigThread?.start()
        }
    }

    /**
     * 停止ap配置设备
     */
    fun stopApProvision() {
        try {
            if (mApConfigThread != null) {
                mApConfigThread!!.stopConfig()
            }
            // Skipped if stopConfig throws, and then the old thread stays stored.
            mApConfigThread = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * smartlink 综合配置设备
     *
     * @param wifiName          wifi名
     * @param wifiPassword      wifi密码
     * @param connectServiceType 连接的服务器类型，ConnectServiceType.CN 为中国服务器，ConnectServiceType.US 为美国服务器
     * @param configListener    配置监听器
     */
    fun startProvision(context: Context, wifiName: String, wifiPassword: String,
                       connectServiceType: ConnectServiceType, configListener: DeviceConfigListener) {
        // Same rule as the AP start: no new thread until stopProvision clears the field.
        if (mSmartConfigThread == null) {
            mSmartConfigThread = SmartConfigThread(context, wifiName, wifiPassword,
                    getServiceType(connectServiceType), configListener)
            mSmartConfigThread?.start()
        }
    }

    /**
     * 停止smartlink配置设备
     */
    fun stopProvision() {
        try {
            if (mSmartConfigThread != null) {
                mSmartConfigThread!!.stopConfig()
            }
            mSmartConfigThread = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps CN to 2, US to 3, EU to 4, TEST to 5 and JUXING to 6. The when covers every enum
     * constant, so serviceType is always assigned.
     */
    private fun getServiceType(connectServiceType: ConnectServiceType): Int {
        var serviceType: Int
        when (connectServiceType) {
            ConnectServiceType.CN -> {
                serviceType = 2
            }
            ConnectServiceType.US -> {
                serviceType = 3
            }
            ConnectServiceType.EU -> {
                serviceType = 4
            }
            ConnectServiceType.JUXING -> {
                serviceType = 6
            }
            ConnectServiceType.TEST -> {
                serviceType = 5
            }
        }
        return serviceType
    }

    /**
     * 获取配置sdk版本
     *
     * @return SDK版本
     */
    fun getSDKVersion(): String? {
        return "1.2.3"
    }

    /*
    ***********单例***********
     */
    companion object{
        private var mInstance: DeviceConfigManager? = null
            private get() {
                if (field == null) {
                    mInstance = DeviceConfigManager()
                }
                return field
            }

        /**
         * 获取单例对象
         *
         * @return 返回 DeviceConfigManager 对象
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): DeviceConfigManager {
            // Never fails, because the getter assigns the instance before it returns the field.
            return requireNotNull(mInstance)
        }
    }

    private fun readResolve(): Any {
        return getInstance()
    }
}
