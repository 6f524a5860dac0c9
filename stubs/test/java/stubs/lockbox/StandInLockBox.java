package stubs.lockbox;

import static org.robolectric.Shadows.shadowOf;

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

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.tracker.ShadowTrackerGatt;

/**
 * Stand-in for the BLE lock box (device type 30073), the device LockBoxActivity reaches through
 * service.BluetoothLeService. While on and not connected it advertises its service fee7 to every LE
 * scan running on Robolectric's ShadowBluetoothLeScanner. It accepts the GATT link that connectGatt
 * opens (through ShadowBluetoothDevice's connection interceptor, with {@link ShadowTrackerGatt} as
 * the radio) and serves service fee7 with the write characteristic 36f5 and the notify
 * characteristic 36f6 (with its 2902 client configuration). Every frame is one 16-byte block,
 * AES-128 ECB with the box's key, both ways; each frame written is answered by one notified frame
 * (bytes in hex, t = the 4-byte token the box hands out for the link):
 * <ul>
 * <li>{@code 06 01 01 01} (token): {@code 06 02 07 t t t t chip major minor type}.</li>
 * <li>{@code 02 01 01 01 t t t t} (battery): {@code 02 02 01 level}, {@code 02 02 01 FF} for a
 * wrong token.</li>
 * <li>{@code 05 01 06} + the 6-digit Bluetooth password in ASCII ("000000" from the factory) +
 * {@code t t t t} (open): {@code 05 02 01 00} and the box opens, {@code 05 02 01 01} for a wrong
 * password or token or a box already open.</li>
 * <li>{@code E4 01 06} + 6 keypad digits in ASCII '1' to '4' + {@code t t t t} (keypad code):
 * {@code E4 02 01 00}, {@code E4 02 01 01} for a wrong token or a digit not on the keypad.</li>
 * </ul>
 * Unasked it notifies {@code 05 0D 01 00} when the box is shut by hand and {@code E8 01 01 00} when
 * the keypad code typed on it opens it. A frame it cannot read is not answered.
 */
public class StandInLockBox implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor,
        ShadowTrackerGatt.Peripheral {

    public static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final long ADVERTISING_INTERVAL_MS = 500;

    private static final byte CHIP_TYPE = 0x01, DEVICE_TYPE = 0x05, VERSION_MAJOR = 1, VERSION_MINOR = 10;
    private static final byte OK = 0x00, REFUSED = 0x01;

    private final String mMac;
    private final byte[] mKey;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAdvertiser = this::advertise;
    private final Random mRandom = new Random();
    private final byte[] mBluetoothPassword = "000000".getBytes();
    private final byte[] mToken = new byte[4];

    private BluetoothDevice mDevice;
    private ShadowTrackerGatt mLink;
    private boolean mOn;
    private boolean mNotifying;
    private boolean mOpen;
    private int mBattery = 90;
    private String mKeypadCode;

    /**
     * @param key the box's 16-byte AES key, the one the cloud hands to its owner
     */
    public StandInLockBox(String mac, byte[] key) {
        mMac = mac;
        mKey = key.clone();
    }

    public void switchOn() {
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mMac);
        shadowOf(mDevice).setGattConnectionInterceptor(this);
        mOn = true;
        advertise();
    }

    public boolean isConnected() {
        return mLink != null;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setBattery(int battery) {
        mBattery = battery;
    }

    /** The keypad code set from the phone, digits 1 to 4, or null before one is set. */
    public String keypadCode() {
        return mKeypadCode;
    }

    /** The lid is pushed shut. */
    public void shut() {
        if (mOpen) {
            mOpen = false;
            notifyFrame(new byte[]{0x05, 0x0D, 0x01, OK});
        }
    }

    /** Digits typed on the keypad: the set code opens the box. */
    public void type(String digits) {
        if (!mOpen && digits.equals(mKeypadCode)) {
            mOpen = true;
            notifyFrame(new byte[]{(byte) 0xE8, 0x01, 0x01, OK});
        }
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        if (!mOn || mLink != null) {
            return;
        }
        mHandler.removeCallbacks(mAdvertiser);
        mNotifying = false;
        Arrays.fill(mToken, (byte) 0);
        mLink = Shadow.extract(gatt);
        mLink.accept(this, gatt);
    }

    @Override
    public void onHostDisconnected() {
        mLink = null;
        advertise();
    }

    @Override
    public int rssi() {
        return -55;
    }

    @Override
    public List<BluetoothGattService> services() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        return Collections.singletonList(service);
    }

    @Override
    public byte[] onRead(UUID uuid) {
        return null;
    }

    @Override
    public void onDescriptorWrite(UUID characteristicUuid, byte[] value) {
        if (NOTIFY.equals(characteristicUuid)) {
            mNotifying = Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
    }

    @Override
    public boolean onWrite(UUID uuid, byte[] value) {
        if (!WRITE.equals(uuid)) {
            return false;
        }
        byte[] f = crypt(Cipher.DECRYPT_MODE, value);
        if (f == null) {
            return true;
        }
        int command = (f[0] & 0xFF) << 8 | (f[1] & 0xFF);
        switch (command) {
            case 0x0601:
                mRandom.nextBytes(mToken);
                notifyFrame(new byte[]{0x06, 0x02, 0x07, mToken[0], mToken[1], mToken[2], mToken[3],
                        CHIP_TYPE, VERSION_MAJOR, VERSION_MINOR, DEVICE_TYPE});
                break;
            case 0x0201:
                notifyFrame(new byte[]{0x02, 0x02, 0x01, token(f, 4) ? (byte) mBattery : (byte) 0xFF});
                break;
            case 0x0501: {
                boolean opens = !mOpen && f[2] == 6 && Arrays.equals(Arrays.copyOfRange(f, 3, 9), mBluetoothPassword)
                        && token(f, 9);
                mOpen |= opens;
                notifyFrame(new byte[]{0x05, 0x02, 0x01, opens ? OK : REFUSED});
                break;
            }
            case 0xE401: {
                String code = new String(f, 3, 6);
                boolean set = f[2] == 6 && code.matches("[1-4]{6}") && token(f, 9);
                if (set) {
                    mKeypadCode = code;
                }
                notifyFrame(new byte[]{(byte) 0xE4, 0x02, 0x01, set ? OK : REFUSED});
                break;
            }
            default:
                break;
        }
        return true;
    }

    /** Whether the frame carries this link's token at offset (a token is handed out first). */
    private boolean token(byte[] frame, int offset) {
        return !Arrays.equals(mToken, new byte[4]) && Arrays.equals(Arrays.copyOfRange(frame, offset, offset + 4), mToken);
    }

    private void notifyFrame(byte[] body) {
        if (mLink != null && mNotifying) {
            mLink.notifyValue(NOTIFY, crypt(Cipher.ENCRYPT_MODE, Arrays.copyOf(body, 16)));
        }
    }

    private byte[] crypt(int mode, byte[] frame) {
        if (frame == null || frame.length != 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(mKey, "AES"));
            return cipher.doFinal(frame);
        } catch (Exception e) {
            return null;
        }
    }

    /** One advertisement (flags and the 16-bit service fee7) to every running LE scan, repeated while on and unconnected. */
    private void advertise() {
        if (!mOn || mLink != null) {
            return;
        }
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            ScanRecord record = ScanRecord.parseFromBytes(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xE7, (byte) 0xFE});
            ScanResult result = new ScanResult(mDevice, record, rssi(), SystemClock.elapsedRealtimeNanos());
            for (ScanCallback scan : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        mHandler.postDelayed(mAdvertiser, ADVERTISING_INTERVAL_MS);
    }
}
