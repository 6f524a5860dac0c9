package com.veldenia.imagicliving.Message;

/**
 * Event carrying a single doorbell value in a public, mutable field.
 */
public class DoorbellMsg {
    public int doorbell;

    public DoorbellMsg(int doorbell) {
        this.doorbell = doorbell;
    }
}
