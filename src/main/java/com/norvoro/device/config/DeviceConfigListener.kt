package com.norvoro.device.config

import com.norvoro.device.config.bean.Device

/**
 * <p>配置设备状态监听器</p>
 */
interface DeviceConfigListener {

    /**
     * 设备配置成功
     *
     * @param device 设备信息
     */
    fun onConfigSuccessful(device: Device?)

    /**
     * 设备配置失败
     *
     * @param errorCode    状态码：401:格式非法,404:设备未注册,405:设备类型未知,406:手机连接设备wifi失败
     * @param errorMessage 描述
     */
    fun onConfigFailed(errorCode: Int, errorMessage: String?)

    /**
     * 设备配置取消
     */
    fun onConfigCancel()
}
