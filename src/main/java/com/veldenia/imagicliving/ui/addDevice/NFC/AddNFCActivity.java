/*
 * Pairs an NFC lock by reading a tag's ID. onStart builds the foreground-dispatch setup. Tapping
 * Start Pairing starts listening, clears uid and arms a 10-second timeout. A scanned tag then
 * arrives through onNewIntent. If the tag's hex ID matches a saved device with a non-empty secret
 * key, the app jumps straight to that device. Otherwise the server is asked about the ID: a "true"
 * answer opens the naming screen, and any other answer offers to request access. If the timeout
 * fires while uid is still empty, listening stops and a not-found popup appears.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.utils.HexUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.util.ArrayList;
import java.util.List;

public class AddNFCActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_deviceAdd_ensure)
    ImageView ivDeviceAddEnsure;
    @BindView(R.id.tv_deviceAdd_ensure)
    TextView tvDeviceAddEnsure;
    @BindView(R.id.tv_deviceAdd_howToEnter)
    TextView tvDeviceAddHowToEnter;
    @BindView(R.id.tv_deviceAdd_startPairing)
    TextView tvDeviceAddStartPairing;

    /**
     * Saved device list, loaded once in onCreate and scanned in onNewIntent to recognise tags that
     * are already paired; nothing here reloads it while the screen stays open.
     */
    private List<DeviceListEntity> Data = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddNFCActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nfcactivity);
        ButterKnife.bind(this);
        Data=Utils.getDeviceList(mContext);
    }

    /**
     * Null when the device has no NFC hardware, and also before onStart first runs; in both cases
     * setEnable, setDisable and the onResume check do nothing.
     */
    private NfcAdapter mNfcAdapter;
    private String[][] techLists;
    private IntentFilter[] mFilters;
    private PendingIntent mPendingIntent;

    /**
     * Runs from onStart, so these objects are rebuilt each time the screen becomes visible. It
     * only prepares them; listening begins when setEnable is called from the Start Pairing click.
     * Any exception is only printed.
     */
    private void initNfc() {
        try {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            //获取TAG 标签数据的
            ndef.addDataType("*/*");
            mFilters = new IntentFilter[]{ndef,};

            // The PendingIntent targets this same activity with SINGLE_TOP, so a scanned tag is
            // delivered to onNewIntent on the running instance instead of launching a new copy.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

            // Each inner array is one alternative, so a tag that supports either NdefFormatable or
            // NfcA on its own is dispatched here.
            techLists = new String[][]{new String[]{NdefFormatable.class.getName()}, new String[]{NfcA.class.getName()}};

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Foreground dispatch may only be enabled while the activity is in front; this holds because
     * the only caller is the Start Pairing click, and onPause undoes it.
     */
    private void setEnable() {
        if (mNfcAdapter != null) {
            //激活前台调用系统的nfc服务
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, techLists);
        }

    }

    /**
     * Reached from onPause and from the timeout, so it can run twice in a row; either way it stops
     * tags being routed to this screen.
     */
    private void setDisable() {
        if (mNfcAdapter != null) {
            //禁用系统nfc服务
            mNfcAdapter.disableForegroundDispatch(this);
        }

    }


    /**
     * Each popup is rebuilt whenever it is shown; the fields let the button listeners dismiss the
     * instance they belong to.
     */
    private PopupwindowNotice notice_setNFC, notice_noDevice,notice_bounded;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // An intent without a tag is ignored and leaves any pending timeout running.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }

        // The tag ID in hex becomes uid. It is compared with each saved MAC by exact string
        // equality, so both must use the same hex format and letter case.
        uid = HexUtils.bytesToHexString(tag.getId());
        Log.i("TAG", "读取到NFC： " + uid);
        for (int i = 0; i < Data.size(); i++) {
            DeviceListEntity deviceListEntity = Data.get(i);

            // A matching MAC with an empty secret key does not count as paired, so the loop goes
            // on and the ID still reaches the server check.
            if (deviceListEntity.getDeviceMac().equals(uid)) {
                if (!checkIsEmpty(deviceListEntity.getSecretKey())) {
                    //设备已连接，跳转到操作界面
                    Utils.deviceJump(mContext, deviceListEntity);
                    // The return skips the server check and leaves the pending timeout, which
                    // onDestroy removes.
                    killMyself();
                    return;
                }
            }
        }
        // Because uid is now non-empty, the pending 10-second timeout will find a value and show
        // nothing. Re-enabling the button allows another attempt.
        checkUid();
        tvDeviceAddStartPairing.setEnabled(true);
    }

    /**
     * Stays empty until a tag is read, and the timeout in mHandler treats empty as nothing found.
     * It is cleared each time Start Pairing is tapped, so every timeout judges only its own attempt.
     */
    String uid = "";

    /**
     * Sends uid to the server. The callbacks read the field again, so the naming screen and
     * applyAuth get whatever uid holds when the response arrives.
     */
    private void checkUid() {
        ApiGS.beforeSub(mContext, ApiGS.service().checkLockIsBindByMac(uid))
                .subscribe(new MObserverResponse<BaseEntity<String>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<String> response) {
                        // Only the exact string "true" opens the naming screen, with the literal
                        // "nopassword" and the type 30081. Any other value, "false" included,
                        // shows the already-bound popup.
                        if (response.getData().equals("true")) {
                            //设备还没有被添加，去设置设备名称
                            SetDeviceNameActivity.star(mContext, uid, "nopassword", 30081);

                        }else {
                            //已被连接
                            notice_bounded = new PopupwindowNotice(mContext);
                            notice_bounded.setTitle(getString(R.string.Notification));
                            notice_bounded.setText(getString(R.string.lockisbond));
                            // Cancel only closes the popup; Confirm closes it and then sends an
                            // access request for the same uid.
                            notice_bounded.setLeftRightBtnClickListener(getString(R.string.Cancel),
                                    getString(R.string.Confirm),
                                    new PopupwindowNotice.LeftRightBtnClickListener() {
                                        @Override
                                        public void onLeftBtnClick() {
                                            notice_bounded.dismiss();
                                        }

                                        @Override
                                        public void onRightBtnClick() {
                                            notice_bounded.dismiss();
                                            applyAuth();
                                        }
                                    });
                            notice_bounded.showPopupwindow(getWindow().getDecorView());
                        }


                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Requests access to the lock in uid for the logged-in user. On success a toast appears and
     * MainActivity is started with CLEAR_TOP and SINGLE_TOP. If MainActivity is already in the
     * task, every activity above it, this one included, is finished and the existing instance
     * receives the intent.
     */
    private void applyAuth() {
        ApiGS.beforeSub(mContext, ApiGS.service().lockBoxApplyAuth(uid,
                IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        showToast(getString(R.string.Sendsuccessfully));
                        startActivity(new Intent(mContext, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Single-button popup whose button opens the system NFC settings. A new popup is built on each
     * call, so every resume while NFC is off creates another one.
     */
    private void showSetNfc() {
        notice_setNFC = new PopupwindowNotice(mContext);
        notice_setNFC.setTitle(getString(R.string.NFCisoff))
                .setText(getString(R.string.opennfc))
                .setBtnType(1)
                .setCenterBtnClickListener(getString(R.string.SetNFC), new PopupwindowNotice.CenterBtnClickListener() {
                    @Override
                    public void onCenterBtnClick() {
                        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                        notice_setNFC.dismiss();
                    }
                })
                .showPopupwindow(getWindow().getDecorView());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onStart has already set mNfcAdapter before this runs. With no NFC hardware the adapter
        // is null and no prompt appears. The popup is posted 500 ms later rather than shown at
        // once, so it is not anchored to the decor view before the window is ready.
        if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSetNfc();
                }
            }, 500);
        }

    }

    /**
     * Created on the main thread with its default looper, so the timeout and the posted prompt
     * both run on the UI thread; what 0 is the pairing timeout.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: the user taps at 0 s and no tag is read, so at 10 s uid is still
                    // empty: listening stops, the popup shows and the button is enabled again. If
                    // a tag was read at 4 s, uid is set and the 10 s message does nothing.
                    if (checkIsEmpty(uid)) {
                        setDisable();
                        deviceNotFound();
                        tvDeviceAddStartPairing.setEnabled(true);
                    }
                    break;
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Dispatch must be released when the screen leaves the foreground. After returning, the
        // user has to tap Start Pairing again to listen.
        setDisable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilding here means onResume, which follows, sees the current adapter state.
        initNfc();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timeout and the delayed NFC prompt, so neither runs against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Built like showSetNfc with other texts; its single button also opens the NFC settings.
     */
    private void deviceNotFound() {
        notice_noDevice = new PopupwindowNotice(mContext);
        notice_noDevice.setTitle(getString(R.string.Nodevicesfound))
                .setText(getString(R.string.NoNFClockfoundtext))
                .setBtnType(1)
                .setCenterBtnClickListener(getString(R.string.SetNFC), new PopupwindowNotice.CenterBtnClickListener() {
                    @Override
                    public void onCenterBtnClick() {
                        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                        notice_noDevice.dismiss();
                    }
                })
                .showPopupwindow(getWindow().getDecorView());
    }

    @OnClick({R.id.iv_header_back, R.id.tv_deviceAdd_ensure, R.id.tv_deviceAdd_howToEnter,
            R.id.tv_deviceAdd_startPairing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_deviceAdd_howToEnter:
                startActivity(new Intent(mContext,NFCNotFoundActivity.class));
                break;
            case R.id.tv_deviceAdd_startPairing:
                // Dispatch is enabled first. The button is then disabled, so a second tap cannot
                // start an overlapping attempt until a tag is read or the timeout fires.
                setEnable();
                tvDeviceAddStartPairing.setEnabled(false);
                uid = "";
                // Removing first leaves only one timeout pending, so an earlier attempt's message
                // cannot end this one early.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 10000);
                break;
        }
    }
}
