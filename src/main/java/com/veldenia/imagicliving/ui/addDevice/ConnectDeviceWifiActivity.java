/*
 * Guides the user to join the device's own Wi-Fi network, then moves on to WifiConfigActivity once
 * the phone is on it. onCreate reads the device type, registers a receiver for Wi-Fi and
 * connectivity broadcasts, and fills the instructions with the name from Utils.getDeviceWifiName.
 * The receiver reports each network change to wifiChanged. A match opens WifiConfigActivity and
 * sets isWifiCorrect, which onStart checks when the user comes back from the system Wi-Fi
 * settings. The receiver is unregistered in onDestroy.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.receiver.NetworkConnectChangedReceiver;
import com.veldenia.imagicliving.utils.IntentUtil;
import com.veldenia.imagicliving.utils.Utils;

public class ConnectDeviceWifiActivity extends BaseActivity  implements NetworkConnectChangedReceiver.OnWifiChangeListenr {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_connectDeviceWifi_wifi)
    TextView tvConnectDeviceWifiWifi;
    @BindView(R.id.tv_connectDeviceWifi_wifi2)
    TextView tvConnectDeviceWifiWifi2;
    @BindView(R.id.tv_connectDeviceWifi_icon)
    TextView tvConnectDeviceWifiIcon;
    String deviceWifi;
    @BindView(R.id.tv_wifiConnect_next)
    TextView tvWifiConnectNext;
    int type;
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    /**
     * True after the last reported network matched deviceWifi; onStart clears it when it acts on
     * it.
     */
    boolean isWifiCorrect = false;


    public static void start(Context context, int type) {
        Intent starter = new Intent(context, ConnectDeviceWifiActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_device_wifi);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        registBroadcast();
        initData();
    }

    private void initData() {
        String wifi = getString(R.string.Connectto);
        String wifi2 =getString(R.string.Connecttoreturn);
        // The base network name that wifiChanged matches against.
        deviceWifi = Utils.getDeviceWifiName(type);
        // When type is 3 the name is shown as is. For any other type "_xxxx" is appended, so a
        // base name "Bulb" displays as "Bulb_xxxx", while matching still uses "Bulb".
        if(type==3){
            tvConnectDeviceWifiWifi.setText(String.format(wifi,deviceWifi));
            tvConnectDeviceWifiWifi2.setText(String.format(wifi2,deviceWifi));
            tvConnectDeviceWifiIcon.setText(deviceWifi);
        }else {
            tvConnectDeviceWifiWifi.setText(String.format(wifi,deviceWifi+"_xxxx"));
            tvConnectDeviceWifiWifi2.setText(String.format(wifi2,deviceWifi+"_xxxx"));
            tvConnectDeviceWifiIcon.setText(deviceWifi+"_xxxx");
        }

    }

    private void registBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Covers Wi-Fi state, connectivity and supplicant changes, so a switch made in the system
        // settings is reported while this screen is in the background.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, intentFilter);
        // Sends the receiver's callbacks to isWifiConnect and wifiChanged of this activity.
        networkConnectChangedReceiver.setOnWifiChangeListener(this);

    }


    @OnClick({R.id.iv_header_back, R.id.tv_wifiConnect_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_wifiConnect_next:
                // Opens the system Wi-Fi settings; the user picks the device network there, and
                // the receiver detects the switch.
                IntentUtil.startWifiSettingActivity(mContext);
                break;
        }
    }

    @Override
    public void isWifiConnect(boolean isConnect) {

    }

    @Override
    public void wifiChanged(String wifiName) {
        // Accepts any network whose name contains deviceWifi, so "Bulb_1A2B" matches when
        // deviceWifi is "Bulb".
        if (wifiName.contains(deviceWifi)||wifiName.equals(deviceWifi)) {
            isWifiCorrect=true;
            WifiConfigActivity.start(mContext,type,deviceWifi);
        } else {
            isWifiCorrect=false;
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        if(isWifiCorrect){
            // The flag is reset before starting, so one match leads to at most one start from
            // here.
            isWifiCorrect =false;
            WifiConfigActivity.start(mContext,type,deviceWifi);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate; without it the receiver would outlive the
        // destroyed activity.
        unregisterReceiver(networkConnectChangedReceiver);
    }
}
