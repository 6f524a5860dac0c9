/*
 * Turns Bluetooth connection broadcasts into calls on a QNBleConnectionChangeListener for one
 * bound device, and records a state code that getState can read. The device, listener and Wi-Fi
 * settings are set from outside before broadcasts arrive. Without a device, every broadcast is
 * ignored after a log line. On a connected status it may, after a two-second delay on the main
 * thread, send the stored Wi-Fi SSID and password through the double decoder adapter. Each handled
 * broadcast first resets the state to 0.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;
import com.yolanda.health.qnblesdk.utils.QNSDKLogUtils;

public class BleEventReceiver extends BroadcastReceiver {

    /**
     * Last code set by onReceive: 0 for reset or disconnected, 1 for connected or device ready, 2
     * for connecting or services discovered, 3 for disconnecting or error.
     */
    private int state;

    /**
     * Bound to the main looper, so the delayed Wi-Fi send always runs on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * How long to wait after the connected status before sending Wi-Fi info.
     */
    private final long wifiDelayMillis = 2000L;
    private QNWiFiConfig wifiConfig;
    private QNBleDevice device;
    /**
     * May be null. Every callback checks it first, so broadcasts are still logged without a
     * listener.
     */
    private QNBleConnectionChangeListener connectionListener;

    public int getState() {
        return state;
    }

    public void setConnectionListener(QNBleConnectionChangeListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setWifiConfig(QNWiFiConfig wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        if (device == null) {
            QNSDKLogUtils.logAndWrite("BleEventReceiver", "当前绑定的设备为null");
            return;
        }
        // Reset before the switch. The Bluetooth on/off action, the connect-timeout action,
        // unknown actions and unlisted connection statuses therefore all leave the state at 0.
        state = 0;
        switch (intent.getAction()) {
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                QNSDKLogUtils.log("BleEventReceiver", "蓝牙开关状态发生变化");
                break;
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                state = 2;
                if (connectionListener != null)
                    connectionListener.onServiceSearchComplete(device);

                QNSDKLogUtils.log("BleEventReceiver", "启动扫描服务搜索完成");
                break;
            case "com.dravanex.ble.DEVICE_READY":
                state = 1;
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra defaults to 0, which is handled below as disconnected.
                int status = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (status) {
                    // Status -1 is reported to the listener as disconnecting, but it sets the
                    // state to 0, whereas status 3 sets it to 3.
                    case -1:
                        state = 0;
                        if (connectionListener != null)
                            connectionListener.onDisconnecting(device);
                        break;
                    case 2:
                        state = 2;
                        if (connectionListener != null)
                            connectionListener.onConnecting(device);

                        QNSDKLogUtils.log("BleEventReceiver", "蓝牙秤正在连接");
                        break;
                    case 1:
                        state = 1;
                        if (connectionListener != null)
                            connectionListener.onConnected(device);

                        // Wi-Fi is sent only when an adapter exists and a config was set. The
                        // config field is read again inside the task, so calling
                        // setWifiConfig(null) within the two seconds cancels the send. The adapter
                        // is captured now, though.
                        DoubleDecoderAdapter adapter = DecoderAdapterManager.getInstance().getDoubleDecoderAdapter();
                        if (adapter != null && wifiConfig != null) { //设置wifi
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QNWiFiConfig config = wifiConfig;
                                    if (config != null) {
                                        adapter.sendWIFIInfo(config.getSsid(), config.getPwd(), 3, 4);
                                    }
                                }
                            }, wifiDelayMillis);
                        }

                        QNSDKLogUtils.log("BleEventReceiver", "蓝牙秤已连接");
                        break;
                    case 3:
                        state = 3;
                        if (connectionListener != null) {
                            connectionListener.onDisconnecting(device);
                        }

                        QNSDKLogUtils.log("BleEventReceiver", "蓝牙秤正在断开连接");
                        break;
                    case 0:
                        state = 0;
                        if (connectionListener != null)
                            connectionListener.onDisconnected(device);

                        QNSDKLogUtils.log("BleEventReceiver", "蓝牙秤已断开连接");
                        break;
                }
                break;
            case "com.dravanex.ble.BROADCAST_ERROR":
                state = 3;
                // The code defaults to 0 when absent. The message may be null and is then logged
                // as "null".
                int errorCode = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String message = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                QNSDKLogUtils.log("BleEventReceiver", "出现蓝牙错误: " + errorCode + ";msg:" + message);

                if (null != connectionListener) {
                    connectionListener.onConnectError(device, errorCode);
                }

                break;
            // A timeout leaves the state at 0 and reports the timeout code from CheckStatus
            // through the same error callback used for BROADCAST_ERROR.
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                QNSDKLogUtils.log("BleEventReceiver", "出现连接超时错误");
                if (connectionListener != null) {
                    connectionListener.onConnectError(device, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                }
                break;
        }
    }

}
