/*
 * Fills a kitchen-scale record from a scan result: the address, advertised local name, signal
 * strength and model id. Every buildData call overwrites all four fields.
 */
package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.utils.ScaleBleUtils;

/**
 * A kitchen scale (category 123) found by a scan.
 */
public class QNBleKitchenDevice {
    private String mac;
    private String name;
    private int rssi;
    private String modeId;

    public void buildData(ScanResult result) {
        mac = result.getMac();
        name = result.getLocalName();
        rssi = result.getRssi();
        modeId = ScaleBleUtils.getModelId(result);
    }
}
