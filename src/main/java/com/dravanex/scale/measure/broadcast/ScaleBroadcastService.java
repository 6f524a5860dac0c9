/*
 * Measures with scales that send their readings in advertisements rather than over a connection.
 * onStartCommand stores the user and scale, asks the shared BleScanService to scan under the id
 * "BROADCAST_SCAN_ID", creates or retargets a MeasurePresenter and picks a decoder by scale
 * category. Scan events come back as local broadcasts to the receiver. Each advertisement from the
 * scale's MAC is decoded and pushes a 5-second stopRunnable forward, so the service stops itself
 * once the scale goes quiet. The connected flag is set on the first decoded advertisement and
 * gates the data that is forwarded to the presenter.
 */
package com.dravanex.scale.measure.broadcast;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.CheckException;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.NotificationBuild;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.decoder.broadcast.BroadcastDecoderImpl;
import com.dravanex.scale.decoder.broadcast.BroadcastDecoderCallback;
import com.dravanex.scale.decoder.broadcast.Category122Decoder;
import com.dravanex.scale.decoder.broadcast.Category124Decoder;
import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.decoder.ScaleDecoder2;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public class ScaleBroadcastService extends Service implements BroadcastDecoderCallback, DecoderCallback {
    private ScaleDecoder2 decoder;
    private MeasurePresenter presenter;
    private BleUser user;
    private BleScale scale;
    /**
     * MAC of the scale being measured; it is passed to the presenter as its device address.
     */
    private String mac;
    /**
     * A logical flag with no real link behind it: it is set by onDeviceConnected and cleared only
     * in onDestroy.
     */
    private boolean connected;
    /**
     * Runs on the main thread and holds both stopRunnable and the delayed scan start; onDestroy
     * clears it of all pending work.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * notGpsCheck is passed through to BleScanService.startScan. Any exception is logged, and
     * false is returned.
     */
    public static boolean start(Context context, BleScale scale, BleUser user, boolean notGpsCheck, String title, String desc) {
        Intent service = new Intent(context, ScaleBroadcastService.class);
        service.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
        service.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
        service.putExtra("com.dravanex.scale.constant.EXTRA_NOT_CHECK_GPS_PERMISSION", notGpsCheck);
        service.putExtra("notification_title", title);
        service.putExtra("notification_desc", desc);

        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName componentName = context.startForegroundService(service);
                result = componentName != null;
            } else {
                ComponentName componentName = context.startService(service);
                result = componentName != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("ScaleBroadcastService", e.getLocalizedMessage());
        }
        return result;
    }

    public static boolean stop(Context context) {
        // Unlike start(), this lets exceptions from stopService reach the caller.
        return context.stopService(new Intent(context, ScaleBroadcastService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These actions are scan events published by BleScanService; the receiver is unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        filter.addAction("action_device_appear");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "action_start_scan":
                    String scan_flag = intent.getStringExtra("extra_scan_id");
                    // Events tagged with another scan id belong to other BleScanService clients
                    // and are ignored.
                    if (scan_flag == null || !scan_flag.equals("BROADCAST_SCAN_ID"))
                        return;
                    // Arms the 5-second stop when the scan starts, so the service ends even if the
                    // scale never advertises.
                    handler.postDelayed(stopRunnable, 5000);
                    break;
                case "action_stop_scan":
                    String stop_flag = intent.getStringExtra("extra_scan_id");
                    if (stop_flag == null || !stop_flag.equals("BROADCAST_SCAN_ID"))
                        return;
                    // A scan stop ends the session only after data has been received; before that,
                    // the pending stopRunnable still ends it.
                    if (!connected) return;
                    onDeviceDisconnected();
                    break;
                case "action_scan_fail":
                    int type = intent.getIntExtra("extra_scan_fail_type", 0);
                    // Type 0 is the default for a missing extra and is ignored; any other type
                    // reports the error and stops the service.
                    if (type == 0) return;
                    onError("扫描广播秤失败", type);
                    break;
                case "action_device_appear":
                    ScanResult result = intent.getParcelableExtra("extra_device_appear");
                    if (result == null) return;
                    // Without a scale MAC no advertisement can be matched, so a check exception
                    // with code 1212 is sent and the service stops.
                    if (scale == null || TextUtils.isEmpty(scale.getMac())) {
                        QNLogUtils.logAndWrite("ScaleBroadcastService", "广播秤中的当前设备信息异常");
                        CheckException.sendCheckException(context, 1212);
                        stopSelf();
                        return;
                    }
                    if (!result.getMac().equals(scale.getMac())) return;
                    byte[] scanRecord = result.getScanRecord().getBytes();
                    if (scanRecord == null || scanRecord.length <= 0) return;
                    // Pushes the timeout forward: an advertisement at 0 ms schedules the stop for
                    // 5000 ms, and a second one at 3000 ms cancels that and schedules it for 8000
                    // ms.
                    handler.removeCallbacks(stopRunnable);
                    handler.postDelayed(stopRunnable, 5000);
                    decoder.decodeData(null, scanRecord);
                    // Category 124 is not marked connected here; for that category the change is
                    // left to its decoder, which receives this service as a callback.
                    if (scale.getScaleCategory() != 124) onDeviceConnected();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // connected is cleared first so that decoder callbacks arriving during teardown are no
        // longer forwarded to the presenter.
        connected = false;
        stopScan();
        // Cancels both stopRunnable and a scan start that may still be pending from startScan.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) presenter.onMeasureStateChange(0);
        if (presenter != null) presenter = null;
        if (decoder != null) {
            // release() is called only on Lollipop and later, and only for the two decoder types
            // that have it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (decoder instanceof BroadcastDecoderImpl) {
                    ((BroadcastDecoderImpl) decoder).release();
                } else if (decoder instanceof Category124Decoder) {
                    ((Category124Decoder) decoder).release();
                }
            }
            decoder = null;
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QNLogUtils.logAndWrite("ScaleBroadcastService", "广播秤测量服务结束");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }

        final String notificationTitle = intent.getStringExtra("notification_title");
        final String notificationDesc = intent.getStringExtra("notification_desc");
        // As in the BLE service, a request without both notification texts stops the service at
        // once.
        if (notificationTitle == null || notificationDesc == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            // On Android O and later, the foreground start is answered and the notification
            // removed at once; a failure here is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = new NotificationBuild(this).sendNotification(notificationTitle, notificationDesc);
                startForeground(1, notification);
                stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("ScaleBroadcastService", "广播秤前台服务启动失败");
        }

        final BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        final BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        final boolean notGpsCheck = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_NOT_CHECK_GPS_PERMISSION", false);
        // Unlike the BLE service, a request without user or scale always stops the service.
        if (user == null || scale == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        this.user = user;
        this.scale = scale;
        this.mac = scale.getMac();
        // startScan always posts the scan request to the main handler, even with no delay, so the
        // decoder created below exists before the first scan event can be handled.
        startScan(notGpsCheck, notificationTitle, notificationDesc);
        if (presenter == null) {
            presenter = new MeasurePresenter(mac, this);
        } else {
            presenter.setDeviceAddress(mac);
        }
        // A repeated start keeps the existing decoder and only passes it the new scale and user.
        if (decoder == null) {
            if (scale.getScaleCategory() == 121 || scale.getScaleCategory() == 120) {
                decoder = new BroadcastDecoderImpl(this, scale, user, this);
            } else if (scale.getScaleCategory() == 122) {
                decoder = new Category122Decoder(this, scale, user, this);
            } else if (scale.getScaleCategory() == 124) {
                decoder = new Category124Decoder(this, scale, user, this, this);
            }
        } else {
            decoder.setScale(scale);
            decoder.setUser(user);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    /**
     * If BleScanService is not yet running it is started first, and the scan request waits 200 ms
     * for it; otherwise the request is posted with no delay.
     */
    private void startScan(final boolean notCheckGps, final String title, final String desc) {
        long delay = 0;
        if (!ServiceUtils.isServiceRunning(this, BleScanService.class.getName())) {
            delay = 200;
            BleScanService.start(ScaleBroadcastService.this, title, desc);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanService.startScan(ScaleBroadcastService.this, "BROADCAST_SCAN_ID", notCheckGps);
            }
        }, delay);
    }

    private void stopScan() {
        BleScanService.stopScan(this, "BROADCAST_SCAN_ID");
    }

    @Override
    public void onDeviceConnected() {
        // Only the first call reports anything: state 5 goes through onMeasureStateChange, which
        // forwards it while connected is still false, then state 1 goes directly to the presenter.
        // Later calls only keep the flag set.
        if (!connected) {
            if (presenter != null) {
                onMeasureStateChange(5);
                presenter.onMeasureStateChange(1);
            }
        }
        connected = true;
    }

    public void onDeviceDisconnected() {
        // stopRunnable is removed because stopSelf is called here directly.
        handler.removeCallbacks(stopRunnable);
        stopSelf();
    }

    @Override
    public void onGetData(ScaleMeasuredBean result) {
        // Data is forwarded only after the first decoded advertisement has set connected.
        if (presenter != null && connected) {
            presenter.onGetData(result);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double deviation) {
        if (presenter != null && connected) {
            presenter.onGetRealTimeWeight(weight, deviation);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> measureResultBeenList) {
        if (presenter != null && connected) {
            presenter.onGetStoreData(measureResultBeenList);
        }
    }

    @Override
    public void onMeasureStateChange(int state) {
        // 状态5不论是否已连接都转发
        if (state == 5) {
            if (presenter != null) {
                presenter.onMeasureStateChange(state);
            }
        } else if (connected) {
            if (presenter != null) {
                presenter.onMeasureStateChange(state);
            }
        }
    }

    /**
     * Reports the error to the presenter, then always stops the service, so any error ends the
     * measurement.
     */
    public void onError(String errorMsg, int errorCode) {
        if (presenter != null) {
            presenter.onError(errorMsg, errorCode);
        }
        stopSelf();
    }
}
