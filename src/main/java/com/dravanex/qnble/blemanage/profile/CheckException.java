package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Reports a failed check of the SDK's own state as a BROADCAST_ERROR. Code 1212: the device
 * information is missing.
 */
public class CheckException {
    public static final int ERROR_DEVICE_INFO = 1212;

    public static void sendCheckException(Context context, int code) {
        Intent broadcast = new Intent(BleProfileService.BROADCAST_ERROR);
        broadcast.putExtra(BleProfileService.EXTRA_ERROR_CODE, code);
        broadcast.putExtra(BleProfileService.EXTRA_ERROR_MESSAGE,
                code == ERROR_DEVICE_INFO ? "device information missing" : "check failed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }
}
