/*
 * Interprets device replies for an already connected device. Every packet first goes to the device
 * controller, then its first byte picks the action: acknowledgements for commands 3 and 4 clear
 * the matching cached command, and the three click codes are passed on as click events. The
 * authentication result reaches the listener only when a caller invokes notifyOauthResult.
 */
package com.wellelio.nut.api.ble.oauth;

import android.util.Log;

import com.wellelio.nut.api.ble.NutDeviceController;
import com.wellelio.nut.api.ble.util.TypeConvertUtils;

public class NewOauthHandler extends OauthHandler {

    /**
     * Second-byte value that marks a write acknowledgement as successful.
     */
    public static final byte COMMAND_WRITE_SUCCESS = (byte) 0x55;

    public static final byte COMMAND_CLICK_DEVICE_SINGLE = 0x11;
    public static final byte COMMAND_CLICK_DEVICE_DOUBLE = 0x12;
    public static final byte COMMAND_CLICK_DEVICE_LONG = 0x13;

    private static final String TAG = NewOauthHandler.class.getSimpleName();

    private OAuthDeviceResultListener mOAuthDeviceResultListener;

    public NewOauthHandler(NutDeviceController nutDeviceController,
                           OAuthDeviceResultListener listener) {
        super(nutDeviceController);
        mOAuthDeviceResultListener = listener;
    }

    @Override
    public void handleDeviceResponse(String mac, byte[] values) {
        Log.i(TAG, "handle auth result is " + TypeConvertUtils.byteArrayToHexString(values));

        // This runs before the switch, so the controller sees every packet, including ones with
        // unknown command bytes.
        mNutDeviceController.notifyDeviceResponse(values);
        byte command = values[0];
        switch (command){
            case 3:
            case 4:
                if (values[1] == COMMAND_WRITE_SUCCESS) {
                    // The command byte is also the cache key, so only a successful acknowledgement
                    // drops the pending write.
                    mNutDeviceController.removeCachedCommand(command);
                }
                break;
            case COMMAND_CLICK_DEVICE_SINGLE:
            case COMMAND_CLICK_DEVICE_DOUBLE:
            case COMMAND_CLICK_DEVICE_LONG:
                mNutDeviceController.notifyClickDeviceEvent(command);
                break;
            default:
                break;

        }
    }

    public void abort() {
        mNutDeviceController = null;
        mOAuthDeviceResultListener = null;
    }

    public void notifyOauthResult(boolean result) {
        if (mOAuthDeviceResultListener != null) {
            mOAuthDeviceResultListener.onOAuthResult(mNutDeviceController, result);
        }
    }

}
