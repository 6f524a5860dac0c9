/*
 * Carries a device's configuration reply as strings: its MAC, status, type, network address and
 * port, and its encryption type and password, each with a getter.
 */
package com.veldenia.imagicliving.entity;

public class DeviceConfigResponseEntity {
    public String mac;
    public String status;
    public String type;
    public String ip;
    /**
     * The port is kept as text, so callers must parse it before using it as a number.
     */
    public String port;
    public String devEncryptType;
    public String devpassword;

    public String getMac() {
        return mac;
    }

    public String getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getDevEncryptType() {
        return devEncryptType;
    }

    public String getDevpassword() {
        return devpassword;
    }

    public String getStatus() {
        return status;
    }
}
