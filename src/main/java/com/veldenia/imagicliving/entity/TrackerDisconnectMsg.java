/*
 * Wraps the BleDevice given to the constructor; with no setter, only same-package code can replace
 * it.
 */
package com.veldenia.imagicliving.entity;

public class TrackerDisconnectMsg {
    com.wellelio.nut.api.model.BleDevice bleDevice;
    public TrackerDisconnectMsg(com.wellelio.nut.api.model.BleDevice bleDevice){
          this.bleDevice=bleDevice;
    }

    public com.wellelio.nut.api.model.BleDevice getBleDevice() {
        return bleDevice;
    }
}
