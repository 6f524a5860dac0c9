/*
 * Runs an Android service that reads a kitchen scale from BLE advertisements without connecting to
 * it, decodes the advertised bytes and passes the results on. startFoodScan starts the service,
 * and onStartCommand then shows a brief foreground notification, starts the scan service, builds
 * the presenter and decoder, and starts a scan 500 ms later under the id
 * FOODFIT_BROADCAST_SCAN_ID. The receiver registered in onCreate latches the address of a device
 * whose local name is KitchenScale and feeds that device's scan record to the decoder. Decoder
 * callbacks come back here and go on to the presenter, and food readings are also sent out as a
 * local broadcast; stopFoodScan stops both the scan and the service.
 */
package com.dravanex.scale.measure.broadcast;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.NotificationBuild;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.FoodDecoderCallback;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.decoder.impl.FoodScaleDecoder;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * 厨房秤 - 通过广播扫描获取数据
 */
public class ScaleFoodBroadcastService extends BleScanService implements FoodDecoderCallback {
    private static final String TAG = ScaleFoodBroadcastService.class.getSimpleName();
    /**
     * Created in onStartCommand and cleared in onDestroy; the receiver hands it the bytes of every
     * advertisement that matches the latched address.
     */
    private ScaleDecoder decoder;
    /**
     * Scale model shared with the decoder; its MAC follows the latched address, and its category
     * is set to 123 before the decoder is built.
     */
    private BleScale scale = new BleScale();
    private BleUser user = new BleUser();
    /**
     * Every forwarding method copies this into a local and skips the call when it is null, because
     * onDestroy nulls it.
     */
    private MeasurePresenter presenter;
    /**
     * Set when a KitchenScale advertisement arrives and reset to empty after each complete
     * measurement in onGetData. While it is empty, the receiver drops every advertisement until a
     * named one latches an address again.
     */
    private String deviceAddress;
    /**
     * Used only to post the delayed scan start; its callback handles no messages, and onDestroy
     * removes pending posts so no scan starts after the service is gone.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Notification title and description travel as extras, and onStartCommand stops the service at
     * once if either is null. On Android O and later the service has to be started as a foreground
     * service.
     */
    public static void startFoodScan(Context context, String notificationTitle, String notificationDesc) {
        Intent startIntent = new Intent(context, ScaleFoodBroadcastService.class);
        startIntent.putExtra("notification_title", notificationTitle);
        startIntent.putExtra("notification_desc", notificationDesc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }
    }

    /**
     * Stops the scan under the same id that onStartCommand used, then stops the service, which
     * runs onDestroy.
     */
    public static void stopFoodScan(Context context) {
        stopScan(context, "FOODFIT_BROADCAST_SCAN_ID");
        Intent startIntent = new Intent();
        startIntent.setClass(context, ScaleFoodBroadcastService.class);
        context.stopService(startIntent);
    }

    /**
     * Decoder callback for one food-scale reading. It copies the peel, negative and overload
     * flags, the weight, the scale type and the raw scan result into a local broadcast tagged with
     * the latched address.
     */
    @Override
    public void getFoodScaleData(boolean isWeightPeel, boolean isWeightNegative, boolean isWeightOverload, double weight, int type, ScanResult scanResult) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_PEEL", isWeightPeel);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_NEGATIVE", isWeightNegative);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_OVERLOAD", isWeightOverload);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE_VERSION", type);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCAN_RESULT_DATA", scanResult);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Takes scan lifecycle and device-appear events from the scan service; onCreate registers it
     * for three actions.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored, which also keeps a null string away from the
            // switch below.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_scan_fail":
                    int scanResultFailType = intent.getIntExtra("extra_scan_fail_type", 0);
                    if (scanResultFailType == 0) {
                        return;
                    }
                    break;
                case "action_start_scan":
                    // Only a scan start under this service's own id reports measure state 5.
                    String scanId = intent.getStringExtra("extra_scan_id");
                    if (scanId == null) {
                        return;
                    }
                    if (scanId.equals("FOODFIT_BROADCAST_SCAN_ID")) {
                        onMeasureStateChange(5);
                    }
                    break;
                case "action_stop_scan":
                    String stopScanId = intent.getStringExtra("extra_scan_id");
                    if (stopScanId != null) {
                        if (!stopScanId.equals("FOODFIT_BROADCAST_SCAN_ID")) {
                        }
                    }
                    break;
                case "action_device_appear":
                    ScanResult deviceAppear = intent.getParcelableExtra("extra_device_appear");
                    if (deviceAppear == null) {
                        return;
                    }
                    // Only an advertisement named KitchenScale latches a new address; an unnamed
                    // one still passes the checks below if its MAC equals the address already
                    // latched.
                    if ("KitchenScale".equals(deviceAppear.getLocalName())) {
                        deviceAddress = deviceAppear.getMac();
                        presenter.setDeviceAddress(deviceAddress);
                        scale.setMac(deviceAddress);
                    }
                    // Until an address is latched, every advertisement is dropped here.
                    if (TextUtils.isEmpty(deviceAddress)) {
                        return;
                    }
                    if (!deviceAppear.getMac().equals(deviceAddress)) {
                        return;
                    }
                    // State 5 is reported for each matching advertisement, before the record is
                    // checked for bytes.
                    onMeasureStateChange(5);
                    final byte[] data = deviceAppear.getScanRecord().getBytes();
                    if (data == null || data.length <= 0) {
                        return;
                    }
                    // The raw scan-record bytes and the scan result go to the decoder, whose
                    // results return through the callback methods of this class.
                    decoder.decode(data, deviceAppear);
                    break;
            }
        }
    };

    /**
     * Registers the receiver for device-appear, scan-start and scan-stop actions; onDestroy
     * unregisters it.
     */
    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_device_appear");
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Reports state 0 while the presenter still exists, then drops presenter and decoder, cancels
     * pending handler posts and unregisters the receiver. An exception from the unregister is
     * caught and printed.
     */
    @Override
    public void onDestroy() {
        MeasurePresenter p = presenter;
        if (p != null) {
            p.onMeasureStateChange(0);
        }
        if (presenter != null) {
            presenter = null;
        }
        if (decoder != null) {
            decoder = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or missing notification text below, means nothing is set up and the
        // service is not restarted.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String notificationTitle = intent.getStringExtra("notification_title");
        String notificationDesc = intent.getStringExtra("notification_desc");
        if (notificationTitle == null || notificationDesc == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // On O and later startForeground meets the foreground-start requirement, and
        // stopForeground(true) removes the notification straight away. A failure here is logged
        // and setup carries on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification n = new NotificationBuild(this).sendNotification(notificationTitle, notificationDesc);
                startForeground(1, n);
                stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "\u53a8\u623f\u79e4\u670d\u52a1\u542f\u52a8\u5931\u8d25");
        }

        // 启动Scan 并开启扫描
        boolean success = BleScanService.start(this, notificationTitle, notificationDesc);
        // A failed scan-service start is only logged; the presenter, the decoder and the delayed
        // scan are still set up.
        if (!success) {
            QNLogUtils.logAndWrite(TAG, "onCreate--\u542f\u52a8\u626b\u63cf\u670d\u52a1\u5931\u8d25");
        }
        scale.setScaleCategory(123);
        // The presenter gets whatever address is known now, which is null unless one was latched
        // earlier; the receiver updates it through setDeviceAddress.
        presenter = new MeasurePresenter(this.deviceAddress, this);
        decoder = new FoodScaleDecoder(this, scale, user, this);

        // 500ms后 启动扫描
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scan ---->开启扫描
                BleScanService.startScan(ScaleFoodBroadcastService.this, "FOODFIT_BROADCAST_SCAN_ID");
            }
        }, 500);

        // START_REDELIVER_INTENT has the system restart the service with the same intent, so the
        // notification extras checked above are present again.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onGetRealTimeWeight(double weight, double weightLb) {
        MeasurePresenter p = presenter;
        if (p != null) {
            p.onGetRealTimeWeight(weight, weightLb);
        }
    }

    /**
     * Clears the latched address before forwarding a complete measurement, so the next reading
     * needs a fresh KitchenScale advertisement.
     */
    @Override
    public void onGetData(final ScaleMeasuredBean bean) {
        deviceAddress = "";
        MeasurePresenter p = presenter;
        if (p != null) {
            p.onGetData(bean);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> list) {
        MeasurePresenter p = presenter;
        if (p != null) {
            p.onGetStoreData(list);
        }
    }

    /**
     * The receiver also calls this with state 5; the state reaches the presenter only while one
     * exists.
     */
    @Override
    public void onMeasureStateChange(int newState) {
        MeasurePresenter p = presenter;
        if (p != null) {
            p.onMeasureStateChange(newState);
        }
    }
}
