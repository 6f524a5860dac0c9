/*
 * Runs a Wi-Fi scale registration off the main thread through ApiAsyncTask. doInBackground posts
 * the app id, MAC and model id through HttpUtils.registerWiFiDevice, so params must come in that
 * order. onPostExecute then turns the boolean into a CheckStatus, adds the MAC to the caller's
 * list on success, and passes the status code and message to the callback.
 */
package com.yolanda.health.qnblesdk.out;

import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.utils.ApiAsyncTask;
import com.yolanda.health.qnblesdk.utils.HttpUtils;
import com.yolanda.health.qnblesdk.utils.QNSDKLogUtils;

import java.util.List;

/**
 * Registers a Wi-Fi scale with the SDK's server. Parameters: app id, MAC, model id. A registered
 * MAC joins the list, so it is not registered again.
 */
class RegisterWiFiDeviceTask extends ApiAsyncTask<String, Void, Boolean, QNBleApi> {
    private final QNResultCallback callback;
    private final List<String> registeredMacs;
    private String mac;

    RegisterWiFiDeviceTask(QNBleApi api, QNResultCallback callback, List<String> registeredMacs) {
        super(api);
        this.callback = callback;
        this.registeredMacs = registeredMacs;
    }

    @Override
    protected Boolean doInBackground(QNBleApi api, String... params) {
        // Kept in a field because onPostExecute receives only the Boolean result, yet it needs the
        // MAC to update the list.
        mac = params[1];
        try {
            // HttpUtils returns false for a non-200 reply and throws for other I/O problems; the
            // catch below makes both cases false.
            return HttpUtils.registerWiFiDevice(params[0], params[1], params[2]);
        } catch (Exception e) {
            QNSDKLogUtils.logAndWrite("RegisterWiFiDeviceTask", "注册请求异常:" + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(QNBleApi api, Boolean registered) {
        // Boolean.TRUE.equals treats a null result as failure without unboxing it.
        CheckStatus status = Boolean.TRUE.equals(registered) ? CheckStatus.OK : CheckStatus.ERROR_REGISTER_DEVICE;
        // The contains check keeps a MAC from appearing twice when it is registered again.
        if (status == CheckStatus.OK && !registeredMacs.contains(mac)) {
            registeredMacs.add(mac);
        }
        callback.onResult(status.getCode(), status.getMsg());
    }
}
