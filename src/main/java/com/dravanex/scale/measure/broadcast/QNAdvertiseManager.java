/*
 * Keeps a single process-wide manager that starts a non-connectable, low-latency BLE advertisement
 * carrying an 11-byte manufacturer payload for one scale, and reports through the status callback
 * whether it started. Each call to advertise first stops what this manager is running. The
 * advertiser field records what is running, so stop knows what to cancel.
 */
package com.dravanex.scale.measure.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.ScaleBleUtils;

/**
 * The phone's own advertisement to broadcast scales ("enhanced broadcast"): under the scales'
 * company id it sends 0xA5, 0xF0 (from a phone), the scale's MAC (6 bytes), a two-byte code given
 * as four hex digits, and the unit the scale should show. One advertisement at a time; a new one
 * replaces the last.
 */
public class QNAdvertiseManager {
    private static final int FROM_PHONE = 0xF0;
    private static QNAdvertiseManager instance;

    private AdvertiseStatusCallback statusCallback;
    private BluetoothLeAdvertiser advertiser;

    /**
     * The same callback object is used for every start, so stopAdvertising with it cancels
     * whatever this manager started. Both branches report to the status callback from the latest
     * getInstance call, even for a start made under an earlier one.
     */
    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            statusCallback.onStartSuccess();
        }

        @Override
        public void onStartFailure(int errorCode) {
            QNLogUtils.logAndWrite("QNAdvertiseManager", "广播失败:" + errorCode);
            // Nothing is running after a failed start, so clearing the field turns a later stop
            // into a no-op.
            advertiser = null;
            statusCallback.onStartFailure();
        }
    };

    private QNAdvertiseManager() {
    }

    /**
     * The callback replaces the one given before.
     */
    public static synchronized QNAdvertiseManager getInstance(AdvertiseStatusCallback callback) {
        if (instance == null) {
            instance = new QNAdvertiseManager();
        }
        instance.statusCallback = callback;
        return instance;
    }

    public void advertise(Context context, String mac, String code, int unit) {
        // The running advertisement is stopped first because Android reports an already-started
        // failure when a callback is reused while it is still advertising.
        stop(context);
        BluetoothAdapter adapter = BleUtils.getAdapter(context);
        // If there is no adapter, Bluetooth is off, or the phone cannot advertise over LE, the
        // leAdvertiser is null and failure is reported at once; advertiser stays null after the
        // stop.
        BluetoothLeAdvertiser leAdvertiser = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
        if (leAdvertiser == null) {
            statusCallback.onStartFailure();
            return;
        }
        // Payload bytes: [0] marker, [1] sender, [2..7] MAC, [8..9] code high byte first, [10]
        // unit.
        byte[] payload = new byte[11];
        payload[0] = (byte) ScaleBleUtils.MARKER;
        payload[1] = (byte) FROM_PHONE;
        // The MAC needs at least six colon-separated hex parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and a non-hex part throws NumberFormatException.
        String[] macParts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            payload[2 + i] = (byte) Integer.parseInt(macParts[i], 16);
        }
        // For example, "1A2B" parses to 0x1A2B, giving 0x1A in byte 8 and 0x2B in byte 9. Only the
        // low 16 bits survive, and a non-hex code throws.
        int codeValue = Integer.parseInt(code, 16);
        payload[8] = (byte) (codeValue >> 8);
        payload[9] = (byte) codeValue;
        payload[10] = (byte) unit;
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(false)
                .build();
        AdvertiseData data = new AdvertiseData.Builder()
                .addManufacturerData(ScaleBleUtils.COMPANY_ID, payload)
                .build();
        // The advertiser is stored before the start so that a stop can cancel it even before the
        // result arrives.
        advertiser = leAdvertiser;
        leAdvertiser.startAdvertising(settings, data, advertiseCallback);
    }

    public void stop(Context context) {
        if (advertiser == null) return;
        // Any exception from the platform is printed and swallowed, and advertiser is cleared
        // either way.
        try {
            advertiser.stopAdvertising(advertiseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        advertiser = null;
    }
}
