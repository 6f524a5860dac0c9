package com.wellelio.nut.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.wellelio.nut.api.ble.BleService;
import com.wellelio.nut.api.ble.exception.BleNotAvailableException;
import com.wellelio.nut.api.ble.util.TypeConvertUtils;
import com.wellelio.nut.api.callback.BeaconResultCallback;
import com.wellelio.nut.api.callback.ConnectStateChangedCallback;
import com.wellelio.nut.api.callback.EventCallback;
import com.wellelio.nut.api.callback.ScanResultCallback;
import com.wellelio.nut.api.model.BleDevice;
import com.wellelio.nut.api.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Singleton that links BleDeviceConsumer instances to BleService through a pair of Messengers. It
 * turns service replies into callback calls and caches devices by id.
 */
public class BleDeviceManager {

    /**
     * The client singleton instance.
     */
    private static BleDeviceManager client;

    /**
     * Lock object for creating the singleton.
     */
    private static final Object OBJECT = new Object();

    /**
     * Flag for disabling the manifest check of the {@link BleService} declaration.
     */
    private static boolean sManifestCheckingDisabled = false;

    /**
     * List of {@link ScanResultCallback} to invoke when a BLE device is scanned.
     */
    private final Set<ScanResultCallback> mScanResultCallbacks = new HashSet<>();

    /**
     * List of {@link ConnectStateChangedCallback} to invoke when the state of a BLE device has
     * changed.
     */
    private final Set<ConnectStateChangedCallback> mConnectStateChangedCallbacks = new HashSet<>();

    /**
     * List of {@link EventCallback} to invoke when the kind of event happened.
     */
    private final Set<EventCallback> mEventCallbacks = new HashSet<>();

    /**
     * List of {@link BeaconResultCallback} to invoke when the kind of event happened.
     */
    private final Set<BeaconResultCallback> mBeaconResultCallbacks = new HashSet<>();

    /**
     * List of {@link ConsumerInfo} to save the status of the
     * {@link BleDeviceConsumer}.
     */
    private final ConcurrentMap<BleDeviceConsumer, ConsumerInfo> mConsumers =
            new ConcurrentHashMap<>();

    /**
     * Cache of the known {@link BleDevice}s, keyed by device id.
     */
    private final Map<String, BleDevice> mCachedDevice = new HashMap<>(7);

    /**
     * Messenger send message to the {@link BleService}.
     */
    private Messenger mServiceMessenger;

    /**
     * Messenger send message to the client
     */
    private Messenger mClientMessenger;

    /**
     * Constructor of <code>BleDeviceManager</code>.
     */
    private BleDeviceManager() {
        // The handler binds to the Looper of the thread that first calls getInstance, and every
        // callback below runs on that thread. That thread must have a Looper, or the constructor
        // throws. This messenger goes out as replyTo on every request, so the service answers
        // here.
        mClientMessenger = new Messenger(new IncomingHandler(this));
    }

    private static class IncomingHandler extends Handler {

        private final WeakReference<BleDeviceManager> mReference;

        private IncomingHandler(BleDeviceManager client) {
            mReference = new WeakReference<>(client);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler holds the manager only weakly, so a queued reply never keeps it alive.
            // Once the manager is collected, incoming messages are dropped.
            BleDeviceManager client = mReference.get();
            if (null != client) {
                client.handleMessage(msg);
            }
        }
    }

    /**
     * Messages without a bundle or a device id are ignored. For every code except 20, device comes
     * only from the cache and may be null.
     */
    private void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (null == data) {
            return;
        }
        String deviceId = data.getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        BleDevice device = mCachedDevice.get(deviceId);
        switch (msg.what) {

            // scan result
            case 20:
                // A device is built and cached only on its first sighting; later scans update just
                // rssi. Name and product id therefore keep their first values. deviceId must be a
                // decimal long here, or Long.valueOf throws.
                if (null != device) {
                    device.rssi = data.getInt("rssi");
                } else {
                    device = new BleDevice(
                            data.getString("name"),
                            TypeConvertUtils.convertDeviceIdToMacAddress(Long.valueOf(deviceId)),
                            data.getInt("rssi"),
                            data.getString("device_id"),
                            data.getInt("product_id")
                    );
                    mCachedDevice.put(deviceId, device);
                }
                // Callbacks run while the set is being iterated. Adding or removing a callback
                // from inside one makes HashSet throw ConcurrentModificationException.
                for (final ScanResultCallback scanResultCallback : mScanResultCallbacks) {
                    scanResultCallback.onBleDeviceScanned(device);
                }
                break;
            // connect state changed
            case 22:
                int connectState = data.getInt("connect_state");
                int errorCode = data.getInt("pair_state_error");
                device = mCachedDevice.get(deviceId);
                for (final ConnectStateChangedCallback callback : mConnectStateChangedCallbacks) {
                    // Only state -2 counts as connected; any other state is reported as a
                    // disconnect. A missing error code arrives as 0. device may be null if this id
                    // was never scanned or passed to connect.
                    if (connectState == -2) {
                        callback.onConnect(device);
                    } else {
                        callback.onDisconnect(device, errorCode);
                    }
                }
                break;
            // battery
            case 31:
                int battery = data.getInt("battery");
                for (EventCallback eventCallback : mEventCallbacks) {
                    eventCallback.onBatteryChangedEvent(device, battery);
                }
                break;
            // rssi
            case 32:
                int rssi = data.getInt("rssi");
                for (EventCallback eventCallback : mEventCallbacks) {
                    eventCallback.onRssiChangedEvent(device, rssi);
                }
                break;
            // click event
            case 50:
                byte clickNum = data.getByte("action");
                int click = -1;
                // Codes 0x11, 0x12 and 0x13 map to 0, 1 and 2. Any other byte, including the 0
                // that a missing "action" key yields, passes -1.
                switch (clickNum) {
                    case (byte) 0x11:
                        click = 0;
                        break;
                    case (byte) 0x12:
                        click = 1;
                        break;
                    case (byte) 0x13:
                        click = 2;
                        break;
                }
                for (EventCallback eventCallback : mEventCallbacks) {
                    eventCallback.onClickEvent(device, click);
                }
                break;
            // device ring state changed
            case 35:
                byte[] responseData = data.getByteArray("response");
                if (null == responseData) {
                    break;
                }
                // The response must hold at least two bytes: byte 0 is the state and byte 1 the
                // status. Any first byte other than 0x03 or 0x04 is ignored.
                byte response = responseData[0];
                if (response != (byte) 0x03 && response != (byte) 0x04) {
                    break;
                }
                // 0x03 reports ringing (1) and 0x04 reports stopped (0). A status byte of 0 passes
                // 0, and any other value passes 1006.
                boolean isRing = responseData[0] == (byte) 0x03;
                for (EventCallback callback : mEventCallbacks) {
                    callback.onDeviceRingStateChangedEvent
                            (device, (isRing ? 1 : 0), responseData[1] == 0 ? 0 : 1006);
                }
                break;
            // set beacon uuid result
            case 38:
                // A missing result key reads as false, so an incomplete reply is reported as a
                // failure.
                boolean result = data.getBoolean(
                        "bluetooth_service_extra_result");
                String uuid = data.getString("beacon_uuid");
                for (BeaconResultCallback callback : mBeaconResultCallbacks) {
                    callback.onBeaconUUID(device, uuid, result);
                }
                break;
            // set beacon major / minor result
            case 39:
                boolean result_b = data.getBoolean(
                        "bluetooth_service_extra_result");
                int major = data.getInt("beacon_major");
                int minor = data.getInt("beacon_minor");
                for (BeaconResultCallback callback : mBeaconResultCallbacks) {
                    callback.onBeaconMajorMinor(device, major, minor, result_b);
                }
                break;
        }
    }

    private class BleServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Service is connected, setup Messenger
            mServiceMessenger = new Messenger(iBinder);

            // send clientMessenger to service
            sendMsgToService(1);

            // Every consumer shares the one service, so any consumer's connection notifies all
            // pending consumers. isConnected makes sure each one gets onServiceBound only once.
            synchronized (mConsumers) {
                for (Map.Entry<BleDeviceConsumer, ConsumerInfo> entry : mConsumers.entrySet()) {
                    if (entry.getValue().isConnected == false) {
                        BleDeviceConsumer consumer = entry.getKey();
                        consumer.onServiceBound();
                        entry.getValue().isConnected = true;
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            // Only the messenger is cleared here. isConnected stays true, so consumers are not
            // told again when the service reconnects.
            mServiceMessenger = null;
        }
    }

    /**
     * Each consumer gets its own connection, so unbind can release exactly that consumer's
     * binding.
     */
    private class ConsumerInfo {

        public boolean isConnected = false;

        public BleServiceConnection bleServiceConnection;

        public ConsumerInfo() {
            isConnected = false;
            bleServiceConnection = new BleServiceConnection();
        }
    }

    /**
     * Verify the callers <code>AndroidManifest.xml</code> to ensure that
     * {@link BleService} is declared properly.  If not, throw an informative error message.
     */
    private void verifyServiceDeclaration(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(context, BleService.class);
        List<ResolveInfo> resolveInfos =
                packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // If no service resolves for the intent, BleService is not declared, and this throws.
        if (resolveInfos.size() == 0) {
            throw new ServiceNotDeclaredException();
        }
    }

    /**
     * create bluetooth client
     *
     * @param context bluetooth client context
     * @return bluetooth client
     */
    public static synchronized BleDeviceManager getInstance(Context context) {
        // Returns null when the open id check fails or the digest is unavailable. Because client
        // stays null, a later call tries the check again.
        if (null == client) {
            synchronized (OBJECT) {
                try {
                    if (verifyOpenId(context)) {
                        synchronized (OBJECT) {
                            client = new BleDeviceManager();
                        }
                    }
                } catch (UnVerifiedOpenIdException e) {
                    e.printStackTrace();
                }
            }
        }
        return client;
    }

    /**
     * Verify metaData -> openid info
     */
    private static boolean verifyOpenId(Context context) throws UnVerifiedOpenIdException {
        boolean result = true;
        try {
            String openId = AppUtils.getStringMetaData(context, "com.wellelio.nut.api.openId");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(AppUtils.getPackageName(context).getBytes("UTF-8"));
            byte[] md5Bytes = digest.digest();
            String md5 = TypeConvertUtils.byteArrayToHexString(md5Bytes);
            if (md5.equalsIgnoreCase(openId)) {
                result = true;
            } else {
                throw new UnVerifiedOpenIdException();
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Bind the Bluetooth Service
     *
     * @param consumer the consumer to bind
     */
    public void bind(final BleDeviceConsumer consumer) {
        // Bluetooth LE needs API 18, so on older versions bind does nothing. putIfAbsent keeps the
        // first ConsumerInfo, so a repeated bind does not bind the service twice.
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }
        synchronized (mConsumers) {
            ConsumerInfo consumerInfo = new ConsumerInfo();
            ConsumerInfo ci = mConsumers.putIfAbsent(consumer, consumerInfo);
            if (ci == null) {
                Intent intent = new Intent(consumer.getApplicationContext(), BleService.class);

                consumer.bindService(intent, consumerInfo.bleServiceConnection, Context
                        .BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Unbind the Bluetooth Service
     *
     * @param consumer the consumer bound in
     *                 {@link BleDeviceManager#bind(BleDeviceConsumer)}
     */
    public void unbind(BleDeviceConsumer consumer) {
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }
        synchronized (mConsumers) {
            // An unknown consumer leaves the state unchanged.
            if (mConsumers.containsKey(consumer)) {
                ConsumerInfo consumerInfo = mConsumers.get(consumer);
                consumer.unbindService(consumerInfo.bleServiceConnection);
                mConsumers.remove(consumer);
                // When the last consumer leaves, code 2 must be sent before the messenger is
                // cleared, because sending needs it. The cache is cleared too, so the next scan
                // builds fresh device objects.
                if (mConsumers.size() == 0) {
                    sendMsgToService(2);
                    mServiceMessenger = null;
                    mCachedDevice.clear();
                }
            } else {
                for (Map.Entry<BleDeviceConsumer, ConsumerInfo> entry : mConsumers.entrySet()) {
                }
            }
        }
    }

    /**
     * Specifies whether a given {@link BleDeviceConsumer} is currently bound to {@link
     * BleService}.
     *
     * @param consumer the {@link BleDeviceConsumer} to check the binding status for
     * @return true if the {@link BleDeviceConsumer} is bound to the {@link BleService},
     * false otherwise
     */
    public boolean isBound(final BleDeviceConsumer consumer) {
        boolean bound = false;
        synchronized (mConsumers) {
            // Bound means both registered and holding a live service messenger. Between bind and
            // onServiceConnected this is false.
            bound = consumer != null && mConsumers.get(consumer) != null
                    && mServiceMessenger != null;
        }
        return bound;
    }

    /**
     * Specifies whether any {@link BleDeviceConsumer} is bound to the {@link BleService}
     *
     * @return true if any {@link BleDeviceConsumer} is bound to the {@link BleService},
     * false otherwise
     */
    public boolean isAnyConsumerBound() {
        boolean bound = false;
        synchronized (mConsumers) {
            // True only after at least one connection has delivered a messenger.
            bound = (mConsumers.size() > 0) && mServiceMessenger != null;
        }
        return bound;
    }

    /**
     * check the availability of bluetooth le
     *
     * @param context application context
     * @return {@code true} bluetooth le available
     */
    public boolean checkBluetoothAvailability(Context context)
            throws BleNotAvailableException {
        // Missing LE support throws. An adapter that exists but is switched off returns false
        // instead.
        if (Build.VERSION.SDK_INT < 18) {
            throw new BleNotAvailableException("Bluetooth LE not supported by this device");
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleNotAvailableException("Bluetooth LE not supported by this device");
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter.isEnabled();
    }

    /**
     * add a scan result callback
     *
     * @param callback callback
     */
    public void addScanResultCallback(ScanResultCallback callback) {
        if (null != callback && !mScanResultCallbacks.contains(callback)) {
            mScanResultCallbacks.add(callback);
        }
    }

    /**
     * remove a scan result callback
     *
     * @param callback callback
     */
    public void removeScanResultCallback(ScanResultCallback callback) {
        if (null != callback) {
            mScanResultCallbacks.remove(callback);
        }
    }

    /**
     * add a connect state changed callback
     *
     * @param callback callback
     */
    public void addConnectStateChangedCallback(ConnectStateChangedCallback callback) {
        if (null != callback && !mConnectStateChangedCallbacks.contains(callback)) {
            mConnectStateChangedCallbacks.add(callback);
        }
    }

    /**
     * remove a connect state changed callback
     *
     * @param callback callback
     */
    public void removeConnectStateChangedCallback(ConnectStateChangedCallback callback) {
        if (null != callback) {
            mConnectStateChangedCallbacks.remove(callback);
        }
    }

    /**
     * add an event callback
     *
     * @param callback callback
     */
    public void addEventCallback(EventCallback callback) {
        if (null != callback && !mEventCallbacks.contains(callback)) {
            mEventCallbacks.add(callback);
        }
    }

    /**
     * remove an event callback
     *
     * @param callback callback
     */
    public void removeEventCallback(EventCallback callback) {
        if (null != callback) {
            mEventCallbacks.remove(callback);
        }
    }

    public void addBeaconResultCallback(BeaconResultCallback callback) {
        if (null != callback && !mBeaconResultCallbacks.contains(callback)) {
            mBeaconResultCallbacks.add(callback);
        }
    }

    public void removeBeaconResultCallback(BeaconResultCallback callback) {
        if (null != callback) {
            mBeaconResultCallbacks.remove(callback);
        }
    }

    /**
     * Code 10 carries the scan enable flag. stopScan sends the same code without it.
     */
    public void startScan() {
        Bundle data = new Bundle();
        data.putBoolean("single_scan_enable", true);
        sendMsgToService(10, data);
    }

    // same message as startScan, but without the scan enable flag
    public void stopScan() {
        sendMsgToService(10);
    }

    /**
     * connect to device
     *
     * @param context application
     * @param device  BleDevice to be connected
     */
    public void connect(Context context, BleDevice device, boolean isAutoConnect) {
        // When Bluetooth is off, the call returns without sending anything. Missing LE support
        // propagates as BleNotAvailableException.
        if (!checkBluetoothAvailability(context)) {
            return;
        }
        // The device is cached before the request is sent, so connect-state and event replies for
        // it find a device object.
        if (!mCachedDevice.containsKey(device.id)) {
            mCachedDevice.put(device.id, device);
        }
        Bundle data = new Bundle();
        data.putString("device_id", device.id);
        data.putBoolean("is_auto", isAutoConnect);
        sendMsgToService(21, data);
    }

    /**
     * disconnect from device
     *
     * @param context application
     * @param device  BleDevice to be disconnected
     */
    public void disconnect(Context context, BleDevice device) {
        // Like connect, this sends nothing while the adapter is off.
        if (!checkBluetoothAvailability(context)) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("device_id", device.id);
        sendMsgToService(23, data);
    }

    /**
     * read battery
     *
     * @param context application
     * @param device  BleDevice to be read
     */
    public void readBattery(Context context, BleDevice device) {
        if (!checkBluetoothAvailability(context)) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("device_id", device.id);
        sendMsgToService(30, data);
    }

    public void shutdown(Context context, BleDevice device) {
        if (!checkBluetoothAvailability(context)) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("device_id", device.id);
        sendMsgToService(36, data);
    }

    public void forceShutdown(Context context, BleDevice device) {
        if (!checkBluetoothAvailability(context)) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("device_id", device.id);
        sendMsgToService(37, data);
    }

    /**
     * ring or cancel ring device
     *
     * @param device        the device
     * @param ringNowOrStop ring mode, 0 rings the device
     */
    public void changeRingState(BleDevice device, int ringNowOrStop) {
        Bundle data = new Bundle();
        // Only 0 asks the device to ring; any other value stops it.
        data.putBoolean("call", ringNowOrStop == 0 ? true : false);
        data.putString("device_id", device.id);
        sendMsgToService(33, data);
    }

    public void enableAntiLost(BleDevice device, boolean enable) {
        Bundle data = new Bundle();
        data.putBoolean("open_disconnect_alert", enable);
        data.putString("device_id", device.id);
        sendMsgToService(34, data);
    }

    public void setBeaconUUID(BleDevice device, String uuid) {
        Bundle data = new Bundle();
        data.putString("beacon_uuid", uuid);
        data.putString("device_id", device.id);
        sendMsgToService(38, data);
    }

    public void setBeaconMajorMinor(BleDevice device, int major, int minor) {
        Bundle data = new Bundle();
        // Major and minor are passed as given, with no range check.
        data.putInt("beacon_major", major);
        data.putInt("beacon_minor", minor);
        data.putString("device_id", device.id);
        sendMsgToService(39, data);
    }

    /**
     * Custom send msg to bluetooth service
     *
     * @param expectCode excepted code
     */
    private void sendMsgToService(int expectCode) {
        sendMsgToService(expectCode, null);
    }

    /**
     * Custom send msg to bluetooth service
     *
     * @param expectCode excepted code
     * @param data       data bundle
     */
    private void sendMsgToService(int expectCode, Bundle data) {
        // Failures are only printed, never thrown. If no consumer is bound, the request is dropped
        // silently, and callers get no signal.
        Message message = null;
        try {
            message = Message.obtain(null, expectCode);
            if (null != message) {
                if (null != data) {
                    message.setData(data);
                }
                // replyTo is set on every request so the service can answer this manager's
                // handler.
                message.replyTo = mClientMessenger;
                if (null == mServiceMessenger) {
                    throw new ServiceNotBoundException();
                }
                mServiceMessenger.send(message);
            }
        } catch (RemoteException | BleDeviceManager.ServiceNotBoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the flag for disabling the check for the {@link BleService} declaration in the
     * application's {@code AndroidManifest.xml}.
     *
     * @param manifestCheckingDisabled {@code true} to disable {@code AndroidManifest.xml}
     *                                 checking.
     */
    public static void setsManifestCheckingDisabled(boolean manifestCheckingDisabled) {
        sManifestCheckingDisabled = manifestCheckingDisabled;
    }

    /**
     * Thrown when the {@link BleService} is not declared in the app's
     * {@code AndroidManifest.xml}
     */
    public static class ServiceNotDeclaredException extends RuntimeException {

        public ServiceNotDeclaredException() {
            super("The BleService is not properly declared in AndroidManifest.xml.  If using Eclipse, please verify that your project.properties has manifestmerger.enabled=true");
        }
    }

    public static class ServiceNotBoundException extends Exception {

        public ServiceNotBoundException() {
            super("The BleService is not bound, you need to call bind() method to bind the BleService");
        }
    }

    public static class UnVerifiedOpenIdException extends Exception {

        public UnVerifiedOpenIdException() {
            super("The app open id is not verified");
        }
    }
}
