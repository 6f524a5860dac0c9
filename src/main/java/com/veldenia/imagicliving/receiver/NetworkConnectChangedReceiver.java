/*
 * Turns Wi-Fi broadcasts into callbacks on one optional listener. The radio being enabled or
 * disabled becomes isWifiConnect(true/false), and a network reaching CONNECTED becomes wifiChanged
 * with the SSID stripped of its surrounding quotes. The SSID comes from getWifiSSID when the
 * broadcast carries a WifiInfo, and otherwise from the WifiManager connection info or the
 * configured network with the same id. Every callback is skipped while no listener is set.
 */
package com.veldenia.imagicliving.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * This is the text WifiInfo reports when the SSID is not available; it is compared trimmed and
     * case-insensitively to decide when to try the next source.
     */
    private static final String WIFISSID_UNKNOW = "<unknown ssid>";
    String TAG = "wifiListener";
    /**
     * A single listener, null until set; every callback site checks it for null.
     */
    OnWifiChangeListenr onWifiChangeListenr;

    public void setOnWifiChangeListener(OnWifiChangeListenr onWifiChangeListener) {
        this.onWifiChangeListenr = onWifiChangeListener;
    }

    /**
     * The two action checks are independent ifs, and an intent carries only one action, so at most
     * one branch runs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        intent.getExtras();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra yields -1, which matches no case, so only the log line runs.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            Log.e("WIFI状态", "wifiState:" + wifiState);
            // Only DISABLED and ENABLED reach the listener; ENABLED means the radio is on, not
            // that a network has been joined.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.e("WIFI状态", "wifiState:WIFI_STATE_DISABLING");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.e("WIFI状态", "wifiState:WIFI_STATE_DISABLED");
                    if (onWifiChangeListenr != null) {
                        onWifiChangeListenr.isWifiConnect(false);
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.e("WIFI状态", "wifiState:WIFI_STATE_ENABLING");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    if (onWifiChangeListenr != null) {
                        onWifiChangeListenr.isWifiConnect(true);
                    }
                    Log.e("WIFI状态", "wifiState:WIFI_STATE_ENABLED");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    Log.e("WIFI状态", "wifiState:WIFI_STATE_UNKNOWN");
                    break;
            }
        }
        if ("android.net.wifi.STATE_CHANGE".equals(action)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            Parcelable wifiInfoExtra = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            intent.getStringExtra(WifiManager.EXTRA_BSSID);
            // Only CONNECTED leads to a callback; DISCONNECTED is just logged, and other states
            // such as CONNECTING are ignored.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.DISCONNECTED) { //wifi没连接上
                    Log.i(TAG, "onReceive: 网络已断开");
                } else if (state == NetworkInfo.State.CONNECTED) { //wifi连接上了
                    // getWifiSSID already drops a matched pair of quotes, but its last fallback
                    // returns a configured SSID with its quotes, so they are stripped again below.
                    // If every source fails, the listener gets <unknown ssid>, which the stripping
                    // leaves unchanged.
                    if (wifiInfoExtra != null) {
                        String ssid = getWifiSSID(context);
                        Log.i(TAG, "onReceive: 网络已连接" + ssid);
                        Log.i(TAG, "CONNECTED: " + ssid);
                        if (onWifiChangeListenr != null) {
                            if (ssid.startsWith("\"")) {
                                ssid = ssid.substring(1);
                            }
                            if (ssid.endsWith("\"")) {
                                ssid = ssid.substring(0, ssid.length() - 1);
                            }
                            onWifiChangeListenr.wifiChanged(ssid);
                        }
                    } else {
                        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                        String name = wifiInfo.getSSID();
                        // fall back to the configured network matching the current network id
                        if (TextUtils.isEmpty(name)
                                || WIFISSID_UNKNOW.equalsIgnoreCase(name.trim())) {
                            int id = wifiInfo.getNetworkId();
                            List<WifiConfiguration> configuredNetworks = wifiMgr.getConfiguredNetworks();
                            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                                if (wifiConfiguration.networkId == id) {
                                    name = wifiConfiguration.SSID;
                                    break;
                                }
                            }
                        }
                        // WifiInfo wraps SSIDs that decode as UTF-8 in double quotes, so one
                        // leading and one trailing quote are removed before the name is reported.
                        if (name.startsWith("\"")) {
                            name = name.substring(1);
                        }
                        if (name.endsWith("\"")) {
                            name = name.substring(0, name.length() - 1);
                        }
                        Log.i(TAG, "onReceive: 网络已连接" + name);
                        if (onWifiChangeListenr != null) {
                            onWifiChangeListenr.wifiChanged(name);
                        }
                    }
                }
            }
        }

    }

    /**
     * Resolves the current SSID from up to three sources, moving on whenever the result is empty
     * or the placeholder. For example, an SSID reported as "Home" with quotes is trimmed,
     * unwrapped to Home and returned at once.
     */
    public String getWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = null;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }
        String name = null;
        if (ssid != null) {
            name = ssid.trim();
        }

        // Quotes are removed only as a matched pair, so a name with a quote at one end only is
        // kept as is.
        if (!TextUtils.isEmpty(name)
                && name.charAt(0) == '\"'
                && name.charAt(name.length() - 1) == '\"') {
            name = name.substring(1, name.length() - 1);
        }
        // The second source is the extra text of the active network, used only while it is
        // connected, with every quote removed rather than just the outer pair.
        if (TextUtils.isEmpty(name)
                || WIFISSID_UNKNOW.equalsIgnoreCase(name.trim())) {
            NetworkInfo networkInfo = getNetworkInfo(context);
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
                name = networkInfo.getExtraInfo().replace("\"", "");
            }
        }

        // This is the last source, so its result may still be the placeholder or a configured SSID
        // that keeps its quotes.
        if (TextUtils.isEmpty(name)
                || WIFISSID_UNKNOW.equalsIgnoreCase(name.trim())) {
            name = getSSIDByNetworkId(context);
        }
        return name;
    }

    /**
     * Returns the active network's info, or null when none is active, the service is missing or
     * the lookup throws.
     */
    public NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkInfo;
    }

    /**
     * Returns the SSID, as stored, of the configured network whose id matches the current
     * connection; the result stays <unknown ssid> if the manager is missing or no network matches.
     */
    private String getSSIDByNetworkId(Context context) {
        String ssid = WIFISSID_UNKNOW;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int networkId = wifiInfo.getNetworkId();
            List<WifiConfiguration> configuredNetworks = wifiManager
                    .getConfiguredNetworks();
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (wifiConfiguration.networkId == networkId) {
                    ssid = wifiConfiguration.SSID;
                    break;
                }
            }
        }
        return ssid;
    }


    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("wifi_state")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key) );
            }

        }
        return sb.toString();
    }

    /**
     * These are the callbacks from onReceive: wifiChanged gets an unquoted SSID after a
     * connection, and isWifiConnect gets the radio's enabled or disabled state.
     */
    public interface OnWifiChangeListenr {
        void wifiChanged(String ssid);
        void isWifiConnect(boolean isConnected);
    }
}
