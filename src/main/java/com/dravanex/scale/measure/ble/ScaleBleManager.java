package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.UUID;

/**
 * The GATT link of a BLE scale. The scale's service 0xFFE0 notifies its frames on 0xFFE1 and takes
 * commands on 0xFFE2, its settings on 0xFFE3 and its model on 0xFFE4 (the last two are optional);
 * the standard battery service (0x180F, level 0x2A19) is optional. Notifications on 0xFFE1 are
 * enabled before the device is reported ready. Everything the scale sends, and the battery level
 * read, goes to BleWriteCallback.onReceiveData.
 */
public class ScaleBleManager extends BleManager<ScaleBleManager.BleWriteCallback> {
    public static final UUID SERVICE = uuid(0xFFE0);
    public static final UUID NOTIFY = uuid(0xFFE1);
    public static final UUID WRITE_COMMAND = uuid(0xFFE2);
    public static final UUID WRITE_SETTINGS = uuid(0xFFE3);
    public static final UUID WRITE_MODEL = uuid(0xFFE4);
    public static final UUID BATTERY_SERVICE = uuid(0x180F);
    public static final UUID BATTERY_LEVEL = uuid(0x2A19);

    public interface BleWriteCallback extends BleManagerCallbacks {
        void onReceiveData(BluetoothGattCharacteristic characteristic);
    }

    public ScaleBleManager(Context context) {
        super(context);
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE);
        return service != null && service.getCharacteristic(NOTIFY) != null
                && service.getCharacteristic(WRITE_COMMAND) != null;
    }

    @Override
    protected boolean isOptionalServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BATTERY_SERVICE);
        return service != null && service.getCharacteristic(BATTERY_LEVEL) != null;
    }

    @Override
    protected void initGatt(BluetoothGatt gatt) {
        enableNotifications(gatt.getService(SERVICE).getCharacteristic(NOTIFY));
    }

    @Override
    protected void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (BATTERY_LEVEL.equals(characteristic.getUuid()) && value != null && value.length > 0) {
            mCallbacks.onBatteryValueReceived(value[0] & 0xFF);
        }
        mCallbacks.onReceiveData(characteristic);
    }

    /**
     * False when the scale has no battery service or the link is down.
     */
    public boolean readBatteryLevel() {
        return readCharacteristic(getCharacteristic(BATTERY_SERVICE, BATTERY_LEVEL));
    }

    public boolean writeBleData(byte[] value) {
        return write(WRITE_COMMAND, value);
    }

    public boolean writeScaleData(byte[] value) {
        return write(WRITE_SETTINGS, value);
    }

    public boolean writeModelData(byte[] value) {
        return write(WRITE_MODEL, value);
    }

    private boolean write(UUID uuid, byte[] value) {
        boolean queued = writeCharacteristic(getCharacteristic(SERVICE, uuid), value);
        if (!queued) {
            QNLogUtils.logAndWrite("ScaleBleManager", "无法写入:" + uuid);
        }
        return queued;
    }
}
