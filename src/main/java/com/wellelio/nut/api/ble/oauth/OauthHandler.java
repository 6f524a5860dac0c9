/*
 * Base for handlers that consume device replies through a controller shared with subclasses.
 * Results reach callers through the listener interface, and abort lets a handler drop its
 * references.
 */
package com.wellelio.nut.api.ble.oauth;

import com.wellelio.nut.api.ble.NutDeviceController;

public abstract class OauthHandler {
    protected NutDeviceController mNutDeviceController;

    public OauthHandler(NutDeviceController nutDeviceController) {
        mNutDeviceController = nutDeviceController;
    }
    /**
     * 服务接收到设备回复的数据
     */
    public abstract void handleDeviceResponse(String mac, byte[] values);

    public abstract void abort();

    public interface OAuthDeviceResultListener {
        void onOAuthResult(NutDeviceController nutDeviceController, boolean result);
    }
}
