package com.veldenia.imagicliving.Message;

/**
 * On or off state for the switch at one position; the position is not range-checked.
 */
public class SocketSwitchEntity {
    int position;
    boolean onOff;

    public SocketSwitchEntity(int position, boolean onOff) {
        this.position = position;
        this.onOff = onOff;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }
}
