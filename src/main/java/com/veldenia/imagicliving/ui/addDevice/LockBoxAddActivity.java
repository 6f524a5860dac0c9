/*
 * Runs the lock box pairing screen: a user-started Bluetooth search with a time limit, then a
 * server check of the found lock's MAC address. A start pairing click posts a STARTSCAN BleMsg on
 * EventBus and arms searchTimeout, and BLE_FOUND messages arriving on EventBus are filtered in
 * onBleMsg against the saved device list. The searching flag ties these together: the click sets
 * it, and whichever comes first, a usable result or the timeout, clears it, so late scan results
 * and a stale timeout are ignored. The server's reply then leads to naming, or to a permission
 * request through showNotice and applyAuth.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.BleMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.service.BluetoothLeService;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds a Bluetooth lock box (device type 30073). Start pairing searches through
 * BluetoothLeService; the first lock box found that is not already in the user's list is checked
 * with the server: one nobody has added goes on to naming, one bound to another account can be
 * asked for permission. Nothing found within SEARCH_MILLIS shows the not-found notice.
 */
public class LockBoxAddActivity extends BaseActivity {

    /**
     * Search window in milliseconds, 15000 = 15 seconds, counted from each start pairing click.
     */
    private static final long SEARCH_MILLIS = 15000;

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lockBoxAdd_tip)
    TextView tvLockBoxAddTip;
    @BindView(R.id.tv_lockBoxAdd_startPairing)
    TextView tvLockBoxAddStartPairing;
    /**
     * True only between a start pairing click and either the first new lock box found or the
     * timeout. onBleMsg ignores messages while it is false.
     */
    private boolean searching;
    /**
     * MAC of the lock box being added, kept for checkBound and later for applyAuth.
     */
    private String mac;
    /**
     * Kept in a field so onStop can dismiss whichever notice is showing.
     */
    private PopupwindowNotice notice;
    /**
     * Created with the activity on the main thread, so searchTimeout runs on the UI thread and can
     * touch views.
     */
    private final Handler handler = new Handler();
    private final Runnable searchTimeout = new Runnable() {
        @Override
        public void run() {
            // If a lock box was found first, searching is already false and nothing is shown.
            if (searching) {
                searching = false;
                tvLockBoxAddStartPairing.setEnabled(true);
                tvLockBoxAddTip.setText(getString(R.string.lockboxaddtip));
                showNotice(getString(R.string.Nodevicesfound), getString(R.string.nolockboxfound), false);
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, LockBoxAddActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_box_add);
        ButterKnife.bind(this);
        // Registered here and unregistered only in onDestroy, so BLE_FOUND messages are received
        // for the whole life of the screen, including while it is stopped.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Addlockbox));
        // Scanning for Bluetooth devices needs the location permission.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // BluetoothLeService is started only when the permission request
                            // reports granted; nothing is retried if it is refused.
                            startService(new Intent(mContext, BluetoothLeService.class));
                        }
                    }
                });
    }

    @OnClick({R.id.iv_header_back, R.id.tv_lockBoxAdd_startPairing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_lockBoxAdd_startPairing:
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // With no adapter or with Bluetooth off, the search never starts and the button
                // stays enabled.
                if (adapter == null || !adapter.isEnabled()) {
                    showToast(getString(R.string.Bluetoothisoff));
                    return;
                }
                searching = true;
                // Disabled so a second click cannot post another scan and arm a second timeout.
                // The timeout or checkBound's onFinish enables it again.
                tvLockBoxAddStartPairing.setEnabled(false);
                tvLockBoxAddTip.setText(getString(R.string.searchinglockbox));
                EventBus.getDefault().post(new BleMsg(ValueFinal.STARTSCAN, null));
                // Example: after a click at t=0 with no new lock box by t=15 s, searchTimeout
                // resets the tip and shows the not-found notice.
                handler.postDelayed(searchTimeout, SEARCH_MILLIS);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleMsg(BleMsg msg) {
        // Only BLE_FOUND messages during a search count. getDevice().getDevice() reaches the
        // Bluetooth device so its address can be read.
        if (!searching || !ValueFinal.BLE_FOUND.equals(msg.getMsg())) return;
        String found = msg.getDevice().getDevice().getAddress();
        // A lock box of the user's own keeps the search going: it is already on the home list.
        for (DeviceListEntity device : Utils.getDeviceList(mContext)) {
            // MACs are compared ignoring case. On a match the method returns with searching still
            // true and the timer still running.
            if (found.equalsIgnoreCase(device.getDeviceMac())) return;
        }
        // Ending the search before the network call means later scan results are dropped while the
        // server is asked.
        searching = false;
        handler.removeCallbacks(searchTimeout);
        tvLockBoxAddTip.setText(getString(R.string.lockboxaddtip));
        mac = found;
        checkBound();
    }

    private void checkBound() {
        ApiGS.beforeSub(mContext, ApiGS.service().checkLockIsBindByMac(mac))
                .subscribe(new MObserverResponse<BaseEntity<String>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<String> response) {
                        // The server sends the text "true" when the lock can still be added.
                        // Anything else, including null data, is treated as bound to another
                        // account.
                        if ("true".equals(response.getData())) {
                            // Goes to naming with device type 30073, the lock box type.
                            SetDeviceNameActivity.star(mContext, mac, "nopassword", 30073);
                        } else {
                            showNotice(getString(R.string.Notification), getString(R.string.lockisbond), true);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        // Re-enables start pairing whether the check succeeded or failed, so the
                        // user can search again.
                        tvLockBoxAddStartPairing.setEnabled(true);
                    }
                });
    }

    /** With askAuth, confirming asks the lock's owner for permission to use it. */
    private void showNotice(String title, String text, final boolean askAuth) {
        // A new popup is built on each call and replaces the field's reference.
        notice = new PopupwindowNotice(mContext);
        notice.setTitle(title).setText(text);
        if (askAuth) {
            notice.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm),
                    new PopupwindowNotice.LeftRightBtnClickListener() {
                        @Override
                        public void onLeftBtnClick() {
                            notice.dismiss();
                        }

                        @Override
                        public void onRightBtnClick() {
                            notice.dismiss();
                            applyAuth();
                        }
                    });
        } else {
            notice.setBtnType(PopupwindowNotice.TYPE_ONE_BUTTON).setCenterBtnClickListener(getString(R.string.Gotit),
                    new PopupwindowNotice.CenterBtnClickListener() {
                        @Override
                        public void onCenterBtnClick() {
                            notice.dismiss();
                        }
                    });
        }
        // Anchored to the window's decor view, so it shows over the whole screen.
        notice.showPopupwindow(getWindow().getDecorView());
    }

    private void applyAuth() {
        // Sends the lock's MAC and the signed-in user's id as the permission request.
        ApiGS.beforeSub(mContext, ApiGS.service().lockBoxApplyAuth(mac, IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        showToast(getString(R.string.Sendsuccessfully));
                        // CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity and
                        // finishes the activities above it, this one included, instead of starting
                        // a new main screen.
                        startActivity(new Intent(mContext, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the popup from outliving the visible window.
        if (notice != null) notice.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout keeps it from running against a destroyed screen.
        handler.removeCallbacks(searchTimeout);
        EventBus.getDefault().unregister(this);
        // Posts the plain string "stopService" on EventBus for any String subscriber. This screen
        // is already unregistered at this point.
        EventBus.getDefault().post("stopService");
        super.onDestroy();
    }
}
