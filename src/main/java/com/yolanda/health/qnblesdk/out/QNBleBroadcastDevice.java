/*
 * Copies a scan result's address, local name, signal strength and model id into plain fields, and
 * derives Wi-Fi support from the advertised category.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.utils.ScaleBleUtils;

/**
 * A broadcast scale (category 120 or 121) found by a scan.
 */
public class QNBleBroadcastDevice {
    private String mac;
    private String name;
    private int rssi;
    private String modeId;
    private boolean supportWifi;

    public void buildData(Context context, ScanResult result) {
        mac = result.getMac();
        name = result.getLocalName();
        rssi = result.getRssi();
        modeId = ScaleBleUtils.getModelId(result);
        // Only category 121 sets the flag, so 120 or any other value gives false.
        supportWifi = ScaleBleUtils.checkScaleType(result) == 121;
    }
}
