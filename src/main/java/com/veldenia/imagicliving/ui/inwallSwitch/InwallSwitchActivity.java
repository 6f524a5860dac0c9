/*
 * Shows and controls one in-wall switch, identified by the mac, kid, name and deviceType intent
 * extras. On create it binds the views, registers with EventBus, then sends three requests: the
 * device list (switch state and online state), the device log (latest switch state) and firmware
 * info (settings badge). The field isOpen is the state shared by these requests, by the toggle
 * command and by push events, and it decides which command the status image sends. The first two
 * requests both write isOpen and the status views, so whichever response is handled last decides
 * what shows. A right-side settings popup, built once in initPPw, leads to the rename, schedule,
 * timer, device info, learning and delete flows.
 */
package com.veldenia.imagicliving.ui.inwallSwitch;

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

public class InwallSwitchActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.iv_inwall_switch_status)
    ImageView ivPlugStatus;
    @BindView(R.id.tv_inwall_switch_status)
    TextView tvPlugStatus;
    @BindView(R.id.ll_inwall_switch_timer)
    LinearLayout llPlugTimer;
    @BindView(R.id.ll_inwall_switch_schedule)
    LinearLayout llPlugSchedule;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;
     /**
      * Badge inside the settings popup; ButterKnife does not bind it because the popup is inflated
      * separately, so it is null until initPPw assigns it.
      */
     ImageView iv_badege;

    String mac;
    int kid;
    String name;
    int deviceType;

    /**
     * Last known switch state, written by both status requests, by a successful doSwitch and by
     * push events; the status image sends the opposite command.
     */
    boolean isOpen = false;


    PopupWindow ppw_setting;
    LinearLayout rlValvesetAlarmset;
    LinearLayout rlValvesetSchedule;
    LinearLayout rlValvesetDeviceInfo;
    LinearLayout rlValvesetDelete;
    LinearLayout rlValvesetTimer;
    LinearLayout rlValvesetModifyname;
    ImageView ivValvesetClose;
    /**
     * Firmware version from loadDeviceInfo, used in the badge preference key; it keeps its initial
     * value until that response arrives with data.
     */
    String newV = "";
    /**
     * Created anew each time delete is chosen and handed on to Utils.deleteDevice when the user
     * confirms.
     */
    PopupwindowNotice ppw_delete;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context, String mac, int kid, String name, int deviceType) {
        Intent intent = new Intent(context,InwallSwitchActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inwall_switch);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        // A missing kid or deviceType reads as 0.
        kid = getIntent().getIntExtra("kid",0);
        name = getIntent().getStringExtra("name");
        deviceType = getIntent().getIntExtra("deviceType",0);
        tvDeviceHeaderName.setText(name);

        getStautus();
        getOnOff();

        // initPPw runs before loadDeviceInfo, so iv_badege is already assigned when the firmware
        // response toggles it.
        initPPw();
        loadDeviceInfo();
    }
    private void initPPw() {
        View contentView_setting = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = contentView_setting.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = contentView_setting.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = contentView_setting.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = contentView_setting.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = contentView_setting.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = contentView_setting.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = contentView_setting.findViewById(R.id.iv_valveset_close);
        iv_badege = contentView_setting.findViewById(R.id.iv_valveset_badge);
        // The alarm row is hidden and the timer row shown for this device, so the alarm listener
        // below is attached but cannot be reached while the row stays hidden.
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);
        llLearning = contentView_setting.findViewById(R.id.ll_valveset_learning);
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningPrepareActivity.start(mContext,mac,kid,name,deviceType);
            }
        });


        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                // Passes the current name; the new name comes back through the changeDeviceName
                // event, which also updates this field.
                SetDeviceNameActivity.star(mContext,kid,name);
            }
        });
        rlValvesetAlarmset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                ValveAlertSettingActivity.start(mContext,mac,kid);
            }
        });
        rlValvesetSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleActivity.start(mContext,mac,kid,deviceType);
                ppw_setting.dismiss();
            }
        });
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoActivity.start(mContext, kid, mac,name,deviceType);
                // Clears both badges and stores false under the key for this kid and newV, so
                // loadDeviceInfo keeps them hidden for this firmware version; a new version gives
                // a new key, which defaults to true and shows the badge again.
                iv_badege.setVisibility(View.GONE);
                iv_header_badge.setVisibility(View.GONE);
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid,newV),false);
                ppw_setting.dismiss();
            }
        });

        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                ppw_delete = new PopupwindowNotice(mContext);
                // The right button runs deleteDevice and the left one only closes the notice.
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

        rlValvesetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerActivity.start(mContext,mac,kid,deviceType);
                ppw_setting.dismiss();
            }
        });
        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        // Width is three quarters of the screen, e.g. 1080 pixels gives 810, and the height is the
        // full parent.
        ppw_setting = new PopupWindow(contentView_setting, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets the popup take input and react to touches outside
        // it; whenever it closes, the dismiss listener below restores the dim.
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // On API 21 and above, reflection sets PopupWindow's private mLayoutInScreen flag so the
        // popup is laid out against the whole screen; if the field is absent or inaccessible, the
        // stack trace is printed and the popup keeps its default layout.
        if (Build.VERSION.SDK_INT >= 21) {
            Field mLayoutInScreen = null;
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
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dim applied when the popup is shown from the header setting icon.
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });


    }
    private void loadDeviceInfo() {
        // Firmware info is requested by device type as a string; the badge preference defaults to
        // true, so badges show until Device info is opened for the returned version.
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType+"")).subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                // With no data, newV and both badges stay as they are.
                if (o.getData() == null) {
                    return;
                }
                newV = o.getData().getVersion();
                boolean isShowBadge = (boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid,newV),true);
                if (isShowBadge){
                    iv_header_badge.setVisibility(View.VISIBLE);
                    iv_badege.setVisibility(View.VISIBLE);
                }else{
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
        Api.beforeSub(mContext, Api.service().getDeviceLog(1,100,10000,kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                // Nothing changes when the log is empty; any status other than ON, compared
                // ignoring case, counts as off.
                if (o.getData().getItemNum() > 0){
                    // the latest log entry decides the switch state
                    if (o.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")){
                        isOpen = true;
                        ivPlugStatus.setImageResource(R.drawable.inwall_switch_on);
                        tvPlugStatus.setText(getString(R.string.ON));
                    }else{
                        isOpen = false;
                        ivPlugStatus.setImageResource(R.drawable.inwall_switch_off);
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
     * One handler for all bound clicks, dispatched on the view id.
     */
    @OnClick({R.id.iv_deviceHeader_setting, R.id.iv_inwall_switch_status, R.id.ll_inwall_switch_timer, R.id.ll_inwall_switch_schedule,R.id.iv_header_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                // Shown from the right edge with the window dimmed to 0.6, which the dismiss
                // listener reverts.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_inwall_switch_status:
                // Sends the opposite of the known state, e.g. isOpen false sends "plug#on"; the
                // views change only when doSwitch's request succeeds.
                if (!isOpen){
                    doSwitch("plug#on");
                }else{
                    doSwitch("plug#off");
                }

                break;
            case R.id.ll_inwall_switch_timer:
                TimerActivity.start(mContext,mac,kid,deviceType);
                break;
            case R.id.ll_inwall_switch_schedule:
                ScheduleActivity.start(mContext,mac,kid,deviceType);
                break;
        }
    }
    LinearLayout llLearning;

    /**
     * Wraps the raw command string as the params of a Transparent control request with the CUSTOM
     * method for device kid.
     */
    public void doSwitch(final String onoff) {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.Transparent.name());

        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.CUSTOM);
        extension.setParams(onoff);

        deviceControlRequest.setExtensions(extension);

        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
            @Override
            protected void onData(BaseEntity o) {
                // The views and isOpen are set from the command sent. On failure, neither the views
                // nor isOpen change.
                isOpen = onoff.equals("plug#on");
                if (isOpen){
                    ivPlugStatus.setImageResource(R.drawable.inwall_switch_on);
                    tvPlugStatus.setText(getString(R.string.ON));
                }else{
                    ivPlugStatus.setImageResource(R.drawable.inwall_switch_off);
                    tvPlugStatus.setText(getString(R.string.OFF));
                }
            }

            @Override
            protected void onFailed(Throwable e, BaseEntity o) {
                // Failure is left entirely to the base observer.
                super.onFailed(e, o);
            }

            @Override
            protected void onFinish() {

            }
        });
    }
    private void getStautus() {
        // Only the first device in the response is read: its SWITCH state, compared ignoring case
        // with ON, sets isOpen and the views, and its online flag sets the header text, colour and
        // dot.
        Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                // A null or empty list leaves the header and the switch views unchanged.
                if (o.getData() == null || o.getData().isEmpty()) {
                    return;
                }
                DeviceListEntity device = o.getData().get(0);
                isOpen = device.getStatus().getState().getSWITCH().equalsIgnoreCase("ON");
                if (isOpen){
                    ivPlugStatus.setImageResource(R.drawable.inwall_switch_on);
                    tvPlugStatus.setText(getString(R.string.ON));
                }else{
                    ivPlugStatus.setImageResource(R.drawable.inwall_switch_off);
                    tvPlugStatus.setText(getString(R.string.OFF));
                }

                if (device.getStatus().isOnline()){
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                }else{
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);

                }
            }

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
    private void deleteDevice() {
        // Hands the device id, mac and the open notice popup to the shared delete routine.
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; without it the bus would keep delivering events
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage eventMessage) {
        // Only "changeDeviceName" messages are handled; name is re-read from the header so later
        // rename, learning and info screens receive the new name.
        if (eventMessage.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(eventMessage.getContent());
            name = tvDeviceHeaderName.getText().toString();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity){
        // Handles only pushes of type "10000" for this mac. Any such push marks the device online.
        // Data must be exactly "ON" or "OFF" to change the switch state; any other value leaves it
        // as it was.
        if (pushEntity.getMac().equals(mac) && pushEntity.getType().equals("10000")){
            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
            if (pushEntity.getData().equals("ON")){
                ivPlugStatus.setImageResource(R.drawable.inwall_switch_on);
                tvPlugStatus.setText(getString(R.string.ON));
                isOpen = true;
            }else if (pushEntity.getData().equals("OFF")){
                ivPlugStatus.setImageResource(R.drawable.inwall_switch_off);
                tvPlugStatus.setText(getString(R.string.OFF));
                isOpen = false;
            }
        }
    }
}
