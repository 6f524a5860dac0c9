/*
 * Runs a BLE scale measurement session as a service. start() packs the scale, the user and the
 * notification texts into an Intent, and onStartCommand stores them, creates or retargets a
 * MeasurePresenter, and then passes the Intent to BleProfileService. When the device connects, a
 * decoder is chosen by scale category. Each received characteristic value goes to that decoder,
 * which calls back here to write commands through ScaleBleManager and to report weights, stored
 * records and state to the presenter. Battery level, heart-rate support and scale model writes are
 * published as local broadcasts instead.
 */
package com.dravanex.scale.measure.ble;

import android.app.Notification;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.NotificationBuild;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.FatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.LevelAdapterManager;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.decoder.ble.DoubleDecoderImpl;
import com.dravanex.scale.decoder.ble.QNDecoderCallback;
import com.dravanex.scale.decoder.ble.QNDecoderImpl;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

public class ScaleBleService extends BleProfileService implements QNDecoderCallback, ScaleBleManager.BleWriteCallback {
    /**
     * Stays null until onDeviceConnected and is cleared first in onDestroy; while it is null,
     * onReceiveData drops incoming values.
     */
    private QNDecoderImpl decoder;
    private MeasurePresenter presenter;
    private ScaleBleManager bleManager;
    private BleUser user;
    private BleScale scale;
    /**
     * Set only by the decoder through setHoltek and never cleared by this class, so it lasts for
     * the life of the service instance.
     */
    private boolean holtek;

    /**
     * Returns true when the system resolved the service. On Android O and later the service is
     * started as a foreground service, which onStartCommand answers with startForeground. Any
     * exception is printed and reported as false.
     */
    public static boolean start(Context context, BleScale scale, BleUser user, String title, String desc) {
        try {
            Intent service = new Intent(context, ScaleBleService.class);
            service.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
            service.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
            service.putExtra("notification_title", title);
            service.putExtra("notification_desc", desc);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("ScaleBleService", "--------------------0");
                ComponentName componentName = context.startForegroundService(service);
                return componentName != null;
            } else {
                ComponentName componentName = context.startService(service);
                return componentName != null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the result of stopService, which is false when no instance was running; exceptions
     * are printed and also give false.
     */
    public static boolean stop(Context context) {
        try {
            boolean stopService = context.stopService(new Intent(context, ScaleBleService.class));
            return stopService;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean bean) {
        if (presenter != null) {
            presenter.onGetData(bean);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double deviation) {
        if (presenter != null) {
            presenter.onGetRealTimeWeight(weight, deviation);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> measureResultBeenList) {
        if (presenter != null) {
            presenter.onGetStoreData(measureResultBeenList);
        }
    }

    /**
     * Decoder state changes are dropped once mConnected is false, so state from a closed link
     * never reaches the presenter. onDestroy bypasses this guard by calling the presenter directly
     * with 0.
     */
    @Override
    public void onMeasureStateChange(int measureState) {
        QNLogUtils.log("ScaleBleService", "onMeasureStateChange--newState:" + measureState);
        if (!mConnected) return;
        if (presenter != null) {
            presenter.onMeasureStateChange(measureState);
        }
    }

    @Override
    public void onNeedSetFatAndBmiLevel(UUID characterUuid, ScaleMeasuredBean measuredResult) {
        // The level values are read from the generated copy, not from measuredResult; if
        // generate() returns null, nothing is sent.
        ScaleMeasuredBean result = measuredResult.generate();
        if (decoder != null) {
            FatAndBmiLevelAdapter fatAndBmiAdapter = LevelAdapterManager.getInstance().getLevelAdapter();
            // When no level adapter has been registered with LevelAdapterManager, the default
            // adapter supplies the body fat and BMI levels.
            if (fatAndBmiAdapter == null) {
                fatAndBmiAdapter = new DefaultFatAndBmiLevelAdapter();
            }
            if (result != null) {
                BleScaleData data = result.getData();
                decoder.sendFatAndBmiLevel(characterUuid, data.getBodyfat(), fatAndBmiAdapter.getBodyfatLevel(data), data.getBmi(), fatAndBmiAdapter.getBmiLevel(data));
            }
        }
    }

    @Override
    protected BleManager initializeManager() {
        // Created once and reused, so every call returns the same manager that the write methods
        // below use.
        if (bleManager == null) {
            bleManager = new ScaleBleManager(getApplicationContext());
        }
        return bleManager;
    }

    @Override
    public void readBattery(UUID characterUuid) {
        ScaleBleManager manager = bleManager;
        // characterUuid is unused, and the result of readBatteryLevel is only logged; false is
        // logged when no manager exists yet.
        QNLogUtils.log("ScaleBleService", "readBattery:" + (manager != null ? manager.readBatteryLevel() : false));
    }

    @Override
    public void setHoltek() {
        holtek = true;
    }

    @Override
    public boolean isHoltek() {
        return holtek;
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // scale must already be set by onStartCommand. Category 130 selects DoubleDecoderImpl and
        // also registers it globally with DecoderAdapterManager; onDestroy clears that
        // registration for the same category.
        if (scale.getScaleCategory() == 130) {
            decoder = new DoubleDecoderImpl(scale, user, this);
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter((DoubleDecoderImpl) decoder);
        } else {
            decoder = new QNDecoderImpl(scale, user, this);
        }
    }

    @Override
    public void getWriteScaleModel(String mac, String model) {
        // This and the three callbacks below only publish local broadcasts, so listeners must be
        // registered with LocalBroadcastManager in the same process.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_MAC", mac);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_INTERNALMODEL", model);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void writeScaleModelSuccess() {
        Intent i = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void onGetBatteryInfo(int battery) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", battery);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void isHeartRateScale(boolean supportHeartRate) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        intent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", supportHeartRate);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }

        final String notificationTitle = intent.getStringExtra("notification_title");
        final String notificationDesc = intent.getStringExtra("notification_desc");
        // A start request without both notification texts stops the service before any session
        // state is touched.
        if (notificationTitle == null || notificationDesc == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            Log.d("ScaleBleService", "--------------------1");
                // On Android O and later, startForeground answers the startForegroundService call
                // made in start(), and stopForeground(true) then removes the notification at once.
                // A failure is logged, and the rest of the start request is still processed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Notification notification = new NotificationBuild(this).sendNotification(notificationTitle, notificationDesc);
                    startForeground(1, notification);
                    stopForeground(true);
                }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("ScaleBleService", "蓝牙秤前台服务启动失败");
        }

        // 解析出用户信息、秤信息
        final BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        final BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        // A start request without user or scale ends the session. With no open connection the
        // service stops directly; otherwise the current connection is disconnected.
        if (user == null || scale == null) {
            if (bleManager == null || !mConnected) {
                stopSelf();
            } else {
                bleManager.disconnect();
            }
            return START_NOT_STICKY;
        }
        // A repeated start replaces the user and scale and reuses the existing presenter, pointing
        // it at the new address.
        this.user = user;
        this.scale = scale;
        this.mDeviceAddress = scale.getMac();
        if (presenter == null) {
            presenter = new MeasurePresenter(mDeviceAddress, this);
        } else {
            presenter.setDeviceAddress(mDeviceAddress);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The decoder is cleared first so that onReceiveData ignores any value that arrives during
        // teardown.
        decoder = null;
        if (scale != null && scale.getScaleCategory() == 130) {
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
        }
        if (bleManager != null && mConnected) {
            // 断开由于连接秤时开启的通道
            bleManager.disconnect();
        }
        // mConnected is cleared before state 0 is sent, so later decoder state changes are
        // filtered out by onMeasureStateChange.
        mConnected = false;
        if (presenter != null) {
            presenter.onMeasureStateChange(0);
        }
        mDeviceAddress = null;
        presenter = null;
        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();
    }

    @Override
    public void onWriteBleData(UUID characterUuid, byte[] value) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(value));
        bleManager.writeBleData(value);
    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        // Values that arrive before a decoder exists, or after onDestroy, are dropped.
        if (decoder == null) return;
        QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(characteristic.getValue()));
        decoder.decode(characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void onWriteScaleData(UUID characterUuid, byte[] value) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(value));
        bleManager.writeScaleData(value);
    }

    @Override
    public void onWriteModelData(UUID characterUuid, byte[] value) {
        QNLogUtils.logAndWrite("发送型号命令: " + QNLogUtils.byte2hex(value));
        bleManager.writeModelData(value);
    }
}
