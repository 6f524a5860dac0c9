/*
 * Commands reach the running service as local broadcasts, which commandReceiver, registered in
 * onCreate, turns into startScanId or stopScanId. scanIds counts the active users: the first id
 * starts the system LE scan, and the last one to leave stops it. Every advertisement is parsed
 * with this package's ScanRecord and wrapped in its ScanResult before it is broadcast. Any failure
 * goes through fail, which clears every id and stops the radio, so users must start their ids
 * again.
 */
package com.dravanex.qnble.scanner;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.NotificationBuild;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The one LE scan of the app, shared by several users, each naming its scan by an id. While at
 * least one id is active the radio scans, and every advertisement goes out as a local broadcast
 * action_device_appear (extra_device_appear, a ScanResult). Starting and stopping an id sends
 * action_start_scan / action_stop_scan (extra_scan_id). A failure ends every scan and sends
 * action_scan_fail (extra_scan_fail_type): 1 to 4 are Android's ScanCallback codes, 5 Bluetooth
 * off, 6 an internal error, 7 no location permission.
 * <p>
 * The service must be running (start) before startScan and stopScan, which it receives as local
 * broadcasts.
 */
public class BleScanService extends Service {
    /**
     * onScanFailed passes Android's codes through unchanged, so these values follow them in the
     * same extra.
     */
    public static final int FAIL_BLUETOOTH_CLOSED = 5;
    public static final int FAIL_INTERNAL = 6;
    public static final int FAIL_LOCATION_PERMISSION = 7;

    /**
     * Sent only through the app's LocalBroadcastManager; a command sent before onCreate registers
     * the receiver reaches no one and is lost.
     */
    private static final String ACTION_SCAN_COMMAND = "com.dravanex.qnble.scanner.SCAN_COMMAND";
    private static final String EXTRA_START = "extra_start";
    private static final String EXTRA_NOT_CHECK_GPS = "extra_not_check_gps";

    /**
     * A set: starting the same id twice keeps one entry, and one stopScan ends it.
     */
    private final Set<String> scanIds = new LinkedHashSet<>();
    /**
     * Non-null exactly while the radio scans; startScanId uses it to start the radio only once.
     */
    private BluetoothLeScanner scanner;

    /**
     * True when the system accepted the start (non-null ComponentName); any exception is logged
     * and gives false.
     */
    public static boolean start(Context context, String title, String content) {
        Intent service = new Intent(context, BleScanService.class);
        service.putExtra("notification_title", title);
        service.putExtra("notification_desc", content);
        try {
            ComponentName componentName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a foreground start is used, which is why onStartCommand calls
                // startForeground.
                componentName = context.startForegroundService(service);
            } else {
                componentName = context.startService(service);
            }
            return componentName != null;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("BleScanService", "启动扫描服务失败:" + e);
            return false;
        }
    }

    public static void startScan(Context context, String scanId) {
        startScan(context, scanId, false);
    }

    /**
     * With notCheckGPS false the scan also needs the location permission.
     */
    public static void startScan(Context context, String scanId, boolean notCheckGPS) {
        Intent intent = new Intent(ACTION_SCAN_COMMAND);
        intent.putExtra(EXTRA_START, true);
        intent.putExtra("extra_scan_id", scanId);
        intent.putExtra(EXTRA_NOT_CHECK_GPS, notCheckGPS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void stopScan(Context context, String scanId) {
        Intent intent = new Intent(ACTION_SCAN_COMMAND);
        intent.putExtra(EXTRA_START, false);
        intent.putExtra("extra_scan_id", scanId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String scanId = intent.getStringExtra("extra_scan_id");
            // Commands without an id are ignored.
            if (TextUtils.isEmpty(scanId)) return;
            // A missing EXTRA_START reads as false, i.e. a stop.
            if (intent.getBooleanExtra(EXTRA_START, false)) {
                startScanId(scanId, intent.getBooleanExtra(EXTRA_NOT_CHECK_GPS, false));
            } else {
                stopScanId(scanId);
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            // Results without a scan record are dropped, and so are those whose AD data
            // parseFromBytes rejects with null.
            if (result.getScanRecord() == null) return;
            ScanRecord record = ScanRecord.parseFromBytes(result.getScanRecord().getBytes());
            if (record == null) return;
            Intent intent = new Intent("action_device_appear");
            // Listeners receive this package's Parcelable ScanResult, not Android's.
            intent.putExtra("extra_device_appear", new ScanResult(result.getDevice(), record, result.getRssi()));
            LocalBroadcastManager.getInstance(BleScanService.this).sendBroadcast(intent);
        }

        @Override
        public void onScanFailed(int errorCode) {
            QNLogUtils.logAndWrite("BleScanService", "扫描失败:" + errorCode);
            // fail turns the code into extra_scan_fail_type and ends the scans of all ids.
            fail(errorCode);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is driven only by start and local broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter(ACTION_SCAN_COMMAND));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String title = intent.getStringExtra("notification_title");
        String desc = intent.getStringExtra("notification_desc");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started with startForegroundService must call startForeground; the
                // notification is dropped again at once.
                Notification notification = new NotificationBuild(this).sendNotification(
                        title == null ? "" : title, desc == null ? "" : desc);
                startForeground(1, notification);
                stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("BleScanService", "扫描服务前台启动失败");
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        // Ids are dropped without action_stop_scan broadcasts.
        scanIds.clear();
        stopRadio();
        super.onDestroy();
    }

    private void startScanId(String scanId, boolean notCheckGPS) {
        // Bluetooth and permission are checked on every start, even while the radio already scans;
        // a failure then also ends the other ids' scans.
        if (!BleUtils.isEnable(this)) {
            fail(FAIL_BLUETOOTH_CLOSED);
            return;
        }
        if (!notCheckGPS && !BleUtils.hasLocationPermission(this)) {
            fail(FAIL_LOCATION_PERMISSION);
            return;
        }
        // Only the first active id starts the radio; later ids join the running scan.
        if (scanner == null) {
            try {
                BluetoothAdapter adapter = BleUtils.getAdapter(this);
                // A null adapter or scanner throws a NullPointerException here, which the catch
                // below reports as FAIL_INTERNAL.
                BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanConfigManager.getInstance().getConfig().getScanMode())
                        .build();
                // No filters, so every advertisement is reported; the mode is read at each radio
                // start, so a new config takes effect on the next start.
                leScanner.startScan(null, settings, scanCallback);
                // Assigned only after startScan returns, so a throw leaves scanner null with
                // nothing to stop.
                scanner = leScanner;
            } catch (Exception e) {
                e.printStackTrace();
                fail(FAIL_INTERNAL);
                return;
            }
        }
        // The id is added and announced only once the radio runs.
        scanIds.add(scanId);
        Intent intent = new Intent("action_start_scan");
        intent.putExtra("extra_scan_id", scanId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Only an active id is reported as stopped. The radio stops with the last one.
     */
    private void stopScanId(String scanId) {
        // An unknown or already stopped id makes remove return false, so nothing is broadcast.
        if (!scanIds.remove(scanId)) return;
        if (scanIds.isEmpty()) {
            stopRadio();
        }
        Intent intent = new Intent("action_stop_scan");
        intent.putExtra("extra_scan_id", scanId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void fail(int type) {
        // One action_scan_fail covers every id; no action_stop_scan is sent for them.
        scanIds.clear();
        stopRadio();
        Intent intent = new Intent("action_scan_fail");
        intent.putExtra("extra_scan_fail_type", type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void stopRadio() {
        if (scanner == null) return;
        try {
            // Exceptions while stopping are swallowed, and scanner is reset regardless, so a later
            // start begins a fresh scan.
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanner = null;
    }
}
