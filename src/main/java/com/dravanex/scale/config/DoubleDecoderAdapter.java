package com.dravanex.scale.config;

/**
 * The decoder of a connected category-130 scale (BLE with Wi-Fi), for sending it Wi-Fi details.
 */
public interface DoubleDecoderAdapter {
    void sendWIFIInfo(String ssid, String pwd, int mode, int retries);
}
