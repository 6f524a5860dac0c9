package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/**
 * The default levels, 1 (low) to 4 (high). BMI follows the WHO bands: under 18.5, under 25,
 * under 30, 30 and over. Body fat: under 10 %, under 20 %, under 25 %, 25 % and over.
 */
public class DefaultFatAndBmiLevelAdapter implements FatAndBmiLevelAdapter {

    @Override
    public int getBodyfatLevel(BleScaleData data) {
        return level(data.getBodyfat(), 10, 20, 25);
    }

    @Override
    public int getBmiLevel(BleScaleData data) {
        return level(data.getBmi(), 18.5, 25, 30);
    }

    private static int level(double value, double first, double second, double third) {
        if (value < first) return 1;
        if (value < second) return 2;
        if (value < third) return 3;
        return 4;
    }
}
