package stubs.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.wellelio.nut.api.ble.ZzzGattAttributes;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the BLE tracker tag itself, the device the tracker SDK talks to. While on and not
 * connected it advertises under its "nut" name to every LE scan registered with Robolectric's
 * ShadowBluetoothAdapter. It accepts the GATT connection that connectGatt opens (through
 * ShadowBluetoothDevice's connection interceptor, with {@link ShadowTrackerGatt} as the radio) and
 * serves the device information, battery, immediate alert and vendor services. A tag made with a
 * factory key runs the device side of the password exchange; one made without has the newer
 * firmware that needs none and notifies its button clicks. It beeps on command, keeps the anti-lost
 * setting (it beeps when the link drops while that is on), and reports its battery and RSSI.
 */
public class StandInTracker implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor,
        ShadowTrackerGatt.Peripheral {

    static final long ADVERTISING_INTERVAL_MS = 500;

    private static final byte CMD_ANTI_LOST_OFF = 0x00;
    private static final byte CMD_ANTI_LOST_ON = 0x01;
    private static final byte CMD_QUIT_FIND = 0x03;
    private static final byte CMD_FIND = 0x04;
    private static final byte AUTH_RANDOM = 0x01;
    private static final byte AUTH_VALUE = 0x02;
    private static final byte AUTH_ACK = 0x03;
    private static final byte AUTH_NEW_PASSWORD = 0x04;
    private static final byte AUTH_PASSWORD_ACK = 0x05;
    private static final byte ACK_OK = 0x55;
    private static final byte ACK_REFUSED = 0x00;

    private final String mMac;
    private final String mName;
    private final int mProductId;
    private final boolean mPasswordAuth;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAdvertiser = this::advertise;
    private final Random mRandom = new Random();
    private final Set<UUID> mNotifying = new HashSet<>();

    /**
     * The password the tag checks: the first key then the second, each least significant byte
     * first.
     */
    private byte[] mPassword;
    private BluetoothDevice mDevice;
    private ShadowTrackerGatt mLink;
    private boolean mOn;
    private boolean mAuthorised;
    private int mChallenge;
    private int mBattery = 90;
    private int mRssi = -60;
    private boolean mBeeping;
    private boolean mAntiLost;

    /**
     * @param factoryKey the 8-byte factory key, most significant byte first, for a tag with the
     *                   password exchange; null for one without
     */
    public StandInTracker(String mac, String name, int productId, byte[] factoryKey) {
        mMac = mac;
        mName = name;
        mProductId = productId;
        mPasswordAuth = factoryKey != null;
        if (mPasswordAuth) {
            mPassword = new byte[16];
            for (int i = 0; i < 8; i++) {
                mPassword[i] = factoryKey[7 - i];
                mPassword[8 + i] = factoryKey[7 - i];
            }
        }
    }

    public void switchOn() {
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mMac);
        shadowOf(mDevice).setGattConnectionInterceptor(this);
        mOn = true;
        advertise();
    }

    public String getMac() {
        return mMac;
    }

    public boolean isConnected() {
        return mLink != null;
    }

    public boolean isBeeping() {
        return mBeeping;
    }

    public boolean isAntiLostOn() {
        return mAntiLost;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public void setBattery(int battery) {
        mBattery = battery;
        notifyIfEnabled(ZzzGattAttributes.BATTERY, new byte[]{(byte) battery});
    }

    /**
     * A press of the button: 0 single, 1 double, 2 long.
     */
    public void press(int kind) {
        notifyIfEnabled(ZzzGattAttributes.WRITE_COMMAND, new byte[]{(byte) (0x11 + kind)});
    }

    /**
     * The tag is carried out of the phone's range: the link drops, and with anti-lost on it beeps.
     */
    public void walkAway() {
        if (mLink != null) {
            mLink.lose();
            mLink = null;
            mBeeping |= mAntiLost;
        }
        mHandler.removeCallbacks(mAdvertiser);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        if (!mOn || mLink != null) {
            return;
        }
        mHandler.removeCallbacks(mAdvertiser);
        mNotifying.clear();
        mAuthorised = !mPasswordAuth;
        mLink = Shadow.extract(gatt);
        mLink.accept(this, gatt);
    }

    public void onHostDisconnected() {
        mLink = null;
        mBeeping = false;
        advertise();
    }

    public int rssi() {
        return mRssi;
    }

    /**
     * Builds the services as the client discovers them.
     */
    public List<BluetoothGattService> services() {
        List<BluetoothGattService> services = new ArrayList<>();
        BluetoothGattService info = new BluetoothGattService(ZzzGattAttributes.SERVER_DEVICE_INFO,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(characteristic(ZzzGattAttributes.HARDWARE_VERSION, BluetoothGattCharacteristic.PROPERTY_READ));
        info.addCharacteristic(characteristic(ZzzGattAttributes.FIRMWARE_VERSION, BluetoothGattCharacteristic.PROPERTY_READ));
        info.addCharacteristic(characteristic(ZzzGattAttributes.MANUFACTURER_NAME, BluetoothGattCharacteristic.PROPERTY_READ));
        services.add(info);

        BluetoothGattService battery = new BluetoothGattService(ZzzGattAttributes.SERVICE_BATTERY,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        battery.addCharacteristic(characteristic(ZzzGattAttributes.BATTERY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        services.add(battery);

        BluetoothGattService alert = new BluetoothGattService(ZzzGattAttributes.SERVICE_IMMEDIATE_ALERT,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        alert.addCharacteristic(characteristic(ZzzGattAttributes.IMMEDIA_ALERT, BluetoothGattCharacteristic.PROPERTY_WRITE));
        services.add(alert);

        BluetoothGattService vendor = new BluetoothGattService(ZzzGattAttributes.SERVICE_OAUTH,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        vendor.addCharacteristic(characteristic(ZzzGattAttributes.WRITE_COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        if (mPasswordAuth) {
            vendor.addCharacteristic(characteristic(ZzzGattAttributes.OAUTH_READ_RANDOM, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            vendor.addCharacteristic(characteristic(ZzzGattAttributes.OAUTH_WRITE_PWD, BluetoothGattCharacteristic.PROPERTY_WRITE));
        }
        services.add(vendor);
        return services;
    }

    /**
     * The value of a read, or null for a characteristic that cannot be read.
     */
    public byte[] onRead(UUID uuid) {
        if (ZzzGattAttributes.BATTERY.equals(uuid)) {
            return new byte[]{(byte) mBattery};
        } else if (ZzzGattAttributes.HARDWARE_VERSION.equals(uuid)) {
            return "1.0".getBytes(StandardCharsets.US_ASCII);
        } else if (ZzzGattAttributes.FIRMWARE_VERSION.equals(uuid)) {
            return "2.1.0".getBytes(StandardCharsets.US_ASCII);
        } else if (ZzzGattAttributes.MANUFACTURER_NAME.equals(uuid)) {
            return "Stand-in".getBytes(StandardCharsets.US_ASCII);
        }
        return null;
    }

    /**
     * A client configuration write: notifications on or off. Turning them on for the random
     * characteristic starts the password exchange with a fresh challenge.
     */
    public void onDescriptorWrite(UUID characteristicUuid, byte[] value) {
        if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            mNotifying.add(characteristicUuid);
        } else {
            mNotifying.remove(characteristicUuid);
        }
        if (mPasswordAuth && ZzzGattAttributes.OAUTH_READ_RANDOM.equals(characteristicUuid)
                && mNotifying.contains(characteristicUuid)) {
            mChallenge = mRandom.nextInt();
            byte[] frame = new byte[5];
            frame[0] = AUTH_RANDOM;
            for (int i = 0; i < 4; i++) {
                frame[1 + i] = (byte) (mChallenge >>> (8 * i));
            }
            notifyIfEnabled(ZzzGattAttributes.OAUTH_READ_RANDOM, frame);
        }
    }

    /**
     * A write; returns whether the tag accepted it. Commands count only once authorised.
     */
    public boolean onWrite(UUID uuid, byte[] value) {
        if (ZzzGattAttributes.OAUTH_WRITE_PWD.equals(uuid)) {
            return onAuthWrite(value);
        }
        if (!mAuthorised || !(ZzzGattAttributes.WRITE_COMMAND.equals(uuid)
                || ZzzGattAttributes.IMMEDIA_ALERT.equals(uuid))) {
            return false;
        }
        switch (value[0]) {
            case CMD_ANTI_LOST_OFF:
                mAntiLost = false;
                break;
            case CMD_ANTI_LOST_ON:
                mAntiLost = true;
                break;
            case CMD_QUIT_FIND:
                mBeeping = false;
                break;
            case CMD_FIND:
                mBeeping = true;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onAuthWrite(byte[] value) {
        if (value.length != 17) {
            return false;
        }
        byte[] body = Arrays.copyOfRange(value, 1, 17);
        if (value[0] == AUTH_VALUE) {
            mAuthorised = Arrays.equals(body, expectedAuthValue());
            notifyIfEnabled(ZzzGattAttributes.OAUTH_READ_RANDOM,
                    new byte[]{AUTH_ACK, mAuthorised ? ACK_OK : ACK_REFUSED});
        } else if (value[0] == AUTH_NEW_PASSWORD) {
            if (mAuthorised) {
                mPassword = body;
            }
            notifyIfEnabled(ZzzGattAttributes.OAUTH_READ_RANDOM,
                    new byte[]{AUTH_PASSWORD_ACK, mAuthorised ? ACK_OK : ACK_REFUSED});
        }
        return true;
    }

    /**
     * The value the phone must send for the current challenge, from the stored password (keyMax,
     * key1): with A = MAC + challenge, the first number is keyMax, plus whatever A exceeds the room
     * left above key1 in 64 bits; the second is A + key1 when key1 is odd, else A + 2 * key1. Both
     * wrap at 64 bits and go least significant byte first.
     */
    private byte[] expectedAuthValue() {
        long keyMax = littleEndian(mPassword, 0);
        long key1 = littleEndian(mPassword, 8);
        long a = Long.parseLong(mMac.replace(":", ""), 16) + (mChallenge & 0xFFFFFFFFL);
        long room = -1L - key1;
        long first = Long.compareUnsigned(a, room) > 0 ? keyMax + (a - room) : keyMax;
        long second = a + ((key1 & 1) == 1 ? key1 : key1 + key1);
        byte[] result = new byte[16];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (first >>> (8 * i));
            result[8 + i] = (byte) (second >>> (8 * i));
        }
        return result;
    }

    private static long littleEndian(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    private void notifyIfEnabled(UUID uuid, byte[] value) {
        if (mLink != null && mNotifying.contains(uuid)) {
            mLink.notifyValue(uuid, value);
        }
    }

    /**
     * One advertisement to every running LE scan, repeated while on and unconnected.
     */
    private void advertise() {
        if (!mOn || mLink != null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(mDevice, mRssi, advertisement());
        }
        mHandler.postDelayed(mAdvertiser, ADVERTISING_INTERVAL_MS);
    }

    /**
     * Flags, the 16-bit service list (immediate alert, battery), TX power, manufacturer data (the
     * test company id 0xFFFF, then the product id) and the complete local name, padded to 31
     * bytes.
     */
    private byte[] advertisement() {
        byte[] name = mName.getBytes(StandardCharsets.UTF_8);
        byte[] head = new byte[]{
                0x02, 0x01, 0x06,
                0x05, 0x03, 0x02, 0x18, 0x0F, 0x18,
                0x02, 0x0A, 0x00,
                0x05, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) (mProductId >> 8), (byte) mProductId,
                (byte) (name.length + 1), 0x09};
        byte[] record = Arrays.copyOf(head, 31);
        System.arraycopy(name, 0, record, head.length, name.length);
        return record;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(ZzzGattAttributes.DESCRIPTOR,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }
}
