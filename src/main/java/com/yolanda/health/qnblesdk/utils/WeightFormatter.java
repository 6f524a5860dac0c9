package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.config.UnitConverter;

import java.util.Locale;

/**
 * Formats a weight in kg for display in a scale unit (UnitConverter's codes), to one decimal.
 * Stones are shown as "st:lb", e.g. 63.5 kg is "10:0.0".
 */
public class WeightFormatter {
    public static final double LB_PER_KG = 2.2046226;

    public static String format(double kg, int scaleUnit) {
        switch (scaleUnit) {
            case UnitConverter.SCALE_UNIT_LB:
                return String.format(Locale.US, "%.1f", kg * LB_PER_KG);
            case UnitConverter.SCALE_UNIT_JIN:
                return String.format(Locale.US, "%.1f", kg * 2);
            case UnitConverter.SCALE_UNIT_ST:
                double lb = Math.round(kg * LB_PER_KG * 10) / 10.0;
                int stone = (int) (lb / 14);
                return String.format(Locale.US, "%d:%.1f", stone, lb - stone * 14);
            default:
                return String.format(Locale.US, "%.1f", kg);
        }
    }
}
