package com.dravanex.scale.utils;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

/**
 * Reads the scales' advertisements. A scale carries manufacturer-specific data under company id
 * 0xFFFF (the id the Bluetooth SIG keeps for tests and internal use), laid out as:
 * <pre>
 * [0]    0xA5, marks a scale
 * [1]    category: 100 BLE, 130 BLE with Wi-Fi, 120/121/122/124 broadcast, 123 kitchen
 * [2]    flags: 0x01 screen on, 0x02 a one-to-one broadcast scale already paired with a phone,
 *        0x04 the measurement is stable; kitchen scales: 0x08 tare, 0x10 below zero, 0x20 overload
 * [3]    the scale's default body-composition algorithm (kitchen scales: their version)
 * [4..5] model id, big-endian
 * [6..]  broadcast and kitchen scales: their measurement, little-endian: weight in 0.01 kg (2
 *        bytes), impedance at 50 kHz and at 500 kHz in ohms (2 bytes each)
 * </pre>
 */
public class ScaleBleUtils {
    public static final int COMPANY_ID = 0xFFFF;
    public static final int MARKER = 0xA5;
    public static final int FLAG_SCREEN_ON = 0x01;
    public static final int FLAG_PAIRED = 0x02;
    public static final int FLAG_STABLE = 0x04;
    public static final int FLAG_TARE = 0x08;
    public static final int FLAG_NEGATIVE = 0x10;
    public static final int FLAG_OVERLOAD = 0x20;
    /**
     * Length of the manufacturer data with a measurement.
     */
    public static final int MEASUREMENT_LENGTH = 12;
    private static final int HEADER_LENGTH = 6;

    /**
     * The manufacturer data of a scale's advertisement, or null when it is not one.
     */
    public static byte[] getScaleData(ScanResult result) {
        return getScaleData(result == null ? null : result.getScanRecord());
    }

    /**
     * The same from the bytes of a scan record.
     */
    public static byte[] getScaleData(byte[] scanRecord) {
        return getScaleData(scanRecord == null ? null : ScanRecord.parseFromBytes(scanRecord));
    }

    private static byte[] getScaleData(ScanRecord record) {
        if (record == null) {
            return null;
        }
        byte[] data = record.getManufacturerSpecificData(COMPANY_ID);
        if (data == null || data.length < HEADER_LENGTH || (data[0] & 0xFF) != MARKER) {
            return null;
        }
        return data;
    }

    public static boolean isQNScale(ScanResult result) {
        return getScaleData(result) != null;
    }

    /**
     * The scale's category, -1 when the advertisement is not a scale's.
     */
    public static int checkScaleType(ScanResult result) {
        byte[] data = getScaleData(result);
        return data == null ? -1 : data[1] & 0xFF;
    }

    public static boolean isBroadcastCategory(int category) {
        return category == 120 || category == 121 || category == 122 || category == 124;
    }

    /**
     * Whether this is a one-to-one broadcast scale that is already paired with a phone, so it is
     * not offered again.
     */
    public static boolean checkoutBroadCastConnected(ScanResult result) {
        byte[] data = getScaleData(result);
        return data != null && isBroadcastCategory(data[1] & 0xFF) && (data[2] & FLAG_PAIRED) != 0;
    }

    public static boolean isScreenOn(ScanResult result) {
        byte[] data = getScaleData(result);
        return data != null && (data[2] & FLAG_SCREEN_ON) != 0;
    }

    public static int getDefaultAlgorithm(ScanResult result) {
        byte[] data = getScaleData(result);
        return data == null ? 0 : data[3] & 0xFF;
    }

    /**
     * The model id as four hex digits, e.g. "0A12".
     */
    public static String getModelId(ScanResult result) {
        byte[] data = getScaleData(result);
        return data == null ? null : String.format("%04X", ConvertUtils.bytes2Int(data[4], data[5]));
    }
}
