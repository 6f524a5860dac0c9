package com.dravanex.scale.decoder.utils;

import com.yolanda.health.qnblesdk.config.UnitConverter;

/**
 * Unit codes for broadcast scales.
 */
public class UnitTransform {

    /**
     * A public unit (QNUnit) as broadcast scales take it, which is the scale unit code.
     */
    public static int bleToBroadcast(int unit) {
        return UnitConverter.toScaleUnit(unit);
    }
}
