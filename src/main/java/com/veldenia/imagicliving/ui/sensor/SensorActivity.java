/*
 * Shows one sensor device's screen: its online state, a paged list of its log entries shown as
 * alert rows, and a slide-in settings menu. onCreate reads the device from the intent extras, then
 * fetches the status and the first log page. Pull-to-refresh and load-more both reuse loadWarning,
 * which shares the page counter and the list. A matching push from EventBus marks the device
 * online, resets paging and reloads. For the water-leak type it can also pop up a detail dialog
 * through the showDetail flag, and the newest entry sets the safe or leaking panel.
 */
package com.veldenia.imagicliving.ui.sensor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.AlertEntity;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.ValveDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds its device identity (kid, name, mac, deviceType) in fields that callbacks, popups and
 * event handlers all read, so name is updated in place when a rename event arrives.
 */
public class SensorActivity extends BaseActivity {

    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.iv_header_back)
    ImageView ivHeaderBack;
    @BindView(R.id.rv_waterSensor)
    RecyclerView rvWaterSensor;
    @BindView(R.id.smartrefreshlayout_waterSensor)
    SmartRefreshLayout smartrefreshlayoutWaterSensor;
    @BindView(R.id.iv_sensor_device)
    ImageView iv_device;
    @BindView(R.id.iv_waterSensor_status)
    ImageView ivWaterSensorStatus;
    @BindView(R.id.rl_waterSensor)
    RelativeLayout rlWaterSensor;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    /**
     * Views inside the detail popup, found in initPPWDetail. They are only valid after onCreate
     * has run it.
     */
    TextView tv_valveName, tv_time, tv_deviceName, tv_gotIt;

    int kid;
    String name, mac;
    /**
     * One-based page index for the log request; refresh and pushes reset it to 1, load-more
     * increments it.
     */
    int page = 1;
    WaterSensorAdapter adapter;
    /**
     * Backing list shared with the adapter; pages are appended, so it must be cleared whenever
     * page goes back to 1 or rows repeat.
     */
    List<AlertEntity> list = new ArrayList<>();
    PopupWindow ppw_setting, ppw_detail;
    /**
     * Set by a push whose data is "1" and cleared only once the detail popup is actually shown, so
     * it can stay set across reloads until one qualifies.
     */
    boolean showDetail = false;
    LinearLayout rlValvesetModifyname, rlValvesetAlarmset, rlValvesetSchedule, rlValvesetDeviceInfo, rlValvesetDelete, rlValvesetTimer;
    ImageView ivValvesetClose, iv_badege, iv_learnBadge;
    int deviceType;
    AnimationDrawable animationDrawable;
    PopupwindowNotice ppw_delete;
    private String newV;

    /**
     * Keys written here are the ones onCreate reads back; a missing int extra becomes 0 and a
     * missing string null, and mac is later split and searched without a null check.
     */
    public static void start(Context context,String mac, int kid, String name, int deviceType) {
        Intent starter = new Intent(context, SensorActivity.class);
        starter.putExtra("mac", mac);
        starter.putExtra("kid", kid);
        starter.putExtra("name", name);
        starter.putExtra("deviceType", deviceType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_sensor);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy; the two @Subscribe methods only
        // receive events between them.
        EventBus.getDefault().register(this);
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        mac = getIntent().getStringExtra("mac");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // The cast requires the resource to be an animation list; the same instance is started and
        // stopped by loadWarning as the leak state changes.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_water_sensor_alerm);
        // 218: water leak sensor, 201: motion sensor, 202: contact sensor, 217: button
        if (deviceType == 218) {
            iv_device.setImageResource(R.drawable.water_sensor_panel);
        } else if (deviceType == 201) {
            iv_device.setImageResource(R.drawable.motion_sensor);
        } else if (deviceType == 202) {
            iv_device.setImageResource(R.drawable.contact_sensor);
        } else if (deviceType == 217) {
            iv_device.setImageResource(R.drawable.button_sensor);
        }
        // The adapter keeps a reference to list, so later additions only need notifyDataSetChanged
        // rather than a new adapter.
        adapter = new WaterSensorAdapter(mContext, R.layout.item_watersensor, list, deviceType);
        rvWaterSensor.setLayoutManager(new LinearLayoutManager(mContext));
        rvWaterSensor.setAdapter(adapter);
        tvDeviceHeaderName.setText(name);
        ivDeviceHeaderSetting.setVisibility(View.VISIBLE);
        smartrefreshlayoutWaterSensor.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 without clearing would append page 1 again after the rows
                // already shown.
                page = 1;
                list.clear();
                loadWarning();
            }
        });
        smartrefreshlayoutWaterSensor.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the next page of 20 to the rows already in list.
                page++;
                loadWarning();
            }
        });
        // Popups are built after the first requests are started; the popup views must exist before
        // a log response arrives with showDetail set, which holds because responses come back
        // asynchronously.
        getStautus();
        loadWarning();
        initPPw();
        initPPWDetail();
    }

    private void initPPWDetail() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_watersensor, null);
        tv_valveName = view.findViewById(R.id.tv_ppw_ws_valveName);
        tv_time = view.findViewById(R.id.tv_ppw_ws_time);
        tv_deviceName = view.findViewById(R.id.tv_ppw_ws_deviceName);
        tv_gotIt = view.findViewById(R.id.tv_ppw_ws_gotit);
        tv_gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_detail.dismiss();
            }
        });
        // Fixed 280 by 356 dp size, converted to pixels for the current screen density.
        ppw_detail = new PopupWindow(view, Dp2pxUtil.dip2px(mContext, 280f), Dp2pxUtil.dip2px(mContext, 356f));
        ppw_detail.setTouchable(true);
        ppw_detail.setFocusable(true);
        ppw_detail.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting can dismiss the popup.
        ppw_detail.setBackgroundDrawable(new ColorDrawable());
        ppw_detail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming applied when the popup is shown.
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    /**
     * Builds the settings side menu from a shared layout and hides its alarm, timer and schedule
     * rows. Only rename, device info, delete and close are reachable, although the timer row still
     * has a listener.
     */
    private void initPPw() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = (LinearLayout) view.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = (LinearLayout) view.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = (LinearLayout) view.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = (LinearLayout) view.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = (LinearLayout) view.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = (LinearLayout) view.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = (ImageView) view.findViewById(R.id.iv_valveset_close);
        iv_badege = view.findViewById(R.id.iv_valveset_badge);
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.GONE);
        rlValvesetSchedule.setVisibility(View.GONE);
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                SetDeviceNameActivity.star(mContext, kid, name);
            }
        });
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoActivity.start(mContext, kid, mac, name, deviceType);
                iv_badege.setVisibility(View.GONE);
                iv_header_badge.setVisibility(View.GONE);
                // Opening device info clears both badges and stores false under the badge key
                // built from kid and newV, so the badges can stay hidden on later visits.
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid,newV), false);
                ppw_setting.dismiss();
            }
        });
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The settings menu is closed first so the confirm dialog is shown over the
                // activity alone; a new dialog is built on each tap.
                ppw_setting.dismiss();
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2)
                        .setTitle(getString(R.string.RemovethisDevice))
                        .setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {
                                // Removal is handed to Utils.deleteDevice together with the
                                // dialog, so closing it after a removal is left to that helper.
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
        // Three quarters of the screen width, e.g. 1080 px gives 810 px, at full height; it opens
        // from the right edge in onViewClicked.
        ppw_setting = new PopupWindow(view, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // On API 21 and above, sets PopupWindow's private mLayoutInScreen flag through reflection.
        // If the field is missing or inaccessible, the stack trace is printed and the popup keeps
        // its default layout.
        if (Build.VERSION.SDK_INT >= 21) {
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
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }

    /**
     * Requests the device list for kid and judges online state from the first entry only. Empty
     * data, a null list or a failed request all show the red offline state.
     */
    private void getStautus() {
        Api.beforeSub(mContext, Api.service().getDeviceList(kid))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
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

                    // Left empty, so no extra step runs after the request completes.
                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Fetches one page of 20 log entries for kid. Each entry is turned into an AlertEntity and
     * appended to list, and the adapter is refreshed even when data is null.
     */
    private void loadWarning() {
        // log type requested for each sensor type
        int type = 0;
        if (deviceType == 218) {
            type = 10038;
        } else if (deviceType == 201) {
            type = 10033;
        } else if (deviceType == 202) {
            type = 10034;
        } else if (deviceType == 217) {
            type = 10035;
        }
        Api.beforeSub(mContext, Api.service().getDeviceLog(page, 20, type, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext,true,true) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                        if (o.getData() != null) {
                            for (int i = 0; i < o.getData().getList().size(); i++) {
                                DeviceLog deviceLog = o.getData().getList().get(i);
                                // The record time is reformatted before building the row; the
                                // status string becomes the value that getEntity maps to a row
                                // type and text.
                                ValveDataEntity valveDataEntity = new ValveDataEntity("" + DateUtils.stringE12ToString(deviceLog.getRecordTime()), deviceLog.getStatus());
                                list.add(getEntity(valveDataEntity));
                            }
                            // Only the water-leak type uses list's first entry, the newest after a
                            // reset, to drive the popup and the status panel; other types only get
                            // the list.
                            if (list.size() > 0 && deviceType == 218) {
                                if (showDetail) {
                                    tv_deviceName.setText(name);
                                    String json = (String) SPUtils.get(mContext, "deviceList", "");
                                    // The cached device list is read from preferences as JSON; if
                                    // nothing is stored, parsing the empty default gives null and
                                    // the valve name is left unchanged.
                                    BaseEntity<ArrayList<DeviceListEntity>> d = new Gson().fromJson(json, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
                                    }.getType());
                                    if (d != null && d.getDatalist() != null) {
                                        // This local list shadows the field only inside this
                                        // block; the list used for the time below is again the
                                        // alert list.
                                        List<DeviceListEntity> list = d.getDatalist();
                                        for (int z = 0; z < list.size(); z++) {
                                            // Only the part of mac before the first '#' is
                                            // compared with each cached device's MAC. The name of
                                            // the last match wins.
                                            if (mac.split("#")[0].equals(list.get(z).getDeviceMac())) {
                                                tv_valveName.setText(list.get(z).getdeviceName());
                                            }
                                        }
                                    }
                                    // The first alert's time, "yyyy-MM-dd HH:mm:ss" as getEntity
                                    // made it from the log's record time.
                                    String time = list.get(0).time;
                                    // Example: a record at 14:05:30 formats to a string ending in
                                    // "02:05", so timeS is "02:05". The 24-hour "14" gives hhmm
                                    // 14, which is 12 or more, so the text is "02:05 PM".
                                    String str = DateUtils.longToDateString(DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy hh:mm", Locale.ENGLISH);
                                    String ymSt[] = str.split(" ");
                                    String timeS = ymSt[1];
                                    int hhmm = Integer.parseInt(DateUtils.longToDateString(DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss"), "HH", Locale.ENGLISH));
                                    if (hhmm < 12)
                                        tv_time.setText(timeS + " AM");
                                    else
                                        tv_time.setText(timeS + " PM");
                                    // The popup is shown centred with the window dimmed to 0.6;
                                    // its dismiss listener restores the dimming.
                                    ppw_detail.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                    Utils.setBackgroundAlpha(0.6f, mContext);
                                    showDetail = false;
                                }
                                // Type "0" is the safe state from getEntity. Any other value, "1",
                                // "2" or "3", shows the leak background and runs the animation.
                                String isSafe = list.get(0).type;
                                if (isSafe.equals("0")) {
                                    rlWaterSensor.setBackground(getResources().getDrawable(R.drawable.ws_bg_safe));
                                    ivWaterSensorStatus.setImageResource(R.drawable.ws_state_safe);
                                    animationDrawable.stop();
                                } else {
                                    rlWaterSensor.setBackground(getResources().getDrawable(R.drawable.ws_bg_leak));
                                    ivWaterSensorStatus.setImageDrawable(animationDrawable);
                                    animationDrawable.start();
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFinish() {
                        // Both are called on every completion, so whichever of refresh or
                        // load-more started the request stops its spinner.
                        smartrefreshlayoutWaterSensor.finishRefresh();
                        smartrefreshlayoutWaterSensor.finishLoadMore();
                    }
                });
    }

    /**
     * Maps a log value to an AlertEntity of time, type and text for the current device type.
     * Motion always gives type "1". Contact gives "1" for "ON" and "0" otherwise. Button always
     * gives "1", with the text of the matching press kind.
     */
    public AlertEntity getEntity(ValveDataEntity entity) {
        if (deviceType == 201)
            return new AlertEntity(entity.getTime(), "1", getString(R.string.Detectedsomeone));
        else if (deviceType == 202) {
            if (entity.getValue().equals("ON")) {
                return new AlertEntity(entity.getTime(), "1", getString(R.string.DoorWindowOpened));
            } else {
                return new AlertEntity(entity.getTime(), "0", getString(R.string.DoorWindowClosed));
            }
        } else if (deviceType == 217) {
            // A button value other than DOUBLE, SINGLE or LONG keeps this empty text.
            String value = "";
            if (entity.getValue().equals("DOUBLE")) {
                value = getString(R.string.DoubleClicked);
            }
            if (entity.getValue().equals("SINGLE")) {
                value = getString(R.string.SingleClicked);
            }
            if (entity.getValue().equals("LONG")) {
                value = getString(R.string.Longpressed);
            }
            String type = "1";
            return new AlertEntity(entity.getTime(), type, value);
        } else if (deviceType == 218) {
            // NORMAL gives "0", ALARM "1", LOW_BATTERY "2" and TEAR_DOWN "3". An unknown value
            // gives "0" with empty text, so it counts as safe in loadWarning.
            String mtype = "";
            String value = "1";
            if (entity.getValue().equals("NORMAL")) {
                value = "0";
                mtype = getString(R.string.Disarmthealarms);
            } else if (entity.getValue().equals("ALARM")) {
                mtype = getString(R.string.Waterleakdetected);
            } else if (entity.getValue().equals("LOW_BATTERY")) {
                mtype = getString(R.string.Disarmthealarms);
                value = "2";
            } else if (entity.getValue().equals("TEAR_DOWN")) {
                mtype = getString(R.string.Disarmthealarms);
                value = "3";
            } else {
                value = "0";
                mtype = "";
            }
            return new AlertEntity(entity.getTime(), value, mtype);
        }
        // Device types not handled above fall back to the raw value as both type and text.
        return new AlertEntity(entity.getTime(), entity.getValue(), entity.getValue());
    }

    @OnClick({R.id.iv_deviceHeader_setting, R.id.iv_header_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                // Opens the side menu from the right and dims the window; the menu's dismiss
                // listener restores it.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage message) {
        // Other EventMessage kinds are ignored. The new name is also kept in name, so the rename
        // screen and device info receive it later.
        if (message.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(message.getContent());
            name = message.getContent();
        }
    }

    /**
     * Accepts a push only when its type matches the log type this device type requests and its mac
     * is contained in this device's mac. A non-numeric push type makes Integer.parseInt throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity entity) {
        boolean ishas = false;
        if (deviceType == 218)
            ishas = Integer.parseInt(entity.getType()) == 10038;
        else if (deviceType == 201)
            ishas = Integer.parseInt(entity.getType()) == 10033;
        else if (deviceType == 202)
            ishas = Integer.parseInt(entity.getType()) == 10034;
        else if (deviceType == 217)
            ishas = Integer.parseInt(entity.getType()) == 10035;
        // A substring check, so a push mac that appears anywhere in the stored mac string matches.
        if (mac.contains(entity.getMac()) && ishas) {
            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
            // Only data "1" requests the detail popup; the reload below then shows it if the
            // device is the water-leak type.
            if (entity.getData().equals("1")) {
                showDetail = true;
            }
            // Same reset as pull-to-refresh, so the newest log entries come back as page 1.
            page = 1;
            list.clear();
            loadWarning();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
