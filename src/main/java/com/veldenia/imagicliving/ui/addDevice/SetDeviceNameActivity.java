/*
 * Collects a device name and either renames an existing device or completes adding one. The static
 * launchers put extras into an Intent, and onCreate reads them back. If no mac was passed,
 * onCreate looks it up in the cached device list by kid, then checks the name length as the user
 * types. When a type is given but no name, a background thread counts cached devices of that type
 * and hands the count to the handler, which proposes an unused default name on the main thread.
 * The confirm button calls changeDeviceName when no psw extra is present and addDevice otherwise;
 * both choose the Api or ApiGS service by type, post EventBus messages and request a sync for mac.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceNameEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetDeviceNameActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tv_title;
    @BindView(R.id.et_setDeviceName)
    EditText etSetDeviceName;
    @BindView(R.id.tv_setDeviceName_down)
    TextView tvSetDeviceNameDown;
    @BindView(R.id.tv_setdevicename_warn)
    TextView tv_warn;
    /**
     * A non-empty psw is what sends the confirm button into addDevice instead of changeDeviceName.
     */
    String mac, psw;
    int type;
    int kid;
    String name;
    PopupwindowNotice popupwindowNotice;
    /**
     * onCreate overwrites this default with the extra, which is null when the launcher did not
     * supply one.
     */
    String longAddr = "";
    /**
     * Only startByQR sets this extra; when it is non-null, addDevice uses the QR add call for the
     * ApiGS types.
     */
    String code;

    /**
     * Starts the add flow without kid, so kid reads as 0 in onCreate.
     */
    public static void star(Context ctx, String mac, String psw, int type) {
        Intent intent = new Intent(ctx, SetDeviceNameActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("psw", psw);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }
    /**
     * Passes no mac, so onCreate searches the cached list for kid, which also defaults to 0 here.
     */
    public static void startByQR(Context ctx, String code, String psw, int type) {
        Intent intent = new Intent(ctx, SetDeviceNameActivity.class);
        intent.putExtra("code", code);

        intent.putExtra("psw", psw);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }


    /**
     * Add flow with a long address; addDevice later joins it to mac as "mac#longAddr".
     */
    public static void star(Context ctx, String mac, String longAddr, int kId, String psw, int type) {
        Intent intent = new Intent(ctx, SetDeviceNameActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("psw", psw);
        intent.putExtra("type", type);
        intent.putExtra("kid", kId);
        intent.putExtra("longAddr", longAddr);
        ctx.startActivity(intent);
    }

    /**
     * Rename flow: with no psw, confirm renames. Because name is set, the field is prefilled and
     * back closes without the confirmation popup.
     */
    public static void star(Context ctx, int kId, String name) {
        Intent intent = new Intent(ctx, SetDeviceNameActivity.class);
        intent.putExtra("kid", kId);
        intent.putExtra("name", name);
        ctx.startActivity(intent);
    }

    /**
     * Like the rename launcher above, but type also selects which service changeDeviceName calls.
     */
    public static void star(Context ctx, int kId, String name, int type) {
        Intent intent = new Intent(ctx, SetDeviceNameActivity.class);
        intent.putExtra("kid", kId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }
    /**
     * With no name and type 0, no default name is proposed and the field is set to null text.
     */
    public static void star(Context ctx, int kId) {
        Intent intent = new Intent(ctx, SetDeviceNameActivity.class);
        intent.putExtra("kid", kId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_device_name);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        psw = getIntent().getStringExtra("psw");
        // Missing int extras read as 0; type 0 turns off the default-name proposal further down.
        type = getIntent().getIntExtra("type", 0);
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        longAddr = getIntent().getStringExtra("longAddr");
        code = getIntent().getStringExtra("code");

        // The loop does not break, so if several cached entries share kid the last one wins. If
        // none matches, mac stays null or empty.
        if (checkIsEmpty(mac)) {
            List<DeviceListEntity> list = Utils.getDeviceList(mContext);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDeviceId() == kid)
                    mac = list.get(i).getDeviceMac();
            }
        }
        tv_title.setText(getString(R.string.Setdevicename));
        popupwindowNotice = new PopupwindowNotice(mContext);
        // Only a trimmed length of 1 to 20 enables confirm; for example, "   " or a 21-character
        // name shows the warning and disables the button.
        etSetDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0 || s.toString().trim().length() > 20) {
                    tv_warn.setText(getString(R.string.passwordisinvalid));
                    tv_warn.setTextColor(getResources().getColor(R.color.warning));
                    tvSetDeviceNameDown.setEnabled(false);
                } else {
                    tv_warn.setText(getString(R.string.keepNamenotRepeat));
                    tv_warn.setTextColor(getResources().getColor(R.color.bg_Gray));
                    tvSetDeviceNameDown.setEnabled(true);
                }
            }
        });

        // SharedPreferences JSON is parsed off the main thread. If it parses to null or has no
        // data list, no message is sent and the field stays empty.
        if (type != 0 && checkIsEmpty(name)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String userInfo = (String) SPUtils.get(mContext, "deviceList", "");
                    if (TextUtils.isEmpty(userInfo)) {
                        handler.sendEmptyMessage(0);
                    } else {
                        BaseEntity<ArrayList<DeviceListEntity>> base = gson.fromJson(userInfo, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
                        }.getType());
                        if (base != null && base.getDatalist() != null) {
                            // The list is filled before the message is sent, so setDeviceName sees
                            // it when checking names for collisions.
                            list.addAll(base.getDatalist());
                            map = new HashMap<>();
                            // Counts cached devices per type; for example, types [5, 5, 7] give
                            // {5: 2, 7: 1}.
                            for (int i = 0; i < list.size(); i++) {
                                int deviceType = list.get(i).getdeviceType();
                                if (map.containsKey(deviceType)) {
                                    int num = map.get(deviceType);
                                    num++;
                                    map.put(deviceType, num);
                                } else {
                                    map.put(deviceType, 1);
                                }
                            }
                            Message message = Message.obtain();
                            message.what = 1;
                            message.arg1 = 0;
                            // arg1 carries the count for this activity's type, or 0 when no cached
                            // device has that type.
                            if (map.containsKey(type)) {
                                message.arg1 = map.get(type);
                            }
                            handler.sendMessage(message);
                        }
                    }
                }
            }.start();
        } else {
            etSetDeviceName.setText(name);
        }
    }

    HashMap<Integer, Integer> map;
    List<DeviceListEntity> list = new ArrayList<>();

    /**
     * Created during field initialisation on the main thread, so the default constructor binds it
     * to the main looper and handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://list为空
                    setDeviceName(0);
                    break;
                case 1:
                    setDeviceName(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Starts at max + 1 and repeats full scans of the cached names until no name equals the
     * candidate. For example, with two cached devices of type "Light" and an existing "Light3",
     * the first pass bumps the name to "Light4" and the next pass finds no clash.
     */
    public void setDeviceName(int max) {
        int num = max + 1;
        String deviceTypeName = Utils.getDeviceTypeName(mContext, type);
        String s = deviceTypeName + num;
        boolean b = true;
        while (b) {
            b = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getdeviceName().equals(s)) {
                    b = true;
                    num++;
                    s = deviceTypeName + num;
                }
            }
        }
        etSetDeviceName.setText(s);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_setDeviceName_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                onBackPressed();
                break;
            case R.id.tv_setDeviceName_down:
                // Only the untrimmed text is checked here; an all-space name passes this check,
                // and the TextWatcher is what disables the button for it.
                if (!TextUtils.isEmpty(etSetDeviceName.getText().toString())) {
                    if (TextUtils.isEmpty(psw)) {//改名称
                        changeDeviceName();
                    } else {
                        addDevice();
                    }
                } else {
                    showToast(getString(R.string.Devicenamecannotbeempty));
                }
                break;
        }
    }

    /**
     * For these two types the ApiGS call sends kid as a string and a trimmed name; the other path
     * sends the untrimmed text wrapped in DeviceNameEntity. On success, both toast, post "refresh"
     * plus "changeDeviceName" with the new name, request a sync and close.
     */
    private void changeDeviceName() {
        DeviceNameEntity deviceNameEntity = new DeviceNameEntity(etSetDeviceName.getText().toString());
        if (type != 30073 && type != 30081) {
            Api.beforeSub(mContext, Api.service().updateDevice(kid, deviceNameEntity)).safeSubscribe(new MObserverResponse<BaseEntity>(mContext, true) {

                @Override
                protected void onData(BaseEntity bean) {
                    showToast(bean.getInfo());
                    EventBus.getDefault().post(new EventMessage("refresh"));
                    EventBus.getDefault().post(new EventMessage("changeDeviceName", etSetDeviceName.getText().toString()));
                    Utils.requestSync(mContext, mac, 0);
                    killMyself();
                }

                @Override
                protected void onFinish() {

                }
            });
        } else {
            ApiGS.beforeSub(mContext, ApiGS.service().updateDeviceName(kid + "", etSetDeviceName.getText().toString().trim())).safeSubscribe(new MObserverResponse<BaseEntity>(mContext, true) {

                @Override
                protected void onData(BaseEntity bean) {
                    showToast(bean.getInfo());
                    EventBus.getDefault().post(new EventMessage("refresh"));
                    EventBus.getDefault().post(new EventMessage("changeDeviceName", etSetDeviceName.getText().toString()));
                    Utils.requestSync(mContext, mac, 0);
                    killMyself();
                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }


    /**
     * The loading indicator shown here is dismissed in onFinish of whichever add request runs
     * below.
     */
    private void addDevice() {
        showLoading();
        // For type 218 a CleanZigbeeDiscover control command is also sent. The add request below
        // does not wait for its result.
        if (type == 218) {
            DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
            deviceControlRequest.setDeviceId(kid);
            deviceControlRequest.setName(DeviceControlNameEnum.CleanZigbeeDiscover.name());
            Api.beforeSub(mContext,
                    Api.service().deviceControl(
                            deviceControlRequest
                    )).subscribe(new MObserverResponse<BaseEntity>(mContext) {
                @Override
                protected void onData(BaseEntity bean) {
                    Utils.requestSync(mContext, mac, 0);
                }

                @Override
                protected void onFinish() {
                }
            });
        }

        // longAddr is cleared after being appended, so a second confirm tap does not append it
        // again; for example, "AB" and "12" give "AB#12" once.
        if (!checkIsEmpty(longAddr)) {
            mac += "#" + longAddr;
            longAddr = "";
        }
        if (type != 30073 && type != 30081) {
            Api.beforeSub(mContext, Api.service().addDevice(mac, type + "", psw, etSetDeviceName.getText().toString())).subscribe(new MObserverResponse<BaseEntity>(mContext) {
                @Override
                protected void onData(BaseEntity bean) {
                    showToast(bean.getInfo());
                    EventBus.getDefault().post(new EventMessage("refresh"));
                    // CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity instance and
                    // closes the activities above it.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    killMyself();
                }

                @Override
                protected void onFinish() {
                    // The sync request runs in onFinish, so it happens after both success and
                    // failure.
                    Utils.requestSync(mContext, mac, 0);
                    dismissLoading();
                }

                @Override
                protected void onFailed(Throwable error) {
                    super.onFailed(error);
                    showNetErrorToast();
                }
            });
        } else {
            // With no QR code, the device is added by mac; otherwise, the code is sent with the
            // type string fixed at "30073" whatever type holds.
            if (code == null) {
                ApiGS.beforeSub(mContext, ApiGS.service().addDeviceGs(mac, etSetDeviceName.getText().toString().trim(), type + "", IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<DeviceListEntity>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<DeviceListEntity> bean) {
                        showToast(bean.getInfo());
                        EventBus.getDefault().post(new EventMessage("refresh"));
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        killMyself();
                    }

                    @Override
                    protected void onFinish() {
                        dismissLoading();
                        Utils.requestSync(mContext, mac, 0);
                    }

                    // In the ApiGS paths only the two-argument onFailed overload shows the
                    // network-error toast.
                    @Override
                    protected void onFailed(Throwable error) {
                        super.onFailed(error);

                    }

                    @Override
                    protected void onFailed(Throwable error, BaseEntity baseEntity) {
                        super.onFailed(error, baseEntity);
                        showNetErrorToast();
                    }
                });
            }else {
                ApiGS.beforeSub(mContext, ApiGS.service().addDeviceByQrGs(
                        code, etSetDeviceName.getText().toString().trim()
                        , "30073", IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<DeviceListEntity>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<DeviceListEntity> bean) {
                        showToast(bean.getInfo());
                        EventBus.getDefault().post(new EventMessage("refresh"));
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        killMyself();
                    }

                    @Override
                    protected void onFinish() {
                        dismissLoading();
                        Utils.requestSync(mContext, mac, 0);
                    }

                    @Override
                    protected void onFailed(Throwable error) {
                        super.onFailed(error);

                    }

                    @Override
                    protected void onFailed(Throwable error, BaseEntity baseEntity) {
                        super.onFailed(error, baseEntity);
                        showNetErrorToast();
                    }
                });
            }
        }
    }

    /**
     * When no name extra was given (the add flow), this asks before leaving. The right button
     * returns to DeviceAddActivity and clears the activities above it, and the left button only
     * closes the popup.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(name)) {
            popupwindowNotice.setText(getString(R.string.ConfigIsCompleteQuitNotice)).setBtnType(2).setTitle(getString(R.string.Stopadding)).setLeftRightBtnClickListener(new PopupwindowNotice.LeftRightBtnClickListener() {
                @Override
                public void onRightBtnClick() {
                    Intent intent = new Intent(mContext, DeviceAddActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    killMyself();
                }

                @Override
                public void onLeftBtnClick() {
                    popupwindowNotice.dismiss();
                }
            }).showPopupwindow(getWindow().getDecorView());
        } else {
            killMyself();
        }
    }

    /**
     * Dismisses the popup so it is not left attached while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (popupwindowNotice != null)
            popupwindowNotice.dismiss();
    }
}
