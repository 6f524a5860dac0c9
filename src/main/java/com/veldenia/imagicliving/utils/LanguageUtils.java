/*
 * Reads the device-wide locale and rewrites a context's resource configuration so strings resolved
 * from it afterwards use a chosen locale, for example the system one.
 */
package com.veldenia.imagicliving.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 应用语言跟随系统语言
 */
public class LanguageUtils {
    /**
     * 系统当前语言（不受应用内设置影响）
     */
    public static Locale getSystemLocale() {
        // Resources.getSystem() follows the system configuration, so the first entry of its list
        // is the user's top system language.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * 把 context 的资源配置改为 locale，之后从它取的字符串按该语言解析
     */
    @SuppressWarnings("deprecation")
    public static void setApplicationLanguage(Context context, Locale locale) {
        // A null context or locale leaves resources unchanged.
        if (context == null || locale == null) return;
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, dm);
    }
}
