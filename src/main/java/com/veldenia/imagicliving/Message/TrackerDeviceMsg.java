package com.veldenia.imagicliving.Message;

import com.wellelio.nut.api.model.BleDevice;

/**
 * tracker连接/断开动作
 */
public class TrackerDeviceMsg {
    BleDevice bleDevice;
    String action;
    /**
     * These action values are public and non-final; reassigning one changes what senders and
     * receivers compare against.
     */
    public static String CONNECT="CONNECT";
    public static String DISCONNECT="DISCONNECT";
    public static String DISCONNECT_ALL="DISCONNECT_ALL";

    public TrackerDeviceMsg(BleDevice bleDevice, String action) {
        this.bleDevice = bleDevice;
        this.action = action;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public String getAction() {
        return action;
    }
}
