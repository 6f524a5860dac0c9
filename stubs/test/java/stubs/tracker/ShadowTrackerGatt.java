package stubs.tracker;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the radio link between the phone's GATT client and a {@link StandInTracker} (or
 * another {@link Peripheral}, such as the lock box stand-in).
 * Robolectric's ShadowBluetoothGatt answers every request at once and has no device behind it; this
 * shadow hands each request to the tracker and delivers the answer a little later on the main
 * looper, and, as Android's GATT client does, refuses a characteristic or descriptor read or write
 * while an earlier one is still waiting for its answer. Use it with
 * {@code @Config(shadows = ShadowTrackerGatt.class)}.
 */
@Implements(BluetoothGatt.class)
public class ShadowTrackerGatt extends ShadowBluetoothGatt {

    /**
     * Time for a request and its answer to cross the air.
     */
    static final long LATENCY_MS = 20;

    /**
     * The device side of the link: what a peripheral serves and how it answers.
     */
    public interface Peripheral {
        List<BluetoothGattService> services();

        byte[] onRead(UUID uuid);

        boolean onWrite(UUID uuid, byte[] value);

        void onDescriptorWrite(UUID characteristicUuid, byte[] value);

        int rssi();

        void onHostDisconnected();
    }

    private final Handler mAir = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> mServices = new ArrayList<>();
    private Peripheral mTracker;
    private BluetoothGatt mGatt;
    private boolean mLinkUp;
    private boolean mBusy;

    /**
     * Called by the tracker when it accepts the connection that connectGatt opened.
     */
    public void accept(Peripheral tracker, BluetoothGatt gatt) {
        mTracker = tracker;
        mGatt = gatt;
        mLinkUp = true;
        air(() -> callback().onConnectionStateChange(mGatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED));
    }

    /**
     * The tracker went out of range or off: the client hears of it as a supervision timeout.
     */
    public void lose() {
        mLinkUp = false;
        mBusy = false;
        air(() -> callback().onConnectionStateChange(mGatt, 8, BluetoothProfile.STATE_DISCONNECTED));
    }

    /**
     * A notification from the tracker on one of its characteristics.
     */
    public void notifyValue(UUID characteristicUuid, byte[] value) {
        air(() -> {
            BluetoothGattCharacteristic characteristic = find(characteristicUuid);
            if (characteristic != null) {
                characteristic.setValue(value);
                callback().onCharacteristicChanged(mGatt, characteristic, value);
            }
        });
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected boolean discoverServices() {
        if (!mLinkUp) {
            return false;
        }
        air(() -> {
            mServices.clear();
            mServices.addAll(mTracker.services());
            callback().onServicesDiscovered(mGatt, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected List<BluetoothGattService> getServices() {
        return new ArrayList<>(mServices);
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        for (BluetoothGattService service : mServices) {
            if (service.getUuid().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                    boolean enable) {
        return mLinkUp;
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0
                || !request()) {
            return false;
        }
        air(() -> {
            mBusy = false;
            byte[] value = mTracker.onRead(characteristic.getUuid());
            characteristic.setValue(value);
            callback().onCharacteristicRead(mGatt, characteristic, value,
                    value == null ? BluetoothGatt.GATT_READ_NOT_PERMITTED : BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0 || !request()) {
            return false;
        }
        byte[] value = characteristic.getValue().clone();
        air(() -> {
            mBusy = false;
            boolean accepted = mTracker.onWrite(characteristic.getUuid(), value);
            callback().onCharacteristicWrite(mGatt, characteristic,
                    accepted ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
        });
        return true;
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (!request()) {
            return false;
        }
        byte[] value = descriptor.getValue().clone();
        air(() -> {
            mBusy = false;
            mTracker.onDescriptorWrite(descriptor.getCharacteristic().getUuid(), value);
            callback().onDescriptorWrite(mGatt, descriptor, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected boolean readRemoteRssi() {
        if (!mLinkUp) {
            return false;
        }
        air(() -> callback().onReadRemoteRssi(mGatt, mTracker.rssi(), BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected void disconnect() {
        if (!mLinkUp) {
            return;
        }
        mLinkUp = false;
        mBusy = false;
        mTracker.onHostDisconnected();
        air(() -> callback().onConnectionStateChange(mGatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED));
    }

    private boolean request() {
        if (!mLinkUp || mBusy) {
            return false;
        }
        mBusy = true;
        return true;
    }

    private BluetoothGattCharacteristic find(UUID characteristicUuid) {
        for (BluetoothGattService service : mServices) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    private BluetoothGattCallback callback() {
        return getGattCallback();
    }

    /**
     * Answers reach the client only while its GATT object is open.
     */
    private void air(Runnable answer) {
        mAir.postDelayed(() -> {
            if (!isClosed()) {
                answer.run();
            }
        }, LATENCY_MS);
    }
}
