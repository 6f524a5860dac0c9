/*
 * Pairs a BleDevice with an int state, both set by the constructor; this class assigns no meaning
 * to state values.
 */
package com.veldenia.imagicliving.entity;

public class TrackerRingStateMsg {
    com.wellelio.nut.api.model.BleDevice bleDevice;

    public com.wellelio.nut.api.model.BleDevice getBleDevice() {
        return bleDevice;
    }

    public int getState() {
        return state;
    }

    int state;
     public TrackerRingStateMsg(com.wellelio.nut.api.model.BleDevice bleDevice,int state){
        this.bleDevice=bleDevice;
        this.state=state;
    }

}
