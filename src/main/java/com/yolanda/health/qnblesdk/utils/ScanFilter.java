package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.utils.ScaleBleUtils;

/**
 * Which scales this SDK can handle: the categories it has a service and decoder for.
 */
public class ScanFilter {

    public static boolean isSupported(ScanResult result) {
        switch (ScaleBleUtils.checkScaleType(result)) {
            case 100:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 130:
                return true;
            default:
                return false;
        }
    }
}
