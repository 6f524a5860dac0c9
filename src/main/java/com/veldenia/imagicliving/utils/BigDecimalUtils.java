/*
 * Does decimal arithmetic on strings, floats and doubles and rounds each result to scale digits;
 * the String methods return toPlainString text, so no exponent form such as 1E+3 appears.
 */
package com.veldenia.imagicliving.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的加减乘除。scale 为结果保留的小数位数，按四舍五入（HALF_UP）取舍；除数为 0 时结果为 0。
 */
public class BigDecimalUtils {

    public static String add(String v1, String v2, int scale) {
        // Text that is not a number throws NumberFormatException; e.g. add("1.005", "2", 2) sums
        // to 3.005, which rounds up to "3.01".
        return new BigDecimal(v1).add(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String sub(String v1, String v2, int scale) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mul(String v1, String v2, int scale) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static float mul(float v1, float v2, int scale) {
        // Float.toString gives the short decimal text, so 0.1f enters as exactly 0.1 rather than
        // as its binary expansion.
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static double mul(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String div(String v1, String v2, int scale) {
        BigDecimal divisor = new BigDecimal(v2);
        if (divisor.signum() == 0) {
            // Zero needs no rounding, so setScale alone is enough; scale 2 gives "0.00".
            return BigDecimal.ZERO.setScale(scale).toPlainString();
        }
        return new BigDecimal(v1).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static float div(float v1, float v2, int scale) {
        BigDecimal divisor = new BigDecimal(Float.toString(v2));
        if (divisor.signum() == 0) {
            // The float form has no scale to show, so a zero divisor gives plain 0 whatever scale
            // is asked for.
            return 0;
        }
        return new BigDecimal(Float.toString(v1)).divide(divisor, scale, RoundingMode.HALF_UP).floatValue();
    }

    public static double round(double v, int scale) {
        // valueOf goes through Double.toString, so round(2.345, 2) sees exactly 2.345 and gives
        // 2.35.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
