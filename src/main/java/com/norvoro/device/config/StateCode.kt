package com.norvoro.device.config

/**
 * <p>设备配置异常状态码</p>
 */
object StateCode {
    /**
     * 格式非法
     */
    const val FORMAT_ILLEGAL = 401

    /**
     * 设备未注册,全球服务器已经没有该设备的数据
     */
    const val DEVICE_NOT_REGISTER = 404

    /**
     * 未知的设备类型
     */
    const val UNKNOWN_DEVICE_TYPE = 405

    /**
     * 电脑/设备连接设备wifi失败(ap配置)
     */
    const val DEVICE_TCP_CONNECT_FAILED = 406
}
