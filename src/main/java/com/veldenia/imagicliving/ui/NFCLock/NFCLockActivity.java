/*
 * Runs the control screen for one NFC lock: it reads mac, kid and name from the launching intent,
 * loads the device record to get its secret key and whether the user owns the lock, and keeps the
 * NFC on/off header in step with the adapter through a broadcast receiver. Tapping the lock button
 * puts the waiting popup into a scanning state; non-owners must first pass a server permission
 * check. While the activity is resumed, foreground dispatch sends each discovered tag to
 * onNewIntent, which compares the tag id in hex with mac and, on a match, hands the intent and key
 * to the lock control SDK. One Handler carries the timers: message 0 fails a pending unlock after
 * 5 s unless an SDK callback set isResponsed, message 1 shows a no-device notice 10 s after a scan
 * starts, and message 2 re-checks NFC 1 s after each resume. Each SDK result and each timeout is
 * uploaded as a record with the last location received over EventBus.
 */
package com.veldenia.imagicliving.ui.NFCLock;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.NFC.HowToAddNFCActivity;
import com.veldenia.imagicliving.ui.addDevice.NFC.NFCLockInfoActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.lockbox.LockBoxRecordActivity;
import com.veldenia.imagicliving.ui.lockbox.LockOwnerDetailActivity;
import com.veldenia.imagicliving.ui.lockbox.authorization.LockAuthListActivity;
import com.veldenia.imagicliving.ui.lockbox.friends.LockboxFriendsActivity;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.HexUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.ixlatix.locksdk.ControlBuilder;
import com.ixlatix.locksdk.LockControlSdk;
import com.ixlatix.locksdk.listenner.LockOpenListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NFCLockActivity extends BaseActivity {

    public static final int LOCK_STATUS_AUTH = 4200;
    public static final int LOCK_STATUS_CONNECTING = 4100;
    public static final int LOCK_STATUS_OPNING = 4300;

    @BindView(R.id.iv_lock_box_auth)
    ImageView ivLockBoxAuth;
    @BindView(R.id.ll_lock_box_authorization)
    LinearLayout llLockBoxAuthorization;
    @BindView(R.id.ll_lock_box_owner)
    LinearLayout ll_owner;
    @BindView(R.id.rl)
    RelativeLayout rl;
    private PopupWindow ppw_waiting;
    @BindView(R.id.rl_deviceHeader)
    RelativeLayout rlDeviceHeader;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_lock_box_friend)
    ImageView ivLockBoxFriend;
    @BindView(R.id.ll_lock_box_friends)
    LinearLayout llLockBoxFriends;
    @BindView(R.id.ll_lock_box_records)
    LinearLayout llLockBoxRecords;
    @BindView(R.id.iv_lock_box_img_find)
    ImageView ivLockBoxImgFind;
    @BindView(R.id.tv_lock_box_status)
    TextView tvLockBoxStatus;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.iv_deviceHeader_manage)
    ImageView ivDeviceHeaderManage;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_lock_box_btn_bg)
    ImageView ivLockBoxBtnBg;
    @BindView(R.id.iv_lock_box_btn_lock)
    ImageView ivLockBoxBtnLock;
    @BindView(R.id.iv_lock_box_btn_btn)
    ImageView ivLockBoxBtnBtn;
    /**
     * Cached adapter state, set in initNfc and by NFCStateReceiver; it gates the lock button and
     * the post-resume check, and stays false when the adapter cannot be read.
     */
    private boolean isNFCOn;
    /**
     * mac is compared with String.equals against HexUtils.bytesToHexString(tag.getId()), so it
     * must match that helper's output exactly, character for character.
     */
    private String mac,name;
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    /**
     * The filters and techLists together decide which tags foreground dispatch delivers to this
     * activity while it is resumed.
     */
    private IntentFilter[] mFilters;
    private LockControlSdk lockControlSdk;



    private String[][] techLists;
    /**
     * Device id from the launch intent, or 0 if the extra is missing; it is sent as a decimal
     * string in every server request.
     */
    private int kid;
    private NFCStateReceiver nfcStateReceiver;
    private PopupWindow ppw_setting;
    private PopupwindowNotice notice_noDevice;
    private PopupwindowNotice notice_setNFC;
    private PopupwindowNotice ppw_unbind;

    /**
     * Stays false until loadDevice answers, so a tag or button tap before then takes the non-owner
     * path with its server permission check, even for the owner.
     */
    private boolean isOwner = false;
    /**
     * key holds the device's secret key from loadDevice and is passed as the SDK authCode in
     * openLock; it keeps its initial value until that request returns a non-empty list.
     */
    private String key = "",curBattery = "100",curVersion = "1.0";
    private PopupWindow ppw_unlock;
    TextView tvWaitingText, tvWaitingCancel, tvWaitingTitle;
    ImageView ivWaitingAnim;
    private AnimationDrawable animationDrawable_waiting;
    /**
     * Rows of the settings side panel, looked up and wired in initppwSetting.
     */
    LinearLayout ll_icon, ll_preference, ll_info, ll_sync, ll_name, ll_unbind, ll_help, ll_memberlist,ll_howToUse;
    ImageView iv_close;





    // 0: unlock timeout, 1: scan found no lock, 2: check whether NFC is off
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message code is sent from exactly one place: 0 from openLock, 1 from startScan,
            // 2 from onResume.
            switch (msg.what){
                case 0:
                    // Both SDK callbacks set isResponsed before this timeout runs, so unlockFail
                    // runs here only when neither callback arrived within 5 s of openLock.
                    if(!isResponsed){
                        unlockFail();
                    }
                    break;
                case 1:
                    // If the user cancelled the scan, the popup is no longer showing and the
                    // notice is skipped; openLock removes this message once a matching tag
                    // arrives.
                    if(ppw_waiting.isShowing()){
                        ppw_waiting.dismiss();
                        notice_noDevice = new PopupwindowNotice(mContext);
                        notice_noDevice.setTitle(getString(R.string.Nodevicesfound)).setText(getString(R.string.NoNFClockfoundtext)).setBtnType(1).setCenterBtnClickListener(getString(R.string.SetNFC), new PopupwindowNotice.CenterBtnClickListener() {
                            @Override
                            public void onCenterBtnClick() {
                                startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                                notice_noDevice.dismiss();
                            }
                        }).showPopupwindow(getWindow().getDecorView());
                        Utils.setBackgroundAlpha(0.6f,mContext);
                    }

                    break;
                case 2:
                    // Catches the case where the user comes back from settings, or starts the
                    // screen, with NFC still disabled.
                    if(!isNFCOn){
                        showSetNfc();
                    }
                    break;
            }
        }
    };


    /**
     * Packs the three extras that onCreate reads back under the same keys.
     */
    public static void start(Context context, String mac, int kid, String name){
        Intent startIntent = new Intent(context, NFCLockActivity.class);
        startIntent.putExtra("mac",mac);
        startIntent.putExtra("kid",kid);
        startIntent.putExtra("name",name);
        context.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfclock);
        // Views must be bound before initNfc, because refreshBleStatus writes into the bound
        // header views.
        ButterKnife.bind(this);
        // Registering here delivers any sticky Location at once, so curLocation can be set before
        // the first unlock; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);




        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid",0);
        name = getIntent().getStringExtra("name");
        tvDeviceHeaderName.setText(name);

        // The three load calls are asynchronous, so isOwner and key stay at their defaults until
        // loadDevice's response arrives.
        initNfc();
        initBroadcast();
        initppwSetting();
        loadDevice();
        loadFriendRequest();
        loadAuthRequest();
        // The waiting popup is built last, but it is only used later, after taps, tags or handler
        // messages.
        initPPwWaiting();



    }

    private void initPPwWaiting() {
        View auth = LayoutInflater.from(mContext).inflate(R.layout.ppw_nfc_waiting, null);
        ivWaitingAnim = (ImageView) auth.findViewById(R.id.iv_ppw_nfc_waiting_anim);
        tvWaitingCancel = (TextView) auth.findViewById(R.id.tv_nfc_waiting_cancel);
        tvWaitingText = (TextView) auth.findViewById(R.id.tv_nfc_waiting_text);
        tvWaitingTitle = (TextView) auth.findViewById(R.id.tv_nfc_waiting_title);

        // 280 dp wide with wrapped height; the same popup shows the scanning, opening, success and
        // failure states by swapping its texts and image.
        ppw_waiting = new PopupWindow(auth, Dp2pxUtil.dip2px(mContext,280), ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw_waiting.setTouchable(true);
        // As a focusable popup it takes key input, so the back key closes it and triggers the
        // dismiss listener.
        ppw_waiting.setFocusable(true);
        ppw_waiting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming applied by every caller that shows this popup.
                Utils.setBackgroundAlpha(1.0f,mContext);
            }
        });
        tvWaitingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the popup; timers already queued on mHandler keep running and
                // re-check state when they fire.
                ppw_waiting.dismiss();
            }
        });
    }

    private void initNfc() {
        // The SDK instance is created outside the try, so it exists even when the NFC adapter
        // lookup fails.
        lockControlSdk = LockControlSdk.init(mContext);
        try{
            // getDefaultAdapter returns null on devices without NFC; isEnabled then throws, the
            // catch swallows it, and mNfcAdapter stays null with isNFCOn false.
            mNfcAdapter  = NfcAdapter.getDefaultAdapter(this);
            isNFCOn = mNfcAdapter .isEnabled();
            // Runs inside the try, so the header status is never refreshed when there is no
            // adapter.
            refreshBleStatus();
            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            // Any MIME type matches, so the filter does not narrow tags by content.
            ndef.addDataType("*/*");
            mFilters = new IntentFilter[]{ndef};
            // Relaunches this same activity with SINGLE_TOP, so a discovered tag reaches
            // onNewIntent of the running instance instead of starting a new one.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            // Each inner array lists technologies that must all be present, and a tag matches any
            // one inner array, so a tag with either NdefFormatable or NfcA is delivered.
            techLists = new String[][] { new String[] { NdefFormatable.class.getName() }, new String[] { NfcA.class.getName() } };
        }catch (Exception ex){
            ex.printStackTrace();

        }



    }

    /**
     * A new notice is built on each call; its single centre button opens the system NFC settings
     * and closes the notice.
     */
    private void showSetNfc(){
        notice_setNFC = new PopupwindowNotice(mContext);
        notice_setNFC.setTitle(getString(R.string.NFCisoff)).setText(getString(R.string.opennfc)).setBtnType(1).setCenterBtnClickListener(getString(R.string.SetNFC), new PopupwindowNotice.CenterBtnClickListener() {
            @Override
            public void onCenterBtnClick() {
                startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                notice_setNFC.dismiss();
            }
        }).showPopupwindow(getWindow().getDecorView());
        Utils.setBackgroundAlpha(0.6f,mContext);
    }

    /**
     * Called from onResume; Android requires foreground dispatch to be enabled only while the
     * activity is in the foreground and disabled again in onPause.
     */
    private void setEnable(){
        if(mNfcAdapter != null){
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, techLists);
        }

    }

    private void setDisable(){
        if(mNfcAdapter != null){
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Listens for adapter on/off changes for the life of the activity; the receiver is
     * unregistered in onDestroy.
     */
    private void initBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        nfcStateReceiver = new NFCStateReceiver();
        intentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        registerReceiver(nfcStateReceiver, intentFilter);
    }



    /**
     * Builds the right-hand settings panel once; rows not used for an NFC lock are hidden and the
     * rest open other screens or the unbind confirmation.
     */
    private void initppwSetting() {
        View viewtop = LayoutInflater.from(mContext).inflate(R.layout.ppw_device_setting_scale, null);
        ll_name = (LinearLayout) viewtop.findViewById(R.id.ll_setting_modifyname);
        ll_icon = (LinearLayout) viewtop.findViewById(R.id.ll_setting_modifyIcon);
        ll_info = (LinearLayout) viewtop.findViewById(R.id.ll_setting_deviceInfo);
        ll_unbind = (LinearLayout) viewtop.findViewById(R.id.ll_setting_unbind);
        ll_help = (LinearLayout) viewtop.findViewById(R.id.ll_setting_help);
        iv_close = (ImageView) viewtop.findViewById(R.id.iv_setting_close);
        ll_preference = (LinearLayout) viewtop.findViewById(R.id.ll_setting_preference);
        ll_sync = (LinearLayout) viewtop.findViewById(R.id.ll_setting_sync);
        ll_memberlist = (LinearLayout) viewtop.findViewById(R.id.ll_setting_memberList);
        ll_howToUse = (LinearLayout) viewtop.findViewById(R.id.ll_setting_howToUse);
        ll_help.setVisibility(View.GONE);
        ll_icon.setVisibility(View.GONE);
        ll_preference.setVisibility(View.GONE);
        ll_sync.setVisibility(View.GONE);

        ll_info.setVisibility(View.VISIBLE);

        ll_memberlist.setVisibility(View.GONE);
        ll_howToUse.setVisibility(View.VISIBLE);
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name is kept current by changeDeviceName, so repeated renames start from the
                // latest value.
                SetDeviceNameActivity.star(mContext,kid,name,30073);
                ppw_setting.dismiss();
            }
        });
        ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NFCLockInfoActivity.start(mContext,kid+"",mac);
                ppw_setting.dismiss();
            }
        });
        ll_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is closed before the confirmation is shown; only the right-hand button
                // goes on to deleteDevice.
                ppw_setting.dismiss();
                ppw_unbind = new PopupwindowNotice(mContext);
                ppw_unbind.setBtnType(2).setTitle(getString(R.string.UnbindthisDevice)).setText(getString(R.string.unbinddevicecontent))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Unbind), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {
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
        ll_howToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                startActivity(new Intent(mContext, HowToAddNFCActivity.class));
            }
        });
        // Three quarters of the screen width and full height; it is shown at Gravity.RIGHT with
        // the slide-in animation set below.
        ppw_setting = new PopupWindow(viewtop, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);

        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        //点击外部关闭。
        ppw_setting.setAnimationStyle(R.style.ppw_rightin); //设置一个动画。
        if (Build.VERSION.SDK_INT >= 21) {
            // let the popup be laid out over the whole screen
            Field mLayoutInScreen = null;
            // The field is private to PopupWindow; if it is missing or inaccessible, the exception
            // is only logged and the popup keeps its default layout.
            try {
                mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f,mContext);
            }
        });
    }

    /**
     * Passes the id, the confirmation notice and mac to the shared delete helper, which does the
     * server call.
     */
    private void deleteDevice(){
        Utils.deleteDeviceGS(mContext,kid,ppw_unbind,mac);
    }

    /**
     * Reflects the NFC adapter state: green text and dot for on, warning color and red dot for
     * off.
     */
    private void refreshBleStatus(){
        if(isNFCOn){
            tvDeviceHeaderStatus.setText(getString(R.string.NFCison));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
        }else{
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
            tvDeviceHeaderStatus.setText(getString(R.string.NFCisoff));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
        }
    }

    /**
     * Only the first entry of the returned list is used; an empty list leaves key, isOwner and the
     * entry rows unchanged.
     */
    private void loadDevice(){
        ApiGS.beforeSub(mContext, ApiGS.service().getDeviceDetailGS(kid+"",IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                if(o.getData().size() > 0){
                    key = o.getData().get(0).getSecretKey();
                    // Exactly "1" marks the owner and shows the authorization entry; any other
                    // value hides it and shows the owner-detail entry instead.
                    if(o.getData().get(0).getIsOwner().equals("1")){
                        isOwner = true;
                        llLockBoxAuthorization.setVisibility(View.VISIBLE);

                    }else{
                        isOwner = false;
                        llLockBoxAuthorization.setVisibility(View.GONE);
                        ll_owner.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * The friend-request list is per user, not per lock, so kid is not sent.
     */
    private void loadFriendRequest(){
        ApiGS.beforeSub(mContext, ApiGS.service().getFriendsRequestList(IMagicApplication.instance.userId)).
                subscribe(new MObserverResponse<BaseEntity<List<FriendsEntity>>>(mContext,true) {
            @Override
            protected void onData(BaseEntity<List<FriendsEntity>> o) {
                friendRequestSizeChange(o.getData());

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * The unlock-request list is fetched for this lock and user, and only its size is used to pick
     * the badge icon.
     */
    private void loadAuthRequest(){
        ApiGS.beforeSub(mContext, ApiGS.service().getUnlockRequest(kid+"", IMagicApplication.instance.userId)).
                subscribe(new MObserverResponse<BaseEntity<List<UnlockRequestEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<List<UnlockRequestEntity>> o) {
                authRequestSizeChange(o.getData());
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * EventBus matches subscribers on the erased parameter type List, so any List posted on the
     * bus reaches both this method and authRequestSizeChange; an empty list selects the plain
     * icon.
     */
    @Subscribe
    public void friendRequestSizeChange(List<FriendsEntity> data){
        if(data.size() > 0){
            ivLockBoxFriend.setImageResource(R.drawable.lock_friends_new);
        }else{
            ivLockBoxFriend.setImageResource(R.drawable.lock_friends);
        }
    }

    @Subscribe
    public void authRequestSizeChange(List<UnlockRequestEntity> data){
        if(data.size() > 0){
            ivLockBoxAuth.setImageResource(R.drawable.lock_authorization_new);
        }else{
            ivLockBoxAuth.setImageResource(R.drawable.lock_authorization);
        }
    }





    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void changeDeviceName(EventMessage eventMessage){
        // Only messages tagged "changeDeviceName" are handled; both the header and the name field
        // are updated, so the settings rename uses the new value.
        if(eventMessage.getMessage().equals("changeDeviceName")){
            tvDeviceHeaderName.setText(eventMessage.getContent());
            name = eventMessage.getContent();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        setEnable();
        // Posted on every resume, including the return from the NFC settings screen, giving the
        // adapter 1 s before isNFCOn is checked.
        mHandler.sendEmptyMessageDelayed(2,1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with setEnable in onResume; while paused, tags are no longer routed to this
        // activity.
        setDisable();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Intents without a tag extra are ignored, so only intents from the foreground dispatch go
        // further.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        String macAddress = HexUtils.bytesToHexString(tag.getId());
        Log.i("TAG", "读取到NFC： "+macAddress);
        if(mac.equals(macAddress)){
            // Owners unlock at once; other users wait for the server check, which calls openLock
            // only on a "yes" answer.
            if(isOwner){
                openLock(intent);
            }else{
                checkAuthAndOpen(intent);
            }
        }else{
            // For a tag that is not this lock, the popup shows the key-failure state for 2 s;
            // openLock and startScan make the hidden text and cancel views visible again.
            tvWaitingText.setVisibility(View.GONE);
            tvWaitingCancel.setVisibility(View.GONE);
            ivWaitingAnim.setImageResource(R.drawable.nfc_auth_fail);
            tvWaitingTitle.setText(getString(R.string.Keyauthenticationfailed));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ppw_waiting.dismiss();
                }
            },2000);
            // Shown even when no scan was started, because a tag can arrive at any time while the
            // activity is resumed.
            ppw_waiting.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
            Utils.setBackgroundAlpha(0.6f,mContext);
        }
    }

    private boolean isFoundDevice = false;
    /**
     * Cleared at the start of each scan or unlock and set by either SDK callback; the timeout in
     * handleMessage reads it.
     */
    private boolean isResponsed = false;
    /**
     * A tag can reach this method without a prior scan, so it sets the popup to its opening state
     * and shows it itself.
     */
    private void openLock(Intent intent){
        isFoundDevice = true;
        isResponsed = false;
        // Drops the pending no-device message from startScan, so that notice never appears over an
        // unlock in progress.
        mHandler.removeMessages(1);
        tvWaitingCancel.setVisibility(View.VISIBLE);
        tvWaitingText.setVisibility(View.VISIBLE);
        tvWaitingText.setText(R.string.Pleasedontmoveyourphone);
        tvWaitingTitle.setText(R.string.Opening);
        // The previous animation is stopped before its drawable is replaced by the opening
        // animation.
        if(animationDrawable_waiting != null){
            animationDrawable_waiting.stop();
        }
        ivWaitingAnim.setImageResource(R.drawable.anim_nfc_waiting);
        // The resource must be an animation-list drawable; getDrawable returns that instance, and
        // the cast relies on it.
        animationDrawable_waiting = (AnimationDrawable) ivWaitingAnim.getDrawable();
        animationDrawable_waiting.start();
        ppw_waiting.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
        Utils.setBackgroundAlpha(0.6f,mContext);
        // Arms the 5 s unlock timeout; the success runnable removes it, and so does onFailed.
        mHandler.sendEmptyMessageDelayed(0,5000);
        // The SDK call carries the category string, control type, the secret key as authCode and
        // the intent holding the tag, and reports through the listener below.
        lockControlSdk
                .initSpec()
                .lockCategory("LOCK_CATEGORY_O55")
                .control(new ControlBuilder.Builder().type(1100).authCode(key).build())
                .nfcIntent(intent)
                .lockControlListener(new LockOpenListener() {
                    @Override
                    public void onOpenedSuccess() {
                        // Set at once, so a timeout message handled before the 200 ms runnable
                        // below finds it true and does nothing.
                        isResponsed = true;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.removeMessages(0);
                                Log.i(TAG, "onOpenedSuccess: 开锁成功");
                                tvWaitingText.setVisibility(View.GONE);
                                tvWaitingCancel.setVisibility(View.GONE);
                                // Switches from the opening animation to the unlock animation,
                                // then closes the popup 1 s later.
                                animationDrawable_waiting.stop();
                                ivWaitingAnim.setImageResource(R.drawable.anim_nfc_unlock);
                                animationDrawable_waiting = (AnimationDrawable) ivWaitingAnim.getDrawable();
                                animationDrawable_waiting.start();
                                tvWaitingTitle.setText(getString(R.string.Unlockedsuccessfully));
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ppw_waiting.dismiss();
                                    }
                                },1000);
                            }
                        },200);
                        // Runs straight away, without waiting for the success animation.
                        uploadRecord("nfc","success");
                    }

                    @Override
                    public void onFailed(int failedCode, final String failedMsg) {
                        isResponsed = true;
                        Log.i(TAG, "onOpenedSuccess: 开锁失败");
                        // Removes the timeout so unlockFail does not run a second time from
                        // handleMessage for this attempt.
                        mHandler.removeMessages(0);
                        unlockFail();

                    }

                    @Override
                    public void onOperate(int operateCode, String operateMsg) {
                        Log.i(TAG, "onOperate: code=" + operateCode + " msg=" + operateMsg);
                    }

                }).start();
    }

    /**
     * Shared by the SDK failure callback and the 5 s timeout: it shows the try-again state for 2
     * s, closes the popup and uploads a fail record.
     */
    private void unlockFail(){
        tvWaitingText.setVisibility(View.GONE);
        tvWaitingCancel.setVisibility(View.GONE);
        ivWaitingAnim.setImageResource(R.drawable.nfc_unlock_fail);
        tvWaitingTitle.setText(getString(R.string.Tryagain));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ppw_waiting.dismiss();
            }
        },2000);
        uploadRecord("nfc","fail");
    }

    /**
     * The intent is kept so the tag is still available when the server answer arrives; only an
     * info value of exactly "yes" opens the lock, and anything else, including null, shows the
     * no-permission toast.
     */
    private void checkAuthAndOpen(final Intent intent){
        ApiGS.beforeSub(mContext,ApiGS.service().checkLockOpenAuth(kid+"", IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<String>>(mContext,false,true) {
            @Override
            protected void onData(BaseEntity<String> o) {
                if(o.getInfo() != null && o.getInfo().equals("yes")){
                    openLock(intent);
                }else{
                    showToast(getString(R.string.Youhavenorighttounlock));
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }


    /**
     * The same permission check as checkAuthAndOpen, but a "yes" starts a scan instead of opening.
     */
    private void checkAuthAndScan(){
        ApiGS.beforeSub(mContext,ApiGS.service().checkLockOpenAuth(kid+"", IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<String>>(mContext,false,true) {
                    @Override
                    protected void onData(BaseEntity<String> o) {
                        if(o.getInfo() != null && o.getInfo().equals("yes")){
                            startScan();
                        }else{
                            showToast(getString(R.string.Youhavenorighttounlock));
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Puts the popup into its scanning state and arms the 10 s no-device message; a matching tag
     * in onNewIntent moves it to the opening state.
     */
    private void startScan(){
        ppw_waiting.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
        Utils.setBackgroundAlpha(0.6f,mContext);
        tvWaitingTitle.setVisibility(View.VISIBLE);
        tvWaitingText.setVisibility(View.VISIBLE);
        tvWaitingCancel.setVisibility(View.VISIBLE);
        tvWaitingTitle.setText(getString(R.string.Scaning));
        tvWaitingText.setText(getString(R.string.puttheNFConthebackofthephone));
        ivWaitingAnim.setImageResource(R.drawable.anim_nfc_sacning);
        animationDrawable_waiting = (AnimationDrawable) ivWaitingAnim.getDrawable();
        animationDrawable_waiting.start();
        // The flags are reset so state from an earlier attempt cannot affect this scan.
        isFoundDevice = false;
        isResponsed = false;
        mHandler.sendEmptyMessageDelayed(1,10000);
    }

    /**
     * Latitude and longitude are sent as empty strings until a Location event has arrived;
     * otherwise the doubles are turned into decimal text, e.g. 52.5 becomes "52.5".
     */
    private void uploadRecord(String unlockWay, String unlockResult){
        String lat = curLocation == null ? "" : (curLocation.getLatitude()+"");
        String lng = curLocation == null ? "" : (curLocation.getLongitude()+"");
        ApiGS.beforeSub(mContext, ApiGS.service().uploadLockRecords(kid + "", lat, lng, IMagicApplication.instance.userId, "unlock", unlockWay, unlockResult)).subscribe(new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onData(BaseEntity o) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }


    @OnClick({R.id.iv_header_back, R.id.ll_lock_box_authorization, R.id.ll_lock_box_owner, R.id.ll_lock_box_friends, R.id.ll_lock_box_records, R.id.iv_deviceHeader_setting,
            R.id.iv_lock_box_btn_lock,R.id.iv_lock_box_btn_bg,R.id.iv_lock_box_btn_btn, 2131231006})
    public void onClick(View view) {
        // The back button calls killMyself; the list rows open screens for this lock, passing kid
        // and, for records, mac as well.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_lock_box_authorization:
                LockAuthListActivity.start(mContext,kid);
                break;
            case R.id.ll_lock_box_owner:
                LockOwnerDetailActivity.start(mContext,kid+"");
                break;
            case R.id.ll_lock_box_friends:
                LockboxFriendsActivity.start(mContext);
                break;
            case R.id.ll_lock_box_records:
                LockBoxRecordActivity.start(mContext,mac,kid);
                break;
            case R.id.iv_lock_box_btn_lock:
            case R.id.iv_lock_box_btn_bg:
            case R.id.iv_lock_box_btn_btn:
                // With NFC off, only the settings notice is shown; owners then scan directly, and
                // others wait for the server check.
                if(isNFCOn){
                    if(isOwner){
                        startScan();
                    }else{
                        checkAuthAndScan();
                    }
                }else{
                    showSetNfc();
                }
                break;
            case R.id.iv_deviceHeader_setting:
                // Shown from the right edge with the background dimmed; the panel's dismiss
                // listener restores it.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            default:
                break;
        }
    }





    /**
     * Being sticky, the last posted Location is delivered as soon as register runs in onCreate,
     * not just on later updates.
     */
    @Subscribe(sticky = true)
    public void locationChanged(Location location){
        curLocation = location;
    }

    /**
     * Reads the current adapter state instead of the broadcast's extras; with no adapter, the
     * event is ignored.
     */
    private class NFCStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mNfcAdapter != null){
                isNFCOn = mNfcAdapter.isEnabled();
                refreshBleStatus();
            }

        }
    }

    private Location curLocation;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending message and delayed runnable, so no timeout or delayed
        // dismiss runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Unregisters the receiver and the bus registered in onCreate, so the destroyed activity
        // no longer gets broadcasts or events.
        unregisterReceiver(nfcStateReceiver);
        EventBus.getDefault().unregister(this);
    }
}
