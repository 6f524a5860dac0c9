package com.veldenia.imagicliving.Message;

import com.veldenia.imagicliving.entity.BleDevice;

/**
 * Carries a message, the device it concerns and optional extra text; the two-argument constructor
 * leaves bleMsg null.
 */
public class BleMsg {
    String msg;
    BleDevice device;
    String bleMsg;

    public BleMsg(String msg, BleDevice device) {
        this.msg = msg;
        this.device = device;
    }

    public BleMsg(String msg, BleDevice device, String bleMsg) {
        this.msg = msg;
        this.device = device;
        this.bleMsg = bleMsg;
    }

    public String getBleMsg() {
        return bleMsg;
    }

    public String getMsg() {
        return msg;
    }

    public BleDevice getDevice() {
        return device;
    }
}
