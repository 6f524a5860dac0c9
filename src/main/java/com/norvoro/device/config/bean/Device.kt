package com.norvoro.device.config.bean

/**
 * 设备实体类
 */
data class Device(val deviceMac: String, val devicePassword: String, val deviceType: Int)
