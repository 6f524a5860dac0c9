/*
 * Lets the user add a new Wi-Fi silent zone, or edit an existing one, and sends it to the server.
 * onCreate reads an optional JSON extra "data" and, if present, parses it into a WifiListBean;
 * upload() then calls updateSilentWifi with that entry's Wi-Fi number instead of addSilentWifi.
 * After the location permission request emits, a NetworkConnectChangedReceiver is registered for
 * Wi-Fi and connectivity broadcasts, and its wifiChanged callback writes the reported BSSID into
 * the Wi-Fi field. The save button is re-evaluated on name edits and Wi-Fi callbacks, and after a
 * successful save the screen posts "refreshSilent" on EventBus and closes one second later.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.receiver.NetworkConnectChangedReceiver;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

//Google官方提供key值：android.permission.ACCESS_COARSE_LOCATION android.permission.ACCESS_FINE_LOCATION

public class SilentWifiAddActivity extends BaseActivity implements NetworkConnectChangedReceiver.OnWifiChangeListenr{

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_silentWifiAdd_name)
    EditText etSilentWifiAddName;
    @BindView(R.id.et_silentWifiAdd_wifiname)
    EditText etSilentWifiAddWifiname;
    @BindView(R.id.et_silentWifiAdd_save)
    TextView tvSilentWifiAddSave;


    /**
     * Opens the screen in edit mode: s is the JSON of a WifiListBean, stored under the "data" key
     * that onCreate parses.
     */
    public static void start(Context context, String s) {
        Intent starter = new Intent(context, SilentWifiAddActivity.class);
        starter.putExtra("data", s);
        context.startActivity(starter);
    }

    /**
     * Opens the screen with no extra, so entity stays null and saving adds a new zone.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SilentWifiAddActivity.class);
        context.startActivity(starter);
    }


    /**
     * Stays null until the permission request emits and registBroadcast runs, which is why
     * onDestroy checks it before unregistering.
     */
    NetworkConnectChangedReceiver networkConnectChangedReceiver;
    /**
     * Non-null only in edit mode; upload() uses it to choose update over add and to supply the
     * Wi-Fi number.
     */
    TrakcerSilentRegionEntity.WifiListBean entity;
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_wifi_add);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.addwifizone));
        data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            // In edit mode only the zone name is copied into the form; the Wi-Fi field is left for
            // the receiver callback or the user.
            entity = gson.fromJson(data, TrakcerSilentRegionEntity.WifiListBean.class);
            etSilentWifiAddName.setText(entity.getZoneName());
        }
        // Registration waits for the permission result, but the Boolean is not checked, so the
        // receiver is registered after either answer.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        registBroadcast();
                    }
                });
        etSilentWifiAddName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when both trimmed texts are non-blank. For example, name "Home "
                // trims to "Home", but an empty Wi-Fi field keeps the button disabled. This
                // watcher sits on the name field, so the Wi-Fi field is checked again here on
                // every name edit.
                tvSilentWifiAddSave.setEnabled(!checkIsEmpty(s.toString().trim())
                        && !checkIsEmpty(etSilentWifiAddWifiname.getText().toString().trim()));
            }
        });
    }


    /**
     * Each call creates a new receiver, registers it and stores it in the field that onDestroy
     * unregisters.
     */
    private void registBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Same value as ConnectivityManager.CONNECTIVITY_ACTION, written as a literal string.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();//实例化广播监听器
        registerReceiver(networkConnectChangedReceiver, filter);//将广播监听器和IntentFilter注册在一起
        // This activity implements OnWifiChangeListenr, so receiver events arrive at isWifiConnect
        // and wifiChanged below.
        networkConnectChangedReceiver.setOnWifiChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Android throws IllegalArgumentException when unregistering a receiver that was never
        // registered, so this guard covers the case where the screen closes before the permission
        // callback runs.
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver);
        }
    }


    /**
     * Both the back button and the save button reach this method through the click listeners set
     * up in SilentWifiAddActivity_ViewBinding.
     */
    @OnClick({R.id.iv_header_back, R.id.et_silentWifiAdd_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;

            case R.id.et_silentWifiAdd_save:
                upload();
                break;
        }
    }

    /**
     * Both branches send the user id, the trimmed Wi-Fi text and the trimmed zone name. The update
     * branch also sends entity's Wi-Fi number. Both handle success the same way.
     */
    private void upload() {
        if (entity == null) {
            ApiGS.beforeSub(mContext, ApiGS.service().addSilentWifi(IMagicApplication.instance.userId,
                    etSilentWifiAddWifiname.getText().toString().trim(), etSilentWifiAddName.getText().toString().trim()))
                    .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                        @Override
                        protected void onData(BaseEntity baseEntity) {
                            // Waits 1000 ms on the calling thread's looper, then tells subscribers
                            // to reload silent zones and closes this screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EventMessage("refreshSilent"));
                                    SilentWifiAddActivity.this.killMyself();
                                }
                            }, 1000);
                        }

                        @Override
                        protected void onFinish() {

                        }
                    });
        } else
            ApiGS.beforeSub(mContext, ApiGS.service().updateSilentWifi(IMagicApplication.instance.userId, entity.getWifiNum(),
                    etSilentWifiAddWifiname.getText().toString().trim(), etSilentWifiAddName.getText().toString().trim()))
                    .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                        @Override
                        protected void onData(BaseEntity baseEntity) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EventMessage("refreshSilent"));
                                    SilentWifiAddActivity.this.killMyself();
                                }
                            }, 1000);
                        }

                        @Override
                        protected void onFinish() {

                        }
                    });
    }


    /**
     * Connection state is not used on this screen; only the reported BSSID matters.
     */
    @Override
    public void isWifiConnect(boolean isConnect) {

    }

    @Override
    public void wifiChanged(String wifiBSSID) {
        // Blank values are ignored, so the field keeps whatever it held before.
        if (!checkIsEmpty(wifiBSSID)) {
            etSilentWifiAddWifiname.setText(wifiBSSID);

            // The Wi-Fi field is now non-blank, so only the name decides: for example, name
            // "Office" enables save, while an empty name keeps it disabled.
            tvSilentWifiAddSave.setEnabled(!checkIsEmpty(etSilentWifiAddName.getText().toString().trim()));
        }
    }
}
