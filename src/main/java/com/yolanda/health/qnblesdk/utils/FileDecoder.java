package com.yolanda.health.qnblesdk.utils;

import android.text.TextUtils;

import com.yolanda.health.qnblesdk.model.DecodedFileData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the decrypted init file, a JSON object with appId, version, packageNames and checkMode.
 */
public class FileDecoder {

    /**
     * Returns null for missing text, text that is not JSON, or a file without an app id.
     */
    public static DecodedFileData decode(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(plain);
            String appId = json.optString("appId");
            if (TextUtils.isEmpty(appId)) {
                return null;
            }
            return new DecodedFileData(appId, json.optInt("version"), json.optString("packageNames"),
                    json.optInt("checkMode"));
        } catch (JSONException e) {
            QNSDKLogUtils.error("FileDecoder", "decode--" + e.getMessage());
            return null;
        }
    }
}
