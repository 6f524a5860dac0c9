/*
 * Drives a single Bluetooth LE GATT connection to one device, from connect through service
 * discovery, device-info reads, authentication and later commands. After connect,
 * onConnectionStateChange pauses, then starts discovery; onServicesDiscovered reads hardware,
 * firmware and manufacturer strings one after another, and the last read calls startOauth, which
 * chooses an OauthHandler by whether the auth service has OAUTH_READ_RANDOM. GATT reads, writes
 * and notification enables are posted 100 ms later on a main-looper Handler, and their results
 * come back through the overridden callbacks. Timeout and RSSI tasks run on a scheduled pool but
 * only post messages to that Handler, so teardown and RSSI reads happen on the main looper. Every
 * state change and failure code goes to the DeviceStateChangeListener through setState.
 */
package com.wellelio.nut.api.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wellelio.nut.api.ble.callback.DeviceNotifyDataListener;
import com.wellelio.nut.api.ble.oauth.NewOauthHandler;
import com.wellelio.nut.api.ble.oauth.OauthHandler;
import com.wellelio.nut.api.ble.oauth.PasswordOauthHandler;
import com.wellelio.nut.api.ble.util.TypeConvertUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own GATT callback, so all events for the connection opened in connect arrive here.
 * Two controllers are equal, and hash alike, exactly when their BluetoothDevice objects are equal
 * or both null.
 */
public class NutDeviceController extends BluetoothGattCallback {
    private static final String TAG = NutDeviceController.class.getSimpleName();
    /**
     * Connection states are negative except DISCONNECTED, which is 0, so a new controller's
     * default mState already reads as disconnected before connect is called.
     */
    public static final int STATE_CONNECTING = -1;
    public static final int STATE_CONNECTED = -2;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_DISCONNECTING = -3;
    /**
     * Message codes handled by MyHandler; the scheduled runnables send the first three and
     * setDeviceImmediateAlertEnabled sends the resend code.
     */
    private static final int MSG_DISCOVER_SERVICE_TIMEOUT = 1000;
    private static final int MSG_OAUTH_TIMEOUT = 1001;
    private static final int MSG_READ_RSSI = 1002;
    private static final int MSG_RESEND_COMMAND = 1003;
    /**
     * Command bytes go in the first byte of a value written to WRITE_COMMAND;
     * onCharacteristicWrite uses the same first byte to decide which listener to notify.
     */
    private static final byte CMD_SHUTDOWN_DEVICE = 0x06;
    private static final byte CMD_READ_DEVICE_CONFIGS = 0x1C;
    private static final byte CMD_WRITE_ALERT_TIME = 0x25;
    /**
     * Discovery and auth timeouts are 10 s each; the RSSI delay of 2.5 s is measured between the
     * end of one run and the start of the next.
     */
    private static final int DISCOVER_SERVICE_PERIOD = 10000;
    private static final int OAUTH_PERIOD = 10000;
    private static final long RSSI_UPDATE_TIME_INTERVAL = 2500;
    /**
     * QUIT_FIND and FIND_DEVICE are sent as one-byte values, while the beacon commands lead
     * 17-byte and 5-byte frames.
     */
    public static final byte CMD_QUIT_FIND = 0x03;
    public static final byte CMD_FIND_DEVICE = 0x04;
    public static final byte CMD_WRITE_BEACON_UUID = 0x08;
    public static final byte CMD_WRITE_BEACON_MAJOR_MINOR = 0x0a;
    /**
     * Chosen in setDeviceOAuthType; the default type uses NewOauthHandler and the password type
     * uses PasswordOauthHandler.
     */
    public static final int OAUTH_TYPE_DEFAULT = 0;
    public static final int OAUTH_TYPE_PASSWORD = 1;
    /**
     * Filled by setDeviceInfo from US-ASCII reads; each stays null if the device lacks that
     * characteristic or returns an empty value.
     */
    private String mHardwareVersion = null;
    private String mFirmwareVersion = null;
    private String mManufactureName = null;
    private Context mContext;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Only stored and returned by this class; connect always passes false as autoConnect to
     * connectGatt whatever this flag holds.
     */
    private boolean mIsAutoConnect = false;
    private boolean mIsDelayingSendDisconnectMsg = false;
    private boolean mIsDisconnectAlerted = true;

    private BluetoothGatt mBluetoothGatt;
    /**
     * Changed only through setState, so every transition is reported to mStateChangeListener.
     */
    private int mState;
    /**
     * Signed first byte of the battery characteristic, 0 until the first read or notification.
     */
    private int mBattery = 0;
    private DeviceNotifyDataListener mDeviceNotifyDataListener;
    private ReadRemoteRssiCallback mReadRemoteRssiCallback;
    /**
     * Bytes after the leading byte of an OAUTH_READ_RANDOM notification whose first byte is 29.
     */
    private byte[] mDeviceConfigs;
    private ReadDeviceConfigsListener mReadDeviceConfigsListener;
    private WriteBeaconUUIDListener mWriteBeaconUUIDListener;
    private WriteBeaconMajorMinorListener mWriteBeaconMajorMinorListener;
    private ShutdownDeviceListener mShutdownDeviceListener;
    private DeviceStateChangeListener mStateChangeListener;
    /**
     * Holds three threads for the timeout and RSSI runnables. It is set to null by
     * shutDownScheduleService, so the connect flow, which schedules on it, must not run after that
     * call.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    private MyHandler mHandler;
    /**
     * Replaced on each startOauth, then aborted and cleared by terminateConnection or by a
     * disconnect event.
     */
    private OauthHandler mOAuthHandler;
    /**
     * Last find or quit-find value. It is resent once, 3 s after it was sent, unless the matching
     * IMMEDIA_ALERT write completion clears it first.
     */
    private byte[] mCachedCommand = null;
    /**
     * Kept so the scheduled tasks can be cancelled; each is nulled after cancelling so repeated
     * cancels do nothing.
     */
    private ScheduledFuture mScheduledFutureDiscoverTimeout;
    private ScheduledFuture mScheduledFutureOauthTimeout;
    private ScheduledFuture mScheduledFutureReadRssi;
    private DiscoverServiceTimeoutRunnable mDiscoverServiceTimeoutRunnable;
    private OauthTimeoutRunnable mOauthTimeoutRunnable;
    private ReadRssiRunnable mReadRssiRunnable;

    /**
     * Stays 0, the default type, until setDeviceOAuthType runs after discovery.
     */
    private int mOAuthType;

    private OauthHandler.OAuthDeviceResultListener mOAuthResultListener;

    /**
     * Does not connect; it only builds the executor, the main-looper handler and the reusable
     * runnables, so it can be called from any thread.
     */
    public NutDeviceController(Context context, BluetoothDevice bluetoothDevice, boolean isAutoConnect, DeviceStateChangeListener stateChangeListener) {
        this.mContext = context;
        this.mBluetoothDevice = bluetoothDevice;
        this.mIsAutoConnect = isAutoConnect;
        this.mStateChangeListener = stateChangeListener;
        this.mScheduledExecutorService = Executors.newScheduledThreadPool(3);
        this.mHandler = new MyHandler(this);
        this.mDiscoverServiceTimeoutRunnable = new DiscoverServiceTimeoutRunnable(mHandler);
        this.mOauthTimeoutRunnable = new OauthTimeoutRunnable(mHandler);
        this.mReadRssiRunnable = new ReadRssiRunnable(mHandler);
    }

    /**
     * Reports CONNECTING before connectGatt so listeners see it first. The returned gatt is kept
     * here and set again in onConnectionStateChange.
     */
    public void connect(DeviceNotifyDataListener mDeviceNotifyDataListener,
                        OauthHandler.OAuthDeviceResultListener oAuthResultListener) {
        this.mDeviceNotifyDataListener = mDeviceNotifyDataListener;
        this.mOAuthResultListener = oAuthResultListener;
        setState(STATE_CONNECTING, BluetoothGatt.GATT_SUCCESS);
        mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, this);
    }

    public Context getContext() {
        return this.mContext;
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getManufactureName() {
        return mManufactureName;
    }

    public int getBattery() {
        return mBattery;
    }

    public byte[] getDeviceConfigs() {
        return mDeviceConfigs;
    }

    /**
     * Synchronized, and reports only real changes. Example: disconnect sets DISCONNECTING, then a
     * later DISCONNECTED from both the stack event and terminateConnection produces a single
     * DISCONNECTED callback, carrying the error code of whichever call came first.
     */
    private synchronized void setState(int state, int errorCode) {
        Log.i(TAG, String.format("controller current state is %s new state %s", mState, state));
        if (mState != state) {
            mState = state;
            if (mStateChangeListener != null) {
                mStateChangeListener.onDeviceStateChanged(this, state, errorCode);
            }
        }
    }

    public int getSate() {
        return mState;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setAutoConnect(boolean isAutoConnect) {
        mIsAutoConnect = isAutoConnect;
    }


    public boolean isAutoConnect() {
        return mIsAutoConnect;
    }

    public void setDelayingSendDisconnectMsg(boolean isDelay) {
        mIsDelayingSendDisconnectMsg = isDelay;
    }

    public boolean isDelayingSendDisconnectMsg() {
        return mIsDelayingSendDisconnectMsg;
    }

    public void setDisconnectAlerted(boolean alerted) {
        mIsDisconnectAlerted = alerted;
    }

    public boolean isDisconnectAlerted() {
        return mIsDisconnectAlerted;
    }

    public OauthHandler getOAuthHandler() {
        return mOAuthHandler;
    }

    public boolean isDefaultOAuth() {
        return mOAuthType == OAUTH_TYPE_DEFAULT;
    }

    /**
     * Cancels the timeouts first so they cannot start a second teardown, aborts auth, drops the
     * data listeners, then asks the stack to disconnect. For a local teardown it waits up to 3200
     * ms and then forces DISCONNECTED with errorCode. Because the wait happens inside
     * synchronized(this), the monitor is released and the synchronized setState from the GATT
     * callback thread can still run. When the caller is the main looper, it is blocked for that
     * time. Every caller in this class passes false for isRemote.
     */
    public void terminateConnection(boolean isRemote, int errorCode) {
        removeDiscoverServiceTimeoutRunnable();
        removeOauthTimeoutRunnable();
        if (mOAuthHandler != null) {
            mOAuthHandler.abort();
            mOAuthHandler = null;
        }
        unRegisterListener();
        disconnect();
        if (!isRemote) {
            try {
                synchronized (this) {
                    Log.i(TAG, "Waiting 3200 ms for manually disconnect.");
                    this.wait(3200);
                }
            } catch (InterruptedException e) {
            }
            // If onConnectionStateChange already reported DISCONNECTED during the wait, setState
            // sees no change and sends no second callback.
            setState(NutDeviceController.STATE_DISCONNECTED, errorCode);
        }
    }

    /**
     * Releases the GATT client. Runnables posted afterwards find mBluetoothGatt null and only log,
     * but scheduled timers are not stopped here.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Has an effect only while a GATT client exists; the cached service table is cleared through
     * reflection.
     */
    public void clearCache() {
        if (mBluetoothGatt != null) {
            refreshDeviceCache(mBluetoothGatt);
        }
    }

    /**
     * Reports DISCONNECTING even when no GATT client exists, in which case no stack event follows.
     */
    private void disconnect() {
        setState(STATE_DISCONNECTING, BluetoothGatt.GATT_SUCCESS);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * mStateChangeListener and mOAuthResultListener are kept, so state changes still reach their
     * listener after teardown.
     */
    private void unRegisterListener() {
        mShutdownDeviceListener = null;
        mDeviceNotifyDataListener = null;
        mReadRemoteRssiCallback = null;
        mReadDeviceConfigsListener = null;
        mWriteBeaconUUIDListener = null;
        mWriteBeaconMajorMinorListener = null;
    }

    /**
     * By default a ScheduledThreadPoolExecutor still runs pending one-shot delays after shutdown
     * but drops periodic tasks, so RSSI polling stops while a pending timeout can still fire.
     */
    public void shutDownScheduleService() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    // Clears the GATT services cache through the hidden BluetoothGatt.refresh() method
    private void refreshDeviceCache(BluetoothGatt gatt) {
        // Any exception from the lookup, the call or the cast is caught and printed, so clearCache
        // does not throw from here. getMethod throws rather than returning null when the method is
        // absent.
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
            if (localMethod != null) {
                boolean success = ((Boolean) localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
            }
        } catch (Exception localException) {
            localException.printStackTrace();

        }
    }

    /**
     * The result is 31 * 2 plus the device hash, so a null device hashes to 62. This matches
     * equals, which compares only the device.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 2;
        result = prime * result
                + ((mBluetoothDevice == null) ? 0 : mBluetoothDevice.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        BluetoothDevice bluetoothDevice;

        // The instanceof test also returns false for null before anything else is compared.
        if (!(obj instanceof NutDeviceController)) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        bluetoothDevice = ((NutDeviceController) obj).getBluetoothDevice();

        if (mBluetoothDevice == null && bluetoothDevice == null) {
            return true;
        } else if (mBluetoothDevice != null && bluetoothDevice != null) {
            return mBluetoothDevice.equals(bluetoothDevice);
        } else {
            return false;
        }
    }

    /**
     * Runs on a Bluetooth callback thread, not the main looper. Any newState other than
     * STATE_CONNECTED, including STATE_CONNECTING or STATE_DISCONNECTING, takes the disconnect
     * branch.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, final int status,
                                        final int newState) {
        Log.i(TAG, String.format("device %s Connection State Changed: %s new state is %s",
                gatt.getDevice().getAddress(),
                (newState == BluetoothProfile.STATE_CONNECTED) ? "Connected" : "Disconnected",
                newState));
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Replaces the client from connect with the one the stack reports, so later operations
            // use the connected instance.
            mBluetoothGatt = gatt;
            setState(NutDeviceController.STATE_CONNECTED, status);
            // This wait blocks the callback thread for 800 ms; releasing the monitor lets
            // synchronized setState calls run in the meantime.
            try {
                // Short pause before starting service discovery
                synchronized (this) {
                    this.wait(800);
                }
            } catch (InterruptedException e) {
            }
            // Cancels any earlier discovery timeout so a repeated connected event does not leave
            // two running.
            removeDiscoverServiceTimeoutRunnable();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean success = mBluetoothGatt != null && mBluetoothGatt.discoverServices();
                    // A refused discovery request tears the connection down with the status of
                    // this connect event as the error code.
                    if (!success) terminateConnection(false, status);
                }
            });
            // Scheduled after the discovery post; if onServicesDiscovered does not arrive within
            // 10 s, MyHandler terminates with 1003.
            mScheduledFutureDiscoverTimeout = mScheduledExecutorService.schedule(mDiscoverServiceTimeoutRunnable, DISCOVER_SERVICE_PERIOD, TimeUnit.MILLISECONDS);
        } else {
            // Reports first, then does the same cleanup as terminateConnection without
            // disconnecting or waiting. mBluetoothGatt is kept, so close() is still needed to
            // release it.
            setState(NutDeviceController.STATE_DISCONNECTED, status);
            removeDiscoverServiceTimeoutRunnable();
            removeOauthTimeoutRunnable();
            if (mOAuthHandler != null) {
                mOAuthHandler.abort();
                mOAuthHandler = null;
            }
            unRegisterListener();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.i(TAG, String.format("service discovered status is %d", status));
        // Runs on both outcomes, so a late failure cannot also trigger the discovery timeout.
        removeDiscoverServiceTimeoutRunnable();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            readAndWriteCharacterSerially();
            // Any later characteristic read, notification or descriptor write cancels this timeout
            // without rescheduling it, so it only bounds the wait for the first of those events.
            mScheduledFutureOauthTimeout = mScheduledExecutorService.schedule(mOauthTimeoutRunnable, OAUTH_PERIOD, TimeUnit.MILLISECONDS);
        } else {
            terminateConnection(false, status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        Log.i(TAG, String.format("device %s onCharacteristicChanged: %s, value=%s",
                gatt.getDevice().getAddress(), characteristic.getUuid(),
                TypeConvertUtils.byteArrayToHexString(characteristic.getValue())));
        // Cancelled before the empty check, so even an empty notification counts as a device
        // reply.
        removeOauthTimeoutRunnable();
        UUID currentUUID = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        if (TypeConvertUtils.isEmpty(value)) {
            return;
        }
        if (ZzzGattAttributes.OAUTH_READ_RANDOM.equals(currentUUID)) {
            // A first byte of 27 is only logged. A first byte of 29 makes the rest the config
            // block, so {29, 0x01, 0x02} stores {0x01, 0x02} and {29} alone stores an empty array.
            // Any other first byte goes to the auth handler.
            if (value[0] == 27) {
                Log.i(TAG, String.format("set device configs result is %s", TypeConvertUtils.byteArrayToHexString(value)));
            } else if (value[0] == 29) {
                Log.i(TAG, String.format("device configs hex is %s", TypeConvertUtils.byteArrayToHexString(value)));
                mDeviceConfigs = new byte[value.length - 1];
                System.arraycopy(value, 1, mDeviceConfigs, 0, mDeviceConfigs.length);
                if (mReadDeviceConfigsListener != null) {
                    mReadDeviceConfigsListener.onReadDeviceConfigs(this);
                }
            } else {
                if (mOAuthHandler != null) {
                    mOAuthHandler.handleDeviceResponse(gatt.getDevice().getAddress(), value);
                }
            }
        } else if (ZzzGattAttributes.BATTERY.equals(currentUUID)) {
            // The byte is signed, so a raw 0xC8 is stored as -56. A value of -128 is stored but
            // not passed to the listener.
            byte battery = characteristic.getValue()[0];
            mBattery = battery;
            if (mDeviceNotifyDataListener != null && battery != -128) {
                mDeviceNotifyDataListener.onBatteryChanged(this, battery);
            }
            Log.i(TAG, String.format("battery is %s", mBattery));
        } else if (ZzzGattAttributes.WRITE_COMMAND.equals(currentUUID)) {
            // Only the default-type handler gets WRITE_COMMAND notifications; with a
            // PasswordOauthHandler they are ignored.
            if (mOAuthHandler != null && mOAuthHandler instanceof NewOauthHandler) {
                mOAuthHandler.handleDeviceResponse(gatt.getDevice().getAddress(), value);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        // The status is not checked, so a failed read still moves the chain forward with whatever
        // value the characteristic holds; setDeviceInfo ignores null or empty values.
        UUID currentUUID = characteristic.getUuid();
        removeOauthTimeoutRunnable();
        if (ZzzGattAttributes.HARDWARE_VERSION.equals(currentUUID)) {
            setDeviceInfo(currentUUID, characteristic.getValue());
            // Always asks for firmware next. When that characteristic is absent, readDeviceInfo
            // finds nothing and terminates with 1002.
            readDeviceInfo(ZzzGattAttributes.FIRMWARE_VERSION);
        } else if (ZzzGattAttributes.FIRMWARE_VERSION.equals(currentUUID)) {
            setDeviceInfo(currentUUID, characteristic.getValue());
            // Manufacturer name is optional: when present it is read before auth starts, otherwise
            // auth starts right after the firmware read.
            if (isContainCharact(ZzzGattAttributes.SERVER_DEVICE_INFO, ZzzGattAttributes.MANUFACTURER_NAME)) {
                readDeviceInfo(ZzzGattAttributes.MANUFACTURER_NAME);
            } else {
                startOauth();
            }
        } else if (ZzzGattAttributes.MANUFACTURER_NAME.equals(currentUUID)) {
            setDeviceInfo(currentUUID, characteristic.getValue());
            startOauth();
        } else if (ZzzGattAttributes.BATTERY.equals(currentUUID)) {
            byte battery = characteristic.getValue()[0];
            mBattery = battery;
            if (mDeviceNotifyDataListener != null && battery != -128) {
                mDeviceNotifyDataListener.onBatteryChanged(this, battery);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        // Only completions on WRITE_COMMAND and IMMEDIA_ALERT are handled; writes to other
        // characteristics produce no callback.
        if (characteristic.getUuid().equals(ZzzGattAttributes.WRITE_COMMAND)){
            byte[] data = characteristic.getValue();
            // Dispatches on the command byte of the value just written. Find commands written in
            // default-auth mode, 0x03 and 0x04, land in the default case and go to the auth
            // handler.
            switch (data[0]){
                case CMD_SHUTDOWN_DEVICE:
                    if (mShutdownDeviceListener != null) {
                        // Reports success whatever the write status was.
                        mShutdownDeviceListener.shutdownResult(this, true);
                    }
                    break;
                case CMD_WRITE_BEACON_UUID:
                    byte[] uuidArray = new byte[16];
                    // A frame shorter than 17 bytes reports sixteen zero bytes instead of the
                    // UUID.
                    if(data.length >= 17) {
                        System.arraycopy(data, 1, uuidArray, 0, 16);
                    }
                    notifyBeaconUUIDResponse(status==BluetoothGatt.GATT_SUCCESS,uuidArray);
                    break;
                case CMD_WRITE_BEACON_MAJOR_MINOR:
                    byte[] majorArray = new byte[2];
                    byte[] minorArray = new byte[2];
                    // Bytes 1–2 hold major and bytes 3–4 hold minor; a frame shorter than 5 bytes
                    // reports both built from zeroed arrays.
                    if(data.length >= 5) {
                        System.arraycopy(data, 1, majorArray, 0, 2);
                        System.arraycopy(data, 3, minorArray, 0, 2);
                    }
                    notifyBeaconMajorMinorResponse(status==BluetoothGatt.GATT_SUCCESS,TypeConvertUtils.byteArrayToInt(majorArray), TypeConvertUtils.byteArrayToInt(minorArray));
                    break;
                default:
                    if (mOAuthHandler != null) {
                        // Passes the command byte with the low byte of the GATT status. Success
                        // (0) gives {cmd, 0}, and GATT_FAILURE (257) gives {cmd, 1} because 257 &
                        // 0xFF is 1.
                        byte[] response = new byte[]{data[0], (byte) (status & 0xFF)};
                        mOAuthHandler.handleDeviceResponse(gatt.getDevice().getAddress(), response);
                    }
                    break;
            }
        }else if(characteristic.getUuid().equals(ZzzGattAttributes.IMMEDIA_ALERT)){
            byte[] data = characteristic.getValue();
            byte[] response = new byte[]{data[0], (byte) (status & 0xFF)};
            // Only find and quit-find completions clear the pending resend and reach the data
            // listener; other alert writes are ignored.
            if (data[0] == CMD_QUIT_FIND || data[0] == CMD_FIND_DEVICE) {
                removeCachedCommand(data[0]);
                notifyDeviceResponse(response);
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt,
                                 BluetoothGattDescriptor descriptor, int status) {
    }

    /**
     * A PHONE_ALERT descriptor write starts auth; a BATTERY descriptor write reads the current
     * battery level.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {
        // The parent characteristic shows which notification enable finished. The status is not
        // checked, so a failed descriptor write still moves the flow forward.
        UUID currentUUID = descriptor.getCharacteristic().getUuid();
        removeOauthTimeoutRunnable();
        if (currentUUID.equals(ZzzGattAttributes.PHONE_ALERT)) {
            startOauth();
        }else if(currentUUID.equals(ZzzGattAttributes.BATTERY)){
            // Follows the battery enable made in startOauth, giving an initial battery value
            // without waiting for a notification.
            readBattery();
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // The callback is optional, but a failed RSSI read always tears the connection down.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (mReadRemoteRssiCallback != null) {
                mReadRemoteRssiCallback.onReadRemoteRssi(rssi);
            }
        } else {
            terminateConnection(false, status);
        }
    }


    /**
     * Unlike getCharact, it only answers false when there is no client and never terminates.
     */
    private boolean isContainService(UUID serviceUUID) {
        if (mBluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        return service != null;
    }

    private boolean isContainCharact(UUID serviceUUID, UUID characUUID) {
        if (isContainService(serviceUUID)) {
            BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
            return service.getCharacteristic(characUUID) != null;
        }
        return false;
    }

    /**
     * A missing client terminates with 1004 and a missing service with 1001, unless already
     * disconnected. A missing characteristic returns null without terminating and leaves the
     * choice to the caller. Because it may call terminateConnection, it can block the calling
     * thread for up to 3.2 s.
     */
    public BluetoothGattCharacteristic getCharact(UUID serviceUUID, UUID characUUID) {
        if (mBluetoothGatt == null) {
            Log.e(TAG, "Bluetooth device not connected");
            if (mState != STATE_DISCONNECTED) {
                terminateConnection(false, 1004);
            }
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (service == null) {
            Log.e(TAG, String.format("service %s not found", serviceUUID));
            if (mState != STATE_DISCONNECTED) {
                terminateConnection(false, 1001);
            }
            return null;
        }
        BluetoothGattCharacteristic charact = service.getCharacteristic(characUUID);
        return charact;
    }

    /**
     * True only means the enable was queued; the device's reply arrives later in
     * onDescriptorWrite.
     */
    public boolean setDeviceNotification(UUID serviceUUID, UUID characUUID, boolean enable) {
        BluetoothGattCharacteristic charact = getCharact(serviceUUID, characUUID);
        if (charact == null) {
            return false;
        }
        setCharactNotification(charact, enable);
        return true;
    }

    /**
     * Both the local enable and the descriptor write run 100 ms later on the main looper. If the
     * characteristic has no DESCRIPTOR descriptor, only the local flag is set and no
     * onDescriptorWrite follows.
     */
    private synchronized void setCharactNotification(final BluetoothGattCharacteristic charact, final boolean enable) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.setCharacteristicNotification(charact, enable);
                    BluetoothGattDescriptor descriptor = charact.getDescriptor(ZzzGattAttributes.DESCRIPTOR);
                    if (descriptor != null) {
                        byte[] descriptorValue = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                        if (enable) {
                            descriptorValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                        }
                        descriptor.setValue(descriptorValue);
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                } else {
                    Log.e(TAG, "setCharacteristicNotification Gatt is null");
                }
            }
        }, 100);
    }

    /**
     * False only when the characteristic cannot be found; the value itself arrives in
     * onCharacteristicRead.
     */
    private boolean readDeviceValues(UUID serviceUUID, UUID characUUID) {
        BluetoothGattCharacteristic charact = getCharact(serviceUUID, characUUID);
        if (charact == null) {
            return false;
        }
        readCharact(charact);
        return true;
    }

    /**
     * Posted with the same delay on the same handler as writes and enables, so these operations
     * reach the stack in the order they were posted.
     */
    private synchronized void readCharact(final BluetoothGattCharacteristic charact) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.readCharacteristic(charact);
                } else {
                    Log.e(TAG, "readCharact Gatt is null");
                }
            }
        }, 100);
    }

    /**
     * Always targets SERVICE_OAUTH; success means the write was queued, and the completion is
     * handled in onCharacteristicWrite.
     */
    public boolean writeDeviceOAuthServiceValues(UUID charcUUID, byte[] value) {
        return writeDeviceValues(ZzzGattAttributes.SERVICE_OAUTH, charcUUID, value);
    }

    /**
     * The value is set on the characteristic now and sent when the posted runnable runs 100 ms
     * later.
     */
    private boolean writeDeviceValues(UUID serviceUUID, UUID charactUUID, byte[] value) {
        BluetoothGattCharacteristic charact = getCharact(serviceUUID, charactUUID);
        if (charact == null) {
            return false;
        }
        charact.setValue(value);
        writeCharact(charact);
        return true;
    }

    private synchronized void writeCharact(final BluetoothGattCharacteristic charact) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.writeCharacteristic(charact);
                } else {
                    Log.e(TAG, "writeCharact Gatt is null");
                }
            }
        }, 100);
    }


    /**
     * Reads the available device info characteristics one after another,
     * or starts authentication when none is present.
     */
    private void readAndWriteCharacterSerially() {
        // Reads hardware first, otherwise firmware. The manufacturer name is reached only from the
        // firmware read, so a service holding only MANUFACTURER_NAME goes straight to startOauth.
        if (isContainService(ZzzGattAttributes.SERVER_DEVICE_INFO)) {
            if (isContainCharact(ZzzGattAttributes.SERVER_DEVICE_INFO, ZzzGattAttributes.HARDWARE_VERSION)) {
                readDeviceInfo(ZzzGattAttributes.HARDWARE_VERSION);
            } else if (isContainCharact(ZzzGattAttributes.SERVER_DEVICE_INFO, ZzzGattAttributes.FIRMWARE_VERSION)) {
                readDeviceInfo(ZzzGattAttributes.FIRMWARE_VERSION);
            } else {
                startOauth();
            }
        } else {
            startOauth();
        }
    }

    /**
     * Decodes as US-ASCII. An empty or null value keeps the previous field. Every Java platform
     * must support US-ASCII, so the catch is not expected to run.
     */
    private void setDeviceInfo(UUID characUUID, byte[] value) {// read device info
        if (value != null) {
            String info = null;
            try {
                info = new String(value, "US-ASCII");
                Log.i(TAG, String.format("read device info is %s", info));
            } catch (UnsupportedEncodingException e) {
                Log.i(TAG, String.format("parse device info exception: %s", e.getMessage()));
            }
            if (TextUtils.isEmpty(info)) {
                return;
            } else if (ZzzGattAttributes.HARDWARE_VERSION.equals(characUUID)) {
                mHardwareVersion = info;
            } else if (ZzzGattAttributes.FIRMWARE_VERSION.equals(characUUID)) {
                mFirmwareVersion = info;
            } else if (ZzzGattAttributes.MANUFACTURER_NAME.equals(characUUID)) {
                mManufactureName = info;
            }
        }
    }

    private void setDeviceOAuthType() {
        // The presence of OAUTH_READ_RANDOM under SERVICE_OAUTH alone selects the password flow;
        // each call creates a new handler.
        if(isContainCharact(ZzzGattAttributes.SERVICE_OAUTH, ZzzGattAttributes.OAUTH_READ_RANDOM)){
            mOAuthType = OAUTH_TYPE_PASSWORD;
            mOAuthHandler = new PasswordOauthHandler(this, mOAuthResultListener);
            Log.d(TAG, "device oauth type = " + mOAuthType);
        }else{
            mOAuthType = OAUTH_TYPE_DEFAULT;
            mOAuthHandler = new NewOauthHandler(this, mOAuthResultListener);
            Log.d(TAG, "device oauth type " + mOAuthType);
        }
    }

    /**
     * The default flow queues the WRITE_COMMAND and BATTERY notification enables and reports auth
     * success at once, without waiting for the descriptor writes. The password flow enables
     * OAUTH_READ_RANDOM, whose notifications then feed the handler.
     */
    private void startOauth() {
        setDeviceOAuthType();
        if (isDefaultOAuth()) {
            setNewOauthNotify();
            setBatteryNotification();

            // A failed enable above calls terminateConnection, which nulls mOAuthHandler, so this
            // check prevents using a cleared handler. When it is set, isDefaultOAuth guarantees a
            // NewOauthHandler and the cast holds.
            if (mOAuthHandler!= null){
                NewOauthHandler newOauthHandler = (NewOauthHandler)mOAuthHandler;
                newOauthHandler.notifyOauthResult(true);
            }
        } else {
            boolean success = setDeviceNotification(ZzzGattAttributes.SERVICE_OAUTH, ZzzGattAttributes.OAUTH_READ_RANDOM, true);
            if (!success) terminateConnection(false, 1002);
        }
    }

    /**
     * Runs on the main looper through MSG_READ_RSSI. A refused request ends with 1005, and a
     * missing client while CONNECTED ends with 1004. In other states with no client it does
     * nothing.
     */
    private void readRssi() {
        if (mState != STATE_DISCONNECTED && mBluetoothGatt != null) {
            if (!mBluetoothGatt.readRemoteRssi()) {
                Log.i(TAG, "read rssi failed");
                terminateConnection(false, 1005);
            }
        } else if (mBluetoothGatt == null && mState == STATE_CONNECTED) {
            terminateConnection(false, 1004);
        }
    }

    private void shutdownDevice() {
        // Five-byte frame: the command byte followed by four zero bytes.
        byte[] value = new byte[]{CMD_SHUTDOWN_DEVICE, 0, 0, 0, 0};
        writeDeviceValues(ZzzGattAttributes.SERVICE_OAUTH, ZzzGattAttributes.WRITE_COMMAND, value);
    }

    /**
     * Failure to find the characteristic ends the connection with 1002.
     */
    private void readDeviceInfo(UUID infoUUID) {
        boolean success = readDeviceValues(ZzzGattAttributes.SERVER_DEVICE_INFO, infoUUID);
        if (!success)
            terminateConnection(false, 1002);
    }

    protected void readBattery() {
        boolean success = readDeviceValues(ZzzGattAttributes.SERVICE_BATTERY, ZzzGattAttributes.BATTERY);
        if (!success)
            terminateConnection(false, 1002);
    }

    /**
     * Default auth writes to WRITE_COMMAND under SERVICE_OAUTH, and password auth writes to
     * IMMEDIA_ALERT under SERVICE_IMMEDIATE_ALERT. Only the latter completion clears the cached
     * command.
     */
    private void setDeviceBeep(byte[] value) {
        writeDeviceValues(isDefaultOAuth()? ZzzGattAttributes.SERVICE_OAUTH:ZzzGattAttributes.SERVICE_IMMEDIATE_ALERT, isDefaultOAuth()? ZzzGattAttributes.WRITE_COMMAND:ZzzGattAttributes.IMMEDIA_ALERT, value);
    }

    /**
     * Uses the same routing as setDeviceBeep.
     */
    private void setDeviceBeepWhenDisconnect(byte[] value) {
        writeDeviceValues(isDefaultOAuth()? ZzzGattAttributes.SERVICE_OAUTH:ZzzGattAttributes.SERVICE_IMMEDIATE_ALERT,  isDefaultOAuth()? ZzzGattAttributes.WRITE_COMMAND:ZzzGattAttributes.IMMEDIA_ALERT, value);
    }

    /**
     * Failure to find the battery characteristic ends the connection with 1002.
     */
    private void setBatteryNotification() {
        boolean success = setDeviceNotification(ZzzGattAttributes.SERVICE_BATTERY, ZzzGattAttributes.BATTERY, true);
        if (!success) {
            terminateConnection(false, 1002);
        }
    }

    private void setNewOauthNotify() {
        boolean success = setDeviceNotification(ZzzGattAttributes.SERVICE_OAUTH, ZzzGattAttributes.WRITE_COMMAND, true);
        if (!success) {
            terminateConnection(false, 1002);
        }
    }

    /**
     * Writes at once rather than through the delayed handler. A missing characteristic returns
     * silently and the listener is never called, and a malformed string makes UUID.fromString
     * throw to the caller.
     */
    private void writeBeaconUUID(String beaconUUID) {
        BluetoothGattCharacteristic charact = getCharact(ZzzGattAttributes.SERVICE_OAUTH, ZzzGattAttributes.WRITE_COMMAND);
        if (mBluetoothGatt == null || charact == null)
            return;
        UUID uuid = UUID.fromString(beaconUUID);
        // ByteBuffer is big-endian by default, so 00112233-4455-6677-8899-aabbccddeeff becomes the
        // bytes 00 11 22 … ee ff, and the frame is 08 followed by those 16 bytes.
        ByteBuffer uuidByteBuffer = ByteBuffer.wrap(new byte[16]);
        uuidByteBuffer.putLong(uuid.getMostSignificantBits());
        uuidByteBuffer.putLong(uuid.getLeastSignificantBits());
        ByteBuffer byteBuffer=ByteBuffer.wrap(new byte[17]);
        byteBuffer.put(CMD_WRITE_BEACON_UUID);
        byteBuffer.put(uuidByteBuffer.array());
        charact.setValue(byteBuffer.array());
        Log.i(TAG,"Beacon UUID data hex is "+TypeConvertUtils.byteArrayToHexString(uuidByteBuffer.array()));
        mBluetoothGatt.writeCharacteristic(charact);
    }

    /**
     * Keeps the last two of the four bytes that intToBytes returns for each value, forming the
     * frame 0x0a, major, minor (5 bytes). The write is issued at once.
     */
    private void writeBeaconMajorMinor(int major,int minor) {
        BluetoothGattCharacteristic charact = getCharact(ZzzGattAttributes.SERVICE_OAUTH, ZzzGattAttributes.WRITE_COMMAND);
        if (mBluetoothGatt == null || charact == null)
            return;
        ByteBuffer byteBuffer=ByteBuffer.wrap(new byte[4]);
        byte[] majorBytes= TypeConvertUtils.intToBytes(major);
        byteBuffer.put(Arrays.copyOfRange(majorBytes,2,4));
        byte[] minorBytes= TypeConvertUtils.intToBytes(minor);
        byteBuffer.put(Arrays.copyOfRange(minorBytes,2,4));

        ByteBuffer buffer=ByteBuffer.wrap(new byte[5]);
        buffer.put(CMD_WRITE_BEACON_MAJOR_MINOR);
        buffer.put(byteBuffer.array());
        charact.setValue(buffer.array());
        Log.i(TAG,"Beacon Major and Minor data hex is "+TypeConvertUtils.byteArrayToHexString(byteBuffer.array()));
        mBluetoothGatt.writeCharacteristic(charact);
    }


    /**
     * Bound to the main looper, so message work runs there whatever thread posts it. The weak
     * reference drops messages once the controller has been collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<NutDeviceController> mReference;

        public MyHandler(NutDeviceController controller) {
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            NutDeviceController controller = mReference.get();
            if (controller == null)
                return;
            switch (msg.what) {
                case MSG_DISCOVER_SERVICE_TIMEOUT:
                case MSG_OAUTH_TIMEOUT:
                    // Both timeouts end the connection with the same code, 1003.
                    controller.terminateConnection(false, 1003);
                    break;
                case MSG_READ_RSSI:
                    controller.readRssi();
                    break;
                case MSG_RESEND_COMMAND:
                    controller.resendCachedCommand();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears only when the completed command matches. Example: with {0x04} cached, a 0x03
     * completion leaves the cache and the pending resend in place.
     */
    public void removeCachedCommand(byte command) {
        if (mCachedCommand == null || command != mCachedCommand[0]) {
            return;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RESEND_COMMAND);
        }
        mCachedCommand = null;
    }

    /**
     * Does not schedule another resend, so each setDeviceImmediateAlertEnabled call gets at most
     * one automatic retry.
     */
    public void resendCachedCommand() {
        if (mCachedCommand != null) {
            setDeviceBeep(mCachedCommand);
        }
    }

    public void startMonitoringRssiValue(ReadRemoteRssiCallback callback) {
        mReadRemoteRssiCallback = callback;
        readPeriodicallyRssiValue();
    }

    /**
     * The first read is queued at once, then every 2.5 s after the previous run, giving requests
     * at about 0, 2.5 and 5 s. With no client while CONNECTED, it terminates with 1004 instead.
     */
    private void readPeriodicallyRssiValue() {
        if (mState != STATE_DISCONNECTED && mBluetoothGatt != null) {
            mScheduledFutureReadRssi = mScheduledExecutorService.scheduleWithFixedDelay(mReadRssiRunnable, 0, RSSI_UPDATE_TIME_INTERVAL, TimeUnit.MILLISECONDS);
        } else if (mBluetoothGatt == null && mState == STATE_CONNECTED) {
            terminateConnection(false, 1004);
        }
    }

    /**
     * Messages already posted still call readRssi, but their results are not delivered because the
     * callback is now null.
     */
    public void stopMonitoringRssiValue() {
        mReadRemoteRssiCallback = null;
        if (mScheduledFutureReadRssi != null) {
            mScheduledFutureReadRssi.cancel(true);
            mScheduledFutureReadRssi = null;
        }
    }

    /**
     * true sends 0x04 and false sends 0x03. Any earlier pending resend is replaced, so only the
     * newest command is retried after 3000 ms.
     */
    public void setDeviceImmediateAlertEnabled(boolean isFindDevice) {
        byte findType = CMD_QUIT_FIND;
        if (isFindDevice) {
            findType = CMD_FIND_DEVICE;
        }
        byte[] value = new byte[]{findType};
        setDeviceBeep(value);
        mCachedCommand = value;
        mHandler.removeMessages(MSG_RESEND_COMMAND);
        mHandler.sendEmptyMessageDelayed(MSG_RESEND_COMMAND, 3 * 1000);
    }

    /**
     * Sends 0x01 to enable the beep and 0x00 to disable it, as a single byte routed like
     * setDeviceBeep.
     */
    public void setDeviceBeepWhenDisconnect(boolean beep) {
        byte value = 0x01;
        if (!beep) {
            value = 0x00;
        }
        setDeviceBeepWhenDisconnect(new byte[]{value});
    }

    /**
     * The listener is stored before the write and stays until it is replaced or unRegisterListener
     * runs.
     */
    public void setBeaconUUID(String beaconUUID,WriteBeaconUUIDListener listener) {
        mWriteBeaconUUIDListener=listener;
        writeBeaconUUID(beaconUUID);
    }

    public void setBeaconMajorMinor(int major,int minor,WriteBeaconMajorMinorListener listener) {
        mWriteBeaconMajorMinorListener=listener;
        writeBeaconMajorMinor(major,minor);
    }

    /**
     * The result arrives in onCharacteristicWrite once the queued write completes.
     */
    public void shutdownDevice(ShutdownDeviceListener listener) {
        mShutdownDeviceListener = listener;
        shutdownDevice();
    }


    /**
     * Delivered only while a GATT client exists and a data listener is registered.
     */
    public void notifyClickDeviceEvent(byte event) {
        if (mBluetoothGatt != null && mDeviceNotifyDataListener != null) {
            mDeviceNotifyDataListener.onClickDeviceEvent(this, event);
        }
    }

    public void notifyDeviceResponse(byte[] data) {
        if (mDeviceNotifyDataListener != null) {
            mDeviceNotifyDataListener.onReceiveResponse(this, data);
        }
    }

    public void notifyBeaconUUIDResponse(boolean success, byte[] data) {
        if (mWriteBeaconUUIDListener != null) {
            mWriteBeaconUUIDListener.onWriteBeaconUUID(this,success,data);
        }
    }

    public void notifyBeaconMajorMinorResponse(boolean success, int major, int minor) {
        if (mWriteBeaconMajorMinorListener != null) {
            mWriteBeaconMajorMinorListener.onWriteBeaconMajorMinor(this,success,major,minor);
        }
    }

    /**
     * cancel(true) also interrupts a run in progress, and nulling the field makes a second call do
     * nothing.
     */
    private void removeDiscoverServiceTimeoutRunnable() {
        if (mScheduledFutureDiscoverTimeout != null) {
            mScheduledFutureDiscoverTimeout.cancel(true);
            mScheduledFutureDiscoverTimeout = null;
        }
    }

    private void removeOauthTimeoutRunnable() {
        if (mScheduledFutureOauthTimeout != null) {
            mScheduledFutureOauthTimeout.cancel(true);
            mScheduledFutureOauthTimeout = null;
        }
    }


    /**
     * The only call in this class passes success as true.
     */
    public interface ShutdownDeviceListener {
        public void shutdownResult(NutDeviceController controller, boolean success);
    }

    public interface WriteBeaconMajorMinorListener {
        public void onWriteBeaconMajorMinor(NutDeviceController controller,boolean success,int major,int minor);
    }

    /**
     * obtainData holds the 16 UUID bytes taken from the written frame, or zeros when the frame was
     * short.
     */
    public interface WriteBeaconUUIDListener {
        public void onWriteBeaconUUID(NutDeviceController controller,boolean success,byte[] obtainData);
    }

    /**
     * errorCode is either a GATT status or one of this class's own codes, 1001 to 1005.
     */
    public interface DeviceStateChangeListener {
        public void onDeviceStateChanged(NutDeviceController controller, int currentState, int errorCode);
    }

    public interface ReadRemoteRssiCallback {
        public void onReadRemoteRssi(int rssi);
    }

    /**
     * Called after mDeviceConfigs has been replaced; read the bytes through getDeviceConfigs.
     */
    public interface ReadDeviceConfigsListener {
        public void onReadDeviceConfigs(NutDeviceController controller);
    }

    /**
     * Runs on a pool thread and only sends a message, moving the teardown onto the main looper.
     */
    private static class DiscoverServiceTimeoutRunnable implements Runnable {
        private MyHandler mHandler;

        public DiscoverServiceTimeoutRunnable(MyHandler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_DISCOVER_SERVICE_TIMEOUT);
        }
    }

    /**
     * Like the discovery timeout, it only sends a message so MyHandler ends the connection on the
     * main looper.
     */
    private static class OauthTimeoutRunnable implements Runnable {
        private MyHandler mHandler;

        public OauthTimeoutRunnable(MyHandler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_OAUTH_TIMEOUT);
        }
    }

    /**
     * Repeated by scheduleWithFixedDelay; each run only posts MSG_READ_RSSI, so the actual read
     * happens on the main looper.
     */
    private static class ReadRssiRunnable implements Runnable {
        private MyHandler mHandler;

        public ReadRssiRunnable(MyHandler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_READ_RSSI);
        }
    }
}
