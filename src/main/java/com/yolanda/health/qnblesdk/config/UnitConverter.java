package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.constant.QNUnit;

/**
 * Maps the public units (QNUnit) to the scale's unit codes, which are bit flags: 1 kg, 2 lb,
 * 4 jin, 8 st. An unknown unit falls back to kg.
 */
public class UnitConverter {
    public static final int SCALE_UNIT_KG = 1;
    public static final int SCALE_UNIT_LB = 2;
    public static final int SCALE_UNIT_JIN = 4;
    public static final int SCALE_UNIT_ST = 8;

    public static int toScaleUnit(int qnUnit) {
        switch (qnUnit) {
            case QNUnit.WEIGHT_UNIT_LB:
                return SCALE_UNIT_LB;
            case QNUnit.WEIGHT_UNIT_JIN:
                return SCALE_UNIT_JIN;
            case QNUnit.WEIGHT_UNIT_ST:
                return SCALE_UNIT_ST;
            default:
                return SCALE_UNIT_KG;
        }
    }
}
