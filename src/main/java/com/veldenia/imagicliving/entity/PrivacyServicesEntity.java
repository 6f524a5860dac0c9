/*
 * Holds two privacy choices, whether to receive info and whether to share it, as strings rather
 * than booleans, so callers compare them as text.
 */
package com.veldenia.imagicliving.entity;

public class PrivacyServicesEntity {
    String isReceiveInfo;
    String isShareInfo;

    public String getIsReceiveInfo() {
        return isReceiveInfo;
    }

    public void setIsReceiveInfo(String isReceiveInfo) {
        this.isReceiveInfo = isReceiveInfo;
    }

    public String getIsShareInfo() {
        return isShareInfo;
    }

    public void setIsShareInfo(String isShareInfo) {
        this.isShareInfo = isShareInfo;
    }
}
