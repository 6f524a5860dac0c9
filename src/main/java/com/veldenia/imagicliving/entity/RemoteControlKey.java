/*
 * Describes one key of a remote control: the key id, the control id, the name, a substr string, a
 * comment, a custom flag and an int value. Every field has a getter and setter, and the class is
 * serializable along with its parent RemoteControl.
 */
package com.veldenia.imagicliving.entity;

import java.io.Serializable;

public class RemoteControlKey implements Serializable {
    private int keyId;
    private int remoteControlId;
    private String keyName;
    private String substr;
    private String comment;
    private boolean custom;
    /**
     * An int that is 0 when unset, so a stored 0 can't be told apart from a missing value.
     */
    private int value;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getRemoteControlId() {
        return remoteControlId;
    }

    public void setRemoteControlId(int remoteControlId) {
        this.remoteControlId = remoteControlId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getSubstr() {
        return substr;
    }

    public void setSubstr(String substr) {
        this.substr = substr;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
