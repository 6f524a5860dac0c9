/*
 * Runs Bluetooth LE scanning and connections for one bound client, which talks to it through a
 * Messenger whose handler dispatches on message codes. Client requests, scan results and executor
 * timers are all turned into handler messages, so scan scheduling and connection bookkeeping run
 * in handleMessage on the handler's thread. A scan runs for a set period, a stop task posts code
 * 12, and scheduleNextScan posts code 13 after a 4 s or 5 min gap. A device joins the cache only
 * after a successful OAuth result, and controller callbacks are relayed to the client as Messages
 * keyed by device_id.
 */
package com.wellelio.nut.api.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.wellelio.nut.api.ble.callback.DeviceNotifyDataListener;
import com.wellelio.nut.api.ble.filter.RssiFilter;
import com.wellelio.nut.api.ble.oauth.OauthHandler;
import com.wellelio.nut.api.ble.util.ScanRecord;
import com.wellelio.nut.api.ble.util.TypeConvertUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Passes itself to each NutDeviceController as state, OAuth, notify and config listener, through
 * the constructor in case 21 and through connect in doConnect, so device events come back into the
 * callbacks at the end of this class.
 */
public class BleService extends Service implements NutDeviceController.DeviceStateChangeListener,
        OauthHandler.OAuthDeviceResultListener, DeviceNotifyDataListener, NutDeviceController.ReadDeviceConfigsListener {

    /**
     * Length in milliseconds of a manual single scan started by startSingleScan; 120000 ms is two
     * minutes.
     */
    public static final int TWO_MINUTES = 120000;

    private static final String TAG = "BleService";

    /**
     * Length of each background scan in milliseconds, and the fallback used by startScan when it
     * is given a period of 0.
     */
    private static final int SCAN_PERIOD = 12000;

    public static final int DEFAULT_SINGLE_SCAN_PERIOD = TWO_MINUTES;
    /**
     * Gap before the next background scan when isDisconnectDeviceExist finds no cached
     * auto-connect controller.
     */
    private static final int SCAN_INTERVAL_IDLE = 300000; //5分钟
    /**
     * Shorter gap used while some cached controller still wants auto-connect, so it is found again
     * quickly.
     */
    private static final int SCAN_INTERVAL_ACTIVATION = 4000;

    /**
     * 初始状态
     */
    public static final int STATE_IDLE = 0x00;

    /**
     * Set by doConnect while a connection attempt runs; while it holds, doConnect refuses every
     * controller except mNewNutDeviceController.
     */
    public static final int STATE_BLUETOOTH_LOCKED = 1;

    /**
     * Set by onOAuthResult whatever the outcome, which lets doConnect start another connection.
     */
    public static final int STATE_BLUETOOTH_UNLOCKED = 2;

    /**
     * Only doConnect reads this; onDeviceStateChanged resets it to STATE_IDLE on a disconnect and
     * onDestroy resets it too.
     */
    private int mState = STATE_IDLE;

    /**
     * 蓝牙未打开
     */
    public static final int ERROR_BULETOOTH_OFF = 1000;

    /**
     * 无法找到service
     */
    public static final int ERROR_SERVICE_NOT_FOUND = 1001;

    /**
     * 无法找到characteristic
     */
    public static final int ERROR_CHARACTERISTIC_NOT_FOUND = 1002;

    /**
     * 连接超时
     */
    public static final int ERROR_CONNECT_TIMEOUT = 1003;

    /**
     * gatt断开连接
     */
    public static final int ERROR_GATT_DISCONNECT = 1004;

    /**
     * 无法读取设备rssi值
     */
    public static final int ERROR_READ_RSSI_ERROR = 1005;

    /**
     * 发送命令失败
     */
    public static final int ERROR_WRITE_COMMAND_FAILED = 1006;

    /**
     * 设备已断开连接，无法再次发起断开操作
     */
    public static final int ERROR_DEVICE_ALREADY_DISCONNECT = 1007;

    public static final int ERROR_SHUTDOWN_FAILURE = 1008;

    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * 客户端的messenger
     */
    private Messenger mClientMessenger;

    /**
     * 停止扫描runnable
     */
    private StopScanRunnable mStopScanRunnable;

    /**
     * 开始扫面的runnable
     */
    private ScheduleScanRunnable mScheduleScanRunnable;

    /**
     * 内部使用的messenger
     */
    private Messenger mMessenger;
    /**
     * Scan results, timer runnables and client requests all arrive here as messages, so the maps
     * and flags below are changed from the handler's thread.
     */
    private IncomingHandler mHandler;
    /**
     * At most one pending stop-scan task; cancelStopScanFuture cancels it and sets the field to
     * null so a cancel is never repeated.
     */
    private ScheduledFuture mScheduledFutureStopScan;
    /**
     * At most one pending start-next-scan task, set only by scheduleNextScan and cleared by
     * cancelScanFuture.
     */
    private ScheduledFuture mScheduledFutureNextScan;

    /**
     * Holds the bound devices, keyed by the id string from convertMacAddressToDeviceId;
     * isDeviceBound is simply membership here. Entries are added in onOAuthResult, removed by
     * deleteDevice and all dropped in closeController.
     */
    private Map<String, NutDeviceController> mCachedNutDeviceControllers = Collections.synchronizedMap(new HashMap<String, NutDeviceController>(7));
    /**
     * One pending delayed-disconnect future per device id, because onDeviceStateChanged schedules
     * only when the key is absent; tryToSendDisconnectMsg removes the entry when it fires.
     */
    private Map<String, ScheduledFuture> mSendDisconnectMsgRunnableMap = new HashMap<>(7);

    /**
     * Controller for a device that is connecting but not yet bound; it is the one controller
     * doConnect lets past the lock, and it is cleared once bound or when it disconnects unbound.
     */
    private NutDeviceController mNewNutDeviceController;

    /**
     * True during a manual single scan; scan results are then forwarded to the client instead of
     * triggering auto-connect, and scheduleNextScan does nothing.
     */
    private boolean mIsManuallyScan = false;

    /**
     * Eight-thread pool for timers; its tasks only post messages to mHandler and do no device work
     * themselves.
     */
    private ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(8);
    /**
     * Smooths RSSI readings per device address before they go to the client in startReadRssi.
     */
    private RssiFilter mFilter;

    private void setSate(int state) {
        mState = state;
    }

    /**
     * Holds the service only weakly so queued messages do not keep a destroyed service reachable;
     * once the service is collected, messages are dropped. Built in onCreate without an explicit
     * Looper, so it uses the looper of the thread that runs onCreate.
     */
    private static class IncomingHandler extends android.os.Handler {

        private final WeakReference<BleService> mReference;

        public IncomingHandler(BleService service) {
            mReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BleService service = mReference.get();
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }

    /**
     * Dispatches on msg.what, reading device_id from the bundle once for every case. Cases that
     * need bundle data return early when it is null, and lookups for unknown ids do nothing.
     */
    public void handleMessage(android.os.Message msg) {
        Bundle bundle = msg.getData();
        String deviceId = null;
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
        }
        switch (msg.what) {
            // Only the first registration takes effect and starts the background scan cycle; later
            // registrations are ignored until code 2 clears the client.
            case 1:
                // 注册客户端并启动扫描
                if (mClientMessenger == null) {
                    mClientMessenger = msg.replyTo;

                    startScheduleScan();
                }
                break;
            case 2:
                // 注销客户端
                mClientMessenger = null;
                break;
            // Posted by mLeScanCallback for each matching advertisement, with name, device_id,
            // rssi and product_id in the bundle.
            case 20:
                // 扫描到设备
                if (bundle == null) {
                    return;
                }
                NutDeviceController scannedDevice = mCachedNutDeviceControllers.get(deviceId);
                // While scanning manually even cached devices are not connected; the client only
                // receives the result bundle unchanged.
                if (mIsManuallyScan) {
                    // 手动扫描时将扫描结果转发给客户端
                    Message scannedMsg = obtainDefaultMsg(null, 20);
                    scannedMsg.setData(bundle);
                    sendMessage(scannedMsg);
                } else if (scannedDevice != null && scannedDevice.isAutoConnect()) {
                    doConnect(scannedDevice);
                }
                break;
            case 33:
                // The flag defaults to true when the key is missing but is false when there is no
                // bundle at all.
                boolean open = bundle != null && bundle.getBoolean("call", true);

                if (!TextUtils.isEmpty(deviceId)) {
                    setDeviceImmediateAlertEnabled(deviceId, open);
                }
                break;
            case 34:
                boolean openDisconnect = bundle != null && bundle.getBoolean("open_disconnect_alert", false);

                if (!TextUtils.isEmpty(deviceId)) {
                    setDeviceDisconnectImmediateAlertEnabled(deviceId, openDisconnect);
                }
                break;
            case 30:
                readDeviceBattery(deviceId);
                break;
            // A connect request stops the running scan first. An uncached id gets a new controller
            // built from the id, which getBluetoothDevice parses as a long; a cached id keeps its
            // controller and only updates its auto-connect flag.
            case 21:
                // 连接设备
                if (bundle == null) {
                    return;
                }
                NutDeviceController controller = mCachedNutDeviceControllers.get(deviceId);
                // getBoolean gives false when the key is absent, so auto-connect is off unless the
                // client sets it.
                boolean isAutoConnect = bundle.getBoolean("is_auto");
                // 停止定时的扫描
                stopScan();
                // 如果controller是null
                if (controller == null) {
                    BluetoothDevice bd = getBluetoothDevice(deviceId);

                    // Replaces any earlier pending controller, so only the latest unbound device
                    // is exempt from the connect lock.
                    mNewNutDeviceController = new NutDeviceController(this, bd, isAutoConnect, this);
                    doConnect(mNewNutDeviceController);
                } else {
                    controller.setAutoConnect(isAutoConnect);
                    doConnect(controller);
                }
                break;
            // Posted by onDeviceStateChanged after a bound device disconnects outside a manual
            // scan; it restarts the scan cycle at once.
            case 11:
                // 然后重新调度下一次扫描
                startScheduleScan();
                break;
            // A true flag drops the background schedule and starts a two-minute manual scan;
            // otherwise the manual scan ends and background scanning restarts.
            case 10:
                if (bundle != null && bundle.getBoolean("single_scan_enable", false)) {
                    stopScheduledScan();
                    startSingleScan();
                } else {
                    stopSingleScan();
                    // 然后重新调度下一次扫描
                    startScheduleScan();
                }
                break;
            // Posted by StopScanRunnable when a scan period ends. After a manual scan,
            // stopSingleScan clears the flag first, so scheduleNextScan then resumes the
            // background cycle.
            case 12:
                // 扫描结束
                if (mIsManuallyScan) {
                    stopSingleScan();
                } else {
                    stopScan();
                }
                // 调度下次的扫描
                scheduleNextScan();
                break;
            // Posted by ScheduleScanRunnable when the gap after a background scan ends.
            case 13:
                // 开始下一次调度的扫描
                startScan(SCAN_PERIOD);
                break;
            // Turning off auto-connect and marking the disconnect as already alerted before
            // shutting down makes the disconnect that follows reach the client at once in
            // onDeviceStateChanged instead of after the 15 s delay, and keeps
            // isDisconnectDeviceExist from counting this device.
            case 36:
                // 关闭设备
                if (bundle == null) {
                    return;
                }
                NutDeviceController shutdownDevice = mCachedNutDeviceControllers.get(deviceId);
                if (shutdownDevice != null) {

                    if (shutdownDevice.getSate() != BluetoothGatt.STATE_DISCONNECTED) {
                        shutdownDevice.setAutoConnect(false);
                        shutdownDevice.setDisconnectAlerted(true);
                        shutdownDevice.setDelayingSendDisconnectMsg(false);
                        doShutdown(shutdownDevice);
                        break;
                    }
                    // 直接send 丢失的消息
                    Message msgLost = obtainDefaultMsg(shutdownDevice, 22);
                    // An already disconnected device gets an immediate code 22 reply with
                    // ERROR_DEVICE_ALREADY_DISCONNECT, so the client still hears back.
                    msgLost.getData().putInt("pair_state_error", ERROR_DEVICE_ALREADY_DISCONNECT);
                    msgLost.getData().putInt("connect_state", BluetoothGatt.STATE_DISCONNECTED);
                    sendMessage(msgLost);
                }
                break;
            // A connected device is shut down and removed only if the shutdown callback reports
            // success; a device already disconnected is removed at once and no reply is sent.
            case 37:
                // 删除设备
                if (bundle == null) {
                    return;
                }
                NutDeviceController deleteDevice = mCachedNutDeviceControllers.get(deviceId);
                if (deleteDevice != null) {
                    if (deleteDevice.getSate() != BluetoothGatt.STATE_DISCONNECTED) {
                        deleteDevice.setAutoConnect(false);
                        deleteDevice.setDisconnectAlerted(true);
                        deleteDevice.setDelayingSendDisconnectMsg(false);
                        doShutdown(deleteDevice);
                        break;
                    }
                    deleteDevice(deleteDevice);
                }
                break;
            // Ends the connection but keeps the device cached; with auto-connect off, background
            // scans no longer reconnect it.
            case 23:
                // 断开设备
                if (bundle == null) {
                    return;
                }
                NutDeviceController disconnectDevice = mCachedNutDeviceControllers.get(deviceId);
                if (disconnectDevice != null) {
                    if (disconnectDevice.getSate() != BluetoothGatt.STATE_DISCONNECTED) {
                        disconnectDevice.setAutoConnect(false);
                        disconnectDevice.setDisconnectAlerted(true);
                        disconnectDevice.setDelayingSendDisconnectMsg(false);
                        disconnectDevice.terminateConnection(true, BluetoothGatt.GATT_SUCCESS);
                        break;
                    }
                    // 直接send 丢失的消息
                    Message msgLost = obtainDefaultMsg(disconnectDevice, 22);
                    msgLost.getData().putInt("pair_state_error", ERROR_DEVICE_ALREADY_DISCONNECT);
                    msgLost.getData().putInt("connect_state", BluetoothGatt.STATE_DISCONNECTED);
                    sendMessage(msgLost);
                }
                break;
            // Posted 15 s after an unalerted disconnect by DelaySendDisconnectMsgRunnable.
            case 24:
                tryToSendDisconnectMsg(msg);
                break;
            // The result comes back asynchronously as code 38 from the listener in setBeaconUUID.
            case 38:
                if (!TextUtils.isEmpty(deviceId) && bundle != null) {
                    String uuid = bundle.getString("beacon_uuid", "");
                    if (!TextUtils.isEmpty(uuid)) {
                        setBeaconUUID(deviceId, uuid);
                    }
                }
                break;
            case 39:
                // Missing keys read as 0 through getInt, so a partial bundle writes 0 for the
                // absent value.
                if (!TextUtils.isEmpty(deviceId) && bundle != null) {
                    setBeaconMajorMinor(deviceId, bundle.getInt("beacon_major"), bundle.getInt("beacon_minor"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取BluetoothDevice
     */
    private BluetoothDevice getBluetoothDevice(String deviceId) {
        // Long.valueOf throws NumberFormatException for a non-numeric id; the number is turned
        // back into a MAC address for getRemoteDevice.
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = manager.getAdapter();
        return bluetoothAdapter.getRemoteDevice(TypeConvertUtils.convertDeviceIdToMacAddress(Long.valueOf(deviceId)));
    }

    /**
     * 扫描一次
     */
    private void startSingleScan() {

        // The flag is set before scanning so every result in the next two minutes is forwarded
        // rather than used for auto-connect.
        mIsManuallyScan = true;

        startScan(TWO_MINUTES);
    }

    private void stopSingleScan() {
        mIsManuallyScan = false;

        stopScan();
    }

    /**
     * Does nothing for a null controller or device. Example: while device A is connecting and the
     * state is LOCKED, a request for cached device B is dropped without any reply, but if B is
     * mNewNutDeviceController it proceeds.
     */
    private void doConnect(NutDeviceController controller) {
        if (controller == null || controller.getBluetoothDevice() == null) {
            return;
        }

        Log.i(TAG, String.format("connect device %s current state is %s", controller.getBluetoothDevice().getAddress(), mState));

        if (mState == STATE_BLUETOOTH_LOCKED && !controller.equals(mNewNutDeviceController))
            return;

        setSate(STATE_BLUETOOTH_LOCKED);

        controller.connect(this, this);
    }

    /**
     * On a failed shutdown the controller stays cached and nothing is sent to the client from
     * here.
     */
    private void doShutdown(final NutDeviceController controller) {
        if (controller == null || controller.getBluetoothDevice() == null) {
            return;
        }

        controller.shutdownDevice(new NutDeviceController.ShutdownDeviceListener() {
            @Override
            public void shutdownResult(NutDeviceController controller, boolean shutdown) {
                if (shutdown) {
                    deleteDevice(controller);
                }
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteDevice(NutDeviceController controller) {
        // Removing through values() deletes one entry whose value equals the controller, so the
        // caller needs no device id.
        if (mCachedNutDeviceControllers != null) {
            mCachedNutDeviceControllers.values().remove(controller);
        }
    }

    /**
     * Unknown ids are ignored silently here and in the next two helpers.
     */
    private void setDeviceImmediateAlertEnabled(String deviceId, boolean immediateAlert) {
        NutDeviceController controller = mCachedNutDeviceControllers.get(deviceId);
        if (controller != null) {
            controller.setDeviceImmediateAlertEnabled(immediateAlert);
        }
    }

    private void setDeviceDisconnectImmediateAlertEnabled(String deviceId, boolean immediateAlert) {
        NutDeviceController controller = mCachedNutDeviceControllers.get(deviceId);
        if (controller != null) {
            controller.setDeviceBeepWhenDisconnect(immediateAlert);
        }
    }

    private void readDeviceBattery(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        NutDeviceController controller = mCachedNutDeviceControllers.get(deviceId);
        if (controller != null) {
            controller.readBattery();
        }
    }

    /**
     * The listener replies with code 38 carrying the result flag and, only on success, the written
     * UUID bytes as a hex string.
     */
    private void setBeaconUUID(String deviceId, String uuid) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(uuid)) {
            return;
        }

        NutDeviceController controller = mCachedNutDeviceControllers.get(deviceId);
        if (controller != null) {
            controller.setBeaconUUID(uuid, new NutDeviceController.WriteBeaconUUIDListener() {
                @Override
                public void onWriteBeaconUUID(NutDeviceController controller, boolean result, byte[] uuid) {
                    Message msg = obtainDefaultMsg(controller, 38);
                    msg.getData().putBoolean("bluetooth_service_extra_result", result);
                    if (result) {
                        msg.getData().putString("beacon_uuid", TypeConvertUtils.byteArrayToHexString(uuid));
                    }

                    sendMessage(msg);
                }
            });
        }
    }

    /**
     * The listener replies with code 39, adding major and minor only when the write succeeded.
     */
    private void setBeaconMajorMinor(String deviceId, int major, int minor) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        NutDeviceController controller = mCachedNutDeviceControllers.get(deviceId);
        if (controller != null) {
            controller.setBeaconMajorMinor(major, minor, new NutDeviceController.WriteBeaconMajorMinorListener() {
                @Override
                public void onWriteBeaconMajorMinor(NutDeviceController controller, boolean result, int major, int minor) {
                    Message msg = obtainDefaultMsg(controller, 39);
                    msg.getData().putBoolean("bluetooth_service_extra_result", result);
                    if (result) {
                        msg.getData().putInt("beacon_major", major);
                        msg.getData().putInt("beacon_minor", minor);
                    }
                    sendMessage(msg);
                }
            });
        }
    }

    /**
     * Clears any previous stop or next-scan task and the running scan, so only one scan, stop and
     * next-scan chain is alive at a time.
     */
    private void startScheduleScan() {
        // 首先停止上次尚未完成的调度
        stopScheduledScan();
        // 然后开始本次扫描
        startScan(SCAN_PERIOD);
    }

    /**
     * Stops the radio scan and cancels both timers; used before a manual scan and on destroy so no
     * background scan restarts.
     */
    private void stopScheduledScan() {
        stopScan();
        cancelStopScanFuture();
        cancelScanFuture();
    }

    private void cancelStopScanFuture() {
        // 首先停止上次尚未完成的停止扫描的调度
        if (mScheduledFutureStopScan != null) {
            mScheduledFutureStopScan.cancel(true);
            mScheduledFutureStopScan = null;
        }
    }

    private void cancelScanFuture() {
        // 同时也停止开始扫描的调度
        if (mScheduledFutureNextScan != null) {
            mScheduledFutureNextScan.cancel(true);
            mScheduledFutureNextScan = null;
        }
    }

    /**
     * 开始扫描
     * {@link #startSingleScan()} 手动扫描调用开始扫描
     * {@link #startScheduleScan()} 后台调度调用开始扫描
     */
    private void startScan(int scanPeriod) {

        // Cancels both pending timers, checks Bluetooth, schedules the stop task that later posts
        // code 12 and then starts the LE scan; the next scan is only scheduled after that stop.
        Log.i(TAG, String.format("start scan period is %s", scanPeriod));

        // 首先停止上次尚未完成的停止扫描的调度
        cancelStopScanFuture();
        cancelScanFuture();

        // With Bluetooth off no stop task is scheduled, so no code 12 arrives and the background
        // cycle halts until startScheduleScan runs again.
        if (!verifyBluetooth()) {
            return;
        }

        // 安排到指定时间后结束本次扫描
        if (mScheduledExecutorService != null) {
            // Example: startScan(0) stops after SCAN_PERIOD, 12000 ms, while startSingleScan
            // passes 120000 ms.
            mScheduledFutureStopScan = mScheduledExecutorService.schedule(mStopScanRunnable,
                    scanPeriod == 0 ? SCAN_PERIOD : scanPeriod, TimeUnit.MILLISECONDS);
        }
        try {
            // If the adapter is enabled but not yet STATE_ON, no scan starts, yet the stop task is
            // already scheduled, so the cycle still continues after the period.
            if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } catch (IllegalStateException e) {
            // 停止结束扫描
            cancelStopScanFuture();
            // With the stop task cancelled, this failed attempt never posts code 12, so it
            // schedules no next scan.
            Log.e(TAG, "Cannot start scan. Bluetooth may be turned off.");
        } catch (NullPointerException e) {
            cancelStopScanFuture();
            Log.e(TAG, "Cannot start scan. Unexpected NPE.");
        }
    }

    /**
     * 检查蓝牙适配器
     */
    private boolean verifyBluetooth() {
        // Refreshes mBluetoothAdapter on each call, which is the adapter stopScan uses; it reports
        // true only for a present and enabled adapter.
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager.getAdapter();
        return !(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled());
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // Does nothing until verifyBluetooth has stored an adapter; failures are logged rather
        // than thrown.
        if (mBluetoothAdapter != null) {
            try {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } catch (IllegalStateException e) {
                Log.e(TAG, "Cannot stop scan. Bluetooth may be turned off.");
            } catch (NullPointerException e) {
                Log.e(TAG, "Cannot stop scan. Unexpected NPE.");
            }
        }
    }

    /**
     * Example: if any cached controller outside state -2 still has auto-connect on, the next scan
     * starts after 4000 ms; with none, after 300000 ms. During a manual scan nothing is scheduled.
     */
    private void scheduleNextScan() {
        if (!mIsManuallyScan) {
            // 同时也停止开始扫描的调度
            cancelScanFuture();

            int period;
            if (isDisconnectDeviceExist()) {
                period = SCAN_INTERVAL_ACTIVATION;
            } else {
                period = SCAN_INTERVAL_IDLE;
            }

            Log.i(TAG, String.format("schedule next scan after %s", period));

            // 安排到指定时间后开始下次的扫描
            if (mScheduledExecutorService != null) {
                mScheduledFutureNextScan = mScheduledExecutorService.schedule(mScheduleScanRunnable, period, TimeUnit.MILLISECONDS);
            }
        }
    }

    private boolean isDisconnectDeviceExist() {
        // 是否存在未连接的设备
        for (Map.Entry<String, NutDeviceController> entry : mCachedNutDeviceControllers.entrySet()) {
            NutDeviceController controller = entry.getValue();
            // Controllers in state -2 are skipped; among the rest, the first with auto-connect on
            // ends the search with true.
            if (controller.getSate() == -2) {
                continue;
            }

            if (controller.isAutoConnect()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 关闭连接释放资源
     */
    private void closeController() {
        // Stops RSSI monitoring, ends each connection and shuts down each controller's own
        // scheduler before the cache is emptied.
        for (Map.Entry<String, NutDeviceController> entry : mCachedNutDeviceControllers.entrySet()) {
            NutDeviceController controller = entry.getValue();
            controller.stopMonitoringRssiValue();
            controller.terminateConnection(true, BluetoothGatt.GATT_SUCCESS);
            controller.shutDownScheduleService();
        }

        mCachedNutDeviceControllers.clear();
    }

    private void tryToSendDisconnectMsg(android.os.Message msg) {
        // The pending entry is dropped first in every case, so a later disconnect of the same
        // device can schedule a new delay.
        String deviceId = msg.getData().getString("device_id");
        // 任何情况都应该移除掉
        mSendDisconnectMsgRunnableMap.remove(deviceId);

        NutDeviceController controller = mCachedNutDeviceControllers.get(deviceId);
        // The lost message goes out only if the device is still disconnected, or in state -3, and
        // was not already reported; a device that reconnected during the delay produces nothing.
        if (controller != null
                && (controller.getSate() == BluetoothGatt.STATE_DISCONNECTED || controller.getSate() == -3)
                && !controller.isDisconnectAlerted()) {
            // 可以发第一次断开连接
            controller.setDelayingSendDisconnectMsg(false);
            controller.setDisconnectAlerted(true);
            android.os.Message lostMsg = obtainDefaultMsg(controller, 22);
            // Reuses the delayed message's bundle, so device_id and pair_state_error from the
            // disconnect are carried to the client.
            lostMsg.setData(msg.getData());
            lostMsg.getData().putInt("connect_state", BluetoothGatt.STATE_DISCONNECTED);
            sendMessage(lostMsg);
        }
    }

    private void clearSendDisconnectMsgHashMap() {
        // 移除延时发送断开连接消息的runnable
        for (Map.Entry<String, ScheduledFuture> entry : mSendDisconnectMsgRunnableMap.entrySet()) {
            // Cancels each pending delayed-disconnect task before the map is cleared, so none
            // posts code 24 after destroy.
            entry.getValue().cancel(true);
        }
        mSendDisconnectMsgRunnableMap.clear();
    }

    /**
     * 蓝牙扫描回调
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // 获取ScanRecord
            ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
            if (record == null) {
                return;
            }
            // 获取设备的ID
            String deviceId = TypeConvertUtils.convertMacAddressToDeviceId(device.getAddress());
            // 如果是NUT设备或者是已缓存的设备就可以发送给客户端
            String deviceName = record.getDeviceName();

            // Only devices whose advertised name starts with "nut", or whose id is already cached,
            // are passed on.
            if ((!TextUtils.isEmpty(deviceName) && deviceName.startsWith("nut"))
                    || mCachedNutDeviceControllers.containsKey(deviceId)) {
                // 获取product id
                int productId = 0;
                byte[] recordBytes = record.getBytes();
                // The length check keeps indexes 13 to 17 in range; product_id stays 0 unless byte
                // 13 equals 0xFF, and then bytes 16 and 17 form it.
                if (recordBytes != null && recordBytes.length > 17 && recordBytes[13] == (byte) 0xFF) {
                    productId = TypeConvertUtils.byteArrayToInt(new byte[]{recordBytes[16], recordBytes[17]});
                }

                Bundle bundle = new Bundle();
                bundle.putString("name", deviceName);
                bundle.putString("device_id", deviceId);
                bundle.putInt("rssi", rssi);
                bundle.putInt("product_id", productId);

                // Results are posted as code 20 so they are handled in handleMessage rather than
                // in this callback.
                android.os.Message msg = mHandler.obtainMessage();
                msg.setData(bundle);
                msg.what = 20;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 延时发送断开连接消息
     */
    private static class DelaySendDisconnectMsgRunnable implements Runnable {

        private Handler mHandler;
        private String mDeviceId;
        private int mError;

        public DelaySendDisconnectMsgRunnable(Handler handler, String deviceId, int error) {
            mHandler = handler;
            mDeviceId = deviceId;
            mError = error;
        }

        /**
         * Only builds a code 24 message for the handler, so the check on the device's state
         * happens in tryToSendDisconnectMsg on the handler's thread.
         */
        @Override
        public void run() {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", mDeviceId);
            bundle.putInt("pair_state_error", mError);

            android.os.Message msg = mHandler.obtainMessage();
            msg.setData(bundle);
            msg.what = 24;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * 停止扫描的Runnable
     */
    private static class StopScanRunnable implements Runnable {

        private Handler mHandler;

        public StopScanRunnable(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            // Turns the end of a scan period into code 12.
            mHandler.sendEmptyMessage(12);
        }
    }

    /**
     * 开始扫描的Runnable
     */
    private static class ScheduleScanRunnable implements Runnable {

        private Handler mHandler;

        public ScheduleScanRunnable(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            // Turns the end of the gap between scans into code 13.
            mHandler.sendEmptyMessage(13);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before the messenger and both runnables, which keep a reference
        // to it; verifyBluetooth then stores an adapter so stopScan works before the first scan.
        mHandler = new IncomingHandler(this);
        mMessenger = new Messenger(mHandler);
        mStopScanRunnable = new StopScanRunnable(mHandler);
        mScheduleScanRunnable = new ScheduleScanRunnable(mHandler);
        verifyBluetooth();
        mFilter = new RssiFilter();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * Scans and timers are stopped before the executor is shut down and set to null; later
     * callbacks then skip scheduling because of the null checks in startScan, scheduleNextScan and
     * onDeviceStateChanged.
     */
    @Override
    public void onDestroy() {
        stopSingleScan();

        stopScheduledScan();

        closeController();

        clearSendDisconnectMsgHashMap();

        setSate(STATE_IDLE);

        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }

        if (mNewNutDeviceController != null) {
            mNewNutDeviceController.terminateConnection(true, BluetoothGatt.GATT_SUCCESS);
        }

        super.onDestroy();
    }

    @Override
    public void onDeviceStateChanged(NutDeviceController controller, int state, int errorCode) {
        // Only disconnects are handled. The controller is closed and the state reset to IDLE,
        // which releases the connect lock.
        if (state == BluetoothGatt.STATE_DISCONNECTED) {
            String deviceId = TypeConvertUtils.convertMacAddressToDeviceId(controller.getBluetoothDevice().getAddress());

            if (errorCode == 133) {
                // clear cache when in this state
                controller.clearCache();
            }
            controller.close();
            setSate(STATE_IDLE);

            // 判定断开连接的设备是否在已经绑定的设备中
            if (isDeviceBound(controller)) {
                // 停止读取rssi
                controller.stopMonitoringRssiValue();

                //当前设备断开
                //如果这个push已经发送了，且状态出现变更，则推送一个连接状态变更
                if (controller.isDisconnectAlerted()) {

                    // A device already reported as disconnected gets the new state and error code
                    // at once.
                    android.os.Message msgLost = obtainDefaultMsg(controller, 22);
                    msgLost.getData().putInt("pair_state_error", errorCode);
                    msgLost.getData().putInt("connect_state", BluetoothGatt.STATE_DISCONNECTED);
                    sendMessage(msgLost);
                } else {
                    // 主动判断是否需要发送断开连接
                    if (!mSendDisconnectMsgRunnableMap.containsKey(deviceId)) {
                        // 延时15000ms再发送断开连接的消息
                        controller.setDelayingSendDisconnectMsg(true);
                        // Example: disconnect at t=0 schedules code 24 for t=15000 ms; if the
                        // device reconnects at t=5000 ms, tryToSendDisconnectMsg finds it
                        // connected and sends nothing, otherwise the client receives code 22 at
                        // t=15000 ms.
                        Runnable runnable = new DelaySendDisconnectMsgRunnable(mHandler, deviceId, errorCode);

                        if (mScheduledExecutorService != null) {
                            ScheduledFuture future = mScheduledExecutorService.schedule(runnable, 15000, TimeUnit.MILLISECONDS);
                            mSendDisconnectMsgRunnableMap.put(deviceId, future);
                        }
                    }
                }
                // 重新调度下一次扫描
                if (!mIsManuallyScan) {
                    // Restarts scanning at once with code 11 so an auto-connect device can be
                    // found again.
                    mHandler.sendEmptyMessage(11);
                }
            } else {
                // 如果不在已经绑定的设备中的时候不再保持连接
                if (controller.equals(mNewNutDeviceController)) {
                    // An unbound device is reported only when it is the pending new controller;
                    // clearing the field removes its exemption from the connect lock.
                    mNewNutDeviceController = null;
                    android.os.Message lostMsg = obtainDefaultMsg(controller, 22);
                    lostMsg.getData().putInt("connect_state", BluetoothGatt.STATE_DISCONNECTED);
                    lostMsg.getData().putInt("pair_state_error", errorCode);
                    sendMessage(lostMsg);
                }
            }
        }
    }

    @Override
    public void onOAuthResult(final NutDeviceController controller, boolean success) {
        // Clears the connect lock whether or not authentication succeeded.
        setSate(STATE_BLUETOOTH_UNLOCKED);
        if (success) {
            // The first successful authentication binds the device: the manual scan ends, the
            // controller is cached under its id and stops being the pending one.
            if (!isDeviceBound(controller)) {
                stopSingleScan();

                String deviceId = TypeConvertUtils.convertMacAddressToDeviceId(controller.getBluetoothDevice().getAddress());

                mCachedNutDeviceControllers.put(deviceId, controller);

                mNewNutDeviceController = null;
            }
            // 开始读取RSSI值
            startReadRssi(controller);
            // Restarts the background scan cycle, since case 21 stopped scanning before
            // connecting.
            startScheduleScan();
        }

        // A device already reported lost and no longer waiting on the delay gets a restored
        // message, code 22 with connect_state -2.
        if (!controller.isDelayingSendDisconnectMsg()
                && controller.isDisconnectAlerted() && success) {
            // 在延时时间内，但是已经有消息发送了，那么立即发送连接恢复的消息
            android.os.Message msg = obtainDefaultMsg(controller, 22);
            msg.getData().putInt("connect_state", -2);
            sendMessage(msg);
        }
        // Success clears the alerted flag so the next disconnect goes through the 15 s delay
        // again; failure ends the connection.
        if (success) {
            controller.setDisconnectAlerted(false);
        } else {
            // 断开连接
            controller.terminateConnection(true, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /**
     * Each reading is filtered per device address and sent as code 32 with the filtered value.
     */
    private void startReadRssi(final NutDeviceController controller) {
        controller.startMonitoringRssiValue(new NutDeviceController.ReadRemoteRssiCallback() {
            @Override
            public void onReadRemoteRssi(int rssi) {

                Long filteredRssi = mFilter.filterRssi(controller.getBluetoothDevice().getAddress(), rssi);

                android.os.Message msg = obtainDefaultMsg(controller, 32);
                msg.getData().putInt("rssi", filteredRssi.intValue());
                sendMessage(msg);
            }
        });
    }

    @Override
    public void onClickDeviceEvent(NutDeviceController controller, byte state) {
        // Forwarded as code 50 for any controller, bound or not.
        android.os.Message msg = obtainDefaultMsg(controller, 50);
        msg.getData().putByte("action", state);
        sendMessage(msg);
    }

    @Override
    public void onBatteryChanged(NutDeviceController controller, int battery) {
        // Battery values from controllers that are not cached are dropped.
        if (isDeviceBound(controller)) {
            android.os.Message msg = obtainDefaultMsg(controller, 31);
            msg.getData().putInt("battery", battery);
            sendMessage(msg);
        }
    }

    /**
     * 当前设备是否在已经绑定的设备列表中
     */
    private boolean isDeviceBound(NutDeviceController controller) {
        // Compares by value, so it needs the same controller object that onOAuthResult stored.
        return mCachedNutDeviceControllers.containsValue(controller);
    }

    @Override
    public void onReceiveResponse(NutDeviceController controller, byte[] response) {
        // Raw response bytes go to the client unparsed as code 35.
        android.os.Message msg = obtainDefaultMsg(controller, 35);
        msg.getData().putByteArray("response", response);
        sendMessage(msg);
    }

    @Override
    public void onReadDeviceConfigs(NutDeviceController controller) {
        // 获取到某个Controller的配置数据
        byte[] configs = controller.getDeviceConfigs();
        //显示设备内存信息
        if (!TypeConvertUtils.isEmpty(configs) && configs.length >= 12) {
            // 解析数据
            //解析MEMORY
            byte[] memory = new byte[]{configs[4], configs[5]};
            long featureID = TypeConvertUtils.convertByteArrayToLong(memory);

            memory[0] = configs[6];
            memory[1] = configs[7];
            long featureSize = TypeConvertUtils.convertByteArrayToLong(memory);

            long deviceProfileID = TypeConvertUtils.convertByteArrayToLong(new byte[]{configs[8]});

            long deviceProfileSize = TypeConvertUtils.convertByteArrayToLong(new byte[]{configs[9]});

            memory[0] = configs[10];
            memory[1] = configs[11];
            long accessKeyID = TypeConvertUtils.convertByteArrayToLong(memory);
        }

    }

    /**
     * 获取默认消息
     */
    private android.os.Message obtainDefaultMsg(NutDeviceController controller, int what) {
        // The message has no target handler; it only travels through the client Messenger. The
        // device_id key matches what handleMessage reads, and a null controller leaves the bundle
        // empty.
        Message msg = android.os.Message.obtain(null, what);

        Bundle bundle = new Bundle();
        if (controller != null) {
            bundle.putString("device_id", TypeConvertUtils.convertMacAddressToDeviceId(controller.getBluetoothDevice().getAddress()));
        }
        msg.setData(bundle);

        return msg;
    }

    /**
     * 发送消息给客户端
     */
    private void sendMessage(android.os.Message msg) {
        // Messages are dropped when no client is registered; a RemoteException is only logged and
        // the client messenger is kept.
        if (mClientMessenger == null) {
            return;
        }

        try {
            mClientMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, String.format("send message to client exception %s", e.getMessage()));
        }
    }
}
