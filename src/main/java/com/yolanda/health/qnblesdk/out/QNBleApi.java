/*
 * Provides the single entry point of a Bluetooth body-scale SDK: it checks an app id and package
 * name against an encrypted init file, then lets scanning, device and user building, connecting
 * and disconnecting proceed only while the static sdkReady flag is true. initSdk starts a
 * background task that reads and decrypts the file and may refresh it from the server at most once
 * per 30 minutes, ending in verifyPackageName, which sets sdkReady and starts the scan service.
 * Every result is written to the shared static checkStatus and reported through a
 * QNResultCallback. Local broadcast receivers carry the listeners and the current device and user,
 * so setDataListener must be called before connectDevice or buildProtocolHandler.
 */
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.ConfigHolder;
import com.yolanda.health.qnblesdk.config.UnitConverter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNBleProtocolDelegate;
import com.yolanda.health.qnblesdk.listener.QNLogListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.model.DecodedFileData;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DataEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DeviceReceiver;
import com.yolanda.health.qnblesdk.utils.ApiAsyncTask;
import com.yolanda.health.qnblesdk.utils.DateUtils;
import com.yolanda.health.qnblesdk.utils.FileDecoder;
import com.yolanda.health.qnblesdk.utils.FileUtils;
import com.yolanda.health.qnblesdk.utils.HttpUtils;
import com.yolanda.health.qnblesdk.utils.PreferenceStore;
import com.yolanda.health.qnblesdk.utils.QNSDKLogUtils;
import com.yolanda.health.qnblesdk.utils.ScanFilter;
import com.yolanda.health.qnblesdk.utils.SdkConfig;
import com.yolanda.health.qnblesdk.utils.ShapeGoalMatcher;
import com.yolanda.health.qnblesdk.utils.WeightFormatter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 体脂秤SDK
 * <p>
 * 功能:
 * 1.初始化 {@link QNBleApi#initSdk(String, String, QNResultCallback)}<br/>
 * 2.获取配置 {@link QNBleApi#getConfig()}<br/>
 * 3.扫描设备 {@link QNBleApi#startBleDeviceDiscovery(QNResultCallback)},<br/>
 * {@link QNBleApi#stopBleDeviceDiscovery(QNResultCallback)}<br/>
 * 4.蓝牙连接 {@link QNBleApi#connectDevice(QNBleDevice, QNUser, QNResultCallback)},<br/>
 * {@link QNBleApi#disconnectDevice(QNBleDevice, QNResultCallback)},
 * {@link QNBleApi#disconnectDevice(String, QNResultCallback)},<br/>
 * 5.蓝牙设备信息构造{@link QNBleApi#buildDevice(BluetoothDevice, int, byte[], QNResultCallback)},<br/>
 * {@link QNBleApi#buildBroadcastDevice(BluetoothDevice, int, byte[], QNResultCallback)},<br/>
 * {@link QNBleApi#buildKitchenDevice(BluetoothDevice, int, byte[], QNResultCallback)},<br/>
 * 6.用户信息构造 {@link QNBleApi#buildUser(String, int, String, Date, int, QNResultCallback)},<br/>
 * {@link QNBleApi#buildUser(String, int, String, Date, UserShape, UserGoal, QNResultCallback)},<br/>
 * {@link QNBleApi#buildUser(String, int, String, Date, int, UserShape, UserGoal, QNResultCallback)},
 * {@link QNBleApi#buildUser(String, int, String, Date, int, UserShape, UserGoal, double, QNResultCallback)}
 * {@link QNBleApi#buildUser(String, int, String, Date, QNResultCallback)}<br/>
 * 7.关联蓝牙连接信息监听 {@link QNBleApi#setBleConnectionChangeListener(QNBleConnectionChangeListener)}<br/>
 * 8.关联数据监听 {@link QNBleApi#setDataListener(QNScaleDataListener)}<br/>
 * 9.关联数据处理 {@link QNBleApi#buildProtocolHandler(QNBleDevice, QNUser, QNBleProtocolDelegate, QNResultCallback)}<br/>
 * 10.记录用户注册信息到服务器(仅针对支持WiFi的体脂秤)
 * {@link QNBleApi#registerWiFiBleDevice(QNBleDevice, QNResultCallback)}<br/>
 * 11.设置SDK日志监听{@link QNBleApi#setLogListener(QNLogListener)}<br/>
 */
public class QNBleApi implements QNUnit {

    /**
     * Passed as the scan identifier to every BleScanService.startScan call made by
     * startBleDeviceDiscovery.
     */
    public static final String SCAN_ID = "qn-sdk-scan";

    // SDK是否初始化成功
    static boolean sdkReady = false;
    // 检测初始化状态
    static CheckStatus checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    /**
     * Assigned together with discoveryReceiver; startBleDeviceDiscovery refuses to scan unless
     * both are non-null. Clearing the listener with null drops the receiver but keeps this field,
     * so the receiver check alone then blocks scanning.
     */
    private QNBleDeviceDiscoveryListener discoveryListener;
    /**
     * Set by connectDevice and buildProtocolHandler and cleared 200 ms after a matching
     * disconnect, or by connectDevice when the connection receiver reports neither connecting nor
     * connected. disconnectByMac compares its mac with this device's.
     */
    private QNBleDevice connectedDevice;
    /**
     * Handed to each new DataEventReceiver in setDataListener, so a listener set after a
     * connection still gets the current user.
     */
    private QNUser currentUser;
    /**
     * Non-null only between a non-null setBleDeviceDiscoveryListener call and the next null one;
     * each replacement unregisters the previous receiver first.
     */
    private DeviceReceiver discoveryReceiver;
    /**
     * Created by setDataListener; connectDevice and buildProtocolHandler fail with
     * ERROR_MISS_DATA_LISTENER while it is null.
     */
    private DataEventReceiver dataReceiver;
    /**
     * Created once by registerConnectionReceiver during initSdk; setBleConnectionChangeListener
     * and connectDeviceSetWiFi dereference it, so they rely on initSdk having run.
     */
    private BleEventReceiver connectionReceiver;
    /**
     * Holds, under the app id as key, the time of the last successful online config query, which
     * fetchInitConfig uses for its 30-minute throttle.
     */
    private PreferenceStore dataFileStore;

    /**
     * Runs the 200 ms delayed steps of disconnectByMac and startBleDeviceDiscovery, and is handed
     * to DeviceReceiver.
     */
    private ContextHandler handler;
    /**
     * Filled from the comma-separated package list of the decoded init file. checkAppIdAndPackage
     * applies no package restriction while it is empty.
     */
    private List<String> allowedPackages = new ArrayList<>();
    private String appId;
    /**
     * Set by initSdk just before the InitTask starts and cleared in onPostExecute; doInBackground
     * skips loading when it is null.
     */
    private QNResultCallback initCallback;
    private Context appContext;

    /**
     * Title and content for the foreground services; they stay empty strings until
     * setNotificationInfo succeeds, and only services started after that call receive the new
     * values.
     */
    private String notificationTitle = "";
    private String notificationContent = "";
    /**
     * Shared with RegisterWiFiDeviceTask. A mac in this list makes registerWiFiBleDevice answer OK
     * without another request.
     */
    private List<String> wifiRegisteredMacs = new ArrayList<>();

    /**
     * Keeps only the application context, so the singleton holds no reference to the caller's
     * activity. It installs a default QNConfig, which is why getConfig normally returns the stored
     * object.
     */
    private QNBleApi(Context context) {
        this.appContext = context.getApplicationContext();
        this.handler = new ContextHandler(context.getApplicationContext());
        this.dataFileStore = PreferenceStore.getInstance(context.getApplicationContext());
        final QNConfig config = new QNConfig();
        ConfigHolder.getInstance().setConfig(config);
    }

    /**
     * Idempotent: only the first call creates and registers the receiver. It listens for the
     * system adapter state change plus the SDK's connection, error, service discovery, ready and
     * connect-timeout broadcasts.
     */
    private void registerConnectionReceiver() {
        if (connectionReceiver != null) {
            return;
        }
        connectionReceiver = new BleEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        filter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        filter.addAction("com.dravanex.ble.DEVICE_READY");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(connectionReceiver, filter);
    }

    /**
     * Final step of every init path. It sets sdkReady to match the app id and package check and
     * always reports that status through initCallback when the callback is not null.
     */
    private void verifyPackageName(final QNResultCallback initCallback) {
        checkAppIdAndPackage(appId);
        if (checkStatus.equals(CheckStatus.OK)) {
            //初始化扫描设置
            ScanConfig config = ScanConfig.builder().build();
            ScanConfigManager.getInstance().setConfig(config);
            // A scan service that fails to start is only logged; sdkReady still becomes true, and
            // startBleDeviceDiscovery later tries to start the service again if it is not running.
            boolean started = BleScanService.start(appContext, notificationTitle, notificationContent);
            if (!started) {
                QNSDKLogUtils.logAndWrite("QNBleApi", "初始化之后,启动扫描服务失败");
            }
            sdkReady = true;
            if (initCallback != null) {
                initCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
            QNSDKLogUtils.log("QNBleApi", "包名校验成功");
        } else {
            sdkReady = false;
            if (initCallback != null) {
                initCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
            QNSDKLogUtils.log("QNBleApi", "包名校验失败：" + checkStatus.getMsg());
        }
    }

    /**
     * Runs only on API 21 or higher; below that nothing is advertised. The status callbacks are
     * empty, so advertising failures are not reported to the caller. It sends a fixed address and
     * code together with the configured unit converted by UnitTransform.bleToBroadcast.
     */
    private void startAdvertising(final QNConfig config) {
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
                @Override
                public void onStartSuccess() {

                }

                @Override
                public void onStartFailure() {

                }
            }).advertise(appContext, "00:00:00:00:00:00", "0000", UnitTransform.bleToBroadcast(config.getUnit()));
        }
    }

    /**
     * Clears sdkReady first, so sdkReady stays false until verifyPackageName sets it from the
     * result. The app id must equal SdkConfig.appId exactly. Example: allowedPackages
     * ["a.b","c.d"] with package "c.d" gives OK, with "e.f" gives ERROR_PACKAGE_NAME; a null or
     * different app id gives ERROR_INVALIDATE_APP_ID.
     */
    private void checkAppIdAndPackage(String appId) {
        sdkReady = false;
        if (appId != null && appId.equals(SdkConfig.appId)) {
            if (!allowedPackages.isEmpty()) {
                boolean allowed = false;
                String packageName = appContext.getPackageName();
                for (String str : allowedPackages) {
                    if (str.equals(packageName)) {
                        allowed = true;
                        break;
                    }
                }
                if (!allowed) {
                    checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
                    return;
                }
            }
            checkStatus = CheckStatus.OK;
            return;
        }
        checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
    }

    /**
     * 检查联网检查配置文件
     */
    private void fetchInitConfig(final String appId, final QNResultCallback cb) {
        // The default of 0 makes the first call for an app id always go online, because the
        // current time minus 0 exceeds the window.
        long lastQueryTime = dataFileStore.getLong(appId, 0L);
        long current = System.currentTimeMillis();
        // The window is 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes. A query stored 10
        // minutes ago (600,000 ms) keeps the cached file in use.
        if (current - lastQueryTime < 30 * 60 * 1000) {
            // Passes isLocal true, so decodeFileData takes its local branch and never asks to go
            // online again; this keeps the init from looping back here.
            loadLocalInitFile(FileUtils.getLastFilePath(appContext), true, cb);
        } else {
            try {
                // Blocking network call. It is safe here only because the init chain runs inside
                // InitTask.doInBackground, not on the main thread.
                String strResult = HttpUtils.requestConfig(appId);
                String decode = EncryptUtils.decrypt(strResult);
                QNSDKLogUtils.companyLog("QNBleApi", "请求结果:", decode);
                JSONObject jsonObject = new JSONObject(decode);
                String code = jsonObject.getString("code");
                // Code "50000" ends the init with ERROR_INVALIDATE_APP_ID without saving the time
                // or the file, and the cached file is not consulted.
                if (code.equalsIgnoreCase("50000")) {
                    checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                    cb.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    return;
                } else if (code.equalsIgnoreCase("20001")) {
                    QNSDKLogUtils.logAndWrite("QNBleApi", "请求服务器数据时，服务器提示频繁");
                    throw new Exception("请求服务器数据时，服务器提示频繁");
                } else {
                    // 保存请求时间
                    dataFileStore.putLong(appId, System.currentTimeMillis());
                    // Stores the still-encrypted response; loadLocalInitFile reads it back and
                    // decodeFileData decrypts it again.
                    boolean writeRes = FileUtils.writeLastFile(appContext, strResult);
                    if (!writeRes) {
                        QNSDKLogUtils.logAndWrite("QNBleApi", "写文件到本地时出错");
                        throw new Exception("写文件到本地时出错");
                    }
                    //加载最近一次成功文件
                    loadLocalInitFile(FileUtils.getLastFilePath(appContext), true, cb);
                }
            } catch (Exception e) {
                // Any failure (network, decryption, JSON, the thrown codes or a failed write)
                // lands here and falls back to the cache or, if there is none, to the current
                // SdkConfig values.
                e.printStackTrace();
                QNSDKLogUtils.logAndWrite("QNBleApi", "请求异常" + e.getLocalizedMessage());
                boolean hasLastLocalFile = FileUtils.hasLastFile(appContext);
                if (!hasLastLocalFile) {
                    QNSDKLogUtils.log("QNBleApi", "在线模式，请求设备信息没有成功过；initSdk--" + e.toString());
                    // With no cached file, the check uses whatever SdkConfig.appId and
                    // allowedPackages were already set by the earlier decode.
                    verifyPackageName(cb);
                } else {
                    //加载最近一次成功文件
                    loadLocalInitFile(FileUtils.getLastFilePath(appContext), true, cb);
                }
            }
        }
    }

    /**
     * Reads the init file at path and passes non-empty content to decodeFileData. An invalid path,
     * unreadable content or empty content ends the init with ERROR_FIRST_DATA_FILE_URI. isLocal
     * tells decodeFileData whether the content is the cached server copy (true) or the file given
     * to initSdk (false).
     */
    private void loadLocalInitFile(String path, boolean isLocal, QNResultCallback cb) {
        if (!FileUtils.isFileValid(appContext, path)) {
            QNSDKLogUtils.error("QNBleApi", "initSdk--初始化文件地址错误,firstDataFilePath:" + path);
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            cb.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // Kept nullable on purpose: null and empty content are logged differently but both reach
        // the shared failure report below.
        String firstLocalData = FileUtils.readFile(appContext, path);
        QNSDKLogUtils.log("QNBleApi", "initSdk--初始化文件读取数据:" + firstLocalData + "；isLocal：" + isLocal);
        if (firstLocalData == null) {
            QNSDKLogUtils.error("QNBleApi", "initSdk--初始化文件地址错误");
        } else if (!firstLocalData.isEmpty()) {
            decodeFileData(firstLocalData, isLocal, cb);
            return;
        } else {
            QNSDKLogUtils.error("QNBleApi", "initSdk--初始化文件读取数据异常,数据为空");
        }
        // Reached only on null or empty content; the non-empty case has already returned after
        // decoding.
        checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
        cb.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * Registers whatever dataReceiver currently holds, so the caller must assign the new receiver
     * first; it listens for connection state, real-time weight, real-time data, stored data and
     * battery broadcasts.
     */
    private void registerDataReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(dataReceiver, filter);
    }

    /**
     * Disconnects only the device recorded as connected. With none recorded it reports OK at once;
     * a different mac gives ERROR_ILLEGAL_ARGUMENT. Both the BLE and the broadcast service are
     * stopped because either may be running the current device.
     */
    private void disconnectByMac(final String mac, final QNResultCallback callback) {
        if (connectedDevice == null) {
            QNSDKLogUtils.error("QNBleApi", "disconnectDevice--还没有设置连接设备就调用断开连接");
            checkStatus = CheckStatus.OK;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (!mac.equals(connectedDevice.getMac())) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "disconnectDevice--设置断开的设备不是当前连接的设备");
            return;
        }
        ScaleBleService.stop(appContext);
        ScaleBroadcastService.stop(appContext);
        // The device is cleared and OK is reported 200 ms later on the handler's thread, after the
        // stop requests have been issued; until then connectedDevice still holds the old device.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectedDevice = null;
                checkStatus = CheckStatus.OK;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }, 200);
    }

    /**
     * Decrypts and parses the init content, then checks the version and app id, the package list,
     * and whether an online check is needed, ending in verifyPackageName, in fetchInitConfig or in
     * an error callback.
     */
    private void decodeFileData(String firstLocalData, final boolean isLocal, final QNResultCallback callback) {
        firstLocalData = EncryptUtils.decrypt(firstLocalData);
        QNSDKLogUtils.companyLog("QNBleApi", "decodeFileData：" + firstLocalData);
        final DecodedFileData fileData = FileDecoder.decode(firstLocalData);
        // A null result from FileDecoder means the decrypted text could not be parsed; the init
        // ends with ERROR_INIT_FILE.
        if (fileData == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "decodeFileData--解析出来的数据异常：" + firstLocalData);
            checkStatus = CheckStatus.ERROR_INIT_FILE;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        QNSDKLogUtils.companyLog("QNBleApi", "decodeFileData--fileData：" + fileData);
        if (isLocal) {
            // For the cached server copy only, if the built-in SdkConfig is newer or belongs to
            // another app id, the copy is ignored and the current SdkConfig decides. Example:
            // SdkConfig.version 3 against a file version 2 goes straight to verifyPackageName.
            if (SdkConfig.version > fileData.getVersion() || !SdkConfig.appId.equals(fileData.getAppId())) {
                verifyPackageName(callback);
                return;
            }
        }
        // 检查appId
        if (!appId.equalsIgnoreCase(fileData.getAppId())) {
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // 校验逻辑
        if (!TextUtils.isEmpty(fileData.getPackageNames()) && !fileData.getPackageNames().contains(appContext.getPackageName())) {
            checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // Must run before verifyPackageName, because checkAppIdAndPackage compares against the app
        // id stored here.
        SdkConfig.update(fileData);
        // Only the file passed to initSdk with check mode 0 triggers an online check; the cached
        // copy and any other mode are checked offline.
        boolean needCheckFileValidate = fileData.getCheckMode() == 0 && !isLocal;
        allowedPackages.clear();
        if (!TextUtils.isEmpty(fileData.getPackageNames())) {
            // Entries are split on commas without trimming, so "a.b, c.d" yields " c.d", which
            // never equals a package name.
            allowedPackages.addAll(Arrays.asList(fileData.getPackageNames().split(",")));
        }
        if (needCheckFileValidate) {
            QNSDKLogUtils.log("decodeFileData--联网检查配置文件合法性");
            // fetchInitConfig either reloads a cached copy, which comes back here with isLocal
            // true, or falls back to verifyPackageName.
            fetchInitConfig(appId, callback);
        } else {
            verifyPackageName(callback);
            QNSDKLogUtils.log("decodeFileData--离线检查配置文件合法性");
        }
    }

    /**
     * Builds a broadcast scale from a raw scan record. It succeeds only for scale types 120 and
     * 121 and reports OK through the callback. Other recognized scales give ERROR_DEVICE_TYPE,
     * unrecognized or unsupported records give ERROR_ILLEGAL_ARGUMENT, and a failure returns null.
     * The callback is used without a null check.
     */
    public QNBleBroadcastDevice buildBroadcastDevice(@Nullable BluetoothDevice bleDevice, int rssi, @Nullable byte[] scanRecord,
                                                     QNResultCallback callback) {
        CheckStatus cs;
        if (!sdkReady) {
            cs = CheckStatus.ERROR_NOT_INIT_SDK;
        } else {
            // The record is parsed into the SDK's own ScanRecord and ScanResult types so that the
            // same type and support checks as the scanner can be applied.
            ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
            ScanResult result = new ScanResult(bleDevice, record, rssi);
            int scaleType = ScaleBleUtils.checkScaleType(result);
            // Both must pass: the record must look like one of this SDK's scales and must be
            // allowed by ScanFilter.
            if (!ScaleBleUtils.isQNScale(result) || !ScanFilter.isSupported(result)) {
                QNSDKLogUtils.logAndWrite("QNBleApi", "buildBroadcastDevice--参数异常");
                cs = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            } else if (scaleType == 121 || scaleType == 120) {
                QNBleBroadcastDevice device = new QNBleBroadcastDevice();
                device.buildData(appContext, result);
                checkStatus = CheckStatus.OK;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return device;
            } else {
                QNSDKLogUtils.logAndWrite("QNBleApi", "buildBroadcastDevice--不是广播秤");
                cs = CheckStatus.ERROR_DEVICE_TYPE;
            }
        }
        // Shared failure path: the chosen status is stored globally and reported, and null is
        // returned.
        checkStatus = cs;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return null;
    }

    /**
     * 构建蓝牙设备信息
     *
     * @param bleDevice            蓝牙设备对象
     * @param rssi                 信号强度
     * @param scanRecord           蓝牙广播数据
     * @param qnResultDataCallBack 回调接口
     * @return QNBleDevice
     */
    public QNBleDevice buildDevice(@Nullable BluetoothDevice bleDevice, int rssi, @Nullable byte[] scanRecord,
                                   QNResultCallback qnResultDataCallBack) {
        // Returns null without any report if the callback is missing. Unlike the broadcast and
        // kitchen builders, a successful build returns the device without calling the callback.
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "buildDevice--callback==null");
            return null;
        }
        if (!sdkReady) {
            // Reports the last stored checkStatus instead of a fixed "not initialised" status, so
            // the caller sees why the last init attempt failed.
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (bleDevice == null || scanRecord == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "buildDevice--参数为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        QNBleDevice device = new QNBleDevice();
        // build replaces the instance and returns null when the advertisement cannot be parsed
        // into a device.
        device = device.build(bleDevice, rssi, scanRecord);
        if (device == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "buildDevice--广播数据异常");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        return device;
    }

    /**
     * Same flow as buildBroadcastDevice, but only scale type 123 is accepted; it reports OK and
     * returns the device, while other types give ERROR_DEVICE_TYPE.
     */
    public QNBleKitchenDevice buildKitchenDevice(@Nullable BluetoothDevice bleDevice, int rssi, @Nullable byte[] scanRecord,
                                                 QNResultCallback callback) {
        CheckStatus cs;
        if (!sdkReady) {
            cs = CheckStatus.ERROR_NOT_INIT_SDK;
        } else {
            ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
            ScanResult result = new ScanResult(bleDevice, record, rssi);
            int scaleType = ScaleBleUtils.checkScaleType(result);
            if (!ScaleBleUtils.isQNScale(result) || !ScanFilter.isSupported(result)) {
                QNSDKLogUtils.logAndWrite("QNBleApi", "buildKitchenDevice--参数异常");
                cs = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            } else if (scaleType == 123) {
                QNBleKitchenDevice device = new QNBleKitchenDevice();
                device.buildData(result);
                checkStatus = CheckStatus.OK;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return device;
            } else {
                QNSDKLogUtils.logAndWrite("QNBleApi", "buildKitchenDevice--不是厨房秤");
                cs = CheckStatus.ERROR_DEVICE_TYPE;
            }
        }
        checkStatus = cs;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return null;
    }

    /**
     * 构建协议处理handler
     *
     * @param bleDevice            蓝牙设备对象
     * @param qnUser               用户信息
     * @param delegate             SDK数据处理接口
     * @param qnResultDataCallBack 回调接口
     * @return QNBleProtocolHandler
     */
    public QNBleProtocolHandler buildProtocolHandler(final QNBleDevice bleDevice,
                                                     final QNUser qnUser,
                                                     QNBleProtocolDelegate delegate,
                                                     QNResultCallback qnResultDataCallBack) {
        // Checks readiness, the device mac, the user, the delegate and the data receiver in that
        // order, then builds a BleScale and BleUser for a QNBleProtocolHandler without starting
        // any connection service. The first failing check reports its status and returns null.
        QNSDKLogUtils.error("QNBleApi", "buildProtocolHandler---------------");
        if (!sdkReady) {
            checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (bleDevice == null || bleDevice.getMac() == null || bleDevice.getMac().isEmpty()) {
            QNSDKLogUtils.error("QNBleApi", "buildProtocolHandler--device==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (qnUser == null) {
            QNSDKLogUtils.error("QNBleApi", "buildProtocolHandler--user==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (delegate == null) {
            QNSDKLogUtils.error("QNBleApi", "buildProtocolHandler--delegate==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (dataReceiver == null) {
            QNSDKLogUtils.error("QNBleApi", "buildProtocolHandler--mDataEventReceiver==null");
            checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // toBleUser returns null when the user's gender cannot be mapped, which is reported as
        // ERROR_USER_GENDER.
        BleUser bleUser = qnUser.toBleUser(qnUser);
        if (bleUser == null) {
            QNSDKLogUtils.error("QNBleApi", "buildProtocolHandler--qnUser中的性别设置异常");
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // Recorded before the algorithm match, so a later ERROR_USER_SHAPE_GOAL_TYPE still leaves
        // this device and user recorded.
        connectedDevice = bleDevice;
        currentUser = qnUser;
        if (dataReceiver != null) {
            dataReceiver.setDevice(bleDevice);
            dataReceiver.setUser(qnUser);
        }
        QNConfig qnConfig = ConfigHolder.getInstance().getConfig();
        // The unit from the shared config is converted to the scale's unit code; a missing config
        // is treated as unit 0.
        int qnUnit = UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig scaleConfig = new BleScaleConfig();
        scaleConfig.setScaleUnit(qnUnit);
        // Replaces the process-wide scale config that the measurement code reads.
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);
        BleScale scale = new BleScale();
        // -1 means no algorithm exists for this shape and goal pair; buildUser applies the same
        // check.
        int algType = ShapeGoalMatcher.match(qnUser.getUserShape(), qnUser.getUserGoal());
        if (algType == -1) {
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.log("QNBleApi", "buildProtocolHandler--匹配算法失败:" + checkStatus.getMsg());
            return null;
        }
        // 未指定算法时使用设备自带的算法
        if (algType == 0 || algType == 10) {
            algType = bleDevice.getDefaultAlgorithm();
        }
        scale.setAlgorithm(algType);
        scale.setMac(bleDevice.getMac());
        // WiFi-capable devices get category 130, all others 100; the broadcast categories chosen
        // in connectDevice are not used here.
        scale.setScaleCategory(bleDevice.isSupportWifi() ? 130 : 100);
        scale.setModelId(bleDevice.getModeId());
        checkStatus = CheckStatus.OK;
        qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
        // OK is reported before the handler object is created and returned.
        return new QNBleProtocolHandler(scale, bleUser, delegate, appContext);
    }

    /**
     * 构建用户对象
     *
     * @param userID               用户账号
     * @param height               用户身高
     * @param gender               用户性别<br/>
     *                             male 男
     *                             female 女
     * @param birthDay             用户生日
     * @param athleteType          运动员模式 有效值:0,1  0非运动员模式，1运动员模式
     * @param userShape            体型<br/>
     *                             {@link com.yolanda.health.qnblesdk.constant.UserShape}
     * @param userGoal             目标 <br/>
     *                             {@link com.yolanda.health.qnblesdk.constant.UserGoal}
     * @param clothesWeight        服装衣物重量
     * @param qnResultDataCallBack 回调接口
     * @return QNUser实例
     */
    public QNUser buildUser(String userID, int height, String gender, Date birthDay,
                            int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight,
                            QNResultCallback qnResultDataCallBack) {
        // Validates in a fixed order and returns null after reporting the first failure. A missing
        // callback returns null without any report.
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "buildUser--callback==null");
            return null;
        }
        if (!sdkReady) {
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // Shape and goal must not be null because ShapeGoalMatcher reads them below; the shorter
        // overloads pass SHAPE_NONE and GOAL_NONE.
        if (userShape == null) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--userShape==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (userGoal == null) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--userGoal==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (userID == null) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--userId==null");
            checkStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // The height bounds are inclusive: 40 and 240 pass, 39 and 241 give ERROR_USER_HEIGHT.
        if (height < 40 || height > 240) {
            checkStatus = CheckStatus.ERROR_USER_HEIGHT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.log("QNBleApi", "buildUser--用户身高设置异常");
            return null;
        }
        // Only the exact lowercase strings "male" and "female" are accepted; "Male" fails.
        if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--设置gender异常;gender:" + gender);
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // A negative age from getAge is rejected as ERROR_USER_BIRTHDAY; other ages are clamped
        // below instead of rejected.
        int age = DateUtils.getAge(birthDay);
        if (age < 0) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--设置birthDay异常;birthDay:" + DateUtils.format(birthDay));
            checkStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // Example: an age of 2 replaces the birthday with the one for age 3, and an age of 85
        // replaces it with the one for age 80; the original date is only logged.
        if (age < 3) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--age<3;birthDay:" + DateUtils.format(birthDay));
            birthDay = DateUtils.birthdayOfAge(3);
        } else if (age > 80) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--age>80;birthDay:" + DateUtils.format(birthDay));
            birthDay = DateUtils.birthdayOfAge(80);
        }
        // Only 0 and 1 are accepted; the shorter overloads pass 0.
        if (athleteType != 0 && athleteType != 1) {
            checkStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (ShapeGoalMatcher.match(userShape, userGoal) == -1) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--算法匹配失败:userShape:"
                    + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // Zero clothes weight is accepted; only negative values fail.
        if (clothesWeight < 0.0) {
            QNSDKLogUtils.error("QNBleApi", "buildUser--clothesWeight:" + clothesWeight);
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        QNUser qnUser = new QNUser();
        // build returns the filled user, which replaces the empty instance created on the line
        // above.
        qnUser = qnUser.build(userID, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight);
        QNSDKLogUtils.log("QNBleApi", "构建用户:" + qnUser);
        return qnUser;
    }

    /**
     * Same checks as the full overload, with clothes weight 0.0.
     */
    public QNUser buildUser(String userID, int height, String gender, Date birthDay,
                            int athleteType, UserShape userShape, UserGoal userGoal,
                            QNResultCallback qnResultDataCallBack) {
        return buildUser(userID, height, gender, birthDay, athleteType, userShape, userGoal, 0.0, qnResultDataCallBack);
    }
    /**
     * 构建用户对象
     *  @param userID               用户账号
     * @param height               用户身高
     * @param gender               用户性别<br/>
     *                             male 男
     *                             female 女
     * @param birthDay             用户生日
     * @param athleteType          运动员模式 有效值:0,1  0非运动员模式，1运动员模式
     * @param qnResultDataCallBack 回调接口
     * @return QNUser实例
     */
    public QNUser buildUser(String userID, int height, String gender, Date birthDay,
                            int athleteType, QNResultCallback qnResultDataCallBack) {
        // Shape and goal default to SHAPE_NONE and GOAL_NONE, and clothes weight to 0.0.
        return buildUser(userID, height, gender, birthDay, athleteType, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, qnResultDataCallBack);
    }

    /**
     * 构建不带衣服重量的用户对象
     *
     * @param userID               用户账号
     * @param height               用户身高
     * @param gender               用户性别
     * @param birthDay             用户生日
     * @param userShape            体型
     * @param userGoal             目标
     * @param qnResultDataCallBack 回调接口
     * @return QNUser实例
     */
    public QNUser buildUser(String userID, int height, String gender, Date birthDay,
                            UserShape userShape, UserGoal userGoal, QNResultCallback qnResultDataCallBack) {
        // Athlete type defaults to 0 and clothes weight to 0.0.
        return buildUser(userID, height, gender, birthDay, 0, userShape, userGoal, 0.0, qnResultDataCallBack);

    }

    public QNUser buildUser(String userID, int height, String gender, Date birthDay,
                            QNResultCallback qnResultDataCallBack) {
        // Uses every default: athlete type 0, SHAPE_NONE, GOAL_NONE and clothes weight 0.0.
        return buildUser(userID, height, gender, birthDay, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, qnResultDataCallBack);
    }

    /**
     * 连接蓝牙设备
     *
     * @param device               蓝牙设备对象
     * @param qnUser               用户信息
     * @param qnResultDataCallBack 连接成功/失败回调接口
     */
    public void connectDevice(@Nullable final QNBleDevice device, final QNUser qnUser, QNResultCallback qnResultDataCallBack) {
        // Validates readiness, arguments, listeners, connection state and the Bluetooth
        // environment, records the device and user, fills the shared scale config and a BleScale,
        // then starts either the broadcast or the BLE connection service. OK means only that the
        // service started; connection progress arrives through the connection and data receivers.
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "connectDevice--callback==null");
            return;
        }
        if (!sdkReady) {
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.log("QNBleApi", "connectDevice--" + checkStatus.getMsg());
            return;
        }
        if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNSDKLogUtils.error("QNBleApi", "connectDevice--device==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (qnUser == null) {
            QNSDKLogUtils.error("QNBleApi", "connectDevice--qnUser==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (dataReceiver == null) {
            QNSDKLogUtils.error("QNBleApi", "connectDevice--mDataEventReceiver==null");
            checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // Connection state 2 rejects the call as "connecting" and state 1 as "already connected";
        // any other state clears the recorded device so a new one can be set. When the receiver is
        // missing, this check is skipped.
        if (connectionReceiver != null) {
            int connectionState = connectionReceiver.getState();
            if (connectionState == 2) {
                QNSDKLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTING");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            } else if (connectionState == 1) {
                QNSDKLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTED");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            } else {
                connectedDevice = null;
            }
        }
        // checkBluetoothEnvironment reports its own failure status, so this method only returns.
        if (!checkBluetoothEnvironment(qnResultDataCallBack)) {
            return;
        }
        BleUser bleUser = qnUser.toBleUser(qnUser);
        if (bleUser == null) {
            QNSDKLogUtils.error("QNUser", "connectDevice--qnUser中的性别设置异常");
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // The device and user are recorded before the algorithm match and the service start, so a
        // later failure still leaves them recorded.
        connectedDevice = device;
        currentUser = qnUser;
        if (connectionReceiver != null) {
            connectionReceiver.setDevice(device);
        }
        // The data receiver must know the device and user so that reported measurements are tied
        // to them.
        if (dataReceiver != null) {
            dataReceiver.setDevice(device);
            dataReceiver.setUser(qnUser);
        }
        QNConfig qnConfig = ConfigHolder.getInstance().getConfig();
        int qnUnit = UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig scaleConfig = new BleScaleConfig();
        scaleConfig.setScaleUnit(qnUnit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);
        BleScale scale = new BleScale();
        // Same rule as buildProtocolHandler: -1 aborts with ERROR_USER_SHAPE_GOAL_TYPE.
        int algType = ShapeGoalMatcher.match(qnUser.getUserShape(), qnUser.getUserGoal());
        if (algType == -1) {
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.log("QNBleApi", "connectDevice--匹配算法失败:" + checkStatus.getMsg());
            return;
        }
        // 未指定算法时使用设备自带的算法
        if (algType == 0 || algType == 10) {
            algType = device.getDefaultAlgorithm();
        }
        scale.setAlgorithm(algType);
        scale.setMac(device.getMac());
        scale.setModelId(device.getModeId());
        // Category examples: type 120 without broadcast WiFi gives 120, with it 121; another type
        // marked as broadcast gives 124; otherwise 130 with WiFi or 100 without.
        if (device.getDeviceType() == 120) {
            if (!device.isBroadcastSupportWifi()) {
                scale.setScaleCategory(120);
            } else {
                scale.setScaleCategory(121);
            }
        } else {
            if (device.isBroadcastType()) {
                scale.setScaleCategory(124);
            }else {
                scale.setScaleCategory(device.isSupportWifi() ? 130 : 100);
            }

        }
        boolean started;
        // Devices of type 120 or marked as broadcast use the broadcast service; with the enhance
        // option on, the phone also advertises before the service starts.
        if (device.getDeviceType() == 120 || device.isBroadcastType()) {//广播秤连接
            //开启增强蓝牙进行广播
            boolean notCheckGPS = false;
            QNConfig config = ConfigHolder.getInstance().getConfig();
            if (config != null) {
                notCheckGPS = config.isNotCheckGPS();
                if (config.isEnhanceBleBroadcast()) {
                    startAdvertising(config);
                }
            }
            started = ScaleBroadcastService.start(appContext, scale, bleUser, notCheckGPS, notificationTitle, notificationContent);
            QNSDKLogUtils.log("QNBleApi", "connectDevice--开启蓝牙广播秤连接服务");
        } else {
            // All other devices use the BLE service with the current notification title and
            // content.
            started = ScaleBleService.start(appContext, scale, bleUser, notificationTitle, notificationContent);
            QNSDKLogUtils.log("QNBleApi", "connectDevice--开启蓝牙体脂秤连接服务");
        }
        if (!started) {
            checkStatus = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.log("QNBleApi", "connectDevice--蓝牙连接服务开启异常：" + checkStatus.getMsg());
            return;
        }
        // OK is stored and reported only after one of the services reported a successful start.
        checkStatus = CheckStatus.OK;
        qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
        QNSDKLogUtils.log("QNBleApi", "connectDevice--蓝牙连接服务开启成功,开始连接");
    }

    /**
     * 双模秤联网
     *
     * @param device               蓝牙设备对象
     * @param qnUser               用户信息
     * @param wifiConfig           WiFi信息
     * @param qnResultDataCallBack 连接成功/失败回调接口
     */
    public void connectDeviceSetWiFi(@Nullable final QNBleDevice device, final QNUser qnUser, @Nullable QNWiFiConfig wifiConfig,
                                     QNResultCallback qnResultDataCallBack) {
        // Only WiFi-capable devices and a WiFi config whose password and SSID checks pass are
        // accepted. The config is stored on the connection receiver before the connect, so it is
        // in place when connection events arrive; the callback is used without a null check.
        if (device == null || !device.isSupportWifi()) {
            qnResultDataCallBack.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            QNSDKLogUtils.logAndWrite("QNBleApi", "connectDeviceSetWiFi--设备异常，非双模称：" + CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }
        if (wifiConfig == null || !wifiConfig.checkPWDVail() || !wifiConfig.checkSSIDVail()) {
            qnResultDataCallBack.onResult(CheckStatus.ERROR_WIFI_PARAMS.getCode(), CheckStatus.ERROR_WIFI_PARAMS.getMsg());
            QNSDKLogUtils.logAndWrite("QNBleApi", "connectDeviceSetWiFi--参数错误：" + CheckStatus.ERROR_WIFI_PARAMS.getMsg());
            return;
        }
        connectionReceiver.setWifiConfig(wifiConfig);
        // All remaining checks, including readiness, happen in connectDevice; if it fails, the
        // WiFi config stays stored on the receiver.
        connectDevice(device, qnUser, qnResultDataCallBack);
    }

    /**
     * Reports and returns false on the first failure: no BLE support, then Bluetooth off, then,
     * unless the config disables it, a missing location permission. A location service that is
     * switched off only causes a warning.
     */
    private boolean checkBluetoothEnvironment(QNResultCallback qnResultDataCallBack) {
        if (!BleUtils.isSupportBLE(appContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "checkBle--不支持蓝牙BLE");
            return false;
        }
        if (!BleUtils.isEnable(appContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "checkBle--没有开启蓝牙");
            return false;
        }
        // Location checks default to on when no config is stored.
        boolean isCheckGPS = true;
        QNConfig config = ConfigHolder.getInstance().getConfig();
        if (config != null) {
            isCheckGPS = !config.isNotCheckGPS();
        }
        if (isCheckGPS) {
            if (!BleUtils.hasLocationPermission(appContext)) {
                checkStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
                QNSDKLogUtils.error("QNBleApi", "checkBle--没有定位权限");
                return false;
            }
            if (!BleUtils.isLocationOpen(appContext)) {
                // 定位未开启时只提醒，不阻止
                QNSDKLogUtils.error("QNBleApi", "checkBle--没有开启定位功能，可能导致扫描不到设备");
            }
        }
        return true;
    }

    /**
     * 断开蓝牙设备；如果连接失败调用此函数断开连接，有利于后续连接
     *
     * @param bleDevice            蓝牙设备对象
     * @param qnResultDataCallBack 回调接口
     */
    public void disconnectDevice(@NonNull QNBleDevice bleDevice,
                                 @NonNull QNResultCallback qnResultDataCallBack) {
        // The @NonNull annotations are not enforced, so the callback and the device are still
        // checked; the work happens in disconnectByMac.
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
            return;
        }
        if (!sdkReady) {
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (bleDevice == null) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "disconnectDevice--设置断开的设备为Null");
            return;
        }
        disconnectByMac(bleDevice.getMac(), qnResultDataCallBack);
    }

    /**
     * Same flow keyed by a mac string; null and empty strings are rejected by TextUtils.isEmpty.
     */
    public void disconnectDevice(@NonNull String macAddress,
                                 @NonNull QNResultCallback qnResultDataCallBack) {
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
            return;
        }
        if (!sdkReady) {
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (TextUtils.isEmpty(macAddress)) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "设置断开的设备mac为Null");
            return;
        }
        disconnectByMac(macAddress, qnResultDataCallBack);
    }

    /**
     * @return QNConfig
     */
    public QNConfig getConfig() {
        // The fallback object is not stored in ConfigHolder, so settings changed on it are not
        // seen by the other methods.
        QNConfig config = ConfigHolder.getInstance().getConfig();
        return config == null ? new QNConfig() : config;
    }

    /**
     * &nbsp;初始化SDK<br/>
     *
     * @param appId                appKey
     * @param firstDataFile        firstDataFile
     * @param qnResultDataCallBack 回调接口
     */
    public void initSdk(String appId, String firstDataFile, QNResultCallback qnResultDataCallBack) {
        // Validates the callback, the app id, the file path and BLE support, then loads the init
        // file on a background task; the outcome arrives later through the callback. The callback
        // may be called synchronously for argument errors or asynchronously from the task chain.
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            QNSDKLogUtils.error("QNBleApi", "initSdk--appId为null");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (firstDataFile == null) {
            QNSDKLogUtils.error("QNBleApi", "initSdk--firstDataFile为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (!BleUtils.isSupportBLE(appContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }
        // Stored before the task starts because decodeFileData compares the file's app id with
        // this field.
        this.appId = appId;
        try {
            // Must be set before execute because doInBackground reads it and skips loading when it
            // is null.
            initCallback = qnResultDataCallBack;
            InitTask initTask = new InitTask(QNBleApi.this);
            initTask.execute(firstDataFile);
        } catch (Exception e) {
            e.printStackTrace();
            QNSDKLogUtils.logAndWrite("QNBleApi", "读取文件数据异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
        // Registered even when the init task could not be started. Only the first initSdk call
        // creates and registers the receiver; later calls keep it.
        registerConnectionReceiver();
    }

    /**
     * &nbsp;初始化SDK<br/>
     *
     * @param appId                appKey
     * @param uri                  firstDataFile location
     * @param qnResultDataCallBack 回调接口
     */
    public void initSdk(String appId, URI uri, QNResultCallback qnResultDataCallBack) {
        // Same flow as the String overload; the URI is turned into a path first.
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            QNSDKLogUtils.error("QNBleApi", "initSdk--appId为null");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (uri == null) {
            QNSDKLogUtils.error("QNBleApi", "initSdk--uri为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (!BleUtils.isSupportBLE(appContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }
        this.appId = appId;
        try {
            // new File(URI) throws IllegalArgumentException for a URI that is not an absolute file
            // URI, which the catch turns into ERROR_ILLEGAL_ARGUMENT.
            String firstDataPath = new File(uri).getAbsolutePath();
            initCallback = qnResultDataCallBack;
            InitTask initTask = new InitTask(QNBleApi.this);
            initTask.execute(firstDataPath);
        } catch (Exception e) {
            e.printStackTrace();
            QNSDKLogUtils.logAndWrite("QNBleApi", "uri异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
        registerConnectionReceiver();

    }

    /**
     * 将体重转换为目标单位的显示值
     *
     * @param weight 体重
     * @param unit   目标单位 {@link QNUnit}
     * @return 目标单位的体重
     **/
    public String convertWeightWithTargetUnit(double weight, int unit) {
        // The SDK unit constant is mapped to the scale's unit code before formatting, so callers
        // pass the QNUnit value, not the scale code.
        int targetUnit = UnitConverter.toScaleUnit(unit);
        return WeightFormatter.format(weight, targetUnit);
    }


    /**
     * 联网注册设备信息
     */
    public void registerWiFiBleDevice(QNBleDevice device, QNResultCallback callback) {
        // Only type 100 devices with WiFi support pass; every other device gets ERROR_DEVICE_TYPE.
        // A mac already in wifiRegisteredMacs gets OK at once; otherwise the task sends the app
        // id, mac and model id and reports its own result. No readiness check is made here.
        if (device.getDeviceType() != 100 || !device.isSupportWifi()) {
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            QNSDKLogUtils.logAndWrite("QNBleApi", "registerWiFiBleDevice--设备异常，非双模称：" + CheckStatus.ERROR_DEVICE_TYPE.getMsg());
        } else {
            if (wifiRegisteredMacs.size() > 0 && wifiRegisteredMacs.contains(device.getMac())) {
                checkStatus = CheckStatus.OK;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }
            try {
                // The shared list is passed in so the task can record the macs it registers.
                RegisterWiFiDeviceTask task = new RegisterWiFiDeviceTask(QNBleApi.this, callback, wifiRegisteredMacs);
                task.execute(appId, device.getMac(), device.getModeId());
            } catch (Exception e) {
                e.printStackTrace();
                QNSDKLogUtils.logAndWrite("QNBleApi", "registerWiFiBleDevice--注册请求异常：" + e.toString());
                checkStatus = CheckStatus.ERROR_REGISTER_DEVICE;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }
    }

    /**
     * @param listener 用于监听: sdk与蓝牙之间的状态
     */
    public void setBleConnectionChangeListener(final QNBleConnectionChangeListener listener) {
        // A null listener only detaches the current one. A non-null listener needs the receiver
        // that initSdk registers, and the receiver is also given the currently recorded device so
        // its events refer to it.
        if (!BleUtils.isSupportBLE(appContext)) {
            QNSDKLogUtils.error("QNBleApi", "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (listener == null) {
            QNSDKLogUtils.log("QNBleApi", "setBleConnectionChangeListener--listener==null");
            if (connectionReceiver != null) {
                connectionReceiver.setConnectionListener(null);
            }
            return;
        }
        QNSDKLogUtils.log("QNBleApi", "setBleConnectionChangeListener--设置连接状态监听");
        connectionReceiver.setConnectionListener(listener);
        connectionReceiver.setDevice(connectedDevice);

    }

    /**
     * @param listener listener 用于监听: 扫描到的设备 {@link QNBleDeviceDiscoveryListener}<br/>
     */
    public void setBleDeviceDiscoveryListener(final QNBleDeviceDiscoveryListener listener) {
        // Passing null stops any scan through the receiver, unregisters it and drops it. A
        // non-null listener replaces the receiver; unregister errors on the old one are only
        // printed.
        if (listener == null) {
            if (discoveryReceiver != null) {
                discoveryReceiver.stopScan();
                try {
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                discoveryReceiver = null;
            }
            QNSDKLogUtils.error("QNBleApi", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");
            return;
        }
        if (discoveryReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        discoveryListener = listener;
        // The new receiver gets the handler and application context along with the listener, and
        // listens for device appearance, scan start, scan stop and scan failure.
        discoveryReceiver = new DeviceReceiver(listener, handler, appContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_appear");
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("action_stop_scan");
        intentFilter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(discoveryReceiver, intentFilter);
        QNSDKLogUtils.log("QNBleApi", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * 数据上报监听
     *
     * @param listener QNScaleDataListener 用于监听: 秤上报的数据
     */
    public void setDataListener(final QNScaleDataListener listener) {
        // Each non-null listener gets a fresh receiver built with the current device and user; the
        // previous one is unregistered first. null unregisters and drops the receiver, after which
        // connectDevice and buildProtocolHandler fail.
        if (!BleUtils.isSupportBLE(appContext)) {
            QNSDKLogUtils.error("QNBleApi", "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (listener == null) {
            QNSDKLogUtils.log("QNBleApi", "setDataListener--listener==null");
            if (dataReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
                dataReceiver = null;
            }
            return;
        }
        QNSDKLogUtils.log("QNBleApi", "setDataListener--设置蓝牙数据监听");
        if (dataReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
        }
        dataReceiver = new DataEventReceiver(connectedDevice, currentUser, listener);
        registerDataReceiver();
    }

    /**
     * SDK日志输出
     *
     * @param listener QNLogListener 用于输出蓝牙、解析数据等用于排查问题的日志
     */
    public void setLogListener(final QNLogListener listener) {
        // Passed straight to the log utility, which is process-wide, so it applies to all later
        // SDK log output.
        QNSDKLogUtils.setQnLogListener(listener);
    }

    /**
     * 设置通知相关信息
     *
     * @param title    设置前台保活服务的Title
     * @param content  设置前台保活服务的Content
     * @param callback qnResultDataCallBack 回调接口
     */
    public void setNotificationInfo(String title, String content, QNResultCallback callback) {
        // Requires a successful init. The values apply only to services started afterwards; the
        // scan service started during init was given the earlier values.
        if (callback == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "setNotificationInfo--callback==null");
            return;
        }
        if (!sdkReady) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.log("QNBleApi", "setNotificationInfo--" + checkStatus.getMsg());
            return;
        }
        notificationTitle = title;
        notificationContent = content;
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }

    /**
     * 开启蓝牙扫描
     *
     * @param qnResultDataCallBack 回调接口
     */
    public void startBleDeviceDiscovery(final QNResultCallback qnResultDataCallBack) {
        // Requires a successful init, a discovery listener and a passing Bluetooth environment. It
        // starts the scan service if it is not running, then after 200 ms optionally starts
        // advertising, starts the scan and reports OK. Callers therefore receive OK only after the
        // delay.
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.logAndWrite("QNBleApi", "startBleDeviceDiscovery--callback为null");
            return;
        }
        if (!sdkReady) {
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (discoveryListener == null || discoveryReceiver == null) {
            checkStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.error("QNBleApi", "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }
        if (!checkBluetoothEnvironment(qnResultDataCallBack)) {
            QNSDKLogUtils.log("QNBleApi", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
            return;

        }
        boolean isStartScanService;
        // The service is looked up by class name, so an already running service is reused instead
        // of started twice.
        if (!ServiceUtils.isServiceRunning(appContext, BleScanService.class.getName())) {
            isStartScanService = BleScanService.start(appContext, notificationTitle, notificationContent);
        } else {
            isStartScanService = true;
        }
        if (!isStartScanService) {
            checkStatus = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNSDKLogUtils.log("QNBleApi", "startBleDeviceDiscovery--启动蓝牙扫描失败：" + checkStatus.getMsg());
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The value of isNotCheckGPS from the config is assigned here; when it is true the
                // three-argument startScan receives it, otherwise the two-argument form is used.
                // Without a config it stays false.
                boolean isCheckGPS = false;
                QNConfig config = ConfigHolder.getInstance().getConfig();
                if (config != null) {
                    isCheckGPS = config.isNotCheckGPS();
                    if (config.isEnhanceBleBroadcast()) {
                        startAdvertising(config);
                    }
                }
                if (isCheckGPS) {
                    BleScanService.startScan(appContext, SCAN_ID, isCheckGPS);
                } else {
                    BleScanService.startScan(appContext, SCAN_ID);
                }
                QNSDKLogUtils.log("QNBleApi", "startBleDeviceDiscovery--开始蓝牙扫描");
                checkStatus = CheckStatus.OK;
                qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }, 200);
    }

    /**
     * 停止蓝牙扫描
     *
     * @param qnResultDataCallBack 回调接口
     */
    public void stopBleDeviceDiscovery(final QNResultCallback qnResultDataCallBack) {
        // Stops advertising only when the enhance option is on and stops the scan through the
        // discovery receiver. It then reports the stored checkStatus, which is not reset to OK
        // here and may hold an earlier error.
        QNConfig config = ConfigHolder.getInstance().getConfig();
        if (config != null && config.isEnhanceBleBroadcast()) {
            stopAdvertising();
        }
        if (discoveryReceiver != null) {
            discoveryReceiver.stopScan();
            QNSDKLogUtils.log("QNBleApi", "stopBleDeviceDiscovery--停止蓝牙扫描");
        }
        if (qnResultDataCallBack == null) {
            QNSDKLogUtils.log("QNBleApi", "stopBleDeviceDiscovery--callback==null");
        } else {
            qnResultDataCallBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    /**
     * Mirrors startAdvertising: API 21 or higher only, with empty status callbacks.
     */
    private void stopAdvertising() {
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
                @Override
                public void onStartSuccess() {

                }

                @Override
                public void onStartFailure() {

                }
            }).stop(appContext);
        }
    }

    /**
     * Creates the instance on first use from the caller's application context; later calls return
     * the same instance whatever context they pass.
     */
    public static QNBleApi getInstance(Context ctx) {
        InstanceHolder.ensureInstance(ctx.getApplicationContext());
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static QNBleApi instance;

        /**
         * Creates the instance only when none exists yet; there is no locking around the check.
         */
        private static void ensureInstance(Context ctx) {
            if (instance == null) {
                instance = new QNBleApi(ctx);
            }
        }
    }

    /**
     * Runs the whole init chain in the background, including the file read, decryption, any online
     * query and verifyPackageName; onPostExecute then clears initCallback.
     */
    private static class InitTask extends ApiAsyncTask<String, Integer, Void, QNBleApi> {

        public InitTask(QNBleApi host) {
            super(host);
        }

        @Override
        protected Void doInBackground(QNBleApi qnBleApi, String... params) {
            String firstDataFilePath = params[0];
            // An empty path or a missing callback is only logged, so an initSdk call with an empty
            // file path never calls its callback.
            if (TextUtils.isEmpty(firstDataFilePath) || qnBleApi.initCallback == null) {
                QNSDKLogUtils.logAndWrite("QNAsyncTask", "doInBackground中数据异常:" + firstDataFilePath);
            } else {
                // isLocal is false because this is the file given to initSdk, which allows
                // decodeFileData to request the online check.
                qnBleApi.loadLocalInitFile(params[0], false, qnBleApi.initCallback);
            }
            return null;
        }

        @Override
        protected void onPreExecute(QNBleApi qnBleApi) {
        }

        @Override
        protected void onPostExecute(QNBleApi qnBleApi, Void aVoid) {
            // Clearing the callback releases the caller's object and makes a task without a
            // callback skip loading.
            qnBleApi.initCallback = null;
        }
    }

    /**
     * Created in the constructor with the no-argument Handler constructor, so it runs posted
     * Runnables on the looper of the thread that first called getInstance.
     */
    private static class ContextHandler extends Handler {
        /**
         * Weak, so the handler does not keep the context alive; handleMessage returns once it has
         * been collected.
         */
        private final WeakReference<Context> mRefContext;

        public ContextHandler(Context context) {
            mRefContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context context = mRefContext.get();
            if (context == null) {
                return;
            }
        }
    }
}
