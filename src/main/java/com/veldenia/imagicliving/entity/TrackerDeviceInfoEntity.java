package com.veldenia.imagicliving.entity;

/**
 * A tracker's icon choice as kept by the server (logoId, the icon's number as text).
 */
public class TrackerDeviceInfoEntity {
    private String logoId;

    public String getLogoId() {
        return logoId;
    }
}
