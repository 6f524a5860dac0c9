/*
 * Describes a remote control: its id, brand id, code name, a custom flag and the list of its keys.
 * Each RemoteControlKey has its own remoteControlId field, and nothing in this class keeps that
 * field in step with this control's id.
 */
package com.veldenia.imagicliving.entity;

import java.io.Serializable;
import java.util.List;

public class RemoteControl implements Serializable {
    private int remoteControlId;
    private int brandId;
    private String codeName;
    private boolean custom;
    /**
     * The setter stores the given list and the getter returns that same list, so changes made
     * through the getter's result alter this object's key list.
     */
    private List<RemoteControlKey> remoteControlKeysList;

    public int getRemoteControlId() {
        return remoteControlId;
    }

    public void setRemoteControlId(int remoteControlId) {
        this.remoteControlId = remoteControlId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public List<RemoteControlKey> getRemoteControlKeysList() {
        return remoteControlKeysList;
    }

    public void setRemoteControlKeysList(List<RemoteControlKey> remoteControlKeysList) {
        this.remoteControlKeysList = remoteControlKeysList;
    }
}
