/*
 * Runs the Bluetooth tracker search screen. It asks another component to scan by posting an
 * EventBus "startScan" message, collects the results that come back as broadcasts into a list with
 * one entry per address, and lets the user tap an entry to connect. A single BroadcastReceiver
 * handles the scan, connect and add-failure actions, and it ignores them unless AppManager's
 * current activity has mContext's class. The first accepted result shrinks the large spinner and,
 * one second later, swaps the searching panel for the results list. If nothing is listed within 60
 * seconds, the screen opens the not-found screen and closes; onDestroy posts "stopScan" and
 * unregisters the receiver.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.Message.TrackerDeviceMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.ui.addDevice.HowToEnterPairingActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.utils.AppManager;
import com.wellelio.nut.api.model.BleDevice;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrackerSearchActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_bleSearch)
    ImageView ivBleSearch;
    @BindView(R.id.tv_bleSearch_ensure)
    TextView tvBleSearchEnsure;
    @BindView(R.id.tv_bleSearch_howToEnter)
    TextView tvBleSearchHowToEnter;
    @BindView(R.id.ll_bleSearch_searching)
    LinearLayout llBleSearchSearching;
    @BindView(R.id.tv_bleSearch_noDevice)
    TextView tvBleSearchNoDevice;
    @BindView(R.id.tv_bleSearch_tryAgain)
    TextView tvBleSearchTryAgain;
    @BindView(R.id.rl_bleSearch_noDevice)
    RelativeLayout rlBleSearchNoDevice;
    @BindView(R.id.iv_bleSearch_small)
    ImageView ivBleSearchSmall;
    @BindView(R.id.tv_bleSearch_ensure2)
    TextView tvBleSearchEnsure2;
    @BindView(R.id.rv_bleSearch)
    RecyclerView rvBleSearch;
    @BindView(R.id.ll_bleSearch_found)
    LinearLayout ll_found;

    /**
     * rotateAnimation is shared: it first spins the large search image and is started on the small
     * image once results appear.
     */
    Animation rotateAnimation;
    Animation scaleAnim;
    /**
     * These animators are built inside the layout listener in onCreate, so they are null until the
     * first layout pass; onBleDeviceScanned starts them and relies on that pass having happened.
     */
    ObjectAnimator scaleX;
    ObjectAnimator scaleY;
    ObjectAnimator transY;
    AnimatorSet animatorSet;
    AnimationSet animationSet;

    /**
     * Guards the one-time shrink-and-swap transition, so later scan results only update the list.
     */
    boolean isSearched = false;
    /**
     * Created during construction, so its callbacks run on the main thread, which the view updates
     * posted through it need.
     */
    Handler handler = new Handler() {
    };

    /**
     * The same instance is handed to the adapter, so in-place edits and additions show after
     * notifyDataSetChanged.
     */
    List<BleDevice> list = new ArrayList<>();
    BleSearchQuickAdapter adapter;

    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A scan or connect broadcast that arrives while a screen of another class is current
            // changes nothing here.
            if (!AppManager.getAppManager().currentActivity().getClass().equals(mContext.getClass())) {
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            }
            // Actions that carry no device extra, such as Bluetooth state changes, stop at this
            // check.
            BleDevice device = intent.getParcelableExtra(ValueFinal.Tracker.DEVICE);
            if (device == null) {
                return;
            }
            String mac = formMac(device.address);
            Log.i(TAG, "onReceive: " + intent.getAction() + " " + mac);
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_CONNECT)) {
                // A connect event counts only for the device the user tapped; before any tap
                // clickedDevice is null, and every connect broadcast is ignored.
                if (clickedDevice == null) {
                    return;
                }
                if (device.address.equals(clickedDevice.address)) {
                    onConnect(device);
                }
            }
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_SCANED)) {
                Log.i(TAG, "onBleDeviceScanned: " + gson.toJson(device));
                // Weak results are filtered out before listing: an rssi of -80 is accepted and -81
                // is not.
                if (device.rssi >= -80) {
                    onBleDeviceScanned(device);
                }
            }
            // An add-time disconnect ends the loading indicator shown by the item click and
            // reports the failure.
            if (intent.getAction().equals(ValueFinal.Tracker.ACTION_ADDDISCONNECT)) {
                dismissLoading();
                showToast(getString(R.string.Addfailed));
            }

        }
    };

    private void registerBoradcastReceiver() {
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter disconnectFilter = new IntentFilter(ValueFinal.Tracker.ACTION_DISCONNECT);
        IntentFilter addDisconnectFilter = new IntentFilter(ValueFinal.Tracker.ACTION_ADDDISCONNECT);
        IntentFilter connectFilter = new IntentFilter(ValueFinal.Tracker.ACTION_CONNECT);
        IntentFilter reconnectFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RECONNECT);
        IntentFilter rssiFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RSSI);
        IntentFilter clickFilter = new IntentFilter(ValueFinal.Tracker.ACTION_CLICK);
        IntentFilter batteryFilter = new IntentFilter(ValueFinal.Tracker.ACTION_BATTERY);
        IntentFilter ringFilter = new IntentFilter(ValueFinal.Tracker.ACTION_RING);
        IntentFilter scanedFilter = new IntentFilter(ValueFinal.Tracker.ACTION_SCANED);

        // All registrations use the same receiver, which tells the actions apart itself; only
        // actions registered here ever reach onReceive.
        registerReceiver(stateChangeReceiver, stateChangeFilter);
        registerReceiver(stateChangeReceiver, disconnectFilter);
        registerReceiver(stateChangeReceiver, addDisconnectFilter);
        registerReceiver(stateChangeReceiver, connectFilter);
        registerReceiver(stateChangeReceiver, clickFilter);
        registerReceiver(stateChangeReceiver, reconnectFilter);
        registerReceiver(stateChangeReceiver, rssiFilter);
        registerReceiver(stateChangeReceiver, scanedFilter);
    }

    private void unregisterBoradcastReceiver() {
        unregisterReceiver(stateChangeReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_search);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.BluetoothDevices));
        // Registered before the scan is requested at the end of onCreate, so the first scan
        // broadcasts have a receiver.
        registerBoradcastReceiver();
        checkPermission();
        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_ble_search);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        ivBleSearch.startAnimation(rotateAnimation);


        // The shrink animators need the measured image height, which is only known after layout.
        // The listener stays attached, so each layout pass rebuilds them with the current height.
        ivBleSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double height = ivBleSearch.getMeasuredHeight();
                scaleX = ObjectAnimator.ofFloat(ivBleSearch,
                        View.SCALE_X, 1.0F, 0.3F);
                scaleX.setDuration(1000);
                scaleY = ObjectAnimator.ofFloat(ivBleSearch,
                        View.SCALE_Y, 1.0F, 0.3F);
                scaleY.setDuration(1000);
                transY = ObjectAnimator.ofFloat(ivBleSearch,
                        View.TRANSLATION_Y, 0, (float) -(height * 0.35));
                transY.setDuration(1000);
            }
        });


        adapter = new BleSearchQuickAdapter(R.layout.item_ble_search, list, mContext);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so the receiver can match the later connect broadcast by address.
                clickedDevice = list.get(position);
                // The connect request goes out over EventBus; the outcome returns as an
                // ACTION_CONNECT or ACTION_ADDDISCONNECT broadcast, and both end this loading
                // indicator.
                EventBus.getDefault().post(new TrackerDeviceMsg(list.get(position), TrackerDeviceMsg.CONNECT));
                showLoading();
            }
        });
        rvBleSearch.setLayoutManager(new LinearLayoutManager(mContext));
        rvBleSearch.setAdapter(adapter);
        // The scan starts only after the adapter is attached, because results feed straight into
        // the list.
        EventBus.getDefault().post(new EventMessage("startScan"));

        // Sixty-second fallback: if no device has been listed and the activity is not already
        // finishing, it opens the not-found screen and closes this one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (list.size() == 0&&!isFinishing()) {
                    BluetoothNotFoundActivity.start(mContext, 30071);
                    killMyself();
                }
            }
        }, 60 * 1000);
    }

    private void checkPermission() {
        // Runtime location permission exists only from API 23 on; older versions grant it at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {

                            }
                        }
                    });
        }
    }


    public void onBleDeviceScanned(BleDevice bleDevice) {
        // On the first accepted result only, the three animators run together for one second, and
        // the panel swap is posted to run when they finish.
        if ( !isSearched) {
            isSearched = true;
            scaleX.start();
            scaleY.start();
            transY.start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llBleSearchSearching.setVisibility(View.GONE);
                    rlBleSearchNoDevice.setVisibility(View.GONE);
                    ll_found.setVisibility(View.VISIBLE);
                    ivBleSearchSmall.startAnimation(rotateAnimation);
                }
            }, 1000);
        }


        boolean has = false;
        Log.i(TAG, "onBleDeviceScanned: " + gson.toJson(bleDevice));
        // Devices are matched by address. A repeat updates the stored rssi instead of adding a
        // row, so the list holds one entry per address.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).address.equals(bleDevice.address)) {
                list.get(i).rssi = bleDevice.rssi;
                has = true;
            }
        }
        if (!has) {
            list.add(bleDevice);
        }
        // Always true after the add above: it refreshes every row and stops the large image's
        // spin.
        if (list.size() > 0) {
            adapter.notifyDataSetChanged();
            ivBleSearch.clearAnimation();
        }
    }

    @OnClick({R.id.iv_header_back, R.id.tv_bleSearch_ensure, R.id.iv_bleSearch, R.id.tv_bleSearch_ensure2, R.id.tv_bleSearch_howToEnter, R.id.tv_bleSearch_noDevice, R.id.tv_bleSearch_tryAgain})
    public void onViewClicked(View view) {
        // The three help links share one destination. iv_bleSearch is bound to this method but has
        // no case, so a click on it does nothing.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_bleSearch_ensure:
                HowToEnterPairingActivity.start(mContext,30071);
                break;
            case R.id.tv_bleSearch_howToEnter:
                HowToEnterPairingActivity.start(mContext,30071);
                break;
            case R.id.tv_bleSearch_ensure2:
                HowToEnterPairingActivity.start(mContext,30071);
                break;
            case R.id.tv_bleSearch_tryAgain:
                // Try again only repeats the permission request; it posts no new scan message.
                checkPermission();
                break;
            case R.id.tv_bleSearch_noDevice:
                startActivity(new Intent(mContext, NoBluetoothFoundActivity.class));
                break;
        }
    }

    /**
     * Set by an item tap and read by the receiver; it keeps the last tapped device.
     */
    BleDevice clickedDevice;

    /**
     * Called only from the receiver, when the connected address matches clickedDevice. It passes
     * the formatted address and "nopassword" to the naming screen, along with the 30071 value the
     * other screen starts use.
     */
    public void onConnect(BleDevice bleDevice) {
        dismissLoading();
        SetDeviceNameActivity.star(mContext, formMac(bleDevice.address), "nopassword",30071);
    }

    @Override
    protected void onDestroy() {
        // Stops the scan, drops the broadcast registrations and removes the pending 60 s check.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Scanning is told to stop over the same EventBus channel that started it.
        EventBus.getDefault().post(new EventMessage("stopScan"));
        // unregisterReceiver removes every filter registered for this receiver in one call.
        unregisterBoradcastReceiver();
    }
}
