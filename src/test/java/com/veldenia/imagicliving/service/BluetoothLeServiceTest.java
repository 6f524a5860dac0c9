package com.veldenia.imagicliving.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.veldenia.imagicliving.utils.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    /**
     * LockBoxActivity reads every 16-byte reply of the lock box through Decrypt with the lock's
     * 16-byte key: one AES-128 block, ECB, no padding (the FIPS-197 example block). Frames or keys
     * of other sizes, or no key yet, give null.
     */
    @Test
    public void decryptReadsOneAesBlockAndRefusesOtherSizes() {
        byte[] key = HexUtils.hexStringToBytes("000102030405060708090a0b0c0d0e0f");
        byte[] frame = HexUtils.hexStringToBytes("69c4e0d86a7b0430d8cdb78070b4c55a");
        assertArrayEquals(HexUtils.hexStringToBytes("00112233445566778899aabbccddeeff"),
                BluetoothLeService.Decrypt(frame, key));
        assertNull(BluetoothLeService.Decrypt(frame, null));
        assertNull(BluetoothLeService.Decrypt(Arrays.copyOf(frame, 15), key));
        assertNull(BluetoothLeService.Decrypt(frame, Arrays.copyOf(key, 8)));
    }
}
