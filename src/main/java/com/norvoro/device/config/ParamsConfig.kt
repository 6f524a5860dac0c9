/*
 * Holds shared configuration values: a list of time-zone labels, five server host names and a
 * mutable debug flag.
 */
package com.norvoro.device.config

/**
 * An object, so TIME_ZONES and DEBUG are single process-wide instances. The labels use a fixed
 * four-digit form such as 'GMT+0530', not the 'GMT+530' form that ApConfigThread builds.
 */
object ParamsConfig {
    /**
     * 时区列表
     */
    val TIME_ZONES = arrayOf(
        "GMT+0000",
        "GMT+0100",
        "GMT+0200",
        "GMT+0300",
        "GMT+0400",
        "GMT+0430",
        "GMT+0500",
        "GMT+0530",
        "GMT+0545",
        "GMT+0600",
        "GMT+0630",
        "GMT+0700",
        "GMT+0800",
        "GMT+0845",
        "GMT+0900",
        "GMT+0930",
        "GMT+1000",
        "GMT+1100",
        "GMT+1130",
        "GMT+1200",
        "GMT+1300",
        "GMT+1400",
        "GMT-0100",
        "GMT-0200",
        "GMT-0300",
        "GMT-0400",
        "GMT-0430",
        "GMT-0500",
        "GMT-0600",
        "GMT-0700",
        "GMT-0800",
        "GMT-0900",
        "GMT-0930",
        "GMT-1000",
        "GMT-1100"
    )

    /**
     * 中国服务器
     */
    const val MINA_URL_CN = "cn.server.example"

    /**
     * 美国服务器
     */
    const val MINA_URL_US = "us.server.example"

    /**
     * 欧洲服务器
     */
    const val MINA_URL_EU = "eu.server.example"


    /**
     * 聚星服务器
     */
    const val MINA_URL_JUXING = "partner.server.example"

    /**
     * 测试服务器
     */
    const val MINA_URL_TEST = "test.server.example"


    /**
     * 日志是否打印
     */
    var DEBUG = false
}
