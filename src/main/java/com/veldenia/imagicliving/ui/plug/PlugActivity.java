/*
 * Shows and controls one smart plug identified by the mac, kid and name passed in the intent. On
 * creation it fetches the device's switch and online state, builds the right-hand settings popup
 * and fetches firmware info to decide whether to show a settings badge. Tapping the plug image
 * sends a turn-on or turn-off command chosen from isOpen. isOpen, the plug image and its label are
 * updated from the command response, from the initial status fetch and from EventBus pushes. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, and rename events
 * refresh name so later popup actions use it.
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
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.DeviceControlRequest;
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

public class PlugActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.iv_plug_status)
    ImageView ivPlugStatus;
    @BindView(R.id.tv_plug_status)
    TextView tvPlugStatus;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.ll_plug_schedule)
    LinearLayout llPlugSchedule;
    @BindView(R.id.ll_plug_timer)
    LinearLayout llPlugTimer;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;

    /**
     * Rows of the settings popup. ButterKnife does not bind them; initPPw looks them up in the
     * inflated panel, so they stay null until it runs.
     */
    ImageView ivValvesetClose;
    LinearLayout rlValvesetDelete;
    LinearLayout rlValvesetSchedule;

    LinearLayout rlValvesetDeviceInfo;

    LinearLayout rlValvesetAlarmset;

    LinearLayout rlValvesetModifyname;

    LinearLayout rlValvesetTimer;

    /**
     * Badge inside the popup, shown and hidden together with iv_header_badge in the page header.
     */
    ImageView iv_badege;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;
    PopupWindow ppw_setting;
    /**
     * Last known switch state; it decides which command the plug image sends and starts false
     * until the status fetch returns.
     */
    boolean isOpen = false;
    /**
     * Built anew on each delete tap; deleteDevice hands the current one to Utils.deleteDevice.
     */
    PopupwindowNotice ppw_delete;
    /**
     * Filled from the start extras. kid is the id in every request and badge key, and mac is
     * matched against push messages.
     */
    String mac;
    int kid;
    String name;

    /**
     * 开始该页面
     *
     * @param activity 调该页面的Activity
     */
    public static void start(Context activity, String mac, int kid, String deEntityName) {
        // The extra keys "mac", "kid" and "name" must match the ones read back in onCreate.
        Intent intent = new Intent(activity, PlugActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", deEntityName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; from here on, rename and push events are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        // kid falls back to 0 when the extra is missing.
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        tvDeviceHeaderName.setText(name);
        getStautus();
        // initPPw runs before loadDeviceInfo so iv_badege exists when the firmware response
        // toggles it.
        initPPw();
        loadDeviceInfo();
    }

    /**
     * Inflates the settings panel, wires each row to its action and wraps it in a PopupWindow that
     * slides in from the right.
     */
    private void initPPw() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = view.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = view.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = view.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = view.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = view.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = view.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = view.findViewById(R.id.iv_valveset_close);
        iv_badege = view.findViewById(R.id.iv_valveset_badge);
        //智能开关不支持警报设置
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                // name is read at click time, so a rename received through changeDeviceName is the
                // value passed here.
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
                ScheduleActivity.start(mContext, mac, kid, 3);
                ppw_setting.dismiss();
            }
        });
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoActivity.start(mContext, kid, mac, name, 3);
                // Opening device info hides the badge in both places and stores false under the
                // key for this kid and the current newV. loadDeviceInfo then keeps the badge
                // hidden until a different version yields a new key.
                iv_header_badge.setVisibility(View.GONE);
                iv_badege.setVisibility(View.GONE);
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);

                ppw_setting.dismiss();
            }
        });
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                // The notice is kept in ppw_delete so the cancel button and deleteDevice can reach
                // the popup that is currently showing.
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
            public void onClick(View v) {
                TimerActivity.start(mContext, mac, kid, 3);
                ppw_setting.dismiss();
            }
        });
        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        //创建PopupWindow
        ppw_setting = new PopupWindow(view, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the panel,
        // which fires the dismiss listener below.
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reflection sets PopupWindow's private mLayoutInScreen flag so the panel is laid out
            // against the whole screen. If the field is absent or inaccessible, the exception is
            // only printed and the popup keeps its default layout.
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
        // Every dismissal, whichever row or outside tap caused it, undoes the 0.6 dimming applied
        // when the panel was shown.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置内容区域背景恢复亮色
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    @OnClick({R.id.iv_header_back, R.id.iv_deviceHeader_setting, R.id.iv_plug_status, R.id.ll_plug_timer, R.id.ll_plug_schedule})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_deviceHeader_setting:
                // The panel is anchored at the right edge of the decor view, and the page is
                // dimmed to 0.6 alpha until the dismiss listener sets it back to 1.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_plug_status:
                // isOpen changes only after a server reply or a push, so tapping again before the
                // reply sends the same command a second time.
                if (!isOpen) {
                    doSwitch("open");
                } else {
                    doSwitch("close");
                }
                break;
            case R.id.ll_plug_schedule:
                // These open the same screens as the popup's schedule and timer rows, with nothing
                // to dismiss.
                ScheduleActivity.start(mContext, mac, kid, 3);
                break;
            case R.id.ll_plug_timer:
                TimerActivity.start(mContext, mac, kid, 3);
                break;
        }
    }

    public void doSwitch(final String onoff) {
        DeviceControlRequest request = new DeviceControlRequest();
        // Any value other than "open" is sent as TurnOff. The request carries kid as the device id
        // and the enum constant's name, e.g. "TurnOn", as the command.
        DeviceControlNameEnum dcne = onoff.equals("open") ? DeviceControlNameEnum.TurnOn : DeviceControlNameEnum.TurnOff;

        request.setDeviceId(kid);
        request.setName(dcne.name());
        Api.beforeSub(mContext,
                Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // The UI changes only after the server accepts the command. It is drawn
                        // from the command sent, and isOpen is set to match it.
                        if (onoff.equals("open")) {
                            ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                            tvPlugStatus.setText(getString(R.string.ON));
                        } else {
                            ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                            tvPlugStatus.setText(getString(R.string.OFF));

                        }
                        isOpen = onoff.equals("open");
                    }

                    @Override
                    protected void onFinish() {

                    }

                });
    }

    /**
     * Fetches the device list for kid and paints the switch and online indicators from the first
     * entry of the result.
     */
    private void getStautus() {
        Api.beforeSub(mContext, Api.service().getDeviceList(kid))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                        ArrayList<DeviceListEntity> deList = o.getData();
                        DeviceListEntity en = deList.get(0);

                        // The SWITCH value is compared ignoring case, so "on" or "On" also count
                        // as open; any other value is shown as off.
                        isOpen = en.getStatus().getState().getSWITCH().equalsIgnoreCase("ON");

                        if (isOpen) {
                            ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                            tvPlugStatus.setText(getString(R.string.ON));
                        } else {

                            ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                            tvPlugStatus.setText(getString(R.string.OFF));
                        }
                        // Text, colour and dot change together; switchChange applies the same
                        // online styling when a matching push arrives.
                        if (en.getStatus().isOnline()) {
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

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void deleteDevice() {
        // Only reached from the Remove button, after ppw_delete has been created, so the helper
        // receives the confirmation popup that is showing.
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }

    /**
     * Firmware version from the latest loadDeviceInfo response, used in the badge key by both
     * loadDeviceInfo and the device-info row.
     */
    String newV = "";

    private void loadDeviceInfo() {
        // The firmware request uses the fixed argument "3", not kid.
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo("3"))
                .subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
                               @Override
                               protected void onData(BaseEntity<FirmwareInfoEntity> o) {

                                   // A response without data leaves newV and both badges
                                   // unchanged.
                                   if (o.getData() == null)
                                       return;
                                   newV = o.getData().getVersion();


                                   // The stored flag defaults to true, so the badge shows for any
                                   // kid and version pair that the device-info row has not yet
                                   // marked false. A new version string forms a new key, so the
                                   // badge appears again.
                                   if (
                                           ((boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true))
                                   ) {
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
                           }

                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage msg) {
        // Only messages named "changeDeviceName" apply. name is updated as well, so the rename and
        // device-info rows pass the new value.
        if (msg.getMessage().equals("changeDeviceName")) {

            tvDeviceHeaderName.setText(msg.getContent());
            name = msg.getContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        // A push counts only when its mac matches this plug and its type is "10000"; such a push
        // also marks the device online.
        if (pushEntity.getMac().equals(mac) && pushEntity.getType().equals("10000")) {
            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);

            // Data other than "open" or "close" leaves the switch display and isOpen as they were.
            if (pushEntity.getData().equals("open")) {
                ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                tvPlugStatus.setText(getString(R.string.ON));
                isOpen = true;

            } else if (pushEntity.getData().equals("close")) {
                ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                tvPlugStatus.setText(getString(R.string.OFF));
                isOpen = false;
            }
        }

    }

}
