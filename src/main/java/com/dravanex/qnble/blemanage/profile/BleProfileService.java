/*
 * Abstract Android service that owns one BLE manager built by initializeManager, drives a single
 * connection to the address held in mDeviceAddress, and relays the manager's callbacks to the app
 * as local broadcasts keyed by the constants below. onCreate builds the manager and registers the
 * service as its callbacks. onStartCommand announces STATE_CONNECTING, drops any existing bond and
 * then asks the manager to connect. The callbacks update mConnected and mDeviceName, cancel the
 * manager's connectOverRunnable once discovery, link loss, disconnect or error ends the wait, and
 * broadcast each event with the device address. Bound clients use LocalBinder to read state or
 * disconnect.
 */
package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BleProfileService extends Service implements BleManagerCallbacks {

    private static final String TAG = "BleProfileService";
    /***************************
     * 打包方的key
     ***************************/
    public static final String BROADCAST_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_DEVICE_READY = "com.dravanex.ble.DEVICE_READY";
    public static final String BROADCAST_BOND_STATE = "com.dravanex.ble.BROADCAST_BOND_STATE";
    public static final String BROADCAST_BATTERY_LEVEL = "com.dravanex.ble.BROADCAST_BATTERY_LEVEL";
    public static final String BROADCAST_ERROR = "com.dravanex.ble.BROADCAST_ERROR";
    public static final String BROADCAST_CONNECT_OUTTIME = "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME";
    /**
     * Extras attached to the broadcasts; each broadcast sent by this class carries
     * EXTRA_DEVICE_ADDRESS.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "com.dravanex.ble.EXTRA_DEVICE_NAME";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_SERVICE_PRIMARY = "com.dravanex.ble.EXTRA_SERVICE_PRIMARY";
    public static final String EXTRA_SERVICE_SECONDARY = "com.dravanex.ble.EXTRA_SERVICE_SECONDARY";
    public static final String EXTRA_BATTERY_LEVEL = "com.dravanex.ble.EXTRA_BATTERY_LEVEL";
    public static final String EXTRA_BOND_STATE = "com.dravanex.ble.EXTRA_BOND_STATE";
    public static final String EXTRA_ERROR_MESSAGE = "com.dravanex.ble.EXTRA_ERROR_MESSAGE";
    public static final String EXTRA_ERROR_CODE = "com.dravanex.ble.EXTRA_ERROR_CODE";

    /**
     * Values sent in EXTRA_CONNECTION_STATE. They are not ordered by progress (CONNECTED is 1,
     * CONNECTING is 2), so receivers must compare against the constants rather than by size.
     */
    public static final int STATE_LINK_LOSS = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTING = 3;

    private String mDeviceName;
    /**
     * Must be non-empty before onStartCommand runs, because it reads this field rather than the
     * intent. It is cleared to null only after the disconnect broadcast has been sent.
     */
    protected String mDeviceAddress;
    protected boolean mConnected;
    protected boolean mBinded;
    private BleManager<BleManagerCallbacks> mBleManager;
    /**
     * Set through LocalBinder.setActivityIsFinishing. It gates the subclass onRebind/onUnbind
     * hooks and is cleared on rebind only while connected.
     */
    private boolean mActivityFinished;
    protected Handler mHandler;

    /**
     * 不重写代理
     *
     * @return b
     */
    protected boolean stopWhenDisconnected() {
        // Returning true makes onDeviceDisconnected stop the service after it broadcasts; override
        // it to keep the service alive across disconnects.
        return true;
    }

    /**
     * 代理１
     *
     * @return BleManager的子类实现
     */
    protected abstract BleManager initializeManager();

    /**
     * 代理2
     *
     * @return binder
     */
    protected LocalBinder getBinder() {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        // create the manager
        mBleManager = initializeManager();
        mBleManager.setGattCallbacks(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        mBinded = true;
        return getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel the manager's pending connectOverRunnable before close, so it cannot run after
        // the manager is closed and the reference below is nulled.
        mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        mBleManager.close();
        mDeviceAddress = null;
        mDeviceName = null;
        mBleManager = null;
        mConnected = false;
    }

    protected String getDeviceAddress() {
        return mDeviceAddress;
    }

    protected String getDeviceName() {
        return mDeviceName;
    }

    protected boolean isConnected() {
        return mConnected;
    }

    /**
     * Calls BluetoothDevice's removeBond method by reflection, since it is not part of the public
     * SDK. Returns that call's result, or false when the method is missing, inaccessible or
     * throws.
     */
    protected boolean removeBond(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond");
            if (m != null) {
                return (boolean) m.invoke(device);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called when the service is started, before connecting to the device.
     */
    protected void onServiceStarted() {
        // empty default implementation
    }

    /**
     * 不重写代理
     */
    protected void stopService() {
        stopSelf();
    }

    /**
     * Binder handed to clients in the same process; its getters read the service fields at call
     * time, not a snapshot.
     */
    public class LocalBinder extends Binder {
        public boolean isConnected() {
            return mConnected;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public String getDeviceAddress() {
            return mDeviceAddress;
        }

        /**
         * When connected, lets the manager tear down the link and report back through the
         * callbacks. Otherwise there is no link to drop, so it closes the manager and runs
         * onDeviceDisconnected directly. That broadcasts STATE_DISCONNECTED and, by default, stops
         * the service.
         */
        public final void disconnect() {
            if (mConnected) {
                mBleManager.disconnect();
            } else {
                mBleManager.close();
                onDeviceDisconnected();
            }
        }

        public void setActivityIsFinishing(final boolean isFinishing) {
            mActivityFinished = isFinishing;
        }
    }

    /**
     * rebind 代理
     */
    protected void onRebind() {
        // empty default implementation
    }

    /**
     * unbind 代理
     */
    protected void onUnbind() {
        // empty default implementation
    }

    @Override
    public final void onRebind(final Intent intent) {
        mBinded = true;
        if (mActivityFinished)
            onRebind();

        // The flag is cleared only while connected. If the link is already down it stays true, so
        // the next unbind still runs the onUnbind hook.
        if (mActivityFinished && mConnected)
            mActivityFinished = false;
    }

    @Override
    public final boolean onUnbind(final Intent intent) {
        // The subclass hook runs only when a client has flagged itself as finishing; an ordinary
        // unbind just records that nobody is bound.
        mBinded = false;
        if (mActivityFinished)
            onUnbind();
        // Do not call stopSelf() here. If you do, and you want to use the service later, onRebind() will not be called. The Service will be created again from scratch using onCreate method.
        return true; // true to enable onRebind() when activity rebinds / finishes again
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Both a null intent and an empty mDeviceAddress abort with an exception; the intent's
        // extras are never read here.
        if (intent == null || TextUtils.isEmpty(mDeviceAddress))
            throw new UnsupportedOperationException("No device address at EXTRA_DEVICE_ADDRESS key");
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTING);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // getRemoteDevice rejects a malformed address with IllegalArgumentException, so
        // mDeviceAddress must be a valid Bluetooth address.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mDeviceAddress);
        mDeviceName = device.getName();

        onServiceStarted();

        QNLogUtils.log(TAG, "开始连接设备时，设备绑定状态:" + device.getBondState());
        // This branch is also taken while the device is BOND_BONDING. The logged value is
        // removeBond's boolean result, and connect proceeds whether or not the removal succeeded.
        if (device.getBondState() != BluetoothDevice.BOND_NONE) {// 如已经绑定，移除绑定后 再连
            QNLogUtils.logAndWrite(TAG, "开始连接设备时，设备是绑定状态:" + removeBond(device));
        }
        mBleManager.connect(device);

        // From Android 8.0 on, the service is not restarted after the system kills it; earlier
        // versions keep the default Service return value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return START_NOT_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDeviceConnected() {
        mConnected = true;

        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(EXTRA_DEVICE_NAME, mDeviceName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceDisconnecting() {
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTING);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceDisconnected() {
        // mDeviceAddress is still set while the broadcast is built and is nulled only afterwards;
        // clearing it earlier would send a null address.
        mConnected = false;
        mDeviceName = null;
        // Guarded because onDestroy sets mBleManager to null.
        if (mBleManager != null && mBleManager.mHandler != null) {
            mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        }
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTED);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        mDeviceAddress = null;
        if (stopWhenDisconnected())
            stopService();
    }

    @Override
    public void onLinklossOccur() {
        // Unlike onDeviceDisconnected, a link loss keeps mDeviceAddress and mDeviceName and never
        // stops the service.
        mConnected = false;
        if (mBleManager != null && mBleManager.mHandler != null) {
            mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        }

        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_LINK_LOSS);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onServicesDiscovered(final boolean optionalServicesFound) {
        // Discovery ends the wait, so the connectOverRunnable is cancelled. EXTRA_SERVICE_PRIMARY
        // is always true here; it is false only from onDeviceNotSupported, which reuses the same
        // action.
        mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        final Intent broadcast = new Intent(BROADCAST_SERVICES_DISCOVERED);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(EXTRA_SERVICE_PRIMARY, true);
        broadcast.putExtra(EXTRA_SERVICE_SECONDARY, optionalServicesFound);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceReady() {
        final Intent broadcast = new Intent(BROADCAST_DEVICE_READY);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceNotSupported() {
        final Intent broadcast = new Intent(BROADCAST_SERVICES_DISCOVERED);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(EXTRA_SERVICE_PRIMARY, false);
        broadcast.putExtra(EXTRA_SERVICE_SECONDARY, false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onBatteryValueReceived(final int value) {
        final Intent broadcast = new Intent(BROADCAST_BATTERY_LEVEL);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(EXTRA_BATTERY_LEVEL, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onBondingRequired() {
        final Intent broadcast = new Intent(BROADCAST_BOND_STATE);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onBonded() {
        final Intent broadcast = new Intent(BROADCAST_BOND_STATE);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onError(final String message, final int errorCode) {
        final Intent broadcast = new Intent(BROADCAST_ERROR);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        broadcast.putExtra(EXTRA_ERROR_MESSAGE, message);
        broadcast.putExtra(EXTRA_ERROR_CODE, errorCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        // The broadcast goes out first while mDeviceAddress is still set. The service then cancels
        // the runnable, disconnects and stops itself directly, whatever stopWhenDisconnected
        // returns.
        mBleManager.mHandler.removeCallbacks(mBleManager.connectOverRunnable);
        mBleManager.disconnect();
        stopSelf();
    }
}
