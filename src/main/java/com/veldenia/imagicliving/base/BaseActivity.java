/*
 * Base for the app's screens, giving each one portrait orientation, a transparent status bar, the
 * system language, registration with AppManager, a loading dialog with a timeout and an Rx
 * disposable container. It also turns tracker broadcasts into alerts: stateChangeReceiver handles
 * them only in an activity of the same class as AppManager's current activity, and reads
 * per-tracker settings from SPUtils under keys built from formMac. Disconnect and reconnect first
 * pass checkIsSilent, then show a reused popup, play a sound and post a notification. A click
 * shows a call popup and plays a looping sound. Every alarm goes through the single mPlayer: it
 * raises the music stream to maxVolume, and each stop path writes curVolume back.
 */
package com.veldenia.imagicliving.base;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.entity.SoundEntity;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.service.TrackerService;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;
import com.veldenia.imagicliving.ui.learn.LearningPrepareActivity;
import com.veldenia.imagicliving.utils.AppManager;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.INetEvent;
import com.veldenia.imagicliving.utils.LanguageUtils;
import com.veldenia.imagicliving.utils.MapHelper;
import com.veldenia.imagicliving.utils.NotificationsUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.StatusBarUtil;
import com.veldenia.imagicliving.utils.Utils;
import com.wellelio.nut.api.model.BleDevice;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends RxAppCompatActivity implements INetEvent {
    /**
     * Set to this in onCreate. It serves as the Context for dialogs, popups, SPUtils lookups and
     * the service intent.
     */
    protected BaseActivity mContext;
    /**
     * Replaced by the runtime class's simple name in onCreate, so log lines name the concrete
     * screen.
     */
    protected String TAG = "WRBaseActivity";
    /**
     * Created by initLoading only when no dialog is showing. While one is showing it is reused.
     */
    ProgressDialog progressDialog;
    /**
     * Created with the activity on the main thread. It runs the loading timeouts and the delayed
     * alarm stops on that thread.
     */
    Handler handler = new Handler();
    public AlertDialog alertDialog;
    /**
     * Static and overwritten by each BaseActivity's onCreate, so it refers to the most recently
     * created instance.
     */
    public static INetEvent mINetEvent;
    /**
     * True between onStart and onStop. It decides whether TrackerService is restarted at once and
     * whether showCall also posts a notification.
     */
    public boolean isForeground = false;
    String toast = "";
    /**
     * The one Timer for repeating disconnect reminders. onDestroy cancels it together with every
     * task it holds.
     */
    Timer timerDisconncet = new Timer();
    /**
     * The current repeating reminder. Each new disconnect with repeat enabled cancels it before
     * scheduling a replacement.
     */
    TimerTask taskDisconnect;
    NotificationManager manager;
    /**
     * Each popup is built on the first call of its show method and then reused with new text.
     */
    PopupWindow ppw_disconnect, ppw_reconnect, ppw_call;
    TextView tv_disconnect_title, tv_disconnect_content, tv_disconnect_gotit, tv_disconnect_location;
    TextView tv_call_title, tv_call_content, tv_call_gotit;
    TextView tv_reconnect_title, tv_reconnect_content, tv_reconnect_gotit;
    ImageView iv_disconnect, iv_reconnect, iv_call;
    LinearLayout ll_disconnect, ll_reconnect, ll_call;
    /**
     * Shared by every alarm. playFromRawFile releases the previous player before creating a new
     * one, and onDestroy releases the last one.
     */
    MediaPlayer mPlayer;
    /**
     * Last position from an ACTION_LOCATION broadcast. While it is null, checkIsSilent skips the
     * zone check.
     */
    LatLng mLatlang;
    String address = "";
    Location mLocation;
    Intent service;
    public CompositeDisposable mCompositeDisposable;
    protected Gson gson;
    public RxPermissions rxPermissions;
    /**
     * Set when the service reports ACTION_DISTROY while the screen is not in the foreground. The
     * next onStart restarts the service and clears it.
     */
    boolean isTrackerServiceKilled = false;
    /**
     * A tracker's stored sound index selects an entry here. initSound fills it with ten entries,
     * so valid indexes are 0 to 9.
     */
    List<SoundEntity> list_sound = new ArrayList<>();
    /**
     * curVolume holds the music volume to restore after an alarm. maxVolume is the level every
     * alarm plays at.
     */
    int maxVolume, curVolume;
    AudioManager audioManager;

    protected String getTextTrim(EditText tv) {
        return tv.getText().toString().trim();
    }

    /**
     * Must run before any alarm sound, because playFromRawFile and every stop path use
     * audioManager and the two volumes read here.
     */
    private void initPlayWork() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);

        curVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
    }

    private ClipboardManager clipboardManager;
    private String clipText;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Applies the system locale through LanguageUtils to the base context being attached, so
        // resources load in the device language.
        LanguageUtils.setApplicationLanguage(newBase, LanguageUtils.getSystemLocale());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.transparencyBar(this);
        // LearningPrepareActivity keeps the default status bar text colour. Every other screen
        // gets the light-mode style.
        if (BaseActivity.this.getClass() != LearningPrepareActivity.class)
            StatusBarUtil.StatusBarLightMode(this);
        mINetEvent = this;
        rxPermissions = new RxPermissions(this);
        mContext = this;
        TAG = getClass().getSimpleName();
        gson = new Gson();
        // AppManager's currentActivity is what stateChangeReceiver compares against, so a screen
        // must be registered before tracker alerts can reach it. onDestroy removes it.
        AppManager.getAppManager().addActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ValueFinal.Tracker.ACTION_DISTROY);
        registerAppReceiver(trackerServiceReceiver, intentFilter);
        // audioManager has to exist before the receivers registered next can start playing a
        // sound.
        initPlayWork();
        registerBoradcastReceiver();
        // Receivers registered without a handler deliver on the main thread after onCreate
        // returns, so the list is full before any click or disconnect looks up an index.
        initSound();
    }

    /**
     * The order defines the stored sound indexes. For example, a tracker saved with sound 4 plays
     * R.raw.alarm, and the default 0 plays R.raw.def.
     */
    private void initSound() {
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        // A restart that was deferred while this screen was in the background happens here, once,
        // and then the flag is cleared.
        if (isTrackerServiceKilled) {
            service = new Intent(mContext, TrackerService.class);
            startService(service);
            isTrackerServiceKilled = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断网络请求是否成功
     */
    public boolean isHttpSuccess(Map result) {
        // Success means the msg entry equals "success" or contains "成功". The map must hold a
        // non-null msg value.
        return result.get("msg").toString().equals("success") || result.get("msg").toString().contains("成功");
    }

    /**
     * 显示toast消息
     */
    public void showToast(String msg) {
        // Null, empty and the literal text "null" show nothing.
        if (!checkIsEmpty(msg))
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * If a dialog is already showing it is only shown again, keeping its message. Otherwise a new
     * one shows msg, or "Loading..." when msg is empty.
     */
    public void showLoading(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            initLoading();
            if (!msg.equals(""))
                progressDialog.setMessage(msg);
            else
                progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        // Each call queues its own dismissal after 10 s, and queued ones are never removed, so the
        // first to fire closes whatever dialog is showing at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 10000);
    }

    public void showLoading() {
        // Does nothing once the activity is destroyed, so no dialog is attached to a dead window.
        if (isDestroyed()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            initLoading();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 15000);
    }

    /**
     * A timeout of 0 means 30 s. For example, showLoading(0) closes after 30000 ms and
     * showLoading(5000) after 5000 ms.
     */
    public void showLoading(int timeOutMillis) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            initLoading();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, timeOutMillis == 0 ? 30000 : timeOutMillis);
    }

    private void initLoading() {
        progressDialog = new ProgressDialog(mContext);
        // Not cancelable, so the back key cannot close it. Only dismissLoading, including the
        // queued timeouts, or onDestroy removes it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(R.style.loading_dialog);
    }

    /**
     * dismiss loading
     */
    public void dismissLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void addDisposable(Disposable mDisposable) {
        // The container is created on first use. Callers can add without checking for null.
        if (mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(mDisposable);
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes everything added so far but leaves the container able to take new
            // disposables.
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in onCreate are removed here. unregisterReceiver drops every
        // filter stateChangeReceiver was registered with.
        unregisterReceiver(trackerServiceReceiver);
        super.onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
        // Requests on the application-level Glide manager are paused, which reaches beyond this
        // one screen.
        Glide.with(this.getApplicationContext()).pauseRequests();
        unregisterBoradcastReceiver();
        // After cancel, this Timer can take no more tasks, so this must stay in onDestroy only.
        timerDisconncet.cancel();
        // An alarm still sounding is stopped and the user's volume restored before the player is
        // released.
        if (mPlayer != null) {
            if (mPlayer.isPlaying())
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
            mPlayer.release();
            mPlayer = null;
        }
        AppManager.getAppManager().finishActivity(this);
    }

    public void showNetErrorToast() {
        showToast(getString(R.string.networkerror));
    }

    /**
     * No-op default. Screens that care about network changes override it.
     */
    @Override
    public void onNetChange(int event) {
    }

    public void killMyself() {
        finish();
    }

    /**
     * 判断字符串为空
     */
    protected boolean checkIsEmpty(String str) {
        // Treats the literal text "null" as empty as well as null and "".
        return str == null || str.isEmpty() || str.equals("null");
    }

    /**
     * Seven actions are bound to the one stateChangeReceiver, each with its own filter. Any action
     * not registered here never reaches onReceive.
     */
    private void registerBoradcastReceiver() {
        IntentFilter disconnectFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter disconnectFilter1 = new IntentFilter(ValueFinal.Tracker.ACTION_DISCONNECT);
        IntentFilter connetFilter = new IntentFilter(ValueFinal.Tracker.ACTION_CONNECT);
        IntentFilter reconnetFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RECONNECT);
        IntentFilter rssiFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RSSI);
        IntentFilter clickFilter = new IntentFilter(ValueFinal.Tracker.ACTION_CLICK);
        IntentFilter batteryFilter = new IntentFilter(ValueFinal.Tracker.ACTION_BATTERY);
        IntentFilter ringFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RING);
        IntentFilter locationFilter = new IntentFilter(ValueFinal.Tracker.ACTION_LOCATION);
        IntentFilter addressFilter = new IntentFilter(ValueFinal.Tracker.ACTION_ADDRESS);
        registerAppReceiver(stateChangeReceiver, disconnectFilter);
        registerAppReceiver(stateChangeReceiver, disconnectFilter1);
        registerAppReceiver(stateChangeReceiver, connetFilter);
        registerAppReceiver(stateChangeReceiver, clickFilter);
        registerAppReceiver(stateChangeReceiver, reconnetFilter);
        registerAppReceiver(stateChangeReceiver, locationFilter);
        registerAppReceiver(stateChangeReceiver, addressFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and above the receiver is registered as not exported, so other apps cannot
        // send it these actions. Older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    private void unregisterBoradcastReceiver() {
        unregisterReceiver(stateChangeReceiver);
    }

    private BroadcastReceiver trackerServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A foreground screen restarts the service at once. A background one records the
            // request for its next onStart. Every live BaseActivity gets this broadcast, and
            // starting a running service again only delivers another start command.
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_DISTROY))
                if (isForeground) {
                    service = new Intent(mContext, TrackerService.class);
                    startService(service);
                } else
                    isTrackerServiceKilled = true;
        }
    };
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every live BaseActivity holds this receiver. Only instances of the same class as
            // AppManager's current activity go on, so background screens neither pop up nor play.
            if (!AppManager.getAppManager().currentActivity().getClass().equals(mContext.getClass()))
                return;
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                //监听手机蓝牙的开关状态
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            }
            // The location (kept for the silent zones) and address updates carry no BleDevice;
            // every other action is dropped here unless a BleDevice extra is attached.
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_LOCATION)) {
                mLocation = intent.getParcelableExtra(ValueFinal.Tracker.LOCATION);
                // Kept as a LatLng so checkIsSilent can measure the distance to silent zones
                // without the Location object.
                mLatlang = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            }
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_ADDRESS)) {
                address = intent.getStringExtra(ValueFinal.Tracker.ADDRESS);
            }
            BleDevice bleDevice = intent.getParcelableExtra(ValueFinal.Tracker.DEVICE);
            if (bleDevice == null) return;
            // Converted so the SPUtils keys built below match the stored per-tracker settings.
            String mac = formMac(bleDevice.address);
            Log.i(TAG, "onReceive: " + intent.getAction() + " " + mac);
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_CONNECT)) {
            }
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_DISCONNECT)) {
                onDisconnect(mac);
            }
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_RECONNECT)) {
                onReconnect(mac);
            }
            // Unlike disconnect and reconnect, a click is not filtered by checkIsSilent. The
            // chosen sound loops until the call popup is dismissed, "got it" is pressed or
            // showCall's 15 s timer stops it.
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_CLICK)) {
                String name = (String) SPUtils.get(mContext, mac + ValueFinal.Tracker.TRACKERNAME, "");
                int soundIndex = (int) SPUtils.get(mContext, mac + ValueFinal.Tracker.SOUND, 0);
                playFromRawFile(mContext, list_sound.get(soundIndex).getRes(), true);
                showCall(name);
            }

        }
    };

    /**
     * "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff", the tracker's MAC as the device list keeps
     * it, so the SPUtils keys match those written under the device's MAC.
     */
    public String formMac(String nutmark) {
        return nutmark.replaceAll(":", "-").toLowerCase();
    }

    /**
     * A silent period or zone suppresses the alert completely. The reconnect popup is on by
     * default when the setting was never stored, but it needs a saved tracker name.
     */
    private void onReconnect(String mac) {
        if (checkIsSilent()) return;
        boolean isReconnect = (boolean) SPUtils.get(mContext, mac + ValueFinal.Tracker.ISRECONNECTCALL, true);
        String name = (String) SPUtils.get(mContext, mac + ValueFinal.Tracker.TRACKERNAME, "");
        if (isReconnect && !checkIsEmpty(name)) {
            showReconnect(name);
            // Played without looping, so the completion listener restores the volume when the clip
            // ends.
            playFromRawFile(mContext, R.raw.bright, false);
        }
    }

    private void onDisconnect(String mac) {
        if (checkIsSilent()) return;
        // Defaults when a tracker has no saved settings: a 15 s alarm, sound index 0 and repeating
        // reminders on.
        int mCloseDelay = (int) SPUtils.get(mContext, mac + ValueFinal.Tracker.DURATION, 15);
        int sound = (int) SPUtils.get(mContext, mac + ValueFinal.Tracker.SOUND, 0);
        boolean isRepeat = (boolean) SPUtils.get(mContext, mac + ValueFinal.Tracker.ISREPEAT, true);
        String name = (String) SPUtils.get(mContext, mac + ValueFinal.Tracker.TRACKERNAME, "");
        // A notification is posted whether or not this screen is in the foreground, but only for a
        // tracker with a saved name.
        if (!checkIsEmpty(name))
            showNotification(name + " " + getString(R.string.trackerdisconnect), false);
        int kid = (int) SPUtils.get(mContext, mac + "kid", 0);
        // This key puts ICON before the MAC, unlike the other keys here, which put the MAC first.
        int icon = (int) SPUtils.get(mContext, ValueFinal.Tracker.ICON + mac, 0);
        if (!checkIsEmpty(name)) {
            showDisconnect(icon + "", name, kid);
            // Stops whatever mPlayer is playing when the delay ends, and restores the volume. For
            // example, a stored duration of 20 gives 20000 ms.
            handler.postDelayed(() -> {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            }, mCloseDelay * 1000);
            playFromRawFile(mContext, list_sound.get(sound).getRes(), true);
        }
        // The task runs on the Timer's own thread, 60 s after the disconnect and every 60 s after
        // that. It posts a reminder only while the disconnect popup is still showing, and it keeps
        // running until a later disconnect with repeat on replaces it or onDestroy cancels the
        // Timer.
        if (isRepeat) {
            if (taskDisconnect != null)
                taskDisconnect.cancel();
            taskDisconnect = new TimerTask() {
                @Override
                public void run() {
                    if (ppw_disconnect != null && ppw_disconnect.isShowing())
                        if (!checkIsEmpty(name))
                            showNotification(name + " " + getString(R.string.trackerdisconnect), true);
                }
            };
            timerDisconncet.schedule(taskDisconnect, 60000, 60000);
        }
    }

    /**
     * Requests the location list for tracker key. A non-empty result opens the map on its first
     * entry, and an empty or null list does nothing.
     */
    private void getTrackerLoaction(int key, String icon, String name) {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerLoation(IMagicApplication.instance.userId, key + "", 20, 1))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<TrackerLocationLIst>>>(mContext, true, true) {
                    @Override
                    protected void onFinish() {
                    }

                    @Override
                    protected void onData(BaseEntity<ArrayList<TrackerLocationLIst>> baseEntity) {
                        if (baseEntity.getData() == null || baseEntity.getData().size() <= 0) {

                        } else {
                            TrackerLocationLIst entity = baseEntity.getData().get(0);
                            MapsActivity.start(mContext, entity, false, icon, name, key, 1);
                        }
                    }
                });
    }

    /**
     * The popup and its views are built once and reused. Later calls only change the message text
     * and show it again.
     */
    private void showCall(String name) {
        if (ppw_call == null) {
            View contentview = LayoutInflater.from(mContext).inflate(R.layout.ppw_tracker, null);
            tv_call_title = contentview.findViewById(R.id.tv_ppw_tracker_title);
            tv_call_content = contentview.findViewById(R.id.tv_ppw_tracker_content);
            tv_call_gotit = contentview.findViewById(R.id.tv_ppw_tracker_gotit);
            iv_call = contentview.findViewById(R.id.iv_ppw_tracker);
            ll_call = contentview.findViewById(R.id.ll_ppw_tracker);
            iv_call.setImageResource(R.drawable.alarm_tracker_calling);
            tv_call_gotit.setVisibility(View.VISIBLE);
            tv_call_gotit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing also triggers the dismiss listener, which restores the background
                    // alpha.
                    ppw_call.dismiss();
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
            });

            tv_call_title.setText(getString(R.string.Calling));
            ppw_call = new PopupWindow(contentview, Dp2pxUtil.dip2px(mContext, 280), Dp2pxUtil.dip2px(mContext, 356));
            ppw_call.setTouchable(true);
            ppw_call.setFocusable(true);
            ppw_call.setOutsideTouchable(true);
            ppw_call.setBackgroundDrawable(new ColorDrawable());
            // Every way of closing the popup, whether an outside touch, the button or dismiss,
            // restores full background alpha and stops a playing alarm.
            ppw_call.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Utils.setBackgroundAlpha(1f, mContext);
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        Log.i(TAG, "onDismiss: " + mPlayer.hashCode());
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
            });
        }
        // The first name.length() characters take valve2 and the rest take text_color. For
        // example, the name "Keys" colours characters 0 to 3 and the remaining text separately.
        SpannableString sb = new SpannableString(name + getString(R.string.iscallingthephone));
        //设置字体颜色
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.valve2)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 另一种样式的字体颜色
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), name.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_call_content.setText(sb);
        ppw_call.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Utils.setBackgroundAlpha(0.6f, mContext);
        // The looping call sound stops after 15 s if the popup is still open. A closed popup has
        // already stopped it through its dismiss listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ppw_call.isShowing()) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);

                    }
                }
            }
        }, 15000);
        // In the background, the notification is the only visible sign of the call.
        if (!isForeground)
            showNotification(name + " " + getString(R.string.isCalling), false);
    }

    private void showNotification(String content, boolean isRepeat) {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = NotificationsUtils.createNotification(mContext, manager, "iMagic Living", content, isRepeat);
        // A random id below 4096 usually gives each alert its own notification. Two alerts that
        // draw the same id replace one another.
        manager.notify(new Random().nextInt(1024 * 4), notification);
    }

    /**
     * Built once like the call popup, but with the left and right buttons instead of the single
     * "got it" button.
     */
    private void showDisconnect(String icon, String name, int kid){
        if (ppw_disconnect == null) {
            View contentview = LayoutInflater.from(mContext).inflate(R.layout.ppw_tracker, null);
            tv_disconnect_title = contentview.findViewById(R.id.tv_ppw_tracker_title);
            tv_disconnect_content = contentview.findViewById(R.id.tv_ppw_tracker_content);
            tv_disconnect_gotit = contentview.findViewById(R.id.tv_ppw_tracker_left);
            tv_disconnect_location = contentview.findViewById(R.id.tv_ppw_tracker_right);
            iv_disconnect = contentview.findViewById(R.id.iv_ppw_tracker);
            ll_disconnect = contentview.findViewById(R.id.ll_ppw_tracker);
            iv_disconnect.setImageResource(R.drawable.alarm_tracker_disconnected);
            ll_disconnect.setVisibility(View.VISIBLE);
            tv_disconnect_gotit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ppw_disconnect.dismiss();
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
            });
            tv_disconnect_title.setText(getString(R.string.Disconnected));
            ppw_disconnect = new PopupWindow(contentview, Dp2pxUtil.dip2px(mContext, 280), Dp2pxUtil.dip2px(mContext, 356));
            ppw_disconnect.setTouchable(true);
            ppw_disconnect.setFocusable(true);
            ppw_disconnect.setOutsideTouchable(true);
            ppw_disconnect.setBackgroundDrawable(new ColorDrawable());
            ppw_disconnect.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Utils.setBackgroundAlpha(1f, mContext);
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                    }
                }
            });
        }
        // Reassigned on every call because the listener captures this call's kid, icon and name,
        // so the map opens for the tracker that disconnected last.
        tv_disconnect_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTrackerLoaction(kid, icon, name);
            }
        });
        SpannableString sb = new SpannableString(name + getString(R.string.trackerdisconnect));
        //设置字体颜色
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.valve2)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 另一种样式的字体颜色
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), name.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_disconnect_content.setText(sb);
        ppw_disconnect.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Utils.setBackgroundAlpha(0.6f, mContext);
    }

    /**
     * The reconnect sound does not loop, so this popup's buttons and dismiss listener leave
     * mPlayer alone and only restore the background alpha.
     */
    private void showReconnect(String name) {
        if (ppw_reconnect == null) {
            View contentview = LayoutInflater.from(mContext).inflate(R.layout.ppw_tracker, null);
            tv_reconnect_title = contentview.findViewById(R.id.tv_ppw_tracker_title);
            tv_reconnect_content = contentview.findViewById(R.id.tv_ppw_tracker_content);
            tv_reconnect_gotit = contentview.findViewById(R.id.tv_ppw_tracker_gotit);
            iv_reconnect = contentview.findViewById(R.id.iv_ppw_tracker);
            ll_reconnect = contentview.findViewById(R.id.ll_ppw_tracker);
            iv_reconnect.setImageResource(R.drawable.alarm_tracker_reconnected);
            tv_reconnect_gotit.setVisibility(View.VISIBLE);
            tv_reconnect_gotit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ppw_reconnect.dismiss();
                }
            });

            tv_reconnect_title.setText(getString(R.string.Reconnected));
            ppw_reconnect = new PopupWindow(contentview, Dp2pxUtil.dip2px(mContext, 280), Dp2pxUtil.dip2px(mContext, 356));
            ppw_reconnect.setTouchable(true);
            ppw_reconnect.setFocusable(true);
            ppw_reconnect.setOutsideTouchable(true);
            ppw_reconnect.setBackgroundDrawable(new ColorDrawable());
            ppw_reconnect.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Utils.setBackgroundAlpha(1f, mContext);
                }
            });
        }
        SpannableString sb = new SpannableString(name + getString(R.string.isreconnected));
        //设置字体颜色
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.valve2)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 另一种样式的字体颜色
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), name.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_reconnect_content.setText(sb);
        ppw_reconnect.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Utils.setBackgroundAlpha(0.6f, mContext);
    }

    /**
     * Returns true when the current time falls in an enabled silent period, the phone is on a
     * listed Wi-Fi network, or the last known location lies within a listed zone's radius. Periods
     * are checked first, then Wi-Fi, then zones.
     */
    private boolean checkIsSilent() {
        try {
            String period = (String) SPUtils.get(mContext, "PERIOD", "");
            if (!checkIsEmpty(period)) {
                // An enable flag other than the text "true" skips the periods entirely.
                TrackerSilentPeriodEntity entity = gson.fromJson(period, TrackerSilentPeriodEntity.class);
                if (entity != null && entity.getEnableX().equals("true")) {
                    List<TrackerSilentPeriodEntity.DormantListBean> trackerSilentTimeEntityList = entity.getDormantList();
                    for (int i = 0; i < trackerSilentTimeEntityList.size(); i++) {
                        String startTime = formTime(trackerSilentTimeEntityList.get(i).getOpenTime());
                        String endTime = formTime(trackerSilentTimeEntityList.get(i).getCloseTime());
                        // Each time must have the shape HH:mm after formTime. For example, "08:30"
                        // gives hour 8 and minute 30, since substring(3) starts after the colon.
                        if (DateUtils.isCurrentInTimeScope(Integer.parseInt(startTime.substring(0, 2)), Integer.parseInt(startTime.substring(3)),
                                Integer.parseInt(endTime.substring(0, 2)), Integer.parseInt(endTime.substring(3)))) {
                            Log.i(TAG, "checkIsSilent: in period" + startTime + " " + endTime);
                            return true;
                        }
                    }
                }
            }
            String region = (String) SPUtils.get(mContext, "region", "");
            if (!checkIsEmpty(region)) {
                TrakcerSilentRegionEntity entity = gson.fromJson(region, TrakcerSilentRegionEntity.class);
                if (entity != null && entity.getEnable().equals("true")) {
                    List<TrakcerSilentRegionEntity.WifiListBean> wifiListBeans = entity.getWifiList();
                    List<TrakcerSilentRegionEntity.ZoneListBean> zoneListBeans = entity.getZoneList();
                    String currentWifi = getSSID();
                    for (int i = 0; i < wifiListBeans.size(); i++) {
                        // The Wi-Fi check needs no location, so it works before any
                        // ACTION_LOCATION broadcast.
                        if (currentWifi.equals(wifiListBeans.get(i).getWifiName())) {
                            Log.i(TAG, "checkIsSilent: " + currentWifi);
                            return true;
                        }
                    }
                    // With no location yet, zones cannot be tested and the result is not silent.
                    if (mLatlang == null) return false;
                    for (int i = 0; i < zoneListBeans.size(); i++) {
                        // Each zone's latitude, longitude and radius are stored as text and parsed
                        // here. The distance from MapHelper is compared against the radius as
                        // stored.
                        if (MapHelper.distance(Double.parseDouble(zoneListBeans.get(i).getZoneLatitude()), Double.parseDouble(zoneListBeans.get(i).getZoneLongitude()),
                                mLatlang.latitude, mLatlang.longitude) <= Double.parseDouble(zoneListBeans.get(i).getZoneRadius())) {
                            Log.i(TAG, "checkIsSilent: " + gson.toJson(zoneListBeans.get(i)));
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
     * A 16-character value keeps its last 5 characters, and a 19-character one drops its seconds.
     * For example, a value ending in "22:15:00" gives "22:15". Any other length is returned
     * unchanged.
     */
    public static String formTime(String time) {
        if (time.length() == 16)
            time = time.substring(time.length() - 5);
        else if (time.length() == 19)
            time = time.substring(time.length() - 8, time.length() - 3);
        return time;
    }

    public String getSSID() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        if (wifiManager == null)
            return "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null)
            return "";
        String ssid = wifiInfo.getSSID();
        // Android reports a named network's SSID wrapped in double quotes. Those quotes are
        // removed, and any value not so wrapped, such as the placeholder given when the SSID is
        // unavailable, yields "".
        if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            return ssid.substring(1, ssid.length() - 1);
        }
        return "";
    }

    private void playFromRawFile(final Context context, int res, boolean isRepeat) {
        // The current volume is saved before the stream is forced to maximum, unless an alert is
        // still playing at maximum. Each stop path below writes curVolume back, so the alarm is
        // loud without leaving the user's volume changed.
        if (mPlayer == null || !mPlayer.isPlaying())
            curVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
        // Only one alarm sounds at a time: a new alert cuts off the previous one and frees its
        // player.
        if (mPlayer != null) {
            if (mPlayer.isPlaying())
                mPlayer.stop();

            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        // A looping player never reaches completion, so its volume comes back only through the
        // stop paths in the popups, the delayed runnables or onDestroy.
        mPlayer.setLooping(isRepeat);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback begins in the prepared callback, after setDataSource and prepare below
                // have succeeded.
                mPlayer.start();
                Log.i(TAG, "onPrepared: " + mPlayer.hashCode());
            }
        });

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();

        try {
            // An invalid resource id throws here and lands in the outer catch, so nothing is
            // played.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(res);
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor is closed once the player holds the data source, since the player
                // needs no more from it.
                afd.close();
                mPlayer.prepare();
            } catch (IOException e) {
                Log.i(TAG, "playFromRawFile: " + e.toString());

                // When reading the clip fails, the player reference is dropped and no sound plays.
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
