package com.veldenia.imagicliving;

import android.app.Application;
import android.util.Log;

import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.RequestConfig;
import com.veldenia.imagicliving.utils.SPUtils;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: holds the signed-in session (userId, token, email, the device list) that every screen
 * reads through instance, the app-wide temperature unit, and starts the scale SDK.
 */
public class IMagicApplication extends Application {
    private static final String TAG = "IMagicApplication";
    /**
     * Scale SDK id and first-data file of this app. No such file ships with the app, so initSdk's
     * licence check refuses and the scale SDK reports its CheckStatus error to every call.
     */
    static final String QN_APP_ID = "imagic_living";
    static final String QN_INIT_FILE = "file:///android_asset/imagic_living.qn";

    public static IMagicApplication instance;

    /**
     * 温度显示单位：0 为华氏度，其他为摄氏度；保存在 SP "TEM"。temUnit 为对应的单位符号。
     */
    public static int TEM_MODE = 0;
    public static String temUnit = "\u2109";

    /**
     * 用户协议和隐私政策网页，在服务器地址 RequestConfig.host_gs 下。
     */
    public static String web_policy;
    public static String web_privacy;

    /**
     * 当前登录用户：userId 为 email + "kk11"。登录页写入，clearData 清空（未登录时为 ""）。
     */
    public String userId = "";
    public String token = "";
    public String email = "";
    /**
     * Push token of this phone, set when the push service reports one.
     */
    public String deviceToken;
    /**
     * The signed-in user's devices as last loaded by the home page.
     */
    public List<DeviceListEntity> list_device = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TEM_MODE = (int) SPUtils.get(this, "TEM", 0);
        temUnit = TEM_MODE == 0 ? "\u2109" : "\u2103";
        web_policy = RequestConfig.host_gs + "imagic_policy/index.html";
        web_privacy = RequestConfig.host_gs + "imagic_privacy/index.html";
        initScaleSdk();
    }

    private void initScaleSdk() {
        QNBleApi.getInstance(this).initSdk(QN_APP_ID, QN_INIT_FILE, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.i(TAG, "scale initSdk: " + code + " " + msg);
            }
        });
    }

    public List<DeviceListEntity> getList_device() {
        return list_device;
    }

    public void setList_device(List<DeviceListEntity> list_device) {
        this.list_device = list_device;
    }

    /**
     * Forgets the signed-in session (sign out, leaving the app). The push token stays: it belongs
     * to the phone, not to the user.
     */
    public void clearData() {
        userId = "";
        token = "";
        email = "";
        list_device = new ArrayList<>();
    }
}
