/*
 * Shows and controls a three-socket power bar identified by the mac, kid and name extras passed
 * through start. onCreate binds the views, registers with EventBus, asks the server for the online
 * status (getStautus) and the socket states (getOnOff), then builds the settings side panel
 * (initPPw). Socket state lives in isS1Open, isS2Open, isS3Open and isOpen. getOnOff and both
 * control overloads change those flags only inside a successful response callback, then call
 * refreshSwitch to redraw every icon from them. EventBus messages update the header name, mark the
 * device online, or trigger a fresh state query.
 */
package com.veldenia.imagicliving.ui.powerbar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.TransparentDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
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

public class PowerbarActivity extends BaseActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null before that call,
     * so nothing may touch them earlier.
     */
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.iv_pb_bg)
    ImageView ivPbBg;
    @BindView(R.id.iv_pb_light1)
    ImageView ivPbLight1;
    @BindView(R.id.iv_pb_light2)
    ImageView ivPbLight2;
    @BindView(R.id.iv_pb_light3)
    ImageView ivPbLight3;
    @BindView(R.id.iv_pb_s1)
    ImageView ivPbS1;
    @BindView(R.id.ll_pb_s1)
    LinearLayout llPbS1;
    @BindView(R.id.ll_pb_s2)
    LinearLayout llPbS2;
    @BindView(R.id.ll_pb_s3)
    LinearLayout llPbS3;
    @BindView(R.id.iv_pb_s2)
    ImageView ivPbS2;
    @BindView(R.id.iv_pb_s3)
    ImageView ivPbS3;
    @BindView(R.id.ll_pb_schedule)
    LinearLayout llPbSchedule;
    @BindView(R.id.iv_pb_switch)
    ImageView ivPbSwitch;
    @BindView(R.id.iv_pb_switch1)
    ImageView ivPbSwitch1;
    @BindView(R.id.iv_pb_switch2)
    ImageView ivPbSwitch2;
    @BindView(R.id.iv_pb_switch3)
    ImageView ivPbSwitch3;
    @BindView(R.id.ll_light1)
    LinearLayout llLight1;
    @BindView(R.id.ll_light2)
    LinearLayout llLight2;
    @BindView(R.id.ll_light3)
    LinearLayout llLight3;

    /**
     * mac, kid and name are read back from the start extras; kid falls back to 0 when the extra is
     * missing, and name is later replaced by changeDeviceName.
     */
    String mac;
    String name;
    int kid;
    /**
     * True when at least one socket is on; it picks the master switch icon and, negated, the value
     * the master switch sends.
     */
    boolean isOpen = false;
    String newV = "";
    /**
     * Rows of the settings panel; they are found in the inflated panel layout by initPPw, not
     * bound by ButterKnife.
     */
    LinearLayout rlValvesetModifyname;
    LinearLayout rlValvesetDeviceInfo;
    LinearLayout rlValvesetAlarmset;
    LinearLayout rlValvesetSchedule;
    LinearLayout rlValvesetDelete;
    LinearLayout rlValvesetTimer;
    ImageView ivValvesetClose;
    /**
     * A new confirmation popup is built on each Remove click and handed to Utils.deleteDevice, so
     * this field holds only the latest one.
     */
    PopupwindowNotice ppw_delete;
    ImageView iv_badege;

    /**
     * Launch helper; onCreate reads "mac", "kid" and "name" back under exactly these keys, so
     * renaming a key here breaks the screen.
     */
    public static void start(Context context, String mac,int kid, String name, int deviceType){
        Intent intent = new Intent(context, PowerbarActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }
    /**
     * Created once in initPPw and reused; onViewClicked shows it and every panel action dismisses
     * it.
     */
    PopupWindow ppw_setting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powerbar);
        // Binding must come before the setText call below, which uses a bound view.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid",0);
        name = getIntent().getStringExtra("name");
        tvDeviceHeaderName.setText(name);
        // Both requests are only started here and answer later through callbacks; initPPw runs
        // right after, synchronously, so ppw_setting exists before any click reaches
        // onViewClicked.
        getStautus();
        getOnOff();
        initPPw();
    }

    /**
     * Inflates the settings panel, wires each row, and wraps it in a right-side PopupWindow; each
     * navigation row also dismisses the panel so it does not linger over the next screen.
     */
    private void initPPw() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting,null);
        rlValvesetModifyname = (LinearLayout) view.findViewById(R.id.rl_valveset_modifyname) ;
        rlValvesetAlarmset = (LinearLayout) view.findViewById(R.id.rl_valveset_alarmset) ;
        rlValvesetSchedule = (LinearLayout) view.findViewById(R.id.rl_valveset_schedule) ;
        rlValvesetDeviceInfo = (LinearLayout) view.findViewById(R.id.rl_valveset_deviceInfo) ;
        rlValvesetDelete = (LinearLayout) view.findViewById(R.id.rl_valveset_delete) ;
        rlValvesetTimer = (LinearLayout) view.findViewById(R.id.rl_valveset_timer) ;
        ivValvesetClose = (ImageView) view.findViewById(R.id.iv_valveset_close) ;
        iv_badege = (ImageView)view.findViewById(R.id.iv_valveset_badge);
        // With the alarm row GONE it cannot be tapped, so its listener below is not reachable; the
        // timer row is forced visible for this screen.
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                SetDeviceNameActivity.star(mContext,kid , name);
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
                ScheduleActivity.start(mContext,mac,kid,30040);
                ppw_setting.dismiss();
            }
        });

        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoActivity.start(mContext,kid,mac,name,30040);
                // Opening device info clears the badge in both the header and the panel and stores
                // false under the badge key built from kid and newV, so later visits read the
                // cleared value.
                ivDeviceHeaderBadge.setVisibility(View.GONE);
                iv_badege.setVisibility(View.GONE);
                SPUtils.putApply(mContext,ValueFinal.getDeviceSettingBadgeKey(kid,newV),false);
                ppw_setting.dismiss();
            }
        });

        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                // Right button ("Remove") calls deleteDevice; left button ("Cancel") only closes
                // this confirmation.
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2).setTitle(getString(R.string.RemovethisDevice))
                        .setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_)).
                        setLeftRightBtnClickListener(getString(R.string.Cancel),getString(R.string.Remove),
                                new PopupwindowNotice.LeftRightBtnClickListener(){

                                    @Override
                                    public void onRightBtnClick() {
                                        deleteDevice();
                                    }

                                    @Override
                                    public void onLeftBtnClick() {
                                        ppw_delete.dismiss();
                                    }
                                }).showPopupwindow(PowerbarActivity.this.getWindow().getDecorView());
            }
        });
        rlValvesetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerActivity.start(mContext,mac,kid,30040,0);
                ppw_setting.dismiss();
            }
        });
        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        // Panel width is three quarters of the screen width with integer math, e.g. a 1080 px wide
        // screen gives 1080*3/4 = 810 px; height fills the window.
        ppw_setting = new PopupWindow(view,Utils.getScreanWidth(mContext)*3/4, WindowManager.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the panel close it, which also runs
        // the dismiss listener below.
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        if (Build.VERSION.SDK_INT >= 21) {
            // let the popup cover the status bar area
            try {
                // Sets a private PopupWindow field by reflection; if the field is absent or
                // inaccessible the exception is only printed and the popup keeps its default
                // layout.
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(ppw_setting,true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Undoes the 0.6 dimming applied when the panel is shown; every way of closing the panel
        // passes through here.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f,mContext);
            }
        });
    }

    /**
     * Per-socket flags start false and change only after a server reply; a switch tap before
     * getOnOff answers builds its command from this all-off state, e.g. tapping switch 1 sends s1
     * on with s2 and s3 off.
     */
    boolean isS1Open = false;
    boolean isS2Open = false;
    boolean isS3Open = false;




    /**
     * Queries the device's transparent data with a fixed type id and rebuilds all four flags from
     * the reply; the server call is made through Api.beforeSub and handled by MObserverResponse.
     */
    private void getOnOff() {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setName(DeviceControlNameEnum.QueryTransparent.name());
        request.setDeviceId(kid);
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setTypeId("11006");
        request.setExtensions(extension);
        Api.beforeSub(mContext, Api.service().getTransparentData(request))
                .subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext,true) {
                    @Override
                    protected void onData(BaseEntity<TransparentDataEntity> o) {
                        // The reply must hold at least three '#'-separated fields, each with a
                        // '*'; the text after the first '*' is the state, e.g.
                        // "s1*on#s2*off#s3*on" gives S1 on, S2 off, S3 on and isOpen true.
                        String[] ss = o.getData().getQueryTransparentData().split("#");
                        isS1Open = ss[0].split("\\*")[1].equals("on");
                        isS2Open = ss[1].split("\\*")[1].equals("on");
                        isS3Open = ss[2].split("\\*")[1].contains("on");
                        // The master flag is derived, never sent by the device: on if any single
                        // socket is on.
                        isOpen = isS1Open || isS2Open || isS3Open;
                        refreshSwitch();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }



    /**
     * Changes one socket by sending the whole bar state: the chosen position takes onoff and the
     * other two keep their current flags. Positions other than 1 to 3 leave all three parts empty.
     */
    private void control(int switchPosition,boolean onoff){
        String c1 = "";
        String c2 = "";
        String c3 = "";
        switch (switchPosition){
            case 1:
                c1 = "s1*" + (onoff ? "on" : "off" );
                c2 = "s2*" + (isS2Open ? "on" : "off" );
                c3 = "s3*" + (isS3Open ? "on" : "off" );
                break;
            case 2:
                c1 = "s1*" + (isS1Open ? "on" : "off" );
                c2 = "s2*" + (onoff ? "on" : "off" );
                c3 = "s3*" + (isS3Open ? "on" : "off" );
                break;
            case 3:
                c1 = "s1*" + (isS1Open ? "on" : "off" );
                c2 = "s2*" + (isS2Open ? "on" : "off" );
                c3 = "s3*" + (onoff ? "on" : "off" );
                break;
        }
       // Worked example: position 2, onoff true, S1 on, S3 off gives
       // "powerbar#s1*on#s2*on#s3*off".
       String s = "powerbar#"+c1+"#"+c2+"#"+c3;
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.CUSTOM);
        extension.setParams(s);
        request.setExtensions(extension);
        Api.beforeSub(mContext, Api.service().deviceControl(request))
        .subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
            @Override
            protected void onData(BaseEntity o) {
                // Flags change only here, after the server accepts the command; a failed request
                // leaves the flags and icons as they were.
                switch (switchPosition){
                    case 1:
                        isS1Open = onoff;
                        break;
                    case 2:
                        isS2Open = onoff;
                        break;
                    case 3:
                        isS3Open = onoff;
                        break;
                }
                // Same rule as getOnOff: isOpen is true when any of the three sockets is on.
                isOpen =   !isS1Open &&!isS2Open&&!isS3Open ? false : true;

                refreshSwitch();
            }

            @Override
            protected void onFinish() {

            }
        });
    }
    /**
     * Master switch: sends the same state for all three sockets, e.g. false gives
     * "powerbar#s1*off#s2*off#s3*off".
     */
    private void control(boolean onoff){
        String c1 = "";
        String c2 = "";
        String c3 = "";
        if(onoff){
            c1 = "s1*on";
            c2 = "s2*on";
            c3 = "s3*on";
        }else{
            c1 = "s1*off";
            c2 = "s2*off";
            c3 = "s3*off";
        }
        String s = "powerbar#"+c1+"#"+c2+"#"+c3;
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.CUSTOM);
        extension.setParams(s);
        request.setExtensions(extension);
        Api.beforeSub(mContext, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        if(onoff){
                            isS1Open = true;
                            isS2Open = true;
                            isS3Open = true;
                        }else{
                            isS1Open = false;
                            isS2Open = false;
                            isS3Open = false;
                        }
                        // After this line isOpen always equals onoff, since all three flags were
                        // just set to it.
                        isOpen =   !isS1Open &&!isS2Open&&!isS3Open ? false : true;
                        refreshSwitch();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }




    /**
     * Redraws the three socket switches, their lights and the master switch purely from the flags;
     * it sends nothing, so call it after any flag change to keep the screen in step.
     */
    public void refreshSwitch(){
        if (isS1Open){
            ivPbSwitch1.setImageResource(R.drawable.power_bar_on);
            ivPbLight1.setImageResource(R.drawable.light_on);
        }else{
            ivPbSwitch1.setImageResource(R.drawable.power_bar_off);
            ivPbLight1.setImageResource(R.drawable.light_off);
        }
        if (isS2Open){
            ivPbSwitch2.setImageResource(R.drawable.power_bar_on);
            ivPbLight2.setImageResource(R.drawable.light_on);
        }else{
            ivPbSwitch2.setImageResource(R.drawable.power_bar_off);
            ivPbLight2.setImageResource(R.drawable.light_off);
        }
        if (isS3Open){
            ivPbSwitch3.setImageResource(R.drawable.power_bar_on);
            ivPbLight3.setImageResource(R.drawable.light_on);
        }else{
            ivPbSwitch3.setImageResource(R.drawable.power_bar_off);
            ivPbLight3.setImageResource(R.drawable.light_off);
        }
        if(isOpen){
            ivPbSwitch.setImageResource(R.drawable.power_bar_on);
        }else{
            ivPbSwitch.setImageResource(R.drawable.power_bar_off);
        }
    }

    /**
     * Runs only from the Remove button of the confirmation popup; it passes kid, mac and that
     * popup to Utils.deleteDevice.
     */
    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }

    /**
     * Marks the header online only when the list is non-null, non-empty and its first entry
     * reports online; a null or empty list, an offline first entry, or a failed request all show
     * the red offline style.
     */
    private void getStautus() {
        Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                if (o.getData() != null && !o.getData().isEmpty() && o.getData().get(0).getStatus().isOnline()) {
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                } else {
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

    /**
     * Single click handler for header, switches and shortcuts. The master switch sends !isOpen, so
     * if only S2 is on, isOpen is true and a tap turns all three sockets off.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_deviceHeader_setting, R.id.iv_pb_switch, R.id.iv_pb_switch1, R.id.iv_pb_switch2,
            R.id.iv_pb_switch3, R.id.ll_pb_schedule, R.id.ll_pb_s1, R.id.ll_pb_s2, R.id.ll_pb_s3,R.id.ll_pb_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                // Shown against the decor view at the right edge, then the window is dimmed to
                // 0.6; the dismiss listener set in initPPw restores it to 1.
                ppw_setting.showAtLocation(PowerbarActivity.this.getWindow().getDecorView(), Gravity.RIGHT,0,0);
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_pb_switch:
                control(!isOpen);
                break;
            case R.id.iv_pb_switch1:
                // Each socket switch asks for the opposite of its current flag; the flag itself
                // flips only when the response arrives.
                control(1,!isS1Open);
                break;
            case R.id.iv_pb_switch2:
                control(2,!isS2Open);
                break;
            case R.id.iv_pb_switch3:
                control(3,!isS3Open);
                break;
            case R.id.ll_pb_schedule:
                ScheduleActivity.start(mContext,mac,kid,30040);
                break;
            case R.id.ll_pb_s1:
                // The socket detail screen gets its position and the current flags as "S1#S2#S3"
                // text, e.g. "true#false#true" when only S2 is off.
                PowebarSocketsActivity.start(mContext,mac,kid,1,Boolean.toString(isS1Open)+"#"+Boolean.toString(isS2Open)+"#"+Boolean.toString(isS3Open));
                break;
            case R.id.ll_pb_s2:
                PowebarSocketsActivity.start(mContext,mac,kid,2,Boolean.toString(isS1Open)+"#"+Boolean.toString(isS2Open)+"#"+Boolean.toString(isS3Open));
                break;
            case R.id.ll_pb_s3:
                PowebarSocketsActivity.start(mContext,mac,kid,3,Boolean.toString(isS1Open)+"#"+Boolean.toString(isS2Open)+"#"+Boolean.toString(isS3Open));
                break;
            case R.id.ll_pb_timer:
                TimerActivity.start(mContext,mac,kid,30040,0);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A push whose mac matches this device and whose type equals 11006 only switches the header to
     * the online style; socket flags are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        if(pushEntity.getMac().equals(mac)&&pushEntity.getType().equals(11006)){
            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage message) {
        // Shows the new name sent from the rename screen, and keeps it in name for the screens
        // opened later from here.
        if(message.getMessage().equals("changeDeviceName")){
            tvDeviceHeaderName.setText(message.getContent());
            name = message.getContent();
        }
    }
    /**
     * Every EventMessage reaches both this method and changeDeviceName, and each one filters by
     * its own message text; "refreshData" re-runs the full state query through getOnOff.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage message) {
        if(message.getMessage().equals("refreshData")){
            getOnOff();
        }
    }



}
