package com.wellelio.nut.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellelio.nut.api.ble.filter.RssiFilter;
import com.wellelio.nut.api.ble.oauth.OAuthUtils;
import com.wellelio.nut.api.ble.util.ScanRecord;
import com.wellelio.nut.api.ble.util.TypeConvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;

/**
 * The rules the tracker jobs rest on: device ids, byte fields, the advert parser, the auth value
 * layout and the RSSI smoothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerRulesTest {

    @Test
    public void macAddressesDeviceIdsAndByteFieldsConvert() {
        assertEquals("216039227527681", TypeConvertUtils.convertMacAddressToDeviceId("C4:7C:8D:6A:12:01"));
        assertEquals("C4:7C:8D:6A:12:01", TypeConvertUtils.convertDeviceIdToMacAddress(216039227527681L));
        assertEquals("00:1A:7D:DA:71:13", TypeConvertUtils.convertDeviceIdToMacAddress(113780617491L));

        assertEquals(0xFFFE, TypeConvertUtils.byteArrayToInt(new byte[]{(byte) 0xFF, (byte) 0xFE}));
        assertArrayEquals(new byte[]{0, 0, 0x12, 0x34}, TypeConvertUtils.intToBytes(0x1234));
        assertEquals("00FF10", TypeConvertUtils.byteArrayToHexString(new byte[]{0, -1, 0x10}));

        // BigInteger arrays arrive with a sign byte or short; both become 8 bytes, low byte first.
        byte[] signed = new BigInteger("F1DEBC9A78563412", 16).toByteArray();
        byte[] value = OAuthUtils.toBTEndian(signed, new byte[]{0x01, 0x02});
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC, (byte) 0xDE,
                (byte) 0xF1, 0x02, 0x01, 0, 0, 0, 0, 0, 0}, value);
        assertArrayEquals(new byte[]{(byte) 0xC4, 0x7C, (byte) 0x8D, 0x6A, 0x12, 0x01},
                OAuthUtils.macToBytes("C4:7C:8D:6A:12:01"));
    }

    @Test
    public void advertParserReadsTheNameAndRefusesATruncatedRecord() {
        byte[] record = new byte[]{0x02, 0x01, 0x06, 0x04, 0x08, 'n', 'u', 't',
                0x05, 0x09, 'n', 'u', 't', '2', 0, 0, 0};
        assertEquals("nut2", ScanRecord.parseFromBytes(record).getDeviceName());
        assertNull(ScanRecord.parseFromBytes(new byte[]{0x02, 0x01, 0x06}).getDeviceName());
        assertNull(ScanRecord.parseFromBytes(new byte[]{0x02, 0x01, 0x06, 0x09, 0x09, 'n', 'u'}));
        assertNull(ScanRecord.parseFromBytes(null));
    }

    @Test
    public void rssiFilterDropsASpikeAndTakesAConfirmedJump() {
        RssiFilter filter = new RssiFilter();
        assertEquals(-50L, (long) filter.filterRssi("tag", 0));
        // The first readings settle the buffer and the average.
        filter.filterRssi("tag", -60);
        filter.filterRssi("tag", -60);
        assertEquals(-60L, (long) filter.filterRssi("tag", -60));
        // A reading 7 or more from the average is held back, then dropped if the next comes back.
        assertEquals(-60L, (long) filter.filterRssi("tag", -70));
        assertEquals(-60L, (long) filter.filterRssi("tag", -61));
        // If the next one stays out, both go in, the newest weighing half.
        filter.filterRssi("tag", -72);
        assertEquals(-68L, (long) filter.filterRssi("tag", -73));
        assertEquals(-68L, (long) filter.filterRssi("tag", -130));
    }
}
