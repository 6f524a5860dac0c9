/*
 * Shows a device screen with a header and a right-side settings popup whose rows open the rename,
 * schedule, timer, learning, device-info and delete flows. The device's mac, kid, name and type
 * come from the launching intent and are passed to each of those screens. A firmware-version
 * request decides whether a badge shows on both the header and the popup, and the device-info row
 * clears that badge. Rename events arriving over EventBus update the header and the stored name
 * between registration in onCreate and unregistration in onDestroy.
 */
package com.veldenia.imagicliving.ui.wallSwitch;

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
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallSwitchDoubleActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.iv_wallSwitchDouble_switch1)
    ImageView ivWallSwitchDoubleSwitch1;
    @BindView(R.id.iv_wallSwitchDouble_switch2)
    ImageView ivWallSwitchDoubleSwitch2;
    @BindView(R.id.tv_wallSwitchDouble_switch1)
    TextView tvWallSwitchDoubleSwitch1;
    @BindView(R.id.tv_wallSwitchDouble_switch2)
    TextView tvWallSwitchDoubleSwitch2;
    @BindView(R.id.iv_wallSwitchDouble_top)
    ImageView ivWallSwitchDoubleTop;
    @BindView(R.id.iv_wallSwitchDouble_bottom)
    ImageView ivWallSwitchDoubleBottom;
    @BindView(R.id.ll_wallSwitchDouble_switch1_onoff)
    TextView llWallSwitchDoubleSwitch1Onoff;
    @BindView(R.id.ll_wallSwitchDouble_switch1_switch)
    ImageView llWallSwitchDoubleSwitch1Switch;
    @BindView(R.id.ll_wallSwitchDouble_switch1)
    LinearLayout llWallSwitchDoubleSwitch1;
    @BindView(R.id.ll_wallSwitchDouble_switch2_onoff)
    TextView llWallSwitchDoubleSwitch2Onoff;
    @BindView(R.id.ll_wallSwitchDouble_switch2_switch)
    ImageView llWallSwitchDoubleSwitch2Switch;
    @BindView(R.id.ll_wallSwitchDouble_switch2)
    LinearLayout llWallSwitchDoubleSwitch2;
    @BindView(R.id.ll_wallSwitchDouble_switch1_click)
    LinearLayout llWallSwitchDoubleSwitch1Click;
    @BindView(R.id.ll_wallSwitchDouble_switch2_click)
    LinearLayout llWallSwitchDoubleSwitch2Click;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_deviceHeader_manage)
    ImageView ivDeviceHeaderManage;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.rl_deviceHeader)
    RelativeLayout rlDeviceHeader;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.rl)
    RelativeLayout rl;

    /**
     * initPPw looks up the views below in the popup's inflated layout rather than ButterKnife
     * binding them, so they are null until it runs.
     */
    LinearLayout llLearning;
    PopupWindow ppw_setting;
    ImageView iv_badege;

    String mac;
    int kid;
    String name;

    /**
     * getOnOff sets this from the latest device-log entry; it stays false when the log is empty.
     */
    boolean isOpen = false;

    int deviceType;

    LinearLayout rlValvesetModifyname;
    LinearLayout rlValvesetAlarmset;
    LinearLayout rlValvesetSchedule;
    LinearLayout rlValvesetDeviceInfo;
    LinearLayout rlValvesetDelete;
    LinearLayout rlValvesetTimer;
    ImageView ivValvesetClose;

    PopupwindowNotice ppw_delete;

    /**
     * Holds the firmware version returned by loadDeviceInfo. It is empty until that response
     * arrives and is combined with kid to build the badge preference key.
     */
    String newV = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_switch_double);
        ButterKnife.bind(this);
        // changeDeviceName receives events only between this registration and the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);

        mac = getIntent().getStringExtra("mac");
        // kid and deviceType fall back to 0 when the intent lacks them.
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        deviceType = getIntent().getIntExtra("deviceType", 0);

        tvDeviceHeaderName.setText(name);

        // initPPw must run before loadDeviceInfo, because the firmware response writes to
        // iv_badege, which exists only once the popup layout is inflated.
        initPPw();
        loadDeviceInfo();
    }


    private void initPPw() {
        // The layout is inflated without a parent because it becomes the popup's content, not part
        // of the activity layout.
        View view_manage = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = view_manage.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = view_manage.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = view_manage.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = view_manage.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = view_manage.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = view_manage.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = view_manage.findViewById(R.id.iv_valveset_close);
        iv_badege = view_manage.findViewById(R.id.iv_valveset_badge);

        // The shared settings layout has both an alarm row and a timer row; this screen hides the
        // alarm row and shows the timer row, so only the timer row is reachable.
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);

        llLearning = view_manage.findViewById(R.id.ll_valveset_learning);
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, the learning row leaves the popup open while the next
                // screen starts.
                LearningPrepareActivity.start(mContext, mac, kid, name, deviceType);
            }
        });


        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                // name is read at click time, so a new name received through changeDeviceName is
                // passed along.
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
                // Opening device info counts as seeing the update. The popup badge is hidden at
                // once, and false is stored under the kid/version key that loadDeviceInfo checks,
                // so the header badge is hidden on later loads.
                iv_badege.setVisibility(View.GONE);
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
                ppw_setting.dismiss();
            }
        });

        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings popup is closed first so that the confirmation notice is the only
                // popup on screen.
                ppw_setting.dismiss();
                ppw_delete = new PopupwindowNotice(mContext);
                // The notice gets Cancel as its left label and Remove as its right label. Only the
                // right button calls deleteDevice; the left one just dismisses the notice.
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

        // Width is three quarters of the screen (a 1080 px screen gives 1080 * 3 / 4 = 810 px),
        // and height fills the window. Making it focusable and outside-touchable lets an outside
        // tap or the back key close it.
        ppw_setting = new PopupWindow(view_manage, Utils.getScreanWidth(mContext) * 3 / 4, WindowManager.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // Let the popup lay out over the status bar area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        // Any dismissal, whether from a row, the close icon or an outside tap, passes through here
        // and undoes the 0.6 dimming applied when the popup opens.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    private void deleteDevice() {
        // Hands the notice popup to the shared helper along with kid and mac.
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }


    /**
     * Only clicks on the ids listed here reach this method. The switch handles the back button and
     * the settings icon; any other listed id matches no case and does nothing.
     */
    @OnClick({2131231004, 2131231912, 2131231910, 2131231911, 2131230990, 2131230988, 2131231377, 2131231376,
            2131231381, 2131231380})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_deviceHeader_setting:
                // The popup is anchored at the right edge of the decor view with zero offset,
                // matching its right-in animation. The window behind is dimmed to 0.6 alpha until
                // the dismiss listener restores it.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
        }
    }

    private void loadDeviceInfo() {
        // Sends the device type as a string and reads a stored flag for the returned version. A
        // kid/version pair with no stored flag defaults to true, so the badge shows until the
        // device-info row writes false.
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType + "")).subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
            @Override
            protected void onFinish() {

            }

            @Override
            protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                // When there is no data, both badges keep the visibility their layouts give them
                // and newV keeps its previous value.
                if (o.getData() == null) return;
                newV = o.getData().getVersion();
                if ((boolean)SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true)){
                    ivDeviceHeaderBadge.setVisibility(View.VISIBLE);
                    iv_badege.setVisibility(View.VISIBLE);
                }else {
                    ivDeviceHeaderBadge.setVisibility(View.GONE);
                    iv_badege.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getOnOff() {
        // Uses only the first returned log entry and compares its status to "ON" ignoring case.
        // For example, "on" sets isOpen to true and "OFF" sets it to false, while an empty result
        // leaves isOpen unchanged.
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10000, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
            @Override
            protected void onFinish() {

            }

            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                if (o.getData().getItemNum() > 0) {
                    if (o.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must match the register call in onCreate; otherwise EventBus keeps a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage message) {
        // Only messages whose text is exactly "changeDeviceName" are handled, and other
        // EventMessage posts are ignored.
        if (message.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(message.getContent());
            // Keeping name in sync matters because the popup listeners read it when launching the
            // rename, learning and device-info screens.
            name = message.getContent();
        }
    }
}
