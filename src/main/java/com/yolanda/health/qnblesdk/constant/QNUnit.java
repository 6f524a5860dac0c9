package com.yolanda.health.qnblesdk.constant;

/**
 * Weight units of the public API (QNConfig.setUnit, QNBleApi.convertWeightWithTargetUnit).
 * UnitConverter maps them to the scale's own unit codes.
 */
public interface QNUnit {
    int WEIGHT_UNIT_KG = 0;
    int WEIGHT_UNIT_LB = 1;
    int WEIGHT_UNIT_JIN = 2;
    int WEIGHT_UNIT_ST = 3;
}
