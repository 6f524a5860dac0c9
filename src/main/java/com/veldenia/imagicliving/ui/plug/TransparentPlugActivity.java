/*
 * Shows and toggles the on/off state of one plug device, identified by the mac, kid, name and
 * deviceType passed in the launch intent, and offers a slide-in settings panel that links to the
 * rename, schedule, timer, learning, device info and delete flows. On creation it starts three
 * network requests: device status, device log and firmware info. The first two both write the
 * shared isOpen flag and the plug image, so whichever response arrives last sets what is shown.
 * Tapping the plug image sends a custom command and updates isOpen only when the server reports
 * success. EventBus subscriptions, registered in onCreate and removed in onDestroy, keep the name
 * and the switch state in step with rename events and pushed device messages.
 */
package com.veldenia.imagicliving.ui.plug;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.learn.LearningPrepareActivity;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.ui.valve.ValveAlertSettingActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for a single plug. isOpen mirrors the displayed switch state and decides which command
 * the next tap sends.
 */
public class TransparentPlugActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.ll_plug_timer)
    LinearLayout llPlugTimer;
    @BindView(R.id.ll_plug_schedule)
    LinearLayout llPlugSchedule;
    @BindView(R.id.iv_plug_status)
    ImageView ivPlugStatus;
    @BindView(R.id.tv_plug_status)
    TextView tvPlugStatus;
    /**
     * Device identity read from the intent in onCreate; kid and mac are passed to every request
     * and to every screen started from here.
     */
    int kid;
    String mac;
    String name;
    int deviceType;
    /**
     * Set by the status response, the log response, a successful command or a matching push,
     * whichever runs last.
     */
    boolean isOpen = false;
    PopupWindow ppw_setting;//电磁阀设置弹窗
    PopupwindowNotice ppw_delete;
    /**
     * Rows of the settings panel. They are looked up by hand in initPPw because they belong to the
     * popup's inflated view, not to the activity content that ButterKnife binds.
     */
    LinearLayout rlValvesetModifyname,
            rlValvesetSchedule,
            rlValvesetDeviceInfo,
            rlValvesetDelete,
            rlValvesetTimer;

    LinearLayout rlValvesetAlarmset;
    ImageView ivValvesetClose;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;
    /**
     * Badge on the device-info row inside the panel. loadDeviceInfo shows or hides it together
     * with the header badge, and opening device info hides it.
     */
    ImageView iv_badege;

    /**
     * 启动此activity
     *
     * @param mContext 上下文
     * @param mac      mac
     * @param kid      kid
     * @param name     name
     */
    public static void start(Context mContext, String mac, int kid, String name, int deviceType) {
        // onCreate reads these extras back. The two int extras fall back to 0 when absent.
        Intent intent = new Intent(mContext, TransparentPlugActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug);
        ButterKnife.bind(this);
        // Registered before any request starts, so rename and push events can reach this screen
        // from the beginning. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        tvDeviceHeaderName.setText(name);
        // The status and log requests run concurrently and both set isOpen. initPPw must run
        // before loadDeviceInfo, because the firmware callback writes iv_badege, which is found
        // only in the panel view.
        getStautus();
        getOnOff();
        initPPw();
        loadDeviceInfo();
    }


    LinearLayout llLearning;

    /**
     * 初始化设置弹窗
     */
    private void initPPw() {
        // Inflated with no parent, so the popup's size comes from the PopupWindow constructor
        // below, not from the layout root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = (LinearLayout) view.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = (LinearLayout) view.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = (LinearLayout) view.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = (LinearLayout) view.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = (LinearLayout) view.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = view.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = (ImageView) view.findViewById(R.id.iv_valveset_close);
        iv_badege = (ImageView) view.findViewById(R.id.iv_valveset_badge);
        // The layout is shared with valve screens. For a plug the alert row is hidden and the
        // timer row is shown.
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);
        llLearning = (LinearLayout) view.findViewById(R.id.ll_valveset_learning);
        // Unlike the other rows, this one leaves the panel open when the learning screen starts.
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LearningPrepareActivity.start(mContext,mac,kid,name,deviceType);
            }
        });


        //修改名称
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                SetDeviceNameActivity.star(mContext, kid, name);
            }
        });
        //使用提醒
        rlValvesetAlarmset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                ValveAlertSettingActivity.start(mContext, mac, kid);
            }
        });
        //日程
        rlValvesetSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScheduleActivity.start(mContext, mac, kid, deviceType);
                ppw_setting.dismiss();
            }
        });
        //device info
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceInfoActivity.start(mContext, kid, mac, name, deviceType);
                iv_badege.setVisibility(View.GONE);
                // The key combines kid with the firmware version in newV, so clearing the badge
                // applies to that version only. A later version gives a new key, whose default of
                // true in loadDeviceInfo shows the badge again.
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
                ppw_setting.dismiss();
            }
        });
        //device delete
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                // A fresh notice popup is built on each tap. Its right button runs deleteDevice,
                // and its left button only closes it.
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2)
                        .setTitle(getString(R.string.RemovethisDevice))
                        .setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {
                                deleteDevice();
                            }

                            @Override
                            public void onLeftBtnClick() {
                                ppw_delete.dismiss();
                            }
                        }).showPopupwindow(getWindow().getDecorView());
            }
        });
        //定时器
        rlValvesetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimerActivity.start(mContext, mac, kid, deviceType);
                ppw_setting.dismiss();
            }
        });
        //close
        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
            }
        });
        // Width is three quarters of the screen width, for example 1080 px gives 810, and height
        // fills the parent.
        ppw_setting = new PopupWindow(view,
                Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets a touch outside the panel close it, which then
        // fires the dismiss listener below.
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // On API 21 and above, sets PopupWindow's private mLayoutInScreen field to true by
        // reflection. If the field is missing or not accessible, the exception is only printed and
        // the popup keeps its default layout.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Field mLayoutInScreen;
            try {
                mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Restores full background alpha, undoing the 0.6 dimming applied when the panel is shown
        // from the header setting button.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    /**
     * Firmware version from loadDeviceInfo. It stays empty until that response arrives, and it is
     * part of the badge preference key.
     */
    String newV = "";

    private void loadDeviceInfo() {
        // Requests firmware info for this device type, sent as a string. Only the version it
        // returns is used here.
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType + "")).subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                // With no data, both badges keep their layout visibility and newV stays unchanged.
                if (o.getData() == null) {
                    return;
                }
                newV = o.getData().getVersion();
                // Nothing stored for this kid and version means the default true applies, so a new
                // version shows the badge until device info is opened.
                if ((Boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true)) {
                    iv_header_badge.setVisibility(View.VISIBLE);
                    iv_badege.setVisibility(View.VISIBLE);
                } else {
                    iv_header_badge.setVisibility(View.GONE);
                    iv_badege.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * 获取开关状态
     */
    private void getOnOff() {
        // Requests the device log for kid. Only the first returned entry decides the switch
        // display.
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10000, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                // When no items come back, isOpen and the plug display are left as they were.
                if (o.getData().getItemNum() > 0) {
                    // Matched case-insensitively, so any status other than ON is shown as off.
                    if (o.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")) {
                        isOpen = true;
                        ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                        tvPlugStatus.setText(getString(R.string.ON));
                    } else {
                        isOpen = false;
                        ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                        tvPlugStatus.setText(getString(R.string.OFF));
                    }
                }
            }

            @Override
            protected void onFinish() {

            }
        });

    }

    /**
     * ButterKnife routes clicks on these five bound views here, keyed by view id.
     */
    @OnClick({R.id.iv_header_back, R.id.ll_plug_timer, R.id.ll_plug_schedule, R.id.iv_plug_status, R.id.iv_deviceHeader_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_deviceHeader_setting:
                // Slides the panel in at the right edge of the window and dims the background
                // until the dismiss listener restores it.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.ll_plug_timer:
                TimerActivity.start(mContext, mac, kid, deviceType);
                break;
            case R.id.ll_plug_schedule:
                ScheduleActivity.start(mContext, mac, kid, deviceType);
                break;
            case R.id.iv_plug_status:
                // The command is the opposite of the current isOpen, so a tap on a plug shown as
                // off sends plug#on.
                if (!isOpen)
                    doSwitch("plug#on");
                else
                    doSwitch("plug#off");
                break;
        }
    }

    /**
     * 控制开关
     *
     * @param onoff plug#on,plug#off
     */
    public void doSwitch(String onoff) {
        // Request shape: the device id is kid, the name is the Transparent enum constant, and the
        // extension carries the CUSTOM method with the raw command string as params.
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension deviceControlRequestExtension = new DeviceControlRequestExtension();
        deviceControlRequestExtension.setMethod(ValueFinal.Method.CUSTOM);
        deviceControlRequestExtension.setParams(onoff);
        deviceControlRequest.setExtensions(deviceControlRequestExtension);
        // Computed before the asynchronous call and declared final so the callback can use it. Any
        // command other than plug#on counts as turning off.
        final boolean turnOn = "plug#on".equals(onoff);
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // On success the display shows the state the command sent. On failure
                        // nothing changes.
                        isOpen = turnOn;
                        if (isOpen) {
                            ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                            tvPlugStatus.setText(getString(R.string.ON));
                        } else {
                            ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                            tvPlugStatus.setText(getString(R.string.OFF));
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity baseEntity) {
                        super.onFailed(e, baseEntity);

                    }

                    @Override
                    protected void onFinish() {


                    }
                });
    }

    private void getStautus() {
        // Reads the device list for kid and takes the first entry for both the switch state and
        // the online indicator.
        Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                // A null or empty list returns early, leaving the header status text and the plug
                // display unchanged.
                if (o.getData() == null || o.getData().isEmpty()) {
                    return;
                }
                DeviceListEntity deviceListEntity = o.getData().get(0);
                // SWITCH is compared case-insensitively. Any value other than ON shows the plug as
                // off.
                isOpen = deviceListEntity.getStatus().getState().getSWITCH().equalsIgnoreCase("ON");
                if (isOpen) {
                    ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                    tvPlugStatus.setText(getString(R.string.ON));
                } else {
                    ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                    tvPlugStatus.setText(getString(R.string.OFF));
                }
                // Online shows green text and a green dot; offline shows warning-colored text and
                // a red dot.
                if (deviceListEntity.getStatus().isOnline()) {
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                } else {
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
                }
            }

            // A failed status request shows the device as offline but leaves the switch display
            // and isOpen untouched.
            @Override
            protected void onFailed(Throwable e) {
                super.onFailed(e);
                tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
            }

            @Override
            protected void onFinish() {

            }
        });

    }


    /**
     * 删除设备
     */
    private void deleteDevice() {
        // Hands the device key, the open notice popup and the mac to the shared helper, which
        // carries out the removal.
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage eventMessage) {
        // Only changeDeviceName messages apply. The new name is also stored, so later rename,
        // learning and device info screens receive it.
        if (eventMessage.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(eventMessage.getContent());
            name = eventMessage.getContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        // Pushes for other devices are ignored. A push of type 10000 for this mac also marks the
        // device online.
        if (pushEntity.getMac().equals(mac)) {
            if (pushEntity.getType().equals("10000")) {
                tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                // Compared case-sensitively. Data other than exactly ON or OFF updates the online
                // indicator but leaves the switch display and isOpen as they were.
                if (pushEntity.getData().equals("ON")) {
                    ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                    tvPlugStatus.setText(getString(R.string.ON));
                    isOpen = true;
                } else if (pushEntity.getData().equals("OFF")) {
                    ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                    tvPlugStatus.setText(getString(R.string.OFF));
                    isOpen = false;
                }
            }

        }
    }
}
