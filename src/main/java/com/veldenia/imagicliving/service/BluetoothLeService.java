package com.veldenia.imagicliving.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import com.veldenia.imagicliving.Message.BleMsg;
import com.veldenia.imagicliving.Message.LockKeyMsg;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.entity.BleDevice;
import com.veldenia.imagicliving.utils.HexUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock box's Bluetooth link. It is driven only through EventBus: BleMsg(STARTSCAN) starts a
 * scan, BleMsg(CONNECT) connects to the found lock, a byte[] is one 16-byte frame to write, a
 * LockKeyMsg gives the key the frames are encrypted with, and the String "stopService" ends it.
 * It answers with BleMsg BLE_FOUND, CONNECT_SUCCESS, SERVICE_FOUND, BLE_MSG_RECIEVED (the
 * still-encrypted reply as hex) and DISCONNECTED, and posts "ServiceDestroy" when it goes away.
 * Frames are AES-128 in ECB mode without padding: each 16-byte frame is one block.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    /** The lock box's service, with the characteristic frames are written to and the one it notifies on. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter adapter;
    private volatile BluetoothGatt gatt;
    private BleDevice connected;
    private byte[] lockKey;
    private boolean scanning;

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = BluetoothAdapter.getDefaultAdapter();
        EventBus.getDefault().register(this);
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (gatt == null) startScan();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(stateReceiver);
        stopScan();
        closeGatt();
        super.onDestroy();
        EventBus.getDefault().post("ServiceDestroy");
    }

    /** Scanning starts again when Bluetooth is switched on while nothing is connected. */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (state == BluetoothAdapter.STATE_ON && gatt == null) {
                startScan();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                scanning = false;
                closeGatt();
            }
        }
    };

    @Subscribe
    public void onBleMsg(BleMsg msg) {
        if (ValueFinal.STARTSCAN.equals(msg.getMsg())) {
            startScan();
        } else if (ValueFinal.CONNECT.equals(msg.getMsg()) && msg.getDevice() != null) {
            connect(msg.getDevice());
        }
    }

    @Subscribe
    public void onKey(LockKeyMsg msg) {
        lockKey = msg.getKey();
    }

    /** One plain frame from the lock screen: it is encrypted with the lock's key and written. */
    @Subscribe
    public void onFrame(byte[] frame) {
        BluetoothGatt g = gatt;
        byte[] key = lockKey;
        if (g == null || key == null) {
            Log.w(TAG, "onFrame: not connected or no key, frame dropped");
            return;
        }
        BluetoothGattService service = g.getService(SERVICE_UUID);
        BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(WRITE_UUID);
        byte[] data = crypt(Cipher.ENCRYPT_MODE, frame, key);
        if (write == null || data == null) return;
        write.setValue(data);
        write.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        g.writeCharacteristic(write);
    }

    @Subscribe
    public void onCommand(String command) {
        if ("stopService".equals(command)) stopSelf();
    }

    private void startScan() {
        if (scanning || adapter == null || !adapter.isEnabled()) return;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        scanning = true;
        scanner.startScan(scanCallback);
    }

    private void stopScan() {
        if (!scanning) return;
        scanning = false;
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
    }

    /** Every sighting of a device that advertises the lock box's service is reported. */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (isLockBox(result)) {
                EventBus.getDefault().post(new BleMsg(ValueFinal.BLE_FOUND, new BleDevice(result.getDevice())));
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    };

    private static boolean isLockBox(ScanResult result) {
        List<ParcelUuid> uuids = result.getScanRecord() == null ? null : result.getScanRecord().getServiceUuids();
        return uuids != null && uuids.contains(new ParcelUuid(SERVICE_UUID));
    }

    private void connect(BleDevice device) {
        if (gatt != null) return;
        stopScan();
        connected = device;
        gatt = device.getDevice().connectGatt(this, false, gattCallback);
    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                EventBus.getDefault().post(new BleMsg(ValueFinal.CONNECT_SUCCESS, connected));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                BleDevice lost = connected;
                g.close();
                gatt = null;
                EventBus.getDefault().post(new BleMsg(ValueFinal.DISCONNECTED, lost));
                // Looks for the lock again, so the screen can reconnect when it comes back.
                startScan();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            if (notify == null) {
                Log.e(TAG, "onServicesDiscovered: not a lock box");
                g.disconnect();
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG_UUID);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(config);
            }
            EventBus.getDefault().post(new BleMsg(ValueFinal.SERVICE_FOUND, connected));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            received(characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            received(characteristic, characteristic.getValue());
        }
    };

    /** A reply is passed on only once the key is known, as the screen cannot read it without one. */
    private void received(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (NOTIFY_UUID.equals(characteristic.getUuid()) && lockKey != null && value != null) {
            EventBus.getDefault().post(new BleMsg(ValueFinal.BLE_MSG_RECIEVED, connected, HexUtils.bytesToHexString(value)));
        }
    }

    /**
     * Decrypts one frame from the lock box: AES-128, ECB, no padding, so data is a whole number of
     * 16-byte blocks and key is 16 bytes. Returns null when either is missing or of the wrong size.
     */
    public static byte[] Decrypt(byte[] data, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) {
        if (data == null || key == null || key.length != 16 || data.length == 0 || data.length % 16 != 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.e(TAG, "crypt: " + e);
            return null;
        }
    }
}
