/*
 * Shows one lamp socket device, lets the user switch it on and off, and opens its schedule, timer,
 * settings, learning and delete flows. onCreate reads the device identity from the intent, binds
 * views, registers for EventBus events and then starts three server requests and builds the
 * settings popup. The switch state lives in isOpen, which the device list reply, the device log
 * reply, a confirmed switch command and a matching push message all overwrite, so the last one to
 * run decides what is shown. Tapping the status icon reads isOpen to choose whether to send the on
 * or the off command.
 */
package com.veldenia.imagicliving.ui.lampSocket;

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

public class LampSocketActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_lamp_socket_status)
    ImageView ivPlugStatus;
    /**
     * Last known switch state. It starts false, so a tap before any reply sends the on command.
     */
    boolean isOpen = false;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.ll_lamp_socket_schedule)
    LinearLayout llPlugSchedule;
    @BindView(R.id.ll_lamp_socket_timer)
    LinearLayout llPlugTimer;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;

    /**
     * Device identity taken from the intent extras in onCreate and passed unchanged to every child
     * screen and request.
     */
    String mac;
    int kid;
    String name;
    int deviceType;

    LinearLayout rlValvesetModifyname;
    LinearLayout rlValvesetAlarmset;
    LinearLayout rlValvesetSchedule;
    LinearLayout rlValvesetDeviceInfo;
    LinearLayout rlValvesetDelete;
    LinearLayout rlValvesetTimer;
    ImageView ivValvesetClose;
    ImageView iv_badege;

    LinearLayout llLearning;


    /**
     * ppw_setting is built once in initPPw; ppw_delete is created anew on each delete tap.
     */
    PopupWindow ppw_setting;
    PopupwindowNotice ppw_delete;

    /**
     * The extra keys must match the ones onCreate reads; a missing kid or deviceType is read there
     * as 0.
     */
    public static void start(Context context, String mac, int kid, String name, int deviceType) {
        Intent starter = new Intent(context, LampSocketActivity.class);
        starter.putExtra("mac", mac);
        starter.putExtra("kid", kid);
        starter.putExtra("name", name);
        starter.putExtra("deviceType", deviceType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lamp_socket);
        ButterKnife.bind(this);
        // Registration makes changeDeviceName and switchChange receive events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        tvDeviceHeaderName.setText(name);
        getStautus();
        getOnOff();
        // initPPw must run before loadDeviceInfo, because the firmware reply sets the visibility
        // of iv_badege, which only exists once the popup layout is inflated.
        initPPw();
        loadDeviceInfo();
    }

    private void initPPw() {
        // Reuses the valve settings layout. For this device the alarm row is hidden and the timer
        // row is shown.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = convertView.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = convertView.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = convertView.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = convertView.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = convertView.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = convertView.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = convertView.findViewById(R.id.iv_valveset_close);
        iv_badege = convertView.findViewById(R.id.iv_valveset_badge);
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);

        // Unlike the other rows, this one leaves the popup open when it starts the learning
        // screen.
        llLearning = convertView.findViewById(R.id.ll_valveset_learning);
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LearningPrepareActivity.start(mContext, mac,
                        kid, name, deviceType);
            }
        });

        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                SetDeviceNameActivity.star(mContext, kid, name);
            }
        });
        rlValvesetAlarmset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                ValveAlertSettingActivity.start(mContext, mac, kid);
            }
        });
        rlValvesetSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleActivity.start(mContext, mac, kid, deviceType);
                ppw_setting.dismiss();
            }
        });
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoActivity.start(mContext, kid, mac, name, deviceType);
                // Hides the badge and stores false under a key built from kid and newV, so
                // loadDeviceInfo keeps it hidden for this firmware version. A different version
                // gives a different key, whose default of true shows the badge again.
                iv_badege.setVisibility(View.GONE);
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
                ppw_setting.dismiss();

            }
        });
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                // The confirm dialog is rebuilt on each tap. Its right button removes the device
                // and its left button only closes the dialog.
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2).setTitle(getString(R.string.RemovethisDevice))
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
        rlValvesetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerActivity.start(mContext, mac, kid, deviceType);
                ppw_setting.dismiss();
            }
        });


        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        // The popup takes three quarters of the screen width with integer division, for example
        // 1080 * 3 / 4 = 810 pixels, and the full height.
        ppw_setting = new PopupWindow(convertView, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable together with outside touchable lets a tap outside the popup or the back key
        // dismiss it.
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // Let the popup extend over the whole screen, including the status bar area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                // If the private field is absent or not accessible, the exception is only printed
                // and the popup keeps its default placement.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Restores full opacity on every dismiss path, undoing the 0.6 dimming applied when the
        // popup is shown.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }

    private void loadDeviceInfo() {
        // deviceType is sent as its decimal string.
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType + ""))
                .subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                        // With no data, both badges keep their current visibility.
                        if (o.getData() == null) {
                            return;
                        }
                        // Stored so that the device info row can build the same badge key later.
                        newV = o.getData().getVersion();
                        // Defaults to true, so the badge shows until the device info row has
                        // stored false for this kid and version.
                        boolean isshow = (boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true);
                        if (isshow) {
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

    private void getOnOff() {
        // Reads only the first log entry. An item count of 0 leaves isOpen and the display
        // unchanged.
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10000, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                if (o.getData().getItemNum() > 0) {
                    // The first entry's status is compared with ON ignoring case; any other value
                    // is treated as off.
                    if (o.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")) {
                        isOpen = true;
                        ivPlugStatus.setImageResource(R.drawable.lamp_socket_on);
                        tvPlugStatus.setText(getString(R.string.ON));
                    } else {
                        isOpen = false;
                        ivPlugStatus.setImageResource(R.drawable.lamp_socket_off);
                        tvPlugStatus.setText(getString(R.string.OFF));
                    }
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    @OnClick({R.id.iv_header_back, R.id.ll_lamp_socket_schedule, R.id.ll_lamp_socket_timer, R.id.iv_lamp_socket_status, R.id.iv_deviceHeader_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_lamp_socket_status:
                // Sends the opposite of the current state. The icon and text change only after the
                // server confirms, in doSwitch.
                if (isOpen) {
                    doSwitch("plug#off");
                } else {
                    doSwitch("plug#on");
                }
                break;
            case R.id.ll_lamp_socket_schedule:
                ScheduleActivity.start(mContext, mac, kid, deviceType);
                break;
            case R.id.ll_lamp_socket_timer:
                TimerActivity.start(mContext, mac, kid, deviceType);
                break;
            case R.id.iv_deviceHeader_setting:
                // Anchored at the right edge of the window and dims the screen to 0.6 until the
                // dismiss listener restores it.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;

        }
    }

    /**
     * Wraps the given command string as the params of a Transparent control request using the
     * custom method, addressed by kid.
     */
    public void doSwitch(String onoff) {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension deviceControlRequestExtension = new DeviceControlRequestExtension();
        deviceControlRequestExtension.setMethod(ValueFinal.Method.CUSTOM);
        deviceControlRequestExtension.setParams(onoff);
        deviceControlRequest.setExtensions(deviceControlRequestExtension);
        // Any command other than exactly plug#on yields false, so plug#off turns the display off
        // once confirmed.
        final boolean target = onoff.equals("plug#on");

        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // Applies the state that was sent, so a push that arrived in the
                        // meantime is not inverted.
                        isOpen = target;
                        if (isOpen) {
                            ivPlugStatus.setImageResource(R.drawable.lamp_socket_on);
                            tvPlugStatus.setText(getString(R.string.ON));
                        } else {
                            ivPlugStatus.setImageResource(R.drawable.lamp_socket_off);
                            tvPlugStatus.setText(getString(R.string.OFF));
                        }
                    }

                    @Override
                    protected void onFailed(Throwable t, BaseEntity o) {
                        // On failure nothing is changed, so isOpen and the display keep the state
                        // from before the tap.
                        super.onFailed(t, o);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @BindView(R.id.tv_lamp_socket_status)
    TextView tvPlugStatus;

    private void getStautus() {
        Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                // Only the first entry of the list is used. It also sets tvPlugStatus.
                if (o.getData() == null || o.getData().isEmpty()) {
                    return;
                }
                DeviceListEntity entity = o.getData().get(0);
                // Switch state comes from the first entry's state SWITCH value, compared with ON
                // ignoring case.
                isOpen = entity.getStatus().getState().getSWITCH().equalsIgnoreCase("ON");
                if (isOpen) {
                    ivPlugStatus.setImageResource(R.drawable.lamp_socket_on);
                    tvPlugStatus.setText(getString(R.string.ON));
                } else {
                    ivPlugStatus.setImageResource(R.drawable.lamp_socket_off);
                    tvPlugStatus.setText(getString(R.string.OFF));
                }
                // The online flag picks the header text, its colour and the dot shape together.
                if (entity.getStatus().isOnline()) {
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                } else {
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
                }
            }

            // A failed list request is shown the same way as an offline device, while the switch
            // display keeps its previous state.
            @Override
            protected void onFailed(Throwable t) {
                super.onFailed(t);
                tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    private void deleteDevice() {
        // Runs only from the confirm button, after ppw_delete has been created for that tap.
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage msg) {
        // Any rename event is applied without checking which device it concerns. The new name is
        // also kept in name, so later child screens receive it.
        if (msg.getMessage().equals("changeDeviceName")) {
            name = msg.getContent();
            tvDeviceHeaderName.setText(msg.getContent());
        }
    }

    /**
     * Firmware version from loadDeviceInfo; until that reply arrives it keeps this initial value.
     */
    String newV = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        // A push counts only when its mac matches this device and its type is exactly the string
        // 10000.
        if (pushEntity.getMac().equals(mac) && pushEntity.getType().equals("10000")) {
            // Any matching push marks the device online, even when its data is neither ON nor OFF.
            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
            // Data must be exactly ON or OFF, case included. Any other value leaves isOpen and the
            // switch display unchanged.
            if (pushEntity.getData().equals("ON")) {
                ivPlugStatus.setImageResource(R.drawable.lamp_socket_on);
                tvPlugStatus.setText(getString(R.string.ON));
                isOpen = true;
            } else if (pushEntity.getData().equals("OFF")) {
                ivPlugStatus.setImageResource(R.drawable.lamp_socket_off);
                tvPlugStatus.setText(getString(R.string.OFF));
                isOpen = false;
            }
        }

    }

}
