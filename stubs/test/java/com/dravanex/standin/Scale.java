package com.dravanex.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dravanex.scale.measure.ble.ScaleBleManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for a body scale, the device the scale SDK (com.dravanex, com.yolanda.health.qnblesdk)
 * talks to, on Robolectric's Bluetooth shadows.
 * <p>
 * It advertises to every LE scan that is running (ShadowBluetoothLeScanner's callbacks): a flags
 * structure, its name, and manufacturer data under company id 0xFFFF laid out as ScaleBleUtils
 * reads it: 0xA5, category, flags (0x01 screen on, 0x02 paired, 0x04 measurement stable), default
 * algorithm, model id (2 bytes, big-endian), and for broadcast and kitchen scales their measurement:
 * weight (2 bytes, 0.01 kg), impedance at 50 kHz and at 500 kHz (2 bytes each, ohms), all
 * little-endian.
 * <p>
 * A BLE scale accepts the GATT link that connectGatt opens (ShadowBluetoothDevice's connection
 * interceptor): service 0xFFE0 with 0xFFE1 (notify; its frames), 0xFFE2 (commands), 0xFFE3
 * (settings) and 0xFFE4 (model) for writes, and the battery service (0x180F, level 0x2A19). When
 * the phone enables notifications on 0xFFE1 it says hello there, and then sends its frames:
 * <pre>
 * every frame:  [0] code, [1] frame length, payload, [last] checksum (sum of the bytes before it,
 *               low 8 bits); multi-byte fields little-endian
 * 0x10 weight:  length 10. [2] 0 settling, 1 stable; [3..4] weight in 0.01 kg; [5..6] impedance at
 *               50 kHz and [7..8] at 500 kHz in ohms (0 while settling)
 * 0x12 stored:  length 14, one record kept while no phone was there. [2..3] weight in 0.01 kg;
 *               [4..7] time of measuring, seconds since 1970 UTC; [8..9] and [10..11] the two
 *               impedances; [12] records still to come after this one
 * 0x14 hello:   length 6. [2] flags (0 here: no heart rate, commands on 0xFFE2); [3..4] its model
 * </pre>
 * Of the commands the phone writes in the same frames (QNDecoderImpl lists them) it acts on the
 * unit (0x20, [2] 1 kg, 2 lb, 4 jin, 8 st), which it then shows (getUnit). It keeps what the
 * phone writes (written) and drops the link when the person steps off (sleep), as a real scale
 * that switches itself off.
 */
public class Scale implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final int FRAME_WEIGHT = 0x10;
    public static final int FRAME_STORED = 0x12;
    public static final int FRAME_HELLO = 0x14;
    private static final int COMMAND_UNIT = 0x20;
    private static final int COMPANY_ID = 0xFFFF;

    private final String mac;
    private final String name;
    private final int category;
    private final int modelId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int flags = 0x01;
    private int algorithm = 1;
    private int battery = 80;
    private int unit = 1;
    private byte[] measurement = new byte[6];
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic frames;

    public Scale(String mac, String name, int category, int modelId) {
        this.mac = mac;
        this.name = name;
        this.category = category;
        this.modelId = modelId;
    }

    public String getMac() {
        return mac;
    }

    public BluetoothDevice getDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    public void setScreenOn(boolean on) {
        flags = on ? flags | 0x01 : flags & ~0x01;
    }

    /**
     * A one-to-one broadcast scale that is paired with a phone says so in its flags.
     */
    public void setPaired(boolean paired) {
        flags = paired ? flags | 0x02 : flags & ~0x02;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    /**
     * The scan record it advertises.
     */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        boolean withMeasurement = category != 100 && category != 130;
        byte[] data = {(byte) 0xA5, (byte) category, (byte) flags, (byte) algorithm, (byte) (modelId >> 8), (byte) modelId};
        out.write(3 + data.length + (withMeasurement ? measurement.length : 0));
        out.write(0xFF);
        out.write(COMPANY_ID & 0xFF);
        out.write(COMPANY_ID >> 8);
        out.write(data, 0, data.length);
        if (withMeasurement) {
            out.write(measurement, 0, measurement.length);
        }
        return out.toByteArray();
    }

    /**
     * Sends one advertisement to every scan that is running.
     */
    public void advertise(int rssi) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        ScanResult result = new ScanResult(getDevice(), ScanRecord.parseFromBytes(scanRecord()), rssi,
                SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>(shadow.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * A broadcast or kitchen scale puts what it weighs into its advertisements.
     */
    public void showWeight(double kg, boolean stable, int r50, int r500) {
        int weight = (int) Math.round(kg * 100);
        measurement = new byte[]{(byte) weight, (byte) (weight >> 8), (byte) r50, (byte) (r50 >> 8), (byte) r500,
                (byte) (r500 >> 8)};
        flags = stable ? flags | 0x04 : flags & ~0x04;
    }

    /**
     * Waits for a phone: the next GATT connection to this MAC reaches the scale.
     */
    public void powerOn() {
        ShadowBluetoothDevice shadow = Shadow.extract(getDevice());
        shadow.setGattConnectionInterceptor(this);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(ScaleBleManager.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        frames = new BluetoothGattCharacteristic(ScaleBleManager.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        frames.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE) {
            // The phone's write of the descriptor lands here.
            @Override
            public boolean setValue(byte[] value) {
                boolean set = super.setValue(value);
                if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    handler.post(() -> notifyFrame(frame(FRAME_HELLO, 0, modelId & 0xFF, (modelId >> 8) & 0xFF)));
                }
                return set;
            }
        });
        service.addCharacteristic(frames);
        for (UUID uuid : new UUID[]{ScaleBleManager.WRITE_COMMAND, ScaleBleManager.WRITE_SETTINGS, ScaleBleManager.WRITE_MODEL}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE) {
                // The phone's writes land here.
                @Override
                public boolean setValue(byte[] value) {
                    if (value != null && value.length > 3 && (value[0] & 0xFF) == COMMAND_UNIT) {
                        unit = value[2] & 0xFF;
                    }
                    return super.setValue(value);
                }
            });
        }
        BluetoothGattService batteryService = new BluetoothGattService(ScaleBleManager.BATTERY_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(ScaleBleManager.BATTERY_LEVEL,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[]{(byte) battery});
        batteryService.addCharacteristic(level);
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(batteryService);
        shadow.allowCharacteristicNotification(frames);
        // The link comes up a moment later, as over the air.
        handler.post(() -> shadow.notifyConnection(mac));
    }

    /**
     * The unit it shows: 1 kg, 2 lb, 4 jin, 8 st.
     */
    public int getUnit() {
        return unit;
    }

    public boolean isConnected() {
        return gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
    }

    /**
     * Whether the phone has asked for the scale's notifications, so that what it weighs reaches the phone.
     */
    public boolean isHeard() {
        return isConnected() && frames != null
                && Arrays.equals(frames.getDescriptors().get(0).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /**
     * The last value the phone wrote to one of the scale's characteristics, or null.
     */
    public byte[] written(UUID characteristic) {
        if (gatt == null || gatt.getService(ScaleBleManager.SERVICE) == null) return null;
        BluetoothGattCharacteristic c = gatt.getService(ScaleBleManager.SERVICE).getCharacteristic(characteristic);
        return c == null ? null : c.getValue();
    }

    /**
     * Someone steps on: the weight settles in three frames, then the stable one with impedances.
     */
    public void weigh(double kg, int r50, int r500) {
        for (double part : new double[]{0.5, 0.9, 1.0}) {
            notifyFrame(frame(FRAME_WEIGHT, 0, weightField(kg * part), 0, 0, 0, 0));
        }
        notifyFrame(frame(FRAME_WEIGHT, 1, weightField(kg), r50, r50 >> 8, r500, r500 >> 8));
    }

    /**
     * A record kept while no phone was there.
     */
    public void sendStored(double kg, long timeSeconds, int r50, int r500, int remaining) {
        int[] weight = weightField(kg);
        notifyFrame(frame(FRAME_STORED, weight[0], weight[1], (int) timeSeconds, (int) (timeSeconds >> 8),
                (int) (timeSeconds >> 16), (int) (timeSeconds >> 24), r50, r50 >> 8, r500, r500 >> 8, remaining));
    }

    /**
     * The person steps off and the scale switches itself off, dropping the link.
     */
    public void sleep() {
        if (gatt == null) return;
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.notifyDisconnection(mac);
        gatt = null;
    }

    private static int[] weightField(double kg) {
        int w = (int) Math.round(kg * 100);
        return new int[]{w & 0xFF, (w >> 8) & 0xFF};
    }

    /**
     * Builds a frame from its code and payload fields (each an int or an int[] of bytes).
     */
    public static byte[] frame(int code, Object... payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(code);
        out.write(0);
        for (Object field : payload) {
            if (field instanceof int[]) {
                for (int b : (int[]) field) out.write(b);
            } else {
                out.write((Integer) field);
            }
        }
        out.write(0);
        byte[] bytes = out.toByteArray();
        bytes[1] = (byte) bytes.length;
        int sum = 0;
        for (int i = 0; i < bytes.length - 1; i++) sum += bytes[i] & 0xFF;
        bytes[bytes.length - 1] = (byte) sum;
        return bytes;
    }

    /**
     * Sends a frame on 0xFFE1 if the phone has asked for notifications there.
     */
    private void notifyFrame(byte[] bytes) {
        if (gatt == null || frames == null) return;
        BluetoothGattDescriptor cccd = frames.getDescriptors().get(0);
        if (!Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return;
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.getGattCallback().onCharacteristicChanged(gatt, frames, bytes);
    }
}
