/*
 * Opens the system Wi-Fi settings screen from any context.
 */
package com.veldenia.imagicliving.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 跳转系统页面
 */
public class IntentUtil {
    /**
     * 打开系统 Wi-Fi 设置页
     */
    public static void startWifiSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK lets a non-activity context, such as the application, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
