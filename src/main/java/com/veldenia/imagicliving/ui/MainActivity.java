/*
 * Hosts the three main tabs and turns NFC tag scans into lock-opening attempts. While the activity
 * is resumed, foreground dispatch sends each tag to onNewIntent, which converts the tag id to hex
 * and looks for a device in the application's list whose MAC matches it. Owners go straight to
 * openLock, other users first pass a server check, and unknown tags lead to a
 * bind-or-request-access prompt that calls checkUid and then applyAuth. openLock shares the
 * isResponsed flag and the mHandler timeout with the lock SDK callbacks, so whichever comes first
 * decides what the waiting popup shows. EventBus supplies location, logout and push events, and a
 * broadcast receiver asks the home tab to upload data when connectivity changes.
 */
package com.veldenia.imagicliving.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.LogoutMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.TabEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.home.HomeFragment;
import com.veldenia.imagicliving.ui.mine.MineFragment;
import com.veldenia.imagicliving.ui.scene.SceneFragment;
import com.veldenia.imagicliving.utils.AppManager;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.HexUtils;
import com.veldenia.imagicliving.utils.NetUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.ixlatix.locksdk.ControlBuilder;
import com.ixlatix.locksdk.LockControlSdk;
import com.ixlatix.locksdk.listenner.LockOpenListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private SceneFragment sceneFragment;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;

    /**
     * These two lists are parallel: index i of each describes the same tab, in the order home,
     * scene, mine, and setTabData pairs them by position.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<CustomTabEntity> list_tab = new ArrayList<>();
    NetStateReceiver netStateReceiver = new NetStateReceiver();
    /**
     * Replaced with the application's device list on every tag scan, so it reflects the list as it
     * was at the latest scan.
     */
    private List<DeviceListEntity> list_device = new ArrayList<>();
    /**
     * Stays null until the first Location event arrives; until then uploadRecord sends empty
     * latitude and longitude.
     */
    private Location curLocation;

    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.tablayout_main)
    CommonTabLayout tablayoutMain;
    @BindView(R.id.iv_main_mine_badge)
    ImageView iv_mine_badge;

    /**
     * The adapter, pending intent, filters and tech lists below must all be non-null for setEnable
     * to register foreground dispatch.
     */
    private LockControlSdk lockControlSdk;
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private IntentFilter[] mFilters;
    private String[][] techLists;

    /**
     * Message what 0 is the unlock timeout and reports failure only if no SDK callback has set
     * isResponsed. The same handler also runs the delayed popup updates, which onDestroy clears.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!isResponsed) {
                    unlockFail();
                }
            }
        }
    };

    /**
     * Built once in initPPwWaiting and reused by every unlock attempt, so openLock must reset
     * whatever the previous success or failure hid.
     */
    private PopupWindow ppw_waiting;
    ImageView ivWaitingAnim;
    TextView tvWaitingText;
    TextView tvWaitingCancel;
    TextView tvWaitingTitle;

    /**
     * Written by the SDK callbacks and read by the timeout message, so only the first outcome of
     * an attempt reaches the screen.
     */
    private boolean isResponsed;
    private AnimationDrawable animationDrawable_waiting;
    private PopupwindowNotice ppw_addNfc;
    private PopupwindowNotice notice_bounded;
    /**
     * Hex id of the most recent tag. The popup buttons read it when clicked, so a newer scan
     * changes what checkUid and applyAuth send.
     */
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; it delivers locationChanged, logout and
        // pushMessageReceive.
        EventBus.getDefault().register(this);

        // The popups are built here, before onResume enables NFC dispatch, so onNewIntent can show
        // them on the first scan.
        initTab();
        regiserReceiver();
        initPPwWaiting();
        initNfc();
        initPPwAddNFC();
    }

    /**
     * Wi-Fi and connectivity actions are registered, but NetStateReceiver only acts on
     * CONNECTIVITY_ACTION.
     */
    private void regiserReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, filter);
    }

    private void initTab() {
        homeFragment = new HomeFragment();
        sceneFragment = new SceneFragment();
        mineFragment = new MineFragment();

        list_fragment.add(homeFragment);
        list_fragment.add(sceneFragment);
        list_fragment.add(mineFragment);

        TabEntity homeTabEntity = new TabEntity(getString(R.string.home), R.drawable.home_block, R.drawable.home_line);
        TabEntity sceneTabEntity = new TabEntity(getString(R.string.SCENE), R.drawable.scene_block, R.drawable.scene_line);
        TabEntity mineTabEntity = new TabEntity(getString(R.string.mine), R.drawable.me_block, R.drawable.me_line);
        list_tab.add(homeTabEntity);
        list_tab.add(sceneTabEntity);
        list_tab.add(mineTabEntity);
        // Places the fragment of the selected tab into the fl_main container.
        tablayoutMain.setTabData(list_tab, this, R.id.fl_main, list_fragment);
    }

    private void initNfc() {
        // The lock SDK is initialised before the try block, so it exists even if the NFC setup
        // below throws.
        lockControlSdk = LockControlSdk.init(mContext);
        try {
            // Returns null on devices without NFC, and setEnable then skips dispatch.
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            filter.addDataType("*/*");
            mFilters = new IntentFilter[]{filter,};
            // SINGLE_TOP makes a scanned tag reach onNewIntent of this running instance instead of
            // starting a new activity.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            // Each inner array lists techs a tag must all have and the outer array lists
            // alternatives, so tags with either NdefFormatable or NfcA are dispatched.
            techLists = new String[][]{new String[]{NdefFormatable.class.getName(),}, new String[]{NfcA.class.getName(),},};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch may only be active while the activity is resumed, which is why it is
        // enabled here and disabled in onPause.
        setEnable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setDisable();
    }

    private void setEnable() {
        if (mNfcAdapter != null && mPendingIntent != null && mFilters != null && techLists != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, techLists);
        }
    }

    private void setDisable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Intents without a tag, such as the relaunch that applyAuth starts with CLEAR_TOP and
        // SINGLE_TOP, stop here.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) return;
        // The hex string is compared with equals, so the stored MAC must match its exact format
        // and letter case.
        uid = HexUtils.bytesToHexString(tag.getId());
        Log.i("TAG", "读取到NFC： " + uid);
        list_device = IMagicApplication.instance.getList_device();
        // The first device whose MAC matches and whose secret key is non-empty handles the scan
        // and returns. A match with an empty key is skipped and the search goes on, and if nothing
        // handles the tag the add-device prompt appears.
        for (int i = 0; i < list_device.size(); i++) {
            DeviceListEntity deviceListEntity = list_device.get(i);
            if (deviceListEntity.getDeviceMac().equals(uid)) {
                if (!checkIsEmpty(deviceListEntity.getSecretKey())) {
                    // Only "1" counts as owner; any other value, including "0", goes through the
                    // server permission check.
                    if (deviceListEntity.getIsOwner().equals("1")) {
                        openLock(intent, deviceListEntity);
                    } else {
                        checkAuthAndOpen(intent, deviceListEntity);
                    }
                    return;
                }
            }
        }
        ppw_addNfc.showPopupwindow(getWindow().getDecorView());
    }

    /**
     * Asks the server about this MAC. Data "true" goes to device naming with the uid, and any
     * other value shows the already-bound notice. The add prompt is dismissed only once a response
     * arrives.
     */
    private void checkUid(String uid) {
        ApiGS.beforeSub(mContext, ApiGS.service().checkLockIsBindByMac(uid)).subscribe(new MObserverResponse<BaseEntity<String>>(mContext, true, true) {
            @Override
            protected void onFinish() {
            }

            @Override
            protected void onData(@NonNull BaseEntity<String> o) {
                ppw_addNfc.dismiss();
                if (o.getData().equals("true")) {
                    SetDeviceNameActivity.star(mContext, uid, "nopassword", 30081);
                } else {
                    notice_bounded.showPopupwindow(getWindow().getDecorView());
                }
            }
        });
    }

    /**
     * Sends an access request for the tag's uid with the current user id. On success it shows a
     * toast and brings this activity to the top, clearing activities above it.
     */
    private void applyAuth(String uid) {
        ApiGS.beforeSub(mContext, ApiGS.service().lockBoxApplyAuth(uid, IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onFinish() {
            }

            @Override
            protected void onData(@NonNull BaseEntity o) {
                showToast(getString(R.string.Sendsuccessfully));
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * The popup is 280 dp wide after conversion to pixels. Its dismiss listener restores the
     * background alpha that openLock lowers to 0.6, whichever path closes it.
     */
    private void initPPwWaiting() {
        View root_view = LayoutInflater.from(mContext).inflate(R.layout.ppw_nfc_waiting,
                null);
        ivWaitingAnim = root_view
                .findViewById(R.id.iv_ppw_nfc_waiting_anim);
        tvWaitingCancel = root_view
                .findViewById(R.id.tv_nfc_waiting_cancel);
        tvWaitingText = root_view
                .findViewById(R.id.tv_nfc_waiting_text);
        tvWaitingTitle = root_view
                .findViewById(R.id.tv_nfc_waiting_title);
        ppw_waiting = new PopupWindow(root_view, Dp2pxUtil.dip2px(mContext,
                280), ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw_waiting.setTouchable(true);
        ppw_waiting.setFocusable(true);
        ppw_waiting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1, mContext);
            }
        });
        tvWaitingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_waiting.dismiss();
            }
        });
    }

    private void initPPwAddNFC() {
        ppw_addNfc = new PopupwindowNotice(mContext);
        ppw_addNfc.setTitle(getString(R.string.Notification)).setText(getString(R.string.havenotbinddevice)).setBtnType(2).
                setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm), new PopupwindowNotice.LeftRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick() {
                        // Uses the uid field as it is at click time, not as it was when the prompt
                        // was shown.
                        checkUid(uid);
                    }

                    @Override
                    public void onLeftBtnClick() {
                        ppw_addNfc.dismiss();
                    }
                });
        // Shown when checkUid's answer is not "true". Confirm turns the scan into an access
        // request through applyAuth.
        notice_bounded = new PopupwindowNotice(mContext);
        notice_bounded.setTitle(getString(R.string.Notification));
        notice_bounded.setText(getString(R.string.lockisbond));
        notice_bounded.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm), new PopupwindowNotice.LeftRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                notice_bounded.dismiss();
                applyAuth(uid);
            }

            @Override
            public void onLeftBtnClick() {
                notice_bounded.dismiss();
            }
        });
    }

    private void openLock(Intent intent, DeviceListEntity deviceListEntity) {
        // Restores the cancel button and hint text, which a previous success or failure may have
        // hidden.
        tvWaitingCancel.setVisibility(View.VISIBLE);
        tvWaitingText.setVisibility(View.VISIBLE);
        tvWaitingText.setText(R.string.Pleasedontmoveyourphone);
        tvWaitingTitle.setText(R.string.Opening);
        // The running animation is stopped before the image is replaced, because the drawable
        // reference below is overwritten.
        if (animationDrawable_waiting != null) {
            animationDrawable_waiting.stop();
        }
        ivWaitingAnim.setImageResource(R.drawable.anim_nfc_waiting);
        animationDrawable_waiting = (AnimationDrawable) ivWaitingAnim
                .getDrawable();
        animationDrawable_waiting.start();
        ppw_waiting.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        Utils.setBackgroundAlpha(0.6f, mContext);
        // Each attempt starts without a response, so the timeout can report failure
        isResponsed = false;
        // Clearing first keeps one timeout per attempt: a second scan within 5000 ms restarts the
        // wait instead of adding a second failure message.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 5000);
        // The SDK receives the device's secret key as its auth code and the NFC intent that
        // carries the tag.
        lockControlSdk.initSpec().lockCategory("LOCK_CATEGORY_O55")
                .control(new ControlBuilder.Builder()
                        .type(1100)
                        .authCode(deviceListEntity.getSecretKey()).build())
                .nfcIntent(intent).lockControlListener(new LockOpenListener() {
            @Override
            public void onOpenedSuccess() {
                // Setting the flag first makes the timeout ignore this attempt. The screen changes
                // 200 ms later, and the popup closes and the device page opens 1000 ms after that,
                // about 1200 ms after success. The record upload below is not delayed.
                isResponsed = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeMessages(0);
                        Log.i(TAG, "onOpenedSuccess: 开锁成功");
                        tvWaitingText.setVisibility(View.GONE);
                        tvWaitingCancel.setVisibility(View.GONE);
                        animationDrawable_waiting.stop();
                        ivWaitingAnim
                                .setImageResource(R.drawable.anim_nfc_unlock);
                        animationDrawable_waiting = (AnimationDrawable) ivWaitingAnim
                                .getDrawable();
                        animationDrawable_waiting.start();
                        tvWaitingTitle.setText(getString(R.string.Unlockedsuccessfully));
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ppw_waiting.dismiss();
                                Utils.deviceJump(mContext, deviceListEntity);
                            }
                        }, 1000);
                    }
                }, 200);
                uploadRecord("nfc", deviceListEntity.getDeviceId() + "", "success");
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failure clears the pending timeout so unlockFail runs once for this attempt,
                // then records the result as "fail".
                isResponsed = true;
                Log.i(TAG, "onOpenedSuccess: 开锁失败");
                mHandler.removeMessages(0);
                unlockFail();
                uploadRecord("nfc", deviceListEntity.getDeviceId() + "", "fail");
            }

            @Override
            public void onOperate(int code, String msg) {
                Log.i(TAG, "onOperate: code=" + code + " msg=" + msg);
            }
        }).start();
    }

    /**
     * kid is the device id as text. lat and lng are empty strings when no location has arrived,
     * and the response body is ignored.
     */
    private void uploadRecord(String unlockWay, String kid, String result) {
        String lat = curLocation == null ? "" : (curLocation.getLatitude() + "");
        String lng = curLocation == null ? "" : (curLocation.getLongitude() + "");

        ApiGS.beforeSub(mContext, ApiGS.service().uploadLockRecords(kid + "", lat, lng, IMagicApplication.instance.userId, "unlock", unlockWay, result))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onFinish() {
                    }

                    @Override
                    protected void onData(@NonNull BaseEntity o) {
                    }
                });
    }

    /**
     * Unlike checkUid, this reads getInfo, not getData. Only the exact text "yes" opens the lock;
     * null or anything else shows the no-permission toast.
     */
    private void checkAuthAndOpen(Intent intent, DeviceListEntity deviceListEntity) {
        ApiGS.beforeSub(mContext, ApiGS.service().checkLockOpenAuth(deviceListEntity.getDeviceId() + "", IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<String>>(mContext, false, true) {
            @Override
            protected void onFinish() {
            }

            @Override
            protected void onData(@NonNull BaseEntity<String> o) {
                if (o.getInfo() != null && o.getInfo().equals("yes")) {
                    openLock(intent, deviceListEntity);
                } else {
                    showToast(getString(R.string.Youhavenorighttounlock));
                }
            }
        });
    }

    /**
     * Shared by the timeout and onFailed. It shows a static failure image and closes the popup
     * 1500 ms later.
     */
    private void unlockFail() {
        tvWaitingText.setVisibility(View.GONE);
        tvWaitingCancel.setVisibility(View.GONE);
        ivWaitingAnim.setImageResource(R.drawable.nfc_unlock_fail);
        tvWaitingTitle.setText(getString(R.string.Tryagain));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ppw_waiting.dismiss();
            }
        }, 1500);
    }

    /**
     * Uses EventBus's default thread mode and only keeps the latest fix for uploadRecord.
     */
    @Subscribe
    public void locationChanged(Location location) {
        curLocation = location;
    }

    private long mPressedTime = 0;

    /**
     * A press more than 2000 ms after the recorded one shows the toast and records the time; a
     * press within 2000 ms exits. For example, presses at 10000 and 11500 ms are 1500 ms apart and
     * exit, while presses at 10000 and 12500 ms are 2500 ms apart and only show the toast again.
     */
    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();
        if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
            Toast.makeText(this, "Double click to exit APP", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        } else {//退出程序
            IMagicApplication.instance.clearData();
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @Subscribe
    public void logout(LogoutMsg msg) {
        killMyself();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the activity is torn down so the delayed dismiss, deviceJump and timeout
        // do not run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (ppw_waiting != null && ppw_waiting.isShowing()) {
            ppw_waiting.dismiss();
        }
        super.onDestroy();
        // Posted before unregistering, and subscribers other than this activity handle it.
        EventBus.getDefault().post(new EventMessage("stopServiceWithoutRestart"));
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netStateReceiver);
    }

    /**
     * Inner, non-static class so it can reach homeFragment and mContext. Any network state other
     * than -1 triggers the upload.
     */
    public class NetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetUtils.getNetWorkState(mContext) != -1) {
                    homeFragment.uploadScaleData();
                }
            }
        }
    }

    /**
     * MAIN thread mode because it changes a view. Only pushes with deviceType "30073" and type
     * "11000" affect the badge, which data "1" shows and any other value hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushMessageReceive(PushEntity pushEntity) {
        Log.i(TAG, "pushMessageReceive: " + gson.toJson(pushEntity));
        if (pushEntity.getDeviceType().equalsIgnoreCase("30073") && pushEntity.getType().equalsIgnoreCase("11000")) {
            iv_mine_badge.setVisibility(pushEntity.getData().equals("1") ? View.VISIBLE : View.GONE);
        }
    }
}
