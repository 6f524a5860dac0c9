package com.yolanda.health.qnblesdk.out;

import java.nio.charset.StandardCharsets;

/**
 * The Wi-Fi network a Wi-Fi scale should join (QNBleApi.connectDeviceSetWiFi).
 */
public class QNWiFiConfig {
    private final String ssid;
    private final String pwd;

    public QNWiFiConfig(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * A network name has 1 to 32 bytes.
     */
    public boolean checkSSIDVail() {
        return ssid != null && !ssid.isEmpty() && ssid.getBytes(StandardCharsets.UTF_8).length <= 32;
    }

    /**
     * An open network has no password; a WPA passphrase has 8 to 63 characters.
     */
    public boolean checkPWDVail() {
        return pwd == null || pwd.isEmpty() || (pwd.length() >= 8 && pwd.length() <= 63);
    }
}
