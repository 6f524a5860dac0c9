/*
 * Carries a device's software and hardware description strings, exposed read-only.
 */
package com.veldenia.imagicliving.entity;

public class KDeviceInfoEntity {
    String software;
    String hardware;

    public String getSoftware() {
        return software;
    }

    public String getHardware() {
        return hardware;
    }
}
