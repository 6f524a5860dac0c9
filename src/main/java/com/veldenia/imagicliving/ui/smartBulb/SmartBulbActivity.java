/*
 * Drives the control screen for one smart bulb identified by the mac, kid and name extras that
 * start() packs. onCreate binds the views, registers with EventBus and builds the settings popup.
 * It then fires the firmware lookup and the status query, whose callback fills in the switch, the
 * online header, both seekbars and the mode highlight. User input goes out as device-control
 * requests: the seekbars send their value when the touch ends, the mode tiles send a mode id, and
 * the switch sends TurnOn or TurnOff, updating isOpen only on success. EventBus messages keep the
 * name and switch state current until onDestroy unregisters.
 */
package com.veldenia.imagicliving.ui.smartBulb;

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
import com.veldenia.imagicliving.entity.DeviceStatus;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.DeviceControlRequest;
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

public class SmartBulbActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;

    @BindView(R.id.iv_bulb_alpha)
    ImageView ivBulbAlpha;
    @BindView(R.id.iv_bulb_switch)
    ImageView ivBulbSwitch;
    @BindView(R.id.tv_zapper_light_brightness)
    TextView tvZapperLightBrightness;
    @BindView(R.id.ll_bulb_seekbar_brightness)
    LinearLayout llBulbSeekbarBrightness;

    @BindView(R.id.sb_bulb_brightness)
    SeekBar sbBulbBrightness;

    @BindView(R.id.ll_bulb_seekbar_tem)
    LinearLayout llBulbSeekbarTem;
    @BindView(R.id.iv_bulb_brightness)
    ImageView ivBulbBrightness;
    @BindView(R.id.iv_bulb_color)
    ImageView ivBulbColor;

    @BindView(R.id.ll_bulb_brghtness)
    LinearLayout llBulbBrghtness;
    @BindView(R.id.ll_bulb_color)
    LinearLayout llBulbColor;

    @BindView(R.id.sb_bulb_tem)
    SeekBar sbBulbTem;
    @BindView(R.id.ll_bulb_color_fun)
    LinearLayout llBulbColorFun;


    /**
     * Last known power state. The switch button reads it to choose open or close. The status
     * query, a successful doSwitch and switch pushes write it, and each write is followed by
     * switchStateChange.
     */
    boolean isOpen = false;

    /**
     * Device identity from the launching intent. kid is the id every control request carries and
     * mac filters pushes. name is passed on to other screens and is replaced when a rename event
     * arrives.
     */
    String name;
    String mac;
    int kid;

    /**
     * Brightness as a percent from the brightness seekbar, sent by uploadLight. The status query
     * seeds it, using 0 when the device reports none.
     */
    int brightness;
    /**
     * Value sent by uploadTem. The status query seeds it, using 2700 when the device reports none.
     */
    int colorTem;


    /**
     * The extra keys here must match the ones onCreate reads. A missing kid reads back as 0.
     */
    public static void start(Context mContext, String mac, int kid,String name) {
        Intent intent = new Intent(mContext, SmartBulbActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);

        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bulb);
        ButterKnife.bind(this);
        // Registered before any request goes out, so pushes for this device are caught. onDestroy
        // unregisters, so the bus does not keep this activity referenced after it closes.
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        tvDeviceHeaderName.setText(name);
        getStautus();
        getOnOff();
        // initPPw runs before loadDeviceInfo so that iv_badege, which the firmware callback shows
        // or hides, already exists when that callback can run.
        initPPw();
        loadDeviceInfo();

        loadBrightness();

        sbBulbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps straight to a percent: progress 40 gives alpha 0.4 on the glow
                // image and a label of 40% followed by the brightness string. This listener also
                // fires when the status callback calls setProgress, so the preview follows the
                // device.
                brightness = progress;
                ivBulbAlpha.setAlpha(progress*1.0f / 100);
                tvZapperLightBrightness.setText(progress + "% " + getString(R.string.brightness));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final value is sent, when the finger lifts, so a drag does not produce
                // one request per step.
                uploadLight();
            }
        });

        sbBulbTem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorTem = (int)(progress*3800*1.0f/100+2700);
                colorTem = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with brightness, one request per drag, sent on release.
                uploadTem();
            }
        });
        initColorFunc();

    }

    /**
     * Each child tile of llBulbColorFun sends mode id index + 2: tile 0 sends 2 (sleep), tile 1
     * sends 3 (read) and tile 2 sends 4 (cozy). These match the constants refreshmode uses to pick
     * the tile to highlight.
     */
    private void initColorFunc() {
        for (int i = 0; i < llBulbColorFun.getChildCount(); i++) {
            // Copy of the loop index that the anonymous listener can capture, since it may only
            // use an effectively final value.
            int finalI = i;
            ((LinearLayout)llBulbColorFun.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMode(finalI+2);
                }
            });
        }

    }

    /**
     * Mode ids as sent to and reported by the device. refreshmode maps id minus 2 to the tile
     * index, so 4 highlights child 2.
     */
    final int mode_sleep = 2;
    final int mode_read = 3;
    final int mode_cozy = 4;

    /**
     * Highlights one tile: clearLayout first resets every tile to grey, then the matching tile
     * gets a white icon, a blue background and a white label. Each tile must hold an ImageView at
     * child 0 and a TextView at child 1, or the casts throw.
     */
    private void refreshmode(int i) {
        LinearLayout linearLayout;
        clearLayout();
        switch (i){
            case mode_cozy:
                linearLayout = (LinearLayout) llBulbColorFun.getChildAt(2);
                ((ImageView)linearLayout.getChildAt(0)).setImageResource(R.drawable.bulb_cozy_white);
                break;
            case mode_read:
                linearLayout = (LinearLayout) llBulbColorFun.getChildAt(1);
                ((ImageView)linearLayout.getChildAt(0)).setImageResource(R.drawable.bulb_read_white);
                break;
            case mode_sleep:
                linearLayout = (LinearLayout) llBulbColorFun.getChildAt(0);
                ((ImageView)linearLayout.getChildAt(0)).setImageResource(R.drawable.bulb_sleep_white);
                break;
            // An unknown mode id still gives tile 0 the blue background and white label, but its
            // icon stays the grey one that clearLayout set.
            default:
                linearLayout = (LinearLayout) llBulbColorFun.getChildAt(0);
        }
        linearLayout.setBackgroundResource(R.drawable.shape_4cooner_blue);
        ((TextView)linearLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Gives every tile the unselected look: grey-stroke background, grey label and the grey icon
     * for its position. Tiles past index 2 keep whatever icon they had.
     */
    private void clearLayout() {
        for (int i = 0; i < llBulbColorFun.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) llBulbColorFun.getChildAt(i);
            linearLayout.setBackgroundResource(R.drawable.shape_4corner_gray_stroke_white);

            ((TextView)linearLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.grey_c7));
            switch (i){
                case 0:

                    ((ImageView)linearLayout.getChildAt(0)).setImageResource(R.drawable.bulb_sleep_grey);
                    break;

                case 1:

                    ((ImageView)linearLayout.getChildAt(0)).setImageResource(R.drawable.bulb_read_grey);
                    break;
                case 2:

                    ((ImageView)linearLayout.getChildAt(0)).setImageResource(R.drawable.bulb_cozy_grey);
                    break;
            }
        }
    }


    /**
     * Sends the current brightness field as a SetBrightness command for kid. The response is
     * ignored, so the seekbar keeps the user's value whatever the result.
     */
    void uploadLight(){
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetBrightness.name());
        request.setValue(brightness);
        Api.beforeSub(mContext, Api.service()
                .deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, false, true) {
                    @Override
                    protected void onData(BaseEntity o) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Same as uploadLight, but sends SetColorTemp with colorTem.
     */
    void uploadTem(){
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetColorTemp.name());
        request.setValue(colorTem);
        Api.beforeSub(mContext, Api.service()
                .deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, false, true) {
                    @Override
                    protected void onData(BaseEntity o) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
    /**
     * Views of the settings popup, looked up once in initPPw and used by its listeners and by the
     * firmware callback.
     */
    LinearLayout rlValvesetModifyname, rlValvesetAlarmset, rlValvesetSchedule, rlValvesetDeviceInfo, rlValvesetDelete, rlValvesetTimer;
    ImageView ivValvesetClose, iv_badege;
    LinearLayout llLearning;
    PopupWindow ppw_setting;
    PopupwindowNotice ppw_delete;
    /**
     * Builds the right-side settings popup from the shared valve setting layout, hiding the alarm
     * row and showing the timer row. Each row opens another screen with this device's ids and
     * deviceType, and most rows dismiss the popup as they go.
     */
    private void initPPw() {

        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = view.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = view.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = view.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = view.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = view.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = view.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = view.findViewById(R.id.iv_valveset_close);
        iv_badege = view.findViewById(R.id.iv_valveset_badge);
        // The alarm row still gets a listener below, but while GONE it cannot be tapped.
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);

        llLearning = view.findViewById(R.id.ll_valveset_learning);
        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LearningPrepareActivity.start(mContext, mac, kid,name,deviceType);

            }
        });
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                SetDeviceNameActivity.star(mContext, kid, name);

            }
        });
        rlValvesetAlarmset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                ValveAlertSettingActivity.start(mContext, mac, kid);

            }
        });
        rlValvesetSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ScheduleActivity.start(mContext, mac, kid,deviceType);
                ppw_setting.dismiss();
            }
        });
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceInfoActivity.start(mContext, kid    , mac, name,deviceType);
                iv_badege.setVisibility(View.GONE);
                // Clears the settings badge under a key built from kid and the firmware version.
                // When a different version is reported later, its key is new and defaults to true,
                // so the badge shows again.
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
                ppw_setting.dismiss();
            }
        });

        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                // A new notice popup is made for each tap and kept in ppw_delete, so the cancel
                // button and deleteDevice can reach it.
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

        rlValvesetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //倒计时界面
                TimerActivity.start(mContext, mac, kid,deviceType);
                ppw_setting.dismiss();
            }
        });




        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();

            }
        });
        // Width is three quarters of the screen, for example 810 on a 1080-pixel-wide screen, and
        // height fills the parent. Focusable plus outside-touchable lets a tap outside or the back
        // key close it.
        ppw_setting = new PopupWindow(view, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // If looking up or setting the private field fails, the error is only printed and the
        // popup still shows with its default bounds.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // 通过反射让弹窗在整个屏幕内布局

                Field mLayoutInScreen = PopupWindow.class.getDeclaredField(
                        "mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Restores full window alpha after the 0.6 dim applied when the popup opens, however it is
        // closed.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });


    }


    /**
     * Hands removal to Utils.deleteDevice with the id, the mac and the confirmation popup.
     */
    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid, ppw_delete,mac);
    }


    /**
     * Looks up firmware info by deviceType as a string and stores the version in newV. The badge
     * flag is read under the kid-plus-version key and defaults to true. Both badges therefore show
     * until the device info row has been opened for this version. A response with no data leaves
     * the badges and newV unchanged.
     */
    private void loadDeviceInfo() {

        ApiGS.beforeSub(mContext, ApiGS.service()
                .getFirmwareInfo(deviceType+""))
                .subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {

                    @Override
                    protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                        if (o.getData() == null) {
                            return;
                        }
                        newV = o.getData().getVersion();
                        if ((boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true)) {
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
     * Firmware version from loadDeviceInfo. It stays empty until that response arrives.
     */
    String newV = "";
    /**
     * Device type code sent to the firmware lookup and passed to the learning, schedule, timer and
     * device info screens.
     */
    int deviceType = 65;
    /**
     * Queries the device state and applies it to the whole screen: the switch and panels through
     * switchStateChange, the online text and dot colour, the brightness and colour temperature
     * seekbars, and the mode tile.
     */
    private void getOnOff() {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setName(DeviceControlNameEnum.QueryStatus.name());
        request.setDeviceId(kid);
        Api.beforeSub(mContext, Api.service()
                .getDeviceStatus(request))
                .subscribe(new MObserverResponse<BaseEntity<DeviceStatus>>(mContext, true) {

                    @Override
                    protected void onData(BaseEntity<DeviceStatus> o) {
                        // Any SWITCH value other than ON, compared ignoring case, counts as off.
                        isOpen = o.getData().getState().getSWITCH().equalsIgnoreCase("ON");
                        switchStateChange();
                        if(isOpen){
                            ivBulbSwitch.setImageResource(R.drawable.zapper_on);

                        }else{
                            ivBulbSwitch.setImageResource(R.drawable.zapper_off);
                        }
                        if (o.getData().isOnline()) {
                            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));

                            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                        } else {
                            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);

                        }

                        // Missing values fall back to 0 brightness and 2700 colour temperature
                        // before they are pushed into the seekbars.
                        if(o.getData().getState().getBRIGHTNESS()!=null){
                            brightness = Integer.parseInt(o.getData().getState().getBRIGHTNESS());
                        }else brightness = 0;


                        if(o.getData().getState().getCOLOR_TEMPERATURE()!=null)
                        {
                            colorTem = Integer.parseInt(o.getData().getState().getCOLOR_TEMPERATURE());
                        }else{
                            colorTem = 2700;
                        }
                        // setProgress clamps to the seekbar range and triggers the listener, which
                        // rewrites brightness and the glow alpha from that progress.
                        // onStopTrackingTouch does not fire, so nothing is uploaded back.
                        sbBulbBrightness.setProgress(brightness);

                        tvZapperLightBrightness.setText(brightness + "% " + getString(R.string.brightness));


                        sbBulbTem.setProgress(colorTem);

                        // The mode tile changes only when the device reports a mode; otherwise the
                        // previous highlight stays.
                        if(o.getData().getState().getMODE()!=null){
                            refreshmode(Integer.parseInt(o.getData().getState().getMODE()));
                        }

                    }


                    @Override
                    protected void onFinish() {
                    }

                });
    }

    /**
     * Sends SetMode with attribute modeId and the given id. The highlight changes only in onData,
     * so a failed request leaves the old selection shown.
     */
    public void setMode(int mode) {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetMode.name());
        request.setAttribute("modeId");
        request.setValue(mode);
        Api.beforeSub(mContext, Api.service()
                .deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {

                    @Override
                    protected void onData(BaseEntity o) {
                        refreshmode(mode);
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
     * "open" sends TurnOn and any other string sends TurnOff. isOpen stays as it was until the
     * server accepts the command.
     */
    public void doSwitch(final String onoff) {
        DeviceControlRequest request = new DeviceControlRequest();
        DeviceControlNameEnum dcne = onoff.equals("open") ?
                DeviceControlNameEnum.TurnOn:
                DeviceControlNameEnum.TurnOff;
        request.setDeviceId(kid);
        request.setName(dcne.name());
        Api.beforeSub(mContext, Api.service()
                .deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {

                    @Override
                    protected void onData(BaseEntity o) {
                        // The local flag is set from the command sent, so a push that arrived in
                        // the meantime is not inverted.
                        isOpen = onoff.equals("open");
                        switchStateChange();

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
     * Shows or hides the light controls from isOpen. When off, the glow image is GONE, while the
     * seekbar rows and label become INVISIBLE and keep their space, so the layout does not shift
     * when the bulb turns back on.
     */
    private void switchStateChange() {
        if (isOpen) {
            ivBulbSwitch.setImageResource(R.drawable.zapper_on);
            ivBulbAlpha.setVisibility(View.VISIBLE);
            llBulbSeekbarBrightness.setVisibility(View.VISIBLE);
            llBulbSeekbarTem.setVisibility(View.VISIBLE);

            tvZapperLightBrightness.setVisibility(View.VISIBLE);

        } else {
            ivBulbSwitch.setImageResource(R.drawable.zapper_off);
            ivBulbAlpha.setVisibility(View.GONE);
            llBulbSeekbarBrightness.setVisibility(View.INVISIBLE);
            llBulbSeekbarTem.setVisibility(View.INVISIBLE);
            tvZapperLightBrightness.setVisibility(View.INVISIBLE);
        }

    }

    @OnClick({R.id.iv_header_back, R.id.iv_deviceHeader_setting, R.id.iv_bulb_switch, R.id.iv_bulb_brightness, R.id.iv_bulb_color})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_deviceHeader_setting:
                // Shown at the right edge over the decor view, with the window dimmed to 0.6 until
                // the dismiss listener restores it.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);

                break;
            case R.id.iv_bulb_switch:
                // The command direction is chosen from isOpen at tap time.
                if (!isOpen) {
                    doSwitch("open");
                } else doSwitch("close");
                break;
            // The brightness and colour buttons swap which panel is visible and switch their
            // selected and unselected icons. No request is sent.
            case R.id.iv_bulb_brightness:
                llBulbBrghtness.setVisibility(View.VISIBLE);
                llBulbColor.setVisibility(View.GONE);
                ivBulbBrightness.setImageResource(R.drawable.bulb_brightness_sel);
                ivBulbColor.setImageResource(R.drawable.bulb_color_unsel);
                break;
            case R.id.iv_bulb_color:
                llBulbBrghtness.setVisibility(View.GONE);
                llBulbColor.setVisibility(View.VISIBLE);
                ivBulbBrightness.setImageResource(R.drawable.bulb_brightness_unselpng);
                ivBulbColor.setImageResource(R.drawable.bulb_color_sel);


        }
    }

    /**
     * Handles the rename broadcast on the main thread and ignores other EventMessage values.
     * Updating name means later rename, learning and device info launches get the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage message) {
        if (message.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(message.getContent());
            name = message.getContent();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        // Only pushes with this screen's mac and type 10009 apply, and each one marks the device
        // online. Data ON or OFF sets isOpen; other data leaves it unchanged but still refreshes
        // the panels.
        if (pushEntity.getMac().equals(mac) && pushEntity.getType().equals("10009")) {
            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
            if (pushEntity.getData().equals("ON")) {
                ivBulbSwitch.setImageResource(R.drawable.zapper_on);
                isOpen = true;
            } else if (pushEntity.getData().equals("OFF")) {
                ivBulbSwitch.setImageResource(R.drawable.zapper_off);
                isOpen = false;
            }
            switchStateChange();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void getStautus() {
    }

    private void loadBrightness() {
    }
}
