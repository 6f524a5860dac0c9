package com.norvoro.device.config

/**
 * Declaration order does not match the numeric server codes; see getServiceType.
 */
enum class ConnectServiceType private constructor() {
    /**
     * 中国服务器
     */
    CN,

    /**
     * 美国服务器
     */
    US,

    /**
     * 欧洲服务器
     */
    EU,

    /**
     * 测试服务器
     */
    TEST,
    /**
     * 聚星 服务器
     */
    JUXING
}
