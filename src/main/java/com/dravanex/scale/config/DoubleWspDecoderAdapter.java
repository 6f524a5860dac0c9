package com.dravanex.scale.config;

import com.dravanex.scale.model.WSPWiFIInfo;

/**
 * The decoder of a connected WSP scale, for sending it Wi-Fi and server details. False when the
 * details are refused.
 */
public interface DoubleWspDecoderAdapter {
    boolean sendWIFIInfo(WSPWiFIInfo wifiInfo);
}
