/*
 * Drives the device Wi-Fi provisioning screen. It starts provisioning through DeviceConfigManager
 * in smart-config or access-point mode, using the SSID and password saved in SPUtils, and shows
 * progress on a circular bar. A one-second Timer posts message 0 to the Handler, which advances a
 * 0–100 percent counter, while message 3 starts or retries an attempt. Provisioning callbacks feed
 * back in: failures retry while percent is at most 60, and success stores the device data and
 * moves on to naming the device. In access-point mode a receiver watches Wi-Fi changes and warns
 * when the phone joins an unexpected network.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.receiver.NetworkConnectChangedReceiver;
import com.veldenia.imagicliving.utils.IntentUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.norvoro.device.config.ConnectServiceType;
import com.norvoro.device.config.DeviceConfigListener;
import com.norvoro.device.config.DeviceConfigManager;
import com.norvoro.device.config.bean.Device;
import com.littlejie.circleprogress.CircleProgress;

import java.util.Timer;
import java.util.TimerTask;

public class WifiConfigActivity extends BaseActivity implements NetworkConnectChangedReceiver.OnWifiChangeListenr, DeviceConfigListener {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.circle_progressbar_wifiConfig)
    CircleProgress circleProgressbarWifiConfig;
    @BindView(R.id.tv_wifiConfig_wifi)
    TextView tvWifiConfigWifi;
    @BindView(R.id.tv_wifiConfig_wifi2)
    TextView tvWifiConfigWifi2;
    @BindView(R.id.iv_wificonfig_success)
    ImageView iv_success;
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;

    //config
    Timer timer;
    TimerTask timerTask;
    /**
     * Progress value shown on the bar, advanced by one per timer tick, so it also tracks roughly
     * elapsed seconds for the retry cutoff in onConfigFailed.
     */
    int percent = 0;
    Timer resend = new Timer();
    String mCurrentWiFi;
    String mCurrentWiFiPassword;
    /**
     * Counts attempts started through message 3; values 0 through 5 each allow one more attempt,
     * so at most six attempts run before the failure screen.
     */
    int configTime = 0;
    int type;
    /**
     * Name of the device's own access point; only start sets it, so it is null in smart-config
     * mode, which wifiChanged skips before using it.
     */
    String deviceWifi;
    PopupwindowNotice popupwindowNotice;
    PopupwindowNotice notice;
    boolean isSmartConfig = false;
    /**
     * True while a provisioning session may be running; stopConfig calls the stop methods only
     * when it is set, and success or final failure clears it.
     */
    private boolean mIsConfig;
    private int mDeviceType;
    private String mDeviceMac;
    private String mDevicePwd;


    /**
     * Created while the activity is built, so timer and callback messages posted to it run on that
     * thread's looper; codes are 0 tick, 1 open naming screen, 2 show success icon, 3 start an
     * attempt, 4 retry toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Ticks arrive every 1000 ms starting at once, so the bar shows 100 on the
                    // 101st tick, and the 102nd tick, about 101 seconds in, finds percent at 101
                    // and ends in the failure screen.
                    if (percent <= 100) {
                        circleProgressbarWifiConfig.setValue(percent);
                        percent++;
                    } else {
                        if (percent == 30) {
                            apConfig();
                        } else {
                            // Stops ticking and provisioning before opening the failure screen and
                            // closing this one.
                            resend.cancel();
                            timer.cancel();
                            stopConfig();
                            ConfigFailActivity.start(mContext, String.valueOf(type));
                            finish();
                        }
                    }
                    break;
                case 1:
                    // Device data comes from onConfigSuccessful; this screen stays open
                    // underneath.
                    SetDeviceNameActivity.star(mContext, mDeviceMac, mDevicePwd, mDeviceType);
                    break;
                case 2:
                    iv_success.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Worked count: the first call from startConfig sees 0 and makes it 1; calls
                    // that see 0 to 5 each start an attempt, and the seventh call sees 6 and gives
                    // up.
                    if (configTime <= 5) {
                        configTime++;
                        apConfig();
                    } else {
                        ConfigFailActivity.start(mContext, String.valueOf(type));
                        finish();
                    }
                    break;

                case 4:
                    showToast("config fail, trying reconfig...");
                    break;

            }
        }
    };

    /**
     * Access-point mode entry: passes the device's own network name and leaves isSmartConfig at
     * its default of false.
     */
    public static void start(Context activity, int type, String deviceWifi) {
        Intent intent = new Intent(activity, WifiConfigActivity.class);
        // If this activity is already on top, the existing instance is reused and onCreate does
        // not run again for these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", type);
        intent.putExtra("deviceWifi", deviceWifi);
        activity.startActivity(intent);
    }

    /**
     * Smart-config mode entry; no deviceWifi is passed.
     */
    public static void startSmartConfig(Context activity, int type, boolean isSmartConfig) {
        Intent intent = new Intent(activity, WifiConfigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", type);
        intent.putExtra("isSmartConfig", isSmartConfig);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config);
        ButterKnife.bind(this);
        deviceWifi = getIntent().getStringExtra("deviceWifi");
        isSmartConfig = getIntent().getBooleanExtra("isSmartConfig", false);
        // A TimerTask can be scheduled only once, so this pair serves a single session, scheduled
        // by startConfig.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // Messages posted by startConfig are handled only after onCreate returns, so type and the
        // popups set below are ready by then.
        startConfig();
        popupwindowNotice = new PopupwindowNotice(mContext);
        notice = new PopupwindowNotice(mContext);

        type = getIntent().getIntExtra("type", 0);
        // Paired with unregisterReceiver in onDestroy.
        registBroadcast();
    }

    /**
     * 注册广播
     */
    private void registBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");

        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        this.registerReceiver(networkConnectChangedReceiver, filter); // 注册监听wifi是否打开，或者断开
        networkConnectChangedReceiver.setOnWifiChangeListener(this);
    }


    private void startConfig() {

        timer.schedule(timerTask, 0, 1000);
        mIsConfig = true;
        // Reads the saved network; the password key joins the prefix with the SSID, for example
        // SSID Home gives key wifipasswordHome. Missing values default to empty strings.
        mCurrentWiFi = (String) SPUtils.get(mContext, "wifissid", "");
        mCurrentWiFiPassword = (String) SPUtils.get(mContext, "wifipassword" + mCurrentWiFi, "");
        // Message 3 starts the first provisioning attempt on the handler's thread.
        handler.sendEmptyMessage(3);

    }

    private void apConfig() {
        // Each attempt first stops any running session of the same mode, then starts a fresh one
        // with this activity as listener; a null or empty password is passed as an empty string.
        if (isSmartConfig) {
            Log.i(TAG, "WifiConfig: mCurrentWiFi=" + mCurrentWiFi + " ");
            DeviceConfigManager.getInstance().stopProvision();
            DeviceConfigManager.getInstance().startProvision(mContext, mCurrentWiFi, !TextUtils.isEmpty(mCurrentWiFiPassword) ? mCurrentWiFiPassword : "", ConnectServiceType.JUXING, this);
        } else {
            Log.i(TAG, "ApConfig: mCurrentWiFi=" + mCurrentWiFi + " ");
            DeviceConfigManager.getInstance().stopApProvision();
            DeviceConfigManager.getInstance().startApProvision(mContext, mCurrentWiFi, !TextUtils.isEmpty(mCurrentWiFiPassword) ? mCurrentWiFiPassword : "", ConnectServiceType.JUXING, this);
        }
    }


    /**
     * Reached through runOnUiThread from onConfigSuccessful; it fills the bar, shows the success
     * icon after 1 s and opens the naming screen after 3 s.
     */
    public void configSuccess() {

        tvWifiConfigWifi.setText(getString(R.string.Success));
        tvWifiConfigWifi2.setVisibility(View.GONE);
        circleProgressbarWifiConfig.setValue(100);
        handler.sendEmptyMessageDelayed(2, 1000);
        handler.sendEmptyMessageDelayed(1, 3000);

    }


    private void stopConfig() {
        if (mIsConfig) {
            // Picks the stop call that matches the mode apConfig started.
            if (isSmartConfig)
                DeviceConfigManager.getInstance().stopProvision();
            else
                DeviceConfigManager.getInstance().stopApProvision();
        }
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly; the user must confirm in
        // the popup.
        popupwindowNotice.setText(getString(R.string.ConfigIsCompleteQuitNotice)).setBtnType(2)
                .setTitle(getString(R.string.Stopadding)).setLeftRightBtnClickListener(new PopupwindowNotice.LeftRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                stopConfig();
                Intent intent = new Intent(mContext, DeviceAddActivity.class);
                // CLEAR_TOP brings an existing DeviceAddActivity forward and removes the
                // activities above it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onLeftBtnClick() {
                popupwindowNotice.dismiss();
            }
        }).showPopupwindow(getWindow().getDecorView());


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed so the popup does not outlive the visible window.
        if (popupwindowNotice != null)
            popupwindowNotice.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        resend.cancel();
        // Drops pending ticks, retries and delayed success steps so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkConnectChangedReceiver);
    }

    @Override
    public void wifiChanged(String ssid) {
        // Network checks apply only to access-point mode; returning here also keeps the null
        // deviceWifi away from contains.
        if (isSmartConfig) {
            return;
        }
        if (TextUtils.isEmpty(ssid)) {
            notice.dismiss();
        } else if (ssid.contains(deviceWifi) || ssid.contains("unknown")) {
            notice.dismiss();
        } else {
            // This local holds the saved home SSID, not a password; it is compared with the
            // current SSID and shown in the warning.
            String password = (String) SPUtils.get(mContext, "wifissid", "");
            if (ssid.equals(password)) {
                notice.dismiss();
            } else {


                notice.setText(String.format(getString(R.string.wrongwifi), password)).setBtnType(1)
                        .setTitle(getString(R.string.SwitchWiFi)).setCenterBtnClickListener(getString(R.string.SwitchWiFinow),
                        new PopupwindowNotice.CenterBtnClickListener() {
                            @Override
                            public void onCenterBtnClick() {
                                IntentUtil.startWifiSettingActivity(mContext);
                            }
                        }).showPopupwindow(getWindow().getDecorView());

            }
        }
    }

    @Override
    public void onConfigCancel() {

    }

    @Override
    public void onConfigFailed(int i, String s) {
        // Failures in about the first minute retry after 2 s through message 3, still capped by
        // configTime, and show a toast; later failures end the flow at once.
        if (percent <= 60) {
            Message message = Message.obtain();
            message.what = 3;
            handler.sendMessageDelayed(message, 2000);
            handler.sendEmptyMessage(4);
        } else {
            resend.cancel();
            mIsConfig = false;
            Log.i(TAG, "fail: " + s);
            timer.cancel();
            ConfigFailActivity.start(mContext, String.valueOf(type));
            finish();
        }
    }


    @Override
    public void isWifiConnect(boolean b) {

    }

    @Override
    public void onConfigSuccessful(Device device) {
        Log.i(TAG, "onConfigSuccessful: " + (device != null ? device.getDeviceMac() : null));
        resend.cancel();
        // A null device counts as a failure.
        if (device != null) {
            mDeviceMac = device.getDeviceMac();
            mDevicePwd = device.getDevicePassword();
            mDeviceType = device.getDeviceType();
            mIsConfig = false;
            // runOnUiThread keeps the view updates on the main thread, whichever thread delivers
            // this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    configSuccess();
                }
            });

        } else {
            ConfigFailActivity.start(mContext, String.valueOf(type));
            finish();
        }
        mIsConfig = false;
        // No further ticks are scheduled, so the timeout path cannot start from the timer after
        // this.
        timer.cancel();
    }


}
