package com.veldenia.imagicliving.entity;

/**
 * The newest firmware the server holds for a device type: its version text and where the device
 * downloads it.
 */
public class FirmwareInfoEntity {
    private String version;
    private String otaUrl;

    public String getVersion() {
        return version;
    }

    public String getOtaUrl() {
        return otaUrl;
    }
}
