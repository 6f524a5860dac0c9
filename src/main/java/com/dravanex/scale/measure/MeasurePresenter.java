package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends what a scale service measures as local broadcasts, each carrying the scale's MAC, for the
 * SDK's receivers (DataEventReceiver, BleEventReceiver). Measuring states go out as connection
 * states (1 connected, 0 disconnected, 5 to 9 measuring, 20 to 22 Wi-Fi).
 */
public class MeasurePresenter {
    protected String f2Address;
    protected Context context;

    public MeasurePresenter(String mac, Context context) {
        this.f2Address = mac;
        this.context = context;
    }

    public void setDeviceAddress(String mac) {
        this.f2Address = mac;
    }

    private void send(Intent intent) {
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onGetData(ScaleMeasuredBean bean) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean);
        send(intent);
    }

    /**
     * The weight while the scale settles, in kg; the second value is not broadcast.
     */
    public void onGetRealTimeWeight(double weight, double deviation) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        send(intent);
    }

    public void onGetStoreData(List<ScaleMeasuredBean> beans) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        intent.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", new ArrayList<>(beans));
        send(intent);
    }

    public void onMeasureStateChange(int state) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state);
        send(intent);
    }

    public void onError(String message, int errorCode) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
        send(intent);
    }
}
