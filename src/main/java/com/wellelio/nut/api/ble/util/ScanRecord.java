package com.wellelio.nut.api.ble.util;

import java.nio.charset.StandardCharsets;

/**
 * An advertisement record: a run of [length, type, data] structures, where length counts the type
 * byte and the data. A length of 0 ends the record, and the rest is padding.
 */
public class ScanRecord {

    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;

    private final String mDeviceName;
    private final byte[] mBytes;

    private ScanRecord(String deviceName, byte[] bytes) {
        mDeviceName = deviceName;
        mBytes = bytes;
    }

    /**
     * Returns null for a null record or one whose structure runs past its end.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        String deviceName = null;
        int position = 0;
        while (position < scanRecord.length) {
            int length = scanRecord[position] & 0xFF;
            if (length == 0) {
                break;
            }
            if (position + length >= scanRecord.length) {
                return null;
            }
            int type = scanRecord[position + 1] & 0xFF;
            // A complete name wins over a shortened one.
            if (type == DATA_TYPE_LOCAL_NAME_COMPLETE
                    || (type == DATA_TYPE_LOCAL_NAME_SHORT && deviceName == null)) {
                deviceName = new String(scanRecord, position + 2, length - 1,
                        StandardCharsets.UTF_8);
            }
            position += length + 1;
        }
        return new ScanRecord(deviceName, scanRecord);
    }

    /**
     * The local name, or null when the record carries none.
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * The raw record as received, padding included.
     */
    public byte[] getBytes() {
        return mBytes;
    }
}
