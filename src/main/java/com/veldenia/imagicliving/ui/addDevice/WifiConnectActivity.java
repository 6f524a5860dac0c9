/*
 * Lets the user choose the Wi-Fi network and enter its password before device setup continues.
 * After the location permission request, a NetworkConnectChangedReceiver is registered with this
 * activity as its listener. Its callbacks, wifiChanged and isWifiConnect, fill in the SSID,
 * prefill a stored password and restyle the form. Tapping the SSID or the arrow opens system Wi-Fi
 * settings, and the SSID tap first asks for location services through a popup. Next stores the
 * SSID and password, then starts WifiConfigActivity or ConnectDeviceWifiActivity depending on the
 * isWifiConfig extra.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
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

import io.reactivex.functions.Consumer;

public class WifiConnectActivity extends BaseActivity implements NetworkConnectChangedReceiver.OnWifiChangeListenr {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.tv_wifiConnect_ssid)
    TextView tvWifiConnectSsid;
    @BindView(R.id.et_wifiConnect_ssid_line)
    TextView etWifiConnectSsidLine;
    @BindView(R.id.iv_wifiConnect_arrowDown)
    ImageView ivWifiConnectArrowDown;
    @BindView(R.id.et_wifiConnect_psw)
    EditText etWifiConnectPsw;
    @BindView(R.id.et_wifiConnect_psw_line)
    TextView etWifiConnectPswLine;
    @BindView(R.id.iv_wifiConnect_eye)
    ImageView ivWifiConnectEye;
    @BindView(R.id.tv_wifiConnect_next)
    TextView tvWifiConnectNext;
    /**
     * Tracks whether the password shows as plain text; it is flipped after each eye tap, so it
     * always matches the current transformation method.
     */
    private boolean isPswVisiable = false;
    /**
     * Device type passed from the launching intent on to the next activity; it is 0 when the extra
     * is absent.
     */
    int type;
    boolean isWifiEnable = false;
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    /**
     * Last SSID set by wifiChanged or getSsid; surrounding quotes are stripped only in getSsid.
     */
    String ssid;
    /**
     * Chooses where Next goes: true starts WifiConfigActivity smart config, false starts
     * ConnectDeviceWifiActivity.
     */
    private boolean isWifiConfig = false;
    WifiInfo wifiInfo;
    PopupwindowNotice ppw_location;

    /**
     * Leaves out the isWifiConfig extra, so onCreate reads it as false and Next goes to
     * ConnectDeviceWifiActivity.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, WifiConnectActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, boolean isWifiConfig) {
        Intent intent = new Intent(context, WifiConnectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isWifiConfig", isWifiConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        isWifiConfig = getIntent().getBooleanExtra("isWifiConfig", false);
        etWifiConnectPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etWifiConnectPswLine.setBackgroundColor(getResources().getColor(R.color.app_green));
                } else {
                    etWifiConnectPswLine.setBackgroundColor(getResources().getColor(R.color.bg_Gray_light));
                }
            }
        });
        // The receiver is registered when the request completes, whatever the result, because
        // aBoolean is never checked.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                registBroadcast();
            }
        });
        initPpw();
    }

    /**
     * Builds the location warning popup once so the SSID tap can show it repeatedly; its single
     * center button opens system location settings and closes the popup.
     */
    private void initPpw() {
        ppw_location = new PopupwindowNotice(mContext);
        ppw_location.setBtnType(1);
        ppw_location.setText(getString(R.string.opengps));
        ppw_location.setTitle(getString(R.string.Warning));
        ppw_location.setCenterBtnClickListener(getString(R.string.Setting), new PopupwindowNotice.CenterBtnClickListener() {
            @Override
            public void onCenterBtnClick() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                ppw_location.dismiss();
            }
        });
    }

    /**
     * Returns true if either the GPS or the network provider is enabled, and false only when both
     * are off.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Watches five Wi-Fi, supplicant and connectivity actions and attaches this activity as the
     * receiver's listener, so network changes reach wifiChanged and isWifiConnect.
     */
    private void registBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, filter);
        networkConnectChangedReceiver.setOnWifiChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null if the permission callback never ran, and the check skips
        // unregistering a receiver that was never registered.
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver);
        }
    }

    @OnClick({R.id.iv_header_back, R.id.tv_wifiConnect_ssid, R.id.iv_wifiConnect_arrowDown, R.id.iv_wifiConnect_eye, R.id.tv_wifiConnect_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_wifiConnect_ssid:
                // Opening Wi-Fi settings from the SSID label requires location services; when both
                // providers are off, the popup asks the user to enable them instead.
                if (!isLocServiceEnable(mContext)) {
                    ppw_location.showPopupwindow(getWindow().getDecorView());

                } else {
                    Intent wifiManager = new Intent(Settings.ACTION_WIFI_SETTINGS);//直接进入手机中的wifi网络设置界面
                    startActivity(wifiManager);
                }
                break;
            case R.id.iv_wifiConnect_arrowDown:
                IntentUtil.startWifiSettingActivity(mContext);
                break;
            case R.id.iv_wifiConnect_eye:
                // Switches between plain and masked text and moves the cursor after the last
                // character; for example, an 8-character password leaves the selection at 8.
                if (!isPswVisiable) {
                    ivWifiConnectEye.setImageResource(R.drawable.eye_show);
                    etWifiConnectPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etWifiConnectPsw.setSelection(etWifiConnectPsw.getText().toString().length());
                } else {
                    ivWifiConnectEye.setImageResource(R.drawable.eye_hide);
                    etWifiConnectPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etWifiConnectPsw.setSelection(etWifiConnectPsw.getText().toString().length());
                }
                isPswVisiable = !isPswVisiable;
                break;
            case R.id.tv_wifiConnect_next:
                // Stores the SSID and its password under a per-SSID key. For example, SSID Home
                // gives the key wifipasswordHome, which wifiChanged reads back to prefill the
                // field.
                SPUtils.putApply(mContext, "wifissid", tvWifiConnectSsid.getText().toString());
                SPUtils.putApply(mContext, "wifipassword" + tvWifiConnectSsid.getText().toString(), etWifiConnectPsw.getText().toString());
                if (isWifiConfig) {
                    WifiConfigActivity.startSmartConfig(mContext, type, true);
                } else {
                    ConnectDeviceWifiActivity.start(mContext, type);
                }
                break;
        }
    }


    @Override
    public void wifiChanged(String value) {
        ssid = value;
        if (!TextUtils.isEmpty(ssid)) {
            tvWifiConnectNext.setEnabled(true);
        } else {
            tvWifiConnectNext.setEnabled(false);
        }
        tvWifiConnectSsid.setText(ssid);
        if (SPUtils.contains(mContext, "wifipassword" + ssid)) {
            etWifiConnectPsw.setText((String) SPUtils.get(mContext, "wifipassword" + ssid, ""));
        }
    }

    @Override
    public void isWifiConnect(boolean isConnect) {
        isWifiEnable = isConnect;
        if (isConnect) {
            if (!TextUtils.isEmpty(etWifiConnectPsw.getText().toString())) {
                tvWifiConnectNext.setEnabled(true);
            }
            etWifiConnectPswLine.setBackgroundColor(getResources().getColor(R.color.app_green));
            tvWifiConnectSsid.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            tvWifiConnectSsid.setText(getString(R.string.PleaseconnecttheWiFinetwork));
            etWifiConnectPswLine.setBackgroundColor(getResources().getColor(R.color.bg_Gray_light));
            tvWifiConnectSsid.setTextColor(getResources().getColor(R.color.warning));
        }
    }

    /**
     * Reads the SSID from WifiManager and falls back to the configured network with the same
     * networkId when getSSID is empty. It then strips one leading and one trailing double quote,
     * so a quoted Home becomes Home.
     */
    public String getSsid() {
        WifiManager cm = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiInfo = cm.getConnectionInfo();
        ssid = wifiInfo.getSSID();
        if (TextUtils.isEmpty(ssid)) {
            int networkId = wifiInfo.getNetworkId();
            for (WifiConfiguration wifiConfig : cm.getConfiguredNetworks()) {
                if (wifiConfig.networkId == networkId) {
                    ssid = wifiConfig.SSID;
                    break;
                }
            }
        }
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1);
        }
        if (ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length() - 1);
        }
        return ssid;
    }
}
