package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;

/**
 * What the kitchen scale's decoder reports from each advertisement: tare (peel), a weight below
 * zero, overload, the weight in kg and the scale's version.
 */
public interface FoodDecoderCallback extends DecoderCallback {
    void getFoodScaleData(boolean isWeightPeel, boolean isWeightNegative, boolean isWeightOverload, double weight,
                          int type, ScanResult scanResult);
}
