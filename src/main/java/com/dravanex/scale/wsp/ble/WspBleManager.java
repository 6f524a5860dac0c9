package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;

import java.util.UUID;

/**
 * The GATT link of a WSP scale, which speaks the Bluetooth SIG weight scale (0x181D), body
 * composition (0x181B), user data (0x181C) and current time (0x1805) services, plus a vendor
 * service 0xFFE0: 0xFFE1 notifies replies to vendor commands, 0xFFE2 takes them, 0xFFE3 notifies
 * Wi-Fi replies and 0xFFE4 takes Wi-Fi frames. The user control point's indications and the two
 * vendor notifications are enabled before the device is reported ready. Everything received goes
 * to Callback.onReceiveData with the index of the user slot last addressed.
 */
public class WspBleManager extends BleManager<WspBleManager.Callback> {
    public static final UUID WEIGHT_SERVICE = uuid(0x181D);
    public static final UUID WEIGHT_FEATURE = uuid(0x2A9E);
    public static final UUID WEIGHT_MEASUREMENT = uuid(0x2A9D);
    public static final UUID BODY_SERVICE = uuid(0x181B);
    public static final UUID BODY_FEATURE = uuid(0x2A9B);
    public static final UUID BODY_MEASUREMENT = uuid(0x2A9C);
    public static final UUID USER_DATA_SERVICE = uuid(0x181C);
    public static final UUID USER_CONTROL_POINT = uuid(0x2A9F);
    public static final UUID AGE = uuid(0x2A80);
    public static final UUID DATE_OF_BIRTH = uuid(0x2A85);
    public static final UUID GENDER = uuid(0x2A8C);
    public static final UUID HEIGHT = uuid(0x2A8E);
    public static final UUID TIME_SERVICE = uuid(0x1805);
    public static final UUID CURRENT_TIME = uuid(0x2A2B);
    public static final UUID VENDOR_SERVICE = uuid(0xFFE0);
    public static final UUID VENDOR_REPLY = uuid(0xFFE1);
    public static final UUID VENDOR_COMMAND = uuid(0xFFE2);
    public static final UUID WIFI_REPLY = uuid(0xFFE3);
    public static final UUID WIFI_COMMAND = uuid(0xFFE4);

    public interface Callback extends BleManagerCallbacks {
        void onReceiveData(BluetoothGattCharacteristic characteristic, int userIndex);

        void onReadyReadWeightAndBodyData();

        void syncUserInfoComplete();
    }

    private int userIndex = -1;

    public WspBleManager(Context context) {
        super(context);
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        return has(gatt, WEIGHT_SERVICE, WEIGHT_MEASUREMENT) && has(gatt, BODY_SERVICE, BODY_MEASUREMENT)
                && has(gatt, USER_DATA_SERVICE, USER_CONTROL_POINT) && has(gatt, VENDOR_SERVICE, VENDOR_REPLY)
                && has(gatt, VENDOR_SERVICE, VENDOR_COMMAND);
    }

    private static boolean has(BluetoothGatt gatt, UUID service, UUID characteristic) {
        return gatt.getService(service) != null && gatt.getService(service).getCharacteristic(characteristic) != null;
    }

    @Override
    protected void initGatt(BluetoothGatt gatt) {
        enableIndications(getCharacteristic(USER_DATA_SERVICE, USER_CONTROL_POINT));
        enableNotifications(getCharacteristic(VENDOR_SERVICE, VENDOR_REPLY));
        enableNotifications(getCharacteristic(VENDOR_SERVICE, WIFI_REPLY));
    }

    @Override
    protected void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        mCallbacks.onReceiveData(characteristic, userIndex);
    }

    /**
     * The user slot the next replies are about.
     */
    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public boolean read(UUID service, UUID characteristic) {
        return readCharacteristic(getCharacteristic(service, characteristic));
    }

    public boolean write(UUID service, UUID characteristic, byte[] value) {
        return writeCharacteristic(getCharacteristic(service, characteristic), value);
    }

    public boolean indicate(UUID service, UUID characteristic) {
        return enableIndications(getCharacteristic(service, characteristic));
    }

    /**
     * Once the requests queued so far are done, the callbacks hear that the measurements can be
     * read.
     */
    public void whenReadyToRead() {
        enqueueAction(() -> mCallbacks.onReadyReadWeightAndBodyData());
    }

    /**
     * Once the requests queued so far are done, the callbacks hear that the user's details are on
     * the scale.
     */
    public void whenUserInfoWritten() {
        enqueueAction(() -> mCallbacks.syncUserInfoComplete());
    }

    /**
     * Drops the commands not yet sent.
     */
    public void release() {
        clearQueue();
    }
}
