/*
 * Extends MeasurePresenter with outputs specific to the WSP scale. Each broadcast method wraps one
 * result, flag or id in a local broadcast whose action names the event, tags it with the inherited
 * f2Address, and sends it through the inherited context. onGetData is overridden so that a
 * measurement whose weight is exactly 0 is logged and dropped rather than broadcast as real-time
 * data. Receivers in the app match on the action string and read the payload from the paired extra
 * key.
 */
package com.dravanex.scale.wsp.wifi;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

/**
 * Scale WSP出现不同于普通秤的特殊处理
 */
public class WspBroadcastPresenter extends MeasurePresenter {

    private static final String TAG = "c";

    /**
     * The address and context go to MeasurePresenter; the broadcast methods read them back as
     * f2Address and context.
     */
    public WspBroadcastPresenter(String h2Address, Context context) {
        super(h2Address, context);
    }

    /**
     * Every result method follows the same shape: an event-specific action, the device address,
     * and the result object under a matching extra key.
     */
    public void broadcastUserDefinedDelete(UserDefinedDeleteResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void broadcastUserDelete(UserDeleteResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void broadcastUserRegister(UserRegisterResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void broadcastUserVisit(UserVisitResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A boxed Double selects the Serializable overload of putExtra, so receivers must read it with
     * getSerializableExtra and not getDoubleExtra.
     */
    public void broadcastStableWeight(Double stableWeight) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", stableWeight);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Only the synced user's id is sent, as a string next to the address.
     */
    public void broadcastSyncUserComplete(String userId) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_ID", userId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Carries only the address; the action alone tells receivers that body data can be read.
     */
    public void broadcastReadBodyData() {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_ON_READY_READ_WEIGHT_BODY_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * bean and its data must be non-null. A weight of exactly 0 is logged and not broadcast, and
     * nothing here calls the superclass version.
     */
    @Override
    public void onGetData(ScaleMeasuredBean bean) {
        if (bean.getData().getWeight() == 0) {
            QNLogUtils.log("\u8fc7\u6ee4\u6389\u4e3a0\u7684\u90a3\u4e9b\u4f53\u91cd\u6570\u636e");
            return;
        }
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The status travels as a primitive boolean extra under its own action.
     */
    public void broadcastWifiConnectStatus(boolean wifiConnectStatus) {
        Intent intent = new Intent("com.dravanex.scale.constant.WIFI_CONNECT_STATUS");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", f2Address);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WIFI_CONNECT_STATUS", wifiConnectStatus);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
