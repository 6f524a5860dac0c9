/*
 * Drives the screen for a single Bluetooth tracker tag, picked by the MAC address in the launch
 * intent. It shows the phone's Bluetooth state, a searching or signal-strength ring, a near/far
 * label, the last known address and a button that makes the tag ring. On create it builds the
 * popups and starts server requests for the icon, the latest location, the phone-alert sound
 * settings and the anti-lost flag. One broadcast receiver takes connection, RSSI, battery, ring,
 * location and address events, drops those for other MACs, and updates the isConnected and isCall
 * flags before onConnectStatusChange redraws. Ringing is toggled through TrackerRingStateMsg posts
 * on EventBus and ended by a 15-second Timer that posts to the main-thread handler.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonSyntaxException;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.TrackerAlertSettingMsg;
import com.veldenia.imagicliving.Message.TrackerDeviceMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.SoundEntity;
import com.veldenia.imagicliving.entity.TrackerAlertEntity;
import com.veldenia.imagicliving.entity.TrackerAlertSettingEntity;
import com.veldenia.imagicliving.entity.TrackerDeviceInfoEntity;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.entity.TrackerRingStateMsg;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.GoogleMap.FetchAddressIntentService;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentModeActivity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.MapHelper;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.veldenia.imagicliving.widges.TrackerRssiView;
import com.veldenia.imagicliving.widges.TrackerSearchView;
import com.veldenia.imagicliving.widges.WaveView;
import com.wellelio.nut.api.BleDeviceManager;
import com.wellelio.nut.api.model.BleDevice;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseActivity for members it uses but does not declare: mContext, TAG, gson,
 * checkIsEmpty, formTime, showToast, killMyself and the getSSID it overrides.
 */
public class TrackerActivity extends BaseActivity {
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.iv_tracker_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_tracker_icon)
    ImageView iv_icon;
    @BindView(R.id.ll_tracker_find)
    LinearLayout llTrackerFind;
    @BindView(R.id.ll_tracker_phoneAlert)
    LinearLayout llTrackerPhoneAlert;
    @BindView(R.id.ll_tracker_trackerAlert)
    LinearLayout llTrackerTrackerAlert;
    @BindView(R.id.wv_tracker)
    WaveView mWaveView;
    @BindView(R.id.circle_progressbar_tracker)
    TrackerRssiView circleProgressbarTracker;
    @BindView(R.id.circle_progressbar_tracker_search)
    TrackerSearchView circleProgressbarTrackerSearch;
    @BindView(R.id.tv_tracker_address)
    TextView tvTrackerAddress;
    @BindView(R.id.tv_tracker_call)
    TextView tvTrackerCall;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_tracker_near)
    TextView tv_near;
    /**
     * Starts from the adapter state in onCreate, is kept in step by the receiver, and is drawn
     * into the header by refreshBleStatus.
     */
    boolean isBleOpen = false;
    /**
     * True while the tag is asked to ring; while it is set, onConnectStatusChange returns early so
     * the ringing layout is not replaced.
     */
    boolean isCall = false;
    boolean hasDisconnct = false;
    /**
     * Set by a connect broadcast or by any RSSI reading and cleared by a disconnect. It enables
     * the call button and decides whether location and address updates reach the UI.
     */
    boolean isConnected = false;
    /**
     * Compared with each broadcast device through isMacEqual, and used as a prefix or suffix in
     * the SharedPreferences keys for this tag.
     */
    String mac;
    String name;
    /**
     * Server-side id of the tag, sent as a string in the API calls; it is 0 when the intent
     * carries no "kid" extra.
     */
    int kid;
    PopupWindow ppw_call;
    PopupWindow ppw_disconnect;
    PopupWindow ppw_reconnect;
    PopupWindow ppw_setting;
    PopupwindowNotice ppw_unbind;
    LinearLayout ll_icon;
    ImageView iv_close;
    LinearLayout ll_help;
    LinearLayout ll_info;
    LinearLayout ll_unbind;
    LinearLayout ll_silentMode;
    LinearLayout ll_name;
    TextView tv_call_title;
    TextView tv_call_content;
    TextView tv_call_gotit;
    ImageView iv_call;
    LinearLayout ll_call;
    TextView tv_reconnect_title;
    TextView tv_reconnect_content;
    TextView tv_reconnect_gotit;
    ImageView iv_reconnect;
    LinearLayout ll_reconnect;
    TextView tv_disconnect_title;
    TextView tv_disconnect_content;
    TextView tv_disconnect_gotit;
    TextView tv_disconnect_location;
    ImageView iv_disconnect;
    LinearLayout ll_disconnect;
    /**
     * Last RSSI in dBm, as a negative number; 0 until the first reading.
     */
    int rssi = 0;
    /**
     * Last battery level reported by the tag, 100 until one arrives; it is passed as text to the
     * info screen.
     */
    int battery = 100;
    /**
     * Latest street address, filled from the server history, from address broadcasts or from
     * AddressResultReceiver.
     */
    String address = "";
    /**
     * A new timer is created for each ring; it ends the ring after 15 seconds unless it is
     * cancelled first.
     */
    Timer timer_call;
    /**
     * Built with the no-argument constructor during construction, so it is bound to the main
     * looper and handleMessage runs on the UI thread even though the TimerTask that posts to it
     * does not.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one sent, by the call timer. isCall must be cleared before
            // onConnectStatusChange, which does nothing while a call is flagged. Ring state 1
            // tells the tag to stop; state 0 starts it.
            if (msg.what == 0) {
                isCall = false;
                tvTrackerCall.setText(getString(R.string.CALL));
                EventBus.getDefault().post(new TrackerRingStateMsg(mDevice, 1));
                iv_bg.setVisibility(View.VISIBLE);
                mWaveView.setVisibility(View.GONE);
                onConnectStatusChange();
            }
        }
    };
    /**
     * The tag object from the latest connect or RSSI broadcast. It is null before any arrives and
     * after a disconnect, and it is sent with ring and disconnect messages.
     */
    BleDevice mDevice;
    /**
     * Icon id as a string, "0" by default; it is parsed to an int when stored, so it must stay
     * numeric.
     */
    String icon = "0";
    /**
     * Position in this list is the sound id: alarm() resolves sound "4" to the "alarm" entry.
     */
    List<SoundEntity> list_sound = new ArrayList<>();
    private Animation rotateAnimation;
    boolean isAntiLost = true;
    //google map
    Location mLocation;
    GoogleApiClient mGoogleApiClient;
    LatLng mLatlang;
    /**
     * Created with the activity. It is cancelled and set to null when the disconnect popup closes
     * or the activity is destroyed.
     */
    Timer timerDisconncet = new Timer();
    /**
     * Newest location record, handed to MapsActivity from the address text and from the disconnect
     * popup.
     */
    TrackerLocationLIst mHistoryLocation;
    /**
     * Defaults used until loadPhoneAlert gets a response; the response also copies each value into
     * SharedPreferences under a key made of the MAC plus a suffix.
     */
    String sound = "0";
    String duration = "3";
    boolean isRepeat = false;
    boolean isReconnectAlert = false;
    MediaPlayer mPlayer;
    LocationRequest mLocationRequest;
    AudioManager audioManager;
    /**
     * maxVolume is the music-stream ceiling. curVolume holds the user's level from before an alert
     * forced the maximum, so it can be restored when the alert stops.
     */
    int maxVolume;
    int curVolume;

    /**
     * The extra keys "mac", "kid" and "name" must match the ones read in onCreate.
     */
    public static void start(Context mContext, String mac, int kid, String name, int deviceType) {
        Intent intent = new Intent(mContext, TrackerActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);
        // Views must be bound before any method below touches them, and the extras must be read
        // before initPPw, because its text spans are sized by name.length().
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        tvDeviceHeaderName.setText(name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        isBleOpen = adapter.isEnabled();
        refreshBleStatus();
        registerBoradcastReceiver();

        // The search ring turns at a constant speed because of the linear interpolator; it starts
        // at once because no tag has been seen yet.
        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_ble_search);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        circleProgressbarTrackerSearch.startAnimation(rotateAnimation);

        mWaveView.setDuration(8000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setSpeed(400);
        mWaveView.setColor(getResources().getColor(R.color.app_green));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();//开始动画
        initPPw();
        loadData();
        initppwSetting();
        getTrackerLoaction();
        loadPhoneAlert();
        loadAlertSettingData();
        initPlayWork();
    }

    /**
     * Must run before playFromRawFile, which reads and sets volume through audioManager.
     */
    private void initPlayWork() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Rebuilds the sound table from scratch, so a reload from the "phoneAlert" event does not add
     * duplicates, then fetches the server's alert setting for this kid.
     */
    private void loadPhoneAlert() {
        list_sound.clear();
        list_sound.add(new SoundEntity("Default", false, R.raw.def, "R.raw.def"));
        list_sound.add(new SoundEntity("melody", false, R.raw.melody, "R.raw.melody"));
        list_sound.add(new SoundEntity("bright", false, R.raw.bright, "R.raw.bright"));
        list_sound.add(new SoundEntity("fancy", false, R.raw.fancy, "R.raw.fancy"));
        list_sound.add(new SoundEntity("alarm", false, R.raw.alarm, "R.raw.alarm"));
        list_sound.add(new SoundEntity("Hom", false, R.raw.horn, "R.raw.horn"));
        list_sound.add(new SoundEntity("psychedelic", false, R.raw.psychedelic, "R.raw.psychedelic"));
        list_sound.add(new SoundEntity("caution", false, R.raw.caution, "R.raw.caution"));
        list_sound.add(new SoundEntity("danger", false, R.raw.danger, "R.raw.danger"));
        list_sound.add(new SoundEntity("trump", false, R.raw.trump, "R.raw.trump"));
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerPhoneAlertSetting(IMagicApplication.instance.userId, kid + "")).subscribe(new MObserverResponse<BaseEntity<TrackerAlertEntity>>(mContext, true) {

            @Override
            protected void onData(BaseEntity<TrackerAlertEntity> o) {
                // voiceId and duration go through Integer.parseInt and so must be numeric strings.
                // The two flags are true only for the exact text "true", so "True" or "1" become
                // false.
                if (o.getData() != null) {
                    TrackerAlertEntity entity = o.getData();
                    sound = entity.getVoiceId();
                    SPUtils.putApply(mContext, mac + ValueFinal.Tracker.SOUND, Integer.parseInt(sound));
                    duration = entity.getDuration();
                    SPUtils.putApply(mContext, mac + ValueFinal.Tracker.DURATION, Integer.parseInt(duration));
                    isReconnectAlert = entity.getIsReconnectAlarm().equals("true");
                    SPUtils.putApply(mContext, mac + ValueFinal.Tracker.ISRECONNECTCALL, isReconnectAlert);
                    isRepeat = entity.getIsRepeatAlarm().equals("true");
                    SPUtils.putApply(mContext, mac + ValueFinal.Tracker.ISREPEAT, isRepeat);
                }
            }

            @Override
            protected void onFinish() {

            }
        });

    }

    /**
     * @param mContext
     * @param res      资源文件
     */
    private void playFromRawFile(Context mContext, int res, boolean repeat) {
        // Saves the current music volume and then raises the stream to its maximum so the alert is
        // heard; callers restore curVolume when they stop the player.
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
        // Only one player exists at a time, so the previous one is stopped and released before a
        // new one is created.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        // alarm() passes true, so the sound loops until a popup button or a dismiss stops it.
        mPlayer.setLooping(repeat);
        // Playback begins only once the player reports it is prepared.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer.start();
            }
        });
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = mAudioManager.getRingerMode();
        try {
            // Raw resources are stored inside the package, so the descriptor comes with an offset
            // and a length, and the three-argument setDataSource needs all three.
            AssetFileDescriptor file = mContext.getResources().openRawResourceFd(res);
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                mPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mPlayer.prepare();
            } catch (IOException e) {
                Log.i(TAG, "playFromRawFile: " + e.toString());
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the anti-lost enable flag and ignores a missing or empty value. The flag is
     * forwarded as a TrackerAlertSettingMsg only when a tag object is already known.
     */
    private void loadAlertSettingData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerAlertSetting(IMagicApplication.instance.userId, kid + "")).subscribe(new MObserverResponse<BaseEntity<TrackerAlertSettingEntity>>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity<TrackerAlertSettingEntity> o) {
                if (o.getData() != null && !checkIsEmpty(o.getData().getEnable())) {
                    isAntiLost = o.getData().getEnable().equals("true");
                    if (mDevice != null) {
                        onAntilostChange(mDevice, isAntiLost);
                    }
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    Intent locationService;

    /**
     * Hands the receiver and the coordinates to FetchAddressIntentService under the extra keys it
     * reads; the result comes back through onReceiveResult.
     */
    protected void startIntentService(LatLng latLng) {
        locationService = new Intent(this, FetchAddressIntentService.class);
        locationService.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        locationService.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", latLng);
        startService(locationService);
    }

    /**
     * Result callbacks run on the thread of the handler given to the constructor.
     */
    class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        // 接受传过来的数据结果
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // 0 means the address was resolved
            if (resultCode == 0) {
                // The address is always stored but only shown while connected; otherwise the label
                // keeps the address it already shows.
                address = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
                if (isConnected) {
                    tvTrackerAddress.setText(address);
                }
            }
        }

    }

    ResultReceiver mResultReceiver;

    /**
     * Takes the first record of the list the server returns as the current location. The record's
     * address is shown only when it is not empty.
     */
    private void getTrackerLoaction() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerLoation(IMagicApplication.instance.userId, kid + "", 20, 1)).subscribe(new MObserverResponse<BaseEntity<ArrayList<TrackerLocationLIst>>>(mContext, true, true) {

            @Override
            protected void onData(BaseEntity<ArrayList<TrackerLocationLIst>> o) {
                if (o.getData() != null && o.getData().size() > 0) {
                    TrackerLocationLIst entity = o.getData().get(0);
                    mHistoryLocation = entity;
                    if (!checkIsEmpty(entity.getAddress())) {
                        address = entity.getAddress();
                        tvTrackerAddress.setText(entity.getAddress());
                    }
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Builds the settings side panel once; it is 3/4 of the screen wide and full height, and it
     * slides in from the right. Each row opens another screen or dialog and closes the panel.
     */
    private void initppwSetting() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.ppw_device_setting_ble, null);
        ll_name = v.findViewById(R.id.ll_setting_modifyname);
        ll_icon = v.findViewById(R.id.ll_setting_modifyIcon);
        ll_info = v.findViewById(R.id.ll_setting_deviceInfo);
        ll_unbind = v.findViewById(R.id.ll_setting_unbind);
        ll_silentMode = v.findViewById(R.id.ll_setting_silentMode);
        ll_help = v.findViewById(R.id.ll_setting_help);
        iv_close = v.findViewById(R.id.iv_setting_close);
        ll_help.setVisibility(View.GONE);
        ll_silentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerSilentModeActivity.start(mContext);
                ppw_setting.dismiss();
            }
        });
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetDeviceNameActivity.star(mContext, kid, name);
                ppw_setting.dismiss();
            }
        });
        ll_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerModifyIconActivity.start(mContext, mac);
                ppw_setting.dismiss();
            }
        });
        ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no tag object is known, a single space is passed as the device id.
                TrackerInfoActivity.start(mContext, mac, battery + "", mDevice == null ? " " : mDevice.id);
                ppw_setting.dismiss();
            }
        });
        ll_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                ppw_unbind = new PopupwindowNotice(mContext);
                // The confirm button tells the BLE layer to disconnect if a tag object is known,
                // then deletes the binding. ppw_unbind is handed to Utils.deleteDevice and
                // dismissed afterwards.
                ppw_unbind.setBtnType(2).setTitle(getString(R.string.UnbindthisDevice)).setText(getString(R.string.unbinddevicecontent)).setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Unbind), new PopupwindowNotice.LeftRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick() {
                        if (mDevice != null) {
                            EventBus.getDefault().post(new TrackerDeviceMsg(mDevice, TrackerDeviceMsg.DISCONNECT));
                        }
                        deleteDevice();
                        ppw_unbind.dismiss();
                    }

                    @Override
                    public void onLeftBtnClick() {
                        ppw_unbind.dismiss();
                    }
                }).showPopupwindow(getWindow().getDecorView());
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        ppw_setting = new PopupWindow(v, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // Sets PopupWindow's private mLayoutInScreen field by reflection so the panel is laid out
        // against the whole screen. If the field is missing, the exception is printed and the
        // panel keeps its default layout.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Undoes the 0.6 dimming applied when the panel is opened from the header.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha((float) 1.0, mContext);
            }
        });
    }

    /**
     * Loads the tag's info by MAC. A non-empty logo id becomes the icon, is stored as an int under
     * ICON plus MAC, and is drawn.
     */
    private void loadData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerInfo(IMagicApplication.instance.userId, mac)).subscribe(new MObserverResponse<BaseEntity<TrackerDeviceInfoEntity>>(mContext, true, true) {

            @Override
            protected void onData(BaseEntity<TrackerDeviceInfoEntity> o) {
                if (o.getData() != null && !checkIsEmpty(o.getData().getLogoId())) {
                    if (!checkIsEmpty(o.getData().getLogoId())) {
                        icon = o.getData().getLogoId();
                    }
                    SPUtils.putApply(mContext, ValueFinal.Tracker.ICON + mac, Integer.parseInt(icon));
                    modifyIcon(icon);
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Inflates one layout three times for the calling, disconnected and reconnected alerts. The
     * disconnect copy uses the layout's left and right buttons as "got it" and "location"; the
     * other two use the single got-it button.
     */
    private void initPPw() {
        View v_call = LayoutInflater.from(mContext).inflate(R.layout.ppw_tracker, null);
        View v_disconnect = LayoutInflater.from(mContext).inflate(R.layout.ppw_tracker, null);
        View v_reconnect = LayoutInflater.from(mContext).inflate(R.layout.ppw_tracker, null);
        tv_call_title = v_call.findViewById(R.id.tv_ppw_tracker_title);
        tv_call_content = v_call.findViewById(R.id.tv_ppw_tracker_content);
        tv_call_gotit = v_call.findViewById(R.id.tv_ppw_tracker_gotit);
        iv_call = v_call.findViewById(R.id.iv_ppw_tracker);
        ll_call = v_call.findViewById(R.id.ll_ppw_tracker);
        tv_reconnect_title = v_reconnect.findViewById(R.id.tv_ppw_tracker_title);
        tv_reconnect_content = v_reconnect.findViewById(R.id.tv_ppw_tracker_content);
        tv_reconnect_gotit = v_reconnect.findViewById(R.id.tv_ppw_tracker_gotit);
        iv_reconnect = v_reconnect.findViewById(R.id.iv_ppw_tracker);
        ll_reconnect = v_reconnect.findViewById(R.id.ll_ppw_tracker);
        tv_disconnect_title = v_disconnect.findViewById(R.id.tv_ppw_tracker_title);
        tv_disconnect_content = v_disconnect.findViewById(R.id.tv_ppw_tracker_content);
        tv_disconnect_gotit = v_disconnect.findViewById(R.id.tv_ppw_tracker_left);
        tv_disconnect_location = v_disconnect.findViewById(R.id.tv_ppw_tracker_right);
        iv_disconnect = v_disconnect.findViewById(R.id.iv_ppw_tracker);
        ll_disconnect = v_disconnect.findViewById(R.id.ll_ppw_tracker);
        iv_call.setImageResource(R.drawable.alarm_tracker_calling);
        iv_disconnect.setImageResource(R.drawable.alarm_tracker_disconnected);
        iv_reconnect.setImageResource(R.drawable.alarm_tracker_reconnected);
        ll_disconnect.setVisibility(View.VISIBLE);
        tv_call_gotit.setVisibility(View.VISIBLE);
        tv_reconnect_gotit.setVisibility(View.VISIBLE);
        // Closing the call alert stops the looping sound and puts the music volume back to the
        // saved level.
        tv_call_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_call.dismiss();
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
            }
        });
        tv_disconnect_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_disconnect.dismiss();
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
            }
        });
        tv_reconnect_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_reconnect.dismiss();
            }
        });
        // Opens the map on the last known record, even while disconnected.
        tv_disconnect_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapsActivity.start(mContext, mHistoryLocation, isConnected, icon, name, kid, 1);
            }
        });
        tv_call_title.setText(getString(R.string.Calling));
        // The tag name and the message that follows get two different colors. For a name "Keys"
        // (length 4), characters 0 to 3 get valve2 and characters 4 to the end get text_color.
        SpannableString ss = new SpannableString(name + getString(R.string.iscallingthephone));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.valve2)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), name.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_reconnect_title.setText(getString(R.string.Reconnected));
        SpannableString ss_reconnect = new SpannableString(name + getString(R.string.isreconnected));
        ss_reconnect.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.valve2)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss_reconnect.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), name.length(), ss_reconnect.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_disconnect_title.setText(getString(R.string.Disconnected));
        SpannableString ss_disconned = new SpannableString(name + getString(R.string.trackerdisconnect));
        ss_disconned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.valve2)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss_disconned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), name.length(), ss_disconned.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_call_content.setText(ss);
        tv_disconnect_content.setText(ss_disconned);
        tv_reconnect_content.setText(ss_reconnect);
        // Each alert is a fixed 280 by 356 dp box, converted to pixels for this screen.
        ppw_call = new PopupWindow(v_call, Dp2pxUtil.dip2px(mContext, 280), Dp2pxUtil.dip2px(mContext, 356));
        ppw_call.setTouchable(true);
        ppw_call.setFocusable(true);
        ppw_call.setOutsideTouchable(true);
        // A background drawable is set so that touches outside can dismiss the popup on older
        // platform releases.
        ppw_call.setBackgroundDrawable(new ColorDrawable());
        ppw_call.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
        ppw_disconnect = new PopupWindow(v_disconnect, Dp2pxUtil.dip2px(mContext, 280), Dp2pxUtil.dip2px(mContext, 356));
        ppw_disconnect.setTouchable(true);
        ppw_disconnect.setFocusable(true);
        ppw_disconnect.setOutsideTouchable(true);
        ppw_disconnect.setBackgroundDrawable(new ColorDrawable());
        // Closing the disconnect alert restores the window alpha, stops the sound and restores the
        // volume, then cancels timerDisconncet and sets it to null.
        ppw_disconnect.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
                timerDisconncet.cancel();
                timerDisconncet = null;
            }
        });
        ppw_reconnect = new PopupWindow(v_reconnect, Dp2pxUtil.dip2px(mContext, 280), Dp2pxUtil.dip2px(mContext, 356));
        ppw_reconnect.setTouchable(true);
        ppw_reconnect.setFocusable(true);
        ppw_reconnect.setOutsideTouchable(true);
        ppw_reconnect.setBackgroundDrawable(new ColorDrawable());
        ppw_reconnect.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }

    /**
     * Connects the Google API client only if one has been created; onStop disconnects it the same
     * way.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /*注册广播*/
    private void registerBoradcastReceiver() {
        // System Bluetooth broadcasts are registered directly and the app's own tracker actions go
        // through registerAppReceiver. Every filter feeds the same receiver, so onReceive tells
        // them apart by action.
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter accChangeFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter accCloseFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        IntentFilter disconnectFilter = new IntentFilter(ValueFinal.Tracker.ACTION_DISCONNECT);
        IntentFilter connectFilter = new IntentFilter(ValueFinal.Tracker.ACTION_CONNECT);
        IntentFilter rssiFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RSSI);
        IntentFilter clickFilter = new IntentFilter(ValueFinal.Tracker.ACTION_CLICK);
        IntentFilter batteryFilter = new IntentFilter(ValueFinal.Tracker.ACTION_BATTERY);
        IntentFilter location = new IntentFilter(ValueFinal.Tracker.ACTION_LOCATION);
        IntentFilter addressFilter = new IntentFilter(ValueFinal.Tracker.ACTION_ADDRESS);
        IntentFilter ringFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RING);
        registerReceiver(stateChangeReceiver, stateChangeFilter);
        registerReceiver(stateChangeReceiver, accChangeFilter);
        registerReceiver(stateChangeReceiver, accCloseFilter);
        registerAppReceiver(stateChangeReceiver, disconnectFilter);
        registerAppReceiver(stateChangeReceiver, connectFilter);
        registerAppReceiver(stateChangeReceiver, rssiFilter);
        registerAppReceiver(stateChangeReceiver, clickFilter);
        registerAppReceiver(stateChangeReceiver, batteryFilter);
        registerAppReceiver(stateChangeReceiver, ringFilter);
        registerAppReceiver(stateChangeReceiver, location);
        registerAppReceiver(stateChangeReceiver, addressFilter);
    }

    /**
     * From API 33, which added the flag, the receiver is registered as not exported so broadcasts
     * from other apps cannot reach it; older releases have no such flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * A single call removes the receiver from every filter it was registered with.
     */
    private void unregisterBoradcastReceiver() {
        unregisterReceiver(stateChangeReceiver);
    }

    /**
     * Strips dashes, colons and spaces, then compares ignoring case. For example
     * "AA:bb:CC:dd:EE:ff" and "aa-bb-cc-dd-ee-ff" both become "AABBCCDDEEFF" and match.
     */
    private boolean isMacEqual(String nutmac, String mac) {
        nutmac = nutmac.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
        mac = mac.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
        return nutmac.equalsIgnoreCase(mac);
    }

    /*广播接收手机的蓝牙状态*/
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only STATE_ON and STATE_OFF change the flag. Turning-on and turning-off states leave
            // it as it was, but the header is still redrawn.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {//当手机蓝牙状态改变的时候
                int buletoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (buletoothState) {
                    case BluetoothAdapter.STATE_ON://手机蓝牙已开启
                        isBleOpen = true;
                        break;
                    case BluetoothAdapter.STATE_OFF://手机蓝牙关闭
                        isBleOpen = false;
                        break;
                }
                refreshBleStatus();
            }
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();
                isBleOpen = false;
                return;
            }
            // The phone's location is kept only while the tag is connected. It becomes a new
            // history record stamped with the current time, the current address and the state
            // "connected", which the map screen receives.
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_LOCATION)) {
                if (isConnected) {
                    mLocation = intent.getParcelableExtra(ValueFinal.Tracker.LOCATION);
                    if (mLocation == null) {
                        return;
                    }
                    mHistoryLocation = new TrackerLocationLIst();
                    mHistoryLocation.setLatitude(mLocation.getLatitude() + "");
                    mHistoryLocation.setLongitude(mLocation.getLongitude() + "");
                    mHistoryLocation.setReportTime(DateUtils.getStringDate());
                    mHistoryLocation.setAddress(address);
                    mHistoryLocation.setState("connected");
                }
            }
            // The address is stored even while disconnected, so a later record can reuse it; the
            // label and the current record change only while connected.
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_ADDRESS)) {
                address = intent.getStringExtra(ValueFinal.Tracker.ADDRESS);
                Log.i(TAG, "onReceive: address:" + address);
                if (isConnected) {
                    tvTrackerAddress.setText(address);
                    if (mHistoryLocation != null) {
                        mHistoryLocation.setAddress(address);
                    }
                }
            }
            // All remaining actions carry a BleDevice extra. Broadcasts without one, and those for
            // any other MAC, stop here.
            BleDevice device = intent.getParcelableExtra(ValueFinal.Tracker.DEVICE);
            if (device == null) {
                return;
            }
            if (!isMacEqual(device.address, mac)) {
                return;
            }
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_CONNECT)) {
                onTrackerConnect(device);
            } else if (intent.getAction().equals(ValueFinal.Tracker.ACTION_DISCONNECT)) {
                onTrackerDisconnect(device);
            } else if (intent.getAction().equals(ValueFinal.Tracker.ACTION_RSSI)) {
                // A missing RSSI extra reads as 0, which refreshRssi shows as near.
                int rssi = intent.getIntExtra(ValueFinal.Tracker.RSSI, 0);
                onRssiChange(device, rssi);
            } else if (intent.getAction().equals(ValueFinal.Tracker.ACTION_CLICK)) {
                onDoubleClick(device);
            } else if (intent.getAction().equals(ValueFinal.Tracker.ACTION_BATTERY)) {
                int battery = intent.getIntExtra(ValueFinal.Tracker.BATTERY, 100);
                onBatteryChange(device, battery);
            } else if (intent.getAction().equals(ValueFinal.Tracker.ACTION_RING)) {
                // The ring state defaults to 1 and the error to 0. They fill
                // onDeviceRingStateChange's errorCode and code parameters in that order.
                onDeviceRingStateChange(intent.getIntExtra(ValueFinal.Tracker.RINGSTATE, 1),
                        intent.getIntExtra(ValueFinal.Tracker.ERROR, 0));
            }
        }
    };

    private void refreshBleStatus() {
        if (isBleOpen) {
            tvDeviceHeaderStatus.setText(getString(R.string.Bluetoothison));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
        } else {
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
            tvDeviceHeaderStatus.setText(getString(R.string.Bluetoothisoff));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
        }
    }

    /**
     * Anything above -60 dBm counts as near, so -55 shows "Near" and -72 shows "Far". The reading
     * is negated before it reaches the ring view, so -55 becomes 55.
     */
    private void refreshRssi() {
        if (rssi > -60) {
            tv_near.setText(getString(R.string.Near));
        } else {
            tv_near.setText(getString(R.string.Far));
        }
        circleProgressbarTracker.setValue(-rssi, 100, 60);
    }

    /**
     * Skipped while ringing. When connected, the RSSI ring replaces the spinning search ring and
     * the call button is enabled. When disconnected this is reversed, and the near label reads
     * "Disconnected".
     */
    private void onConnectStatusChange() {
        if (isCall) {
            return;
        }
        if (isConnected) {
            circleProgressbarTracker.setVisibility(View.VISIBLE);
            circleProgressbarTrackerSearch.clearAnimation();
            circleProgressbarTrackerSearch.setVisibility(View.GONE);
            tvTrackerCall.setEnabled(true);
        } else {
            circleProgressbarTracker.setVisibility(View.GONE);
            circleProgressbarTrackerSearch.startAnimation(rotateAnimation);
            circleProgressbarTrackerSearch.setVisibility(View.VISIBLE);
            tv_near.setText(getString(R.string.Disconnected));
            tvTrackerCall.setEnabled(false);
        }
    }

    /**
     * Shows the call alert, loops the chosen sound and dims the window. sound is an index into
     * list_sound, so "3" plays the fancy entry, and values outside 0 to 9 fail the lookup.
     */
    private void alarm() {
        ppw_call.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        int res = list_sound.get(Integer.parseInt(sound)).getRes();
        playFromRawFile(mContext, res, true);
        Utils.setBackgroundAlpha(0.6f, mContext);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first so no broadcast lands during teardown. A ring still in
        // progress is stopped on the tag and its timer cancelled, then the player is released and
        // EventBus is unregistered last.
        unregisterBoradcastReceiver();
        super.onDestroy();
        if (isCall) {
            EventBus.getDefault().post(new TrackerRingStateMsg(mDevice, 1));
            if (timer_call != null) {
                timer_call.cancel();
            }
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (timerDisconncet != null) {
            timerDisconncet.cancel();
            timerDisconncet = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The call case flips isCall before onCallStateChange reads it. The address case opens the map
     * on the last known record.
     */
    @OnClick({R.id.iv_deviceHeader_setting, R.id.iv_header_back, R.id.ll_tracker_find, R.id.ll_tracker_phoneAlert, R.id.ll_tracker_trackerAlert, R.id.tv_tracker_call, R.id.tv_tracker_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_tracker_phoneAlert:
                TrackerPhoneAlertActivity.start(mContext, mac, kid, name);
                break;
            case R.id.ll_tracker_trackerAlert:
                TrackerAlertActivity.start(mContext, mac, kid, name);
                break;
            case R.id.tv_tracker_call:
                isCall = !isCall;
                onCallStateChange();
                break;
            case R.id.tv_tracker_address:
                MapsActivity.start(mContext, mHistoryLocation, isConnected, icon, name, kid, 1);
                break;
        }
    }

    /**
     * Does nothing unless connected. Starting posts ring state 0, shows the wave and schedules
     * message 0 after 15000 ms; stopping cancels that timer, posts state 1 and restores the idle
     * layout.
     */
    private void onCallStateChange() {
        if (!isConnected) {
            return;
        }
        if (isCall) {
            EventBus.getDefault().post(new TrackerRingStateMsg(mDevice, 0));
            iv_bg.setVisibility(View.GONE);
            mWaveView.setVisibility(View.VISIBLE);
            timer_call = new Timer();
            timer_call.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 15000);
            tvTrackerCall.setText(getString(R.string.DONE));
            circleProgressbarTracker.setVisibility(View.GONE);
            circleProgressbarTrackerSearch.clearAnimation();
            circleProgressbarTrackerSearch.setVisibility(View.GONE);
        } else {
            if (timer_call != null) {
                timer_call.cancel();
            }
            tvTrackerCall.setText(getString(R.string.CALL));
            EventBus.getDefault().post(new TrackerRingStateMsg(mDevice, 1));
            iv_bg.setVisibility(View.VISIBLE);
            mWaveView.setVisibility(View.GONE);
            onConnectStatusChange();
        }
    }

    /**
     * Turns dash-separated, lower-case MACs into colon-separated upper case: "aa-bb-cc-dd-ee-ff"
     * becomes "AA:BB:CC:DD:EE:FF".
     */
    public String getFormedMac(String mac) {
        String formedMac = mac.replaceAll("-", ":").toUpperCase();
        return formedMac;
    }

    private void onTrackerConnect(BleDevice device) {
        mDevice = device;
        isConnected = true;
        onConnectStatusChange();
    }

    /**
     * Clearing mDevice means later ring and settings messages carry no tag until the next connect
     * or RSSI broadcast.
     */
    private void onTrackerDisconnect(BleDevice device) {
        Log.i(TAG, "onDisconnect: ");
        mDevice = null;
        hasDisconnct = true;
        isConnected = false;
        onConnectStatusChange();
    }

    /**
     * Returns true if now falls inside a stored silent period, if the current Wi-Fi SSID is a
     * silent network, or if mLatlang lies within a silent zone's radius. Any other case, and
     * malformed JSON or numbers, give false.
     */
    private boolean checkIsSilent() {
        try {
            String periodJson = (String) SPUtils.get(mContext, "PERIOD", "");
            if (!checkIsEmpty(periodJson)) {
                TrackerSilentPeriodEntity silentPeriodEntity = gson.fromJson(periodJson, TrackerSilentPeriodEntity.class);
                if (silentPeriodEntity != null) {
                    List<TrackerSilentPeriodEntity.DormantListBean> periodList = silentPeriodEntity.getDormantList();
                    for (int i = 0; i < periodList.size(); i++) {
                        String openTime = formTime(periodList.get(i).getOpenTime());
                        String closeTime = formTime(periodList.get(i).getCloseTime());
                        // Each time, once formatted, is read as HH:MM by position: "08:30" gives
                        // hour 8 from characters 0 to 1 and minute 30 from character 3 onward.
                        if (DateUtils.isCurrentInTimeScope(Integer.parseInt(openTime.substring(0, 2)), Integer.parseInt(openTime.substring(3)), Integer.parseInt(closeTime.substring(0, 2)), Integer.parseInt(closeTime.substring(3)))) {
                            Log.i(TAG, "checkIsSilent: in period" + openTime + " " + closeTime);
                            return true;
                        }
                    }
                }
            }
            String regionJson = (String) SPUtils.get(mContext, "region", "");
            if (!checkIsEmpty(regionJson)) {
                TrakcerSilentRegionEntity regionEntity = gson.fromJson(regionJson, TrakcerSilentRegionEntity.class);
                if (regionEntity != null) {
                    List<TrakcerSilentRegionEntity.WifiListBean> wifiList = regionEntity.getWifiList();
                    List<TrakcerSilentRegionEntity.ZoneListBean> zoneList = regionEntity.getZoneList();
                    String ssid = getSSID();
                    for (int i = 0; i < wifiList.size(); i++) {
                        if (ssid.equals(wifiList.get(i).getWifiName())) {
                            Log.i(TAG, "checkIsSilent: " + ssid);
                            return true;
                        }
                    }
                    // Zone checks need a position, so without mLatlang only the period and Wi-Fi
                    // checks can report silence.
                    if (mLatlang == null) {
                        return false;
                    }

                    for (int i = 0; i < zoneList.size(); i++) {
                        if (MapHelper.distance(Double.parseDouble(zoneList.get(i).getZoneLatitude()), Double.parseDouble(zoneList.get(i).getZoneLongitude()), mLatlang.latitude, mLatlang.longitude) <= Double.parseDouble(zoneList.get(i).getZoneRadius())) {
                            Log.i(TAG, "checkIsSilent: " + gson.toJson(zoneList.get(i)));
                            return true;
                        }
                    }


                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e(TAG, "checkIsSilent: " + e.toString());
        } catch (NumberFormatException e) {
            Log.i(TAG, "checkIsSilent: " + e.toString());
            e.printStackTrace();

        }
        return false;
    }

    /**
     * The platform returns the SSID wrapped in double quotes when it is a readable name. Only that
     * quoted form is unwrapped, so "\"Home\"" gives Home; anything else, and a missing Wi-Fi
     * service or connection, give "".
     */
    @Override
    public String getSSID() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (wifiManager != null) {
            info = wifiManager.getConnectionInfo();
        }
        if (info != null) {
            String ssid = info.getSSID();
            // strip the surrounding quotes
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                return ssid.substring(1, ssid.length() - 1);
            }
        }
        return "";
    }

    private void onRssiChange(BleDevice device, int rssi) {
        // The first reading of a connected tag asks it for its level, which comes back as
        // ACTION_BATTERY.
        if (!isConnected) BleDeviceManager.getInstance(this).readBattery(this, device);
        // Any RSSI reading counts as proof of connection, so it also restores mDevice and
        // isConnected if a connect broadcast was missed.
        mDevice = device;
        this.rssi = rssi;
        isConnected = true;
        onConnectStatusChange();
        refreshRssi();
    }

    /**
     * The level is only stored; the info screen reads it when opened from settings.
     */
    private void onBatteryChange(BleDevice device, int battery) {
        this.battery = battery;
    }

    private void onDoubleClick(BleDevice device) {
    }

    /**
     * A non-zero code shows a Bluetooth error toast and leaves the ring state unchanged. errorCode
     * 0 confirms ringing; any other value ends it and resets the layout the same way the call
     * timer does.
     */
    private void onDeviceRingStateChange(int errorCode, int code) {
        Log.i(TAG, "onDeviceRingStateChange: " + errorCode);
        if (code != 0) {
            showToast(getString(R.string.BluetoothError));
            return;
        }
        if (errorCode == 0) {
            isCall = true;
        } else {
            isCall = false;
            if (timer_call != null) {
                timer_call.cancel();
            }
            tvTrackerCall.setText(getString(R.string.CALL));
            iv_bg.setVisibility(View.VISIBLE);
            mWaveView.setVisibility(View.GONE);
            onConnectStatusChange();
        }
    }

    private void onAntilostChange(BleDevice device, boolean isAntiLost) {
        // Broadcasts the anti-lost flag for this MAC on EventBus.
        EventBus.getDefault().post(new TrackerAlertSettingMsg(mac, isAntiLost, 0));
    }

    /**
     * After the server-side unbind, tells the BLE layer to disconnect and removes this tag's icon,
     * name and kid entries from SharedPreferences.
     */
    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid, ppw_unbind, mac);
        EventBus.getDefault().post(new TrackerDeviceMsg(mDevice, TrackerDeviceMsg.DISCONNECT));
        SPUtils.remove(mContext, ValueFinal.Tracker.ICON + mac);
        SPUtils.remove(mContext, mac + ValueFinal.Tracker.TRACKERNAME);
        SPUtils.remove(mContext, mac + "kid");
    }

    private void modifyIcon(String icon) {
        iv_icon.setImageResource(Utils.getTrackerIcon(icon));
    }

    /**
     * Runs on the main thread. A rename updates the stored name, the header and the name field; an
     * icon change must carry a numeric id, because it is stored as an int; "phoneAlert" reloads
     * the sound table and settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bus(EventMessage message) {
        if (message.getMessage().equals("changeDeviceName")) {
            SPUtils.putApply(mContext, mac + ValueFinal.Tracker.TRACKERNAME, message.getContent());
            tvDeviceHeaderName.setText(message.getContent());
            name = message.getContent();
        }
        if (message.getMessage().equals("modifyIcon")) {
            SPUtils.putApply(mContext, ValueFinal.Tracker.ICON + mac, Integer.parseInt(message.getContent()));
            modifyIcon(message.getContent());
        }
        if (message.getMessage().equals("phoneAlert")) {
            loadPhoneAlert();
        }
    }
}
