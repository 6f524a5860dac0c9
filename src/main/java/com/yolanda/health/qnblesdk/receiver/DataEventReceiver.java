/*
 * Relays scale data broadcasts to a QNScaleDataListener for one bound device and user: battery
 * level, steady measurements, unsteady weights, stored records, and measurement or Wi-Fi progress
 * states. Both the device and the user must be set, through the constructor or the setters, or
 * every broadcast is dropped after a log line. A steady measurement is converted with the bound
 * user and forwarded only when the broadcast's address matches the device MAC. Connection-state
 * codes are forwarded as scale state changes, with Wi-Fi codes 20, 22 and 21 renumbered to 10, 11
 * and 12.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.yolanda.health.qnblesdk.utils.QNSDKLogUtils;

import java.util.ArrayList;
import java.util.List;

public class DataEventReceiver extends BroadcastReceiver {

    private QNBleDevice device;
    private QNUser user;
    /**
     * May be null. Each callback checks it, so data is still logged when no listener is set.
     */
    private QNScaleDataListener listener;

    public DataEventReceiver(QNBleDevice device, QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        if (device == null) {
            QNSDKLogUtils.logAndWrite("DataEventReceiver", "当前绑定的设备为null");
            return;
        }
        if (user == null) {
            QNSDKLogUtils.logAndWrite("DataEventReceiver", "当前绑定的用户为null");
            return;
        }
        switch (intent.getAction()) {
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                int battery = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                // Zero, which is also the default when the extra is missing, counts as no reading
                // and is neither forwarded nor logged.
                if (battery != 0) {
                    if (listener != null)
                        listener.onGetElectric(device, battery);

                    QNSDKLogUtils.log("DataEventReceiver", "获取到电量：" + battery);
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                Parcelable data = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                String address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // Assumes the parcelable extra is a ScaleMeasuredBean and takes its inner
                // BleScaleData.
                BleScaleData modelData = data == null ? null : ((ScaleMeasuredBean) data).getData();
                // Missing data or a missing address ends handling silently, with nothing logged.
                if (modelData == null || address == null) return;
                // Keeps measurements from any other scale away from this listener. The comparison
                // is exact String equality, so the MAC must match character for character.
                if (!device.getMac().equals(address)) {
                    QNSDKLogUtils.logAndWrite("DataEventReceiver", "获取数据的当前设备和传递绑定的设备不同:" + address + ";mCurDevice:" + device.getMac());
                    return;
                }
                // The bound user goes into the conversion alongside the device and the raw data.
                QNScaleData qnScaleData = new QNScaleData().convertData(device, modelData, user);

                if (listener != null)
                    listener.onGetScaleData(device, qnScaleData);

                QNSDKLogUtils.log("DataEventReceiver", "获取到实时数据");
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // Defaults to 0 when missing. Unlike the battery level, a weight of 0 is still
                // forwarded.
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                if (listener != null) {
                    listener.onGetUnsteadyWeight(device, weight);
                }

                QNSDKLogUtils.log("DataEventReceiver", "获取到实际体重：" + weight);
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                List<ScaleMeasuredBean> storeDatas = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                // A missing or empty list returns without calling the listener. Null entries, or
                // entries without data, are skipped inside a non-empty list, so the listener can
                // still receive an empty list.
                if (storeDatas == null || storeDatas.isEmpty()) return;
                List<QNScaleStoreData> storeDataList = new ArrayList<>();
                for (ScaleMeasuredBean storeData : storeDatas) {
                    if (storeData != null && storeData.getData() != null) {
                        // Stored records are converted without the user, unlike real-time data.
                        storeDataList.add(new QNScaleStoreData().getStoreData(storeData.getData(), device));
                    }
                }

                if (listener != null) {
                    listener.onGetStoredScale(device, storeDataList);
                }

                QNSDKLogUtils.log("DataEventReceiver", "获取到存储数据");
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // Codes this switch does not list, including the default 0, are ignored by this
                // receiver.
                int status = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (status) {
                    // The measurement-start code 5 is passed on unchanged.
                    case 5:
                        if (listener != null)
                            listener.onScaleStateChange(device, 5);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤开始测量数据");
                        break;
                    // 设置wifi 的状态
                    case 20:
                        // Wi-Fi status 20 is reported to the listener as 10.
                        if (listener != null)
                            listener.onScaleStateChange(device, 10);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤正在设置WIFI");
                        break;
                    case 22:
                        // Wi-Fi success code 22 is reported as 11.
                        if (listener != null)
                            listener.onScaleStateChange(device, 11);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI成功");
                        break;
                    case 21:
                        // Wi-Fi failure code 21 is reported as 12.
                        if (listener != null)
                            listener.onScaleStateChange(device, 12);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI失败");
                        break;
                    // 秤测量状态的反馈
                    case 6:
                        // Codes 6 to 9 are passed on with the same numbers.
                        if (listener != null)
                            listener.onScaleStateChange(device, 6);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤正在测试实时体重");
                        break;
                    case 7:
                        if (listener != null)
                            listener.onScaleStateChange(device, 7);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤正在测试生物阻抗");
                        break;
                    case 8:
                        if (listener != null)
                            listener.onScaleStateChange(device, 8);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤正在测试心率");
                        break;
                    case 9:
                        if (listener != null)
                            listener.onScaleStateChange(device, 9);

                        QNSDKLogUtils.log("DataEventReceiver", "蓝牙秤测量完成");
                        break;
                }
                break;
        }
    }

}
