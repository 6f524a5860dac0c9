/*
 * Shows one mini hub device: a header with its name, online state and an update badge, an
 * arm/disarm alarm panel, and links to its security, log and sub-device screens. onCreate reads
 * the launch extras, builds the slide-in settings popup, then starts two requests. One request
 * fetches firmware info and drives the badges; the other fetches the device list for online state,
 * then reads the cached scene list for the alarm scene. The fields isAlarm, scene_alarm and newV
 * are shared between these callbacks, the click handlers and the EventBus subscribers, which
 * refresh the name, the online state and the alarm panel when other screens post events.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.garageLamp.GarageLampSensingActivity;
import com.veldenia.imagicliving.ui.learn.LearningPrepareActivity;
import com.veldenia.imagicliving.ui.scene.SceneAutoActivity;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.ui.valve.ValveAlertSettingActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views bound by ButterKnife are only usable after ButterKnife.bind in onCreate; the popup rows
 * below are found by hand in initPPw instead, because they live in a separately inflated layout.
 */
public class MiniHubActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.iv_deviceHeader_manage)
    ImageView ivDeviceHeaderManage;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.rl_deviceHeader)
    RelativeLayout rlDeviceHeader;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.iv_minihub_alrmStatus)
    ImageView ivMinihubAlrmStatus;
    @BindView(R.id.tv_miniHub_alarmStatus)
    TextView tvMiniHubAlarmStatus;
    @BindView(R.id.iv_miniHub_alarmBg)
    ImageView ivMiniHubAlarmBg;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_miniHub_logStatus)
    TextView tvMiniHubLogStatus;
    @BindView(R.id.rl_miniHub_logStatus)
    RelativeLayout rlMiniHubLogStatus;
    @BindView(R.id.ll_miniHub_status)
    LinearLayout llMiniHubStatus;
    @BindView(R.id.ll_miniHub_security)
    LinearLayout llMiniHubSecurity;
    @BindView(R.id.ll_miniHub_log)
    LinearLayout llMiniHubLog;
    @BindView(R.id.ll_miniHub_devices)
    LinearLayout llMiniHubDevices;
    /**
     * Set only by the push handler from ON or OFF payloads.
     */
    boolean isOpen=false;
    /**
     * These four hold the launch extras and are read at click time by the popup listeners, so a
     * later change to name is seen by every action opened afterwards.
     */
    String mac;
    int kid;
    String name;
    int deviceType;
    PopupWindow ppw_setting;
    PopupwindowNotice ppw_delete;
    LinearLayout  rlValvesetModifyname;
    LinearLayout  rlValvesetAlarmset;
    LinearLayout  rlValvesetSchedule;
    LinearLayout  rlValvesetDeviceInfo;
    LinearLayout  rlValvesetDelete;
    LinearLayout rlValvesetTimer;
    ImageView ivValvesetClose;
    ImageView iv_badege;
    LinearLayout llLearning;
    LinearLayout ll_sensing;
    LinearLayout ll_voiceService;
    LinearLayout ll_volume;
    LinearLayout ll_unassigned;
    /**
     * Firmware version from loadDeviceInfo; together with kid it forms the shared-preferences key
     * that remembers whether the settings badge was dismissed.
     */
    String newV="";
    /**
     * True when the cached alarm scene has enable "1"; setAlarmStatus reads only this flag to pick
     * the armed or disarmed images.
     */
    boolean isAlarm=false;
    /**
     * Packs the four values under the keys onCreate reads back; an int extra that is absent comes
     * back as 0 there.
     */
    public static void start(Context activity, String mac, int kid, String name, int deviceType) {
        Intent intent = new Intent(activity, MiniHubActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType",deviceType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events only while this screen exists.
        EventBus.getDefault().register(this);
        mac=getIntent().getStringExtra("mac");
        kid=getIntent().getIntExtra("kid",0);
        name=getIntent().getStringExtra("name");
        deviceType=getIntent().getIntExtra("deviceType",0);
        tvDeviceHeaderName.setText(name);
        // initPPw must run before loadDeviceInfo, since the firmware callback sets the visibility
        // of iv_badege, a view that only exists once the popup layout is inflated.
        initPPw();
        loadDeviceInfo();
        getStatus();
    }

    /**
     * Inflates the shared settings layout once, keeps references to its rows, chooses which rows
     * this hub shows and wires each row; the popup is reused for every open.
     */
    private void initPPw() {
        View ppw_setting_view = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = ppw_setting_view.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = ppw_setting_view.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = ppw_setting_view.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = ppw_setting_view.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = ppw_setting_view.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = ppw_setting_view.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = ppw_setting_view.findViewById(R.id.iv_valveset_close);
        iv_badege = ppw_setting_view.findViewById(R.id.iv_valveset_badge);
        ll_sensing=ppw_setting_view.findViewById(R.id.rl_valveset_sensing);
        ll_voiceService=ppw_setting_view.findViewById(R.id.rl_deviceSet_voiceService);
        ll_volume=ppw_setting_view.findViewById(R.id.rl_deviceSet_volume);
        ll_unassigned=ppw_setting_view.findViewById(R.id.rl_deviceSet_unassigned);
        // Sensing, alarm settings, timer and schedule rows are hidden, while volume, voice service
        // and unassigned rows are shown; hidden rows keep their listeners but cannot be tapped
        // while GONE.
        ll_sensing.setVisibility(View.GONE);
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.GONE);
        ll_volume.setVisibility(View.VISIBLE);
        ll_voiceService.setVisibility(View.VISIBLE);
        ll_unassigned.setVisibility(View.VISIBLE);
        rlValvesetTimer.setVisibility(View.GONE);
        rlValvesetSchedule.setVisibility(View.GONE);
        llLearning = ppw_setting_view.findViewById(R.id.ll_valveset_learning);

        ll_unassigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniHubUnassignedDeviceActivity.start(mContext,mac,kid);
                ppw_setting.dismiss();
            }
        });

        ll_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                MiniHubDoorBellVoiceActivity.start(mContext,mac,kid);
            }
        });
        // This row only closes the popup and opens no other screen.
        ll_voiceService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        ll_sensing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                GarageLampSensingActivity.start(mContext,mac,kid,deviceType);
            }
        });
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                LearningPrepareActivity.start(mContext,mac,kid,name,deviceType);
            }
        });
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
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
                DeviceInfoActivity.start(mContext,kid,mac,name,deviceType);
                // Hides the popup badge at once and stores false under the kid and version key;
                // loadDeviceInfo then finds false and hides both badges, until a different version
                // yields a new key whose default of true shows them again.
                iv_badege.setVisibility(View.GONE);
                SPUtils.putApply(mContext,ValueFinal.getDeviceSettingBadgeKey(kid,newV),false);
                ppw_setting.dismiss();
            }
        });
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings popup is closed first and a fresh notice popup is built on every
                // tap, so no state from an earlier delete prompt is reused.
                ppw_setting.dismiss();
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete
                        .setBtnType(2)
                        .setTitle(getString(R.string.RemovethisDevice))
                        .setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove),
                                new PopupwindowNotice.LeftRightBtnClickListener() {
                                    @Override
                                    public void onRightBtnClick() {
                                        // ppw_delete is handed over to Utils.deleteDevice rather
                                        // than dismissed here, leaving it to that call to close
                                        // the prompt.
                                        Utils.deleteDevice(mContext,kid,ppw_delete,mac);
                                    }

                                    @Override
                                    public void onLeftBtnClick() {
                                        ppw_delete.dismiss();
                                    }
                                })
                        .showPopupwindow(getWindow().getDecorView());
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

        // Width is three quarters of the screen, multiplied before dividing in integer math: a
        // 1080 px screen gives 3240 / 4 = 810 px, and a 1081 px screen gives 3243 / 4 = 810 px as
        // well.
        ppw_setting = new PopupWindow(ppw_setting_view, Utils.getScreanWidth(mContext) * 3 / 4, LinearLayout.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);

        // mLayoutInScreen 改为 true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reflection on a private PopupWindow field; if the field is missing or cannot be set,
            // the exception is only printed and the popup is still created and shown.
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Every dismissal path, row taps, the close icon and outside touches, ends here and
        // restores the dimming that the settings click applied at 0.6.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });

    }

    /**
     * Asks for firmware info by device type, sent as a string, and uses the returned version to
     * decide both badges; a response without data leaves the badges unchanged.
     */
    private void loadDeviceInfo() {
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType + ""))
                .subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                        // A null payload returns before newV is stored, so the previous version
                        // value stays in effect.
                        if (o.getData() == null) {
                            return;
                        }
                        // The local newV shadows the field; the next line copies it into the field
                        // so later device-info clicks build the same key.
                        String newV = o.getData().getVersion();
                        MiniHubActivity.this.newV = newV;
                        // The stored flag defaults to true, so on a first visit with version V the
                        // badges show; after the device-info row writes false for kid and V, the
                        // next load finds false and hides them.
                        if ((boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true)) {
                            ivDeviceHeaderBadge.setVisibility(View.VISIBLE);
                            iv_badege.setVisibility(View.VISIBLE);
                        } else {
                            ivDeviceHeaderBadge.setVisibility(View.GONE);
                            iv_badege.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Sets the header online state from the first device list entry, then rebuilds the alarm state
     * from the cached scene list; both happen in one success callback, so the alarm panel is
     * refreshed only after the device list returns.
     */
    private void getStatus() {
        // Only the first entry is taken as this hub's status; an empty list is shown as offline.
        Api.beforeSub(mContext, Api.service().getDeviceList(kid))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                        if (o.getData()!=null&&!o.getData().isEmpty()&&o.getData().get(0).getStatus().isOnline()){
                            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                        }else {
                            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
                        }
                        // The default "[]" parses to an empty list when nothing is cached, which
                        // leaves scene_alarm null and the panel disarmed.
                        list= gson.fromJson((String) SPUtils.get(mContext,"SCENELIST",("[]")), new TypeToken<List<SceneEntity>>() {}.getType());
                        scene_alarm=null;
                        // The loop does not stop at the first hit, so when two scenes match the
                        // localized alarm mode name, the later one wins.
                        for (int i=0;i<list.size();i++){
                            if (Utils.isStringEqual(R.string.Alarmmode,list.get(i).getSummary().getSceneName(),mContext)){
                                scene_alarm=list.get(i);
                            }
                        }
                        // An enable value of "1" means armed; any other value means disarmed.
                        // scene_alarm is reset to null before the search, so a removed scene does
                        // not stay in place.
                        if (scene_alarm!=null){
                            if (scene_alarm.getSummary().getEnable().equals("1")){
                                isAlarm=true;
                            }else {
                                isAlarm=false;
                            }
                        }else {
                            isAlarm=false;
                        }
                        setAlarmStatus();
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
     * Chooses between two fixed sets of icon, label and background from isAlarm alone; it never
     * reads scene_alarm directly.
     */
    private void setAlarmStatus(){
        if (isAlarm){
            ivMinihubAlrmStatus.setImageResource(R.drawable.alarming);
            tvMiniHubAlarmStatus.setText(getString(R.string.Alarming));
            ivMiniHubAlarmBg.setImageResource(R.drawable.bg_alarming);
        }else {
            ivMinihubAlrmStatus.setImageResource(R.drawable.disarm);
            tvMiniHubAlarmStatus.setText(getString(R.string.Disalarm));
            ivMiniHubAlarmBg.setImageResource(R.drawable.bg_disarm);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this instance stops receiving events after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only to messages tagged changeDeviceName; updating the name field too means later
     * rename, learning and device-info screens receive the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage eventMessage){
        if (eventMessage.getMessage().equals("changeDeviceName")){
            tvDeviceHeaderName.setText(eventMessage.getContent());
            name = eventMessage.getContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity){
        // Pushes for other devices are ignored. A matching push of type "10000" always marks the
        // header online, and only the payloads ON and OFF change isOpen; any other payload leaves
        // it as it was.
        if (pushEntity.getMac().equals(mac)){
            if (pushEntity.getType().equals("10000")){
                tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                if (pushEntity.getData().equals("ON")){
                    isOpen=true;
                    setOnoff();
                }else if (pushEntity.getData().equals("OFF")){
                    isOpen=false;
                    setOnoff();
                }
            }
        }

    }

    private void setOnoff(){
    }

    /**
     * Filled from the cached scene JSON in getStatus and searched for the alarm scene; scene_alarm
     * points into this list and is the object the status click mutates.
     */
    private List<SceneEntity> list=new ArrayList<>();
    private SceneEntity scene_alarm;
    /**
     * EventBus calls this for any posted List, and it rereads the scene cache rather than trusting
     * the posted contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScene( List<SceneEntity>  list){
       // The parameter shadows the field and is left as the poster sent it; the reparsed list is
       // held only in the parameter, not in the field.
        list=gson.fromJson((String) SPUtils.get(mContext,"SCENELIST",("")), new TypeToken<List<SceneEntity>>() {}.getType());;
        scene_alarm=null;
        // As in getStatus, the last scene whose name matches the alarm mode string is the one
        // kept.
        for (int i=0;i<list.size();i++){
            if (Utils.isStringEqual(R.string.Alarmmode,list.get(i).getSummary().getSceneName(),mContext)){
                scene_alarm=list.get(i);
            }
        }
        if (scene_alarm!=null){
            if (scene_alarm.getSummary().getEnable().equals("1")){
                isAlarm=true;
            }else {
                isAlarm=false;
            }
        }else {
            isAlarm=false;
        }
        setAlarmStatus();
    }

    /**
     * Sends the scene with its already flipped enable flag. On success the local state is set from
     * the enable flag sent.
     */
    private void refreshScene(final SceneEntity scene) {
        ApiGS.beforeSub(mContext, ApiGS.service().updateScene(scene))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // The result comes from the flag sent, not from the response: sending "0"
                        // gives "0".equals("1"), which is false, so the disarmed images are shown.
                        isAlarm=scene.getSummary().getEnable().equals("1");
                        setAlarmStatus();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
    /**
     * Routes header and panel taps by view id; an id that has no case below does nothing.
     */
    @OnClick({R.id.iv_deviceHeader_setting,R.id.iv_header_back,R.id.ll_miniHub_status,R.id.ll_miniHub_security,R.id.ll_miniHub_log,R.id.ll_miniHub_devices,2131231526})
    public void onViewClicked(View view) {
        switch (view.getId()){
                case R.id.iv_header_back:
                    killMyself();
                    break;
                case R.id.ll_miniHub_security:
                    MiniHubSecurityActivity.start(mContext,mac,kid);
                    break;
                case R.id.ll_miniHub_status:
                    // With an alarm scene cached, the tap flips its enable flag in place before
                    // sending: armed sets "0", disarmed sets "1". isAlarm only changes once the
                    // update succeeds, in refreshScene.
                    if (scene_alarm!=null){
                        if (isAlarm){
                            scene_alarm.getSummary().setEnable("0");
                        }else {
                            scene_alarm.getSummary().setEnable("1");
                        }
                        refreshScene(scene_alarm);
                    }else {
                        // With no alarm scene found, the user is sent to create one for this hub,
                        // passing a fixed scene name and kid.
                        SceneAutoActivity.startByHub(mContext, "Alarm mode",kid);
                    }
                    break;
                case R.id.ll_miniHub_log:
                    MiniHubLogActivity.start(mContext,kid);
                    break;
                case R.id.ll_miniHub_devices:
                    MiniHubSubdeviceActivity.start(mContext,mac,kid);
                    break;
                case R.id.iv_deviceHeader_setting:
                    // Shows the reused popup against the right edge and dims the window; the
                    // dismiss listener set in initPPw restores full alpha.
                    ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT,0, 0);
                    Utils.setBackgroundAlpha(0.6f, mContext);
                    break;

        }
    }

}
