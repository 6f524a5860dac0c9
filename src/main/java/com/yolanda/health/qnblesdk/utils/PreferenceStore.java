/*
 * A lazily created, process-wide singleton over one private SharedPreferences file,
 * "qn_sdk_store", that reads and writes long values.
 */
package com.yolanda.health.qnblesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences, e.g. the time of the last online check of each app id.
 */
public class PreferenceStore {
    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("qn_sdk_store", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so that the singleton does not keep the caller's
            // Activity alive; the context passed on later calls is ignored.
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply commits in the background, but a getLong right after it already sees the new value
        // in memory.
        preferences.edit().putLong(key, value).apply();
    }
}
