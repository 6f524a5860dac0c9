/*
 * Shows and controls one garage lamp: an on/off switch, a brightness slider and a
 * colour-temperature slider, plus a slide-in settings panel that opens the naming, schedule,
 * timer, sensing, learning, device-info and removal screens. The device is identified by the mac,
 * kid, name and deviceType extras that start() packs and onCreate reads. onCreate builds the panel
 * and then fires separate requests for online status, firmware version, colour temperature,
 * brightness and the first on/off log entry. Each reply writes the shared fields isOpen,
 * brightness, tem and newV and refreshes the views. Slider releases and switch taps send
 * Transparent control requests, and EventBus messages update the name, online status and switch
 * state while the screen is alive.
 */
package com.veldenia.imagicliving.ui.garageLamp;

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
import android.widget.SeekBar;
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
import com.veldenia.imagicliving.entity.TransparentDataEntity;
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
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GarageLampActivity extends BaseActivity {
    /**
     * Views bound by ButterKnife.bind in onCreate, so none of them may be touched before that
     * call.
     */
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.ll_garagelamp_scheduler)
    LinearLayout llGaragelampScheduler;
    @BindView(R.id.iv_garageLamp_switch)
    ImageView ivGarageLampSwitch;
    @BindView(R.id.iv_garageLamp_alpha)
    ImageView ivGarageLampAlpha;
    @BindView(R.id.iv_garageLamp_off)
    ImageView ivGarageLampOff;
    @BindView(R.id.sb_garagelamp_tem)
    SeekBar sbGaragelampTem;
    @BindView(R.id.sb_garagelamp_brightness)
    SeekBar sbGaragelampBrightness;
    @BindView(R.id.ll_garagelamp_seekbar_tem)
    LinearLayout llGaragelampSeekbarTem;
    @BindView(R.id.ll_garagelamp_seekbar_brightness)
    LinearLayout llGaragelampSeekbarBrightness;
    @BindView(R.id.ll_garagelamp_sensing)
    LinearLayout llGaragelampSensing;
    @BindView(R.id.ll_garagelamp_timer)
    LinearLayout llGaragelampTimer;
    @BindView(R.id.tv_zapper_light_brightness)
    TextView tvZapperLightBrightness;

    /**
     * Power state as this screen believes it. It is set from the device log and from push
     * messages, and flipped after each successful switch command. It decides whether the switch
     * button sends the on or the off command.
     */
    boolean isOpen = false;
    /**
     * Settings panel built once in initPPw and reused. The views below it are found inside that
     * panel's layout, not inside the activity layout.
     */
    PopupWindow ppw_setting;
    LinearLayout rlValvesetModifyname;
    LinearLayout rlValvesetAlarmset;
    ImageView iv_badege;
    LinearLayout rlValvesetSchedule;
    LinearLayout rlValvesetDeviceInfo;
    LinearLayout rlValvesetDelete;
    LinearLayout rlValvesetTimer;
    /**
     * Firmware version filled in by loadDeviceInfo. It is passed with kid to
     * ValueFinal.getDeviceSettingBadgeKey, so reading and clearing the badge flag both depend on
     * it having been loaded.
     */
    String newV = "";
    ImageView ivValvesetClose;
    PopupwindowNotice ppw_delete;
    LinearLayout llLearning;
    /**
     * The extra keys written here must match the ones onCreate reads. A missing kid or deviceType
     * falls back to 0 there.
     */
    public static void start(Context context, String mac, int kid, String name, int deviceType) {
        Intent intent = new Intent(context, GarageLampActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    String mac;
    int kid;
    String name;
    int deviceType;
    /**
     * Raw brightness as the slider and device use it. It is shown as a percentage of 255 and
     * applied as the lamp image alpha, value / 255.
     */
    int brightness = 0;
    /**
     * Raw colour-temperature slider value. It is sent to the device unchanged and never converted
     * for display.
     */
    int tem = 0;
    LinearLayout ll_sensing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_lamp);
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy; both subscriber methods at the end
        // of the class depend on it.
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        tvDeviceHeaderName.setText(name);
        // Only onStopTrackingTouch does any work, so a drag sends one request carrying the final
        // value rather than one per step.
        sbGaragelampBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brightness = seekBar.getProgress();
                // For example, brightness 128 gives 12800 / 255 ≈ 50.196. That is divided to one
                // decimal (about 50.2), then cast to int, giving "50%". The alpha is 128 / 255 at
                // two decimals, about 0.50.
                tvZapperLightBrightness.setText((int) BigDecimalUtils.div(brightness * 100, 255.0F, 1) + "%" + getString(R.string.brightness));
                ivGarageLampAlpha.setAlpha(BigDecimalUtils.div(brightness, 255.0F, 2));
                uploadBrightness();

            }
        });
        sbGaragelampTem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // setProgress calls from the load methods do not reach onStopTrackingTouch, so
                // loading a value never sends it back to the device.
                tem = seekBar.getProgress();
                uploadTem();

            }
        });

        // initPPw must run before loadDeviceInfo, because that reply writes iv_badege, a view
        // created inside the panel. The five loads are independent asynchronous requests, and
        // nothing here orders their replies.
        initPPw();
        getStautus();
        loadDeviceInfo();
        loadRGB();
        loadBrightness();
        getOnOff();
    }

    /**
     * Inflates the shared settings layout and adapts it for this lamp: sensing and timer rows
     * shown, alarm row hidden. It wires each row to its target screen and configures the popup's
     * size, focus and dimming behaviour.
     */
    private void initPPw() {
        View ppw = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = ppw.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = ppw.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = ppw.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = ppw.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = ppw.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = ppw.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = ppw.findViewById(R.id.iv_valveset_close);
        iv_badege = ppw.findViewById(R.id.iv_valveset_badge);
        ll_sensing = ppw.findViewById(R.id.rl_valveset_sensing);
        // The layout is shared with other device screens, so the rows this lamp uses or hides are
        // set explicitly here.
        ll_sensing.setVisibility(View.VISIBLE);
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);
        llLearning = ppw.findViewById(R.id.ll_valveset_learning);

        ll_sensing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarageLampSensingActivity.start(mContext, mac, kid, deviceType);
            }
        });
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningPrepareActivity.start(mContext, mac, kid,name,deviceType);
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
                iv_badege.setVisibility(View.GONE);
                // Storing false under the badge key makes later loadDeviceInfo replies hide both
                // badges for this kid and version. Only the panel badge is hidden immediately.
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
                ppw_setting.dismiss();

            }
        });
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                // A new notice popup is created on every tap. It is kept in ppw_delete so that
                // both button callbacks act on the same instance.
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2)
                        .setTitle(getString(R.string.RemovethisDevice))
                        .setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_)).setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick() {
                        Utils.deleteDevice(mContext, kid, ppw_delete, mac);

                    }

                    @Override
                    public void onLeftBtnClick() {
                        ppw_delete.dismiss();
                    }
                }).showPopupwindow(GarageLampActivity.this.getWindow().getDecorView());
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
        // The width is three quarters of the screen. The height of -1 is the MATCH_PARENT value,
        // so the panel fills the screen height.
        ppw_setting = new PopupWindow(ppw, Utils.getScreanWidth(mContext) * 3 / 4, -1);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);

        // Sets the private mLayoutInScreen flag of PopupWindow through reflection. If the field is
        // missing or inaccessible, the exception is only printed and the panel shows with the
        // platform's default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                //    再设置true
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Restores full window brightness whenever the panel closes, however it was closed. This
        // undoes the 0.6 dimming applied when it opens.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0F, mContext);
            }
        });
    }

    /**
     * Fetches firmware info for the device type, sent as a string, and keeps its version in newV.
     * The stored badge flag defaults to true, so the badges stay visible until device info has
     * been opened for this kid and version. A null data part leaves the badges and newV as they
     * were.
     */
    private void loadDeviceInfo() {
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType + "")).subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                if (o.getData() == null) {
                    return;
                }
                newV = o.getData().getVersion();
                boolean badege = (boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true);
                if (badege) {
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
     * Reads the device log for kid and uses only the first entry's status. "ON" in any letter case
     * means on, and every other status means off. When itemNum is 0, isOpen and the views stay as
     * laid out.
     */
    private void getOnOff() {
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10000, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                if (o.getData().getItemNum() > 0) {
                    if (o.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                    setOnoff();
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Sends the colour temperature as a custom Transparent command. For example, tem 40 produces
     * "colortemperature#colorTemperature*40". The reply is ignored, so the slider keeps the new
     * value even if the device rejects it.
     */
    private void uploadTem() {
        String params = "colortemperature#colorTemperature*" + tem;
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension deviceControlRequestExtension = new DeviceControlRequestExtension();
        deviceControlRequestExtension.setMethod(ValueFinal.Method.CUSTOM);
        deviceControlRequestExtension.setParams(params);
        deviceControlRequest.setExtensions(deviceControlRequestExtension);
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(
                new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity o) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                }
        );
    }

    /**
     * Sends brightness in the same form as uploadTem. For example, 128 produces
     * "brightness#brightness*128". The reply is ignored, and the percentage and alpha were already
     * updated by the slider listener.
     */
    private void uploadBrightness() {
        String params = "brightness#brightness*" + brightness;
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension deviceControlRequestExtension = new DeviceControlRequestExtension();
        deviceControlRequestExtension.setMethod(ValueFinal.Method.CUSTOM);
        deviceControlRequestExtension.setParams(params);
        deviceControlRequest.setExtensions(deviceControlRequestExtension);
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(
                new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity o) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                }
        );
    }

    /**
     * Queries the transparent value with type id "11020" and reads brightness from the text after
     * the first "*". For example, "x*200" gives 200, which shows as 20000 / 255 ≈ 78.4, so 78%,
     * with alpha 0.78. Replies without "*" change nothing.
     */
    private void loadBrightness() {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setName(DeviceControlNameEnum.QueryTransparent.name());
        deviceControlRequest.setDeviceId(kid);
        DeviceControlRequestExtension requestExtension = new DeviceControlRequestExtension();
        requestExtension.setTypeId("11020");
        deviceControlRequest.setExtensions(requestExtension);
        Api.beforeSub(mContext, Api.service().getTransparentData(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext) {
            @Override
            protected void onData(BaseEntity<TransparentDataEntity> o) {

                // Fields after the second one are dropped by taking data[1]. Text that is not an
                // integer there throws from parseInt.
                String str = o.getData().getQueryTransparentData();
                if (str.contains("*")) {
                    String[] data = str.split("\\*");
                    brightness = Integer.parseInt(data[1]);
                    tvZapperLightBrightness.setText((int) BigDecimalUtils.div(brightness * 100, 255.0F, 1) + "%" + getString(R.string.brightness));
                    ivGarageLampAlpha.setAlpha(BigDecimalUtils.div(brightness, 255.0F, 2));
                    // Alpha is set here and again by setOnoff, using the same brightness field.
                    // Whichever of this reply and getOnOff arrives last, the lamp image ends at
                    // the loaded brightness.
                    sbGaragelampBrightness.setProgress(brightness);
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Same query and parsing as loadBrightness, but with type id "11021", and the value goes to
     * tem and the temperature slider only. It returns early when checkIsEmpty reports the text as
     * empty.
     */
    private void loadRGB() {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setName(DeviceControlNameEnum.QueryTransparent.name());
        deviceControlRequest.setDeviceId(kid);
        DeviceControlRequestExtension requestExtension = new DeviceControlRequestExtension();
        requestExtension.setTypeId("11021");
        deviceControlRequest.setExtensions(requestExtension);
        Api.beforeSub(mContext, Api.service().getTransparentData(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext) {
            @Override
            protected void onData(BaseEntity<TransparentDataEntity> o) {

                if (checkIsEmpty(o.getData().getQueryTransparentData())) {
                    return;
                }
                if (o.getData().getQueryTransparentData().contains("*")) {
                    String str = o.getData().getQueryTransparentData();
                    String[] data = str.split("\\*");
                    tem = Integer.parseInt(data[1]);
                    sbGaragelampTem.setProgress(tem);
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Requests the device list for kid and shows the first entry's online state in the header. An
     * empty or null list leaves the header untouched. A failed request shows the device as
     * offline.
     */
    private void getStautus() {
        Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                if (o.getData() == null || o.getData().isEmpty()) {
                    return;
                }
                DeviceListEntity data = o.getData().get(0);
                if (data.getStatus().isOnline()) {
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
     * Sends the given command string as a custom Transparent control. On success it flips isOpen
     * instead of reading the state from the reply. This matches the command only because
     * onViewClicked chooses the command from the current isOpen.
     */
    public void doSwitch(String orderCode) {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension deviceControlRequestExtension = new DeviceControlRequestExtension();
        deviceControlRequestExtension.setMethod(ValueFinal.Method.CUSTOM);
        deviceControlRequestExtension.setParams(orderCode);
        deviceControlRequest.setExtensions(deviceControlRequestExtension);
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity o) {
                isOpen = !isOpen;
                setOnoff();
            }

            @Override
            protected void onFailed(Throwable e, BaseEntity o) {
                super.onFailed(e, o);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Applies isOpen to the views. When on, the lit lamp image, sliders and percentage appear,
     * with alpha brightness / 255. When off, the unlit image shows, and the sliders and text
     * become INVISIBLE rather than GONE, so the layout keeps their space and does not shift.
     */
    private void setOnoff() {
        if (isOpen) {
            ivGarageLampAlpha.setVisibility(View.VISIBLE);
            ivGarageLampAlpha.setAlpha(BigDecimalUtils.div(brightness, 255.0F, 2));
            ivGarageLampOff.setVisibility(View.GONE);
            ivGarageLampSwitch.setImageResource(R.drawable.plug_on);
            llGaragelampSeekbarBrightness.setVisibility(View.VISIBLE);
            llGaragelampSeekbarTem.setVisibility(View.VISIBLE);
            tvZapperLightBrightness.setVisibility(View.VISIBLE);

        } else {
            ivGarageLampAlpha.setVisibility(View.GONE);
            ivGarageLampOff.setVisibility(View.VISIBLE);
            llGaragelampSeekbarBrightness.setVisibility(View.INVISIBLE);
            llGaragelampSeekbarTem.setVisibility(View.INVISIBLE);
            tvZapperLightBrightness.setVisibility(View.INVISIBLE);
            ivGarageLampSwitch.setImageResource(R.drawable.plug_off);
        }
    }

    /**
     * Routes header and body taps. The switch sends "plug#off" when isOpen is true and "plug#on"
     * otherwise. The settings icon opens the panel on the right and dims the window to 0.6.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_deviceHeader_setting, R.id.ll_garagelamp_scheduler, R.id.ll_garagelamp_sensing, R.id.ll_garagelamp_timer, R.id.iv_garageLamp_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_garageLamp_switch:
                if (isOpen) {
                    doSwitch("plug#off");
                } else {
                    doSwitch("plug#on");
                }
                break;
            case R.id.iv_deviceHeader_setting:
                // getWindow().getDecorView() is used as the anchor; Gravity.RIGHT with offsets 0,
                // 0 places the panel against the right edge.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.ll_garagelamp_scheduler:
                ScheduleActivity.start(mContext, mac, kid, deviceType);
                break;
            case R.id.ll_garagelamp_sensing:
             GarageLampSensingActivity.start(mContext, mac, kid, deviceType);
                break;
            case R.id.ll_garagelamp_timer:
                TimerActivity.start(mContext, mac, kid, deviceType);
                break;
        }
    }

    /**
     * Unregistering here stops EventBus from calling this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes views. Any other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage eventMessage) {
        // The header text and the name field used when opening other screens both change.
        if (eventMessage.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(eventMessage.getContent());
            name = eventMessage.getContent();
        }
    }

    /**
     * Handles only pushes whose mac equals this screen's mac and whose type is "10000". Any such
     * push marks the device online. Data "ON" or "OFF" sets isOpen and the switch icon, and other
     * data leaves them unchanged. setOnoff is not called, so the sliders and lamp image keep their
     * current visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity eventEntity) {
        if (eventEntity.getMac().equals(mac)) {
            if (eventEntity.getType().equals("10000")) {

                tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                if (eventEntity.getData().equals("ON")) {
                    ivGarageLampSwitch.setImageResource(R.drawable.plug_on);
                    isOpen = true;
                } else if (eventEntity.getData().equals("OFF")) {
                    ivGarageLampSwitch.setImageResource(R.drawable.plug_off);
                    isOpen = false;
                }

            }
        }
    }
}
