package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.model.DecodedFileData;

/**
 * The app id and version of the init file that was accepted last. Empty until one is.
 */
public class SdkConfig {
    public static String appId = "";
    public static int version = 0;

    public static void update(DecodedFileData data) {
        appId = data.getAppId();
        version = data.getVersion();
    }
}
