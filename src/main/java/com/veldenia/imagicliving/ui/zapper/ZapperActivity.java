/*
 * Drives a control screen for one device, identified by the mac, kid, name and deviceType extras.
 * It loads three tab fragments (light, color, func), plus a fourth count fragment only when
 * deviceType is 63, into one container, and shows one at a time as its tab image is tapped. Two
 * requests run at startup: one loads the device's status, which sets the online or offline header
 * and is handed to every fragment; the other loads the firmware version, which decides whether the
 * settings badge shows. A side popup holds the settings actions. EventBus messages keep the header
 * name and the on/off tab state current.
 */
package com.veldenia.imagicliving.ui.zapper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.TabEntity;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZapperActivity extends BaseActivity {

    @BindView(R.id.fl_zapper_main)
    FrameLayout flZapperMain;
    @BindView(R.id.iv_zapper_light)
    ImageView ivZapperLight;
    @BindView(R.id.iv_zapper_color)
    ImageView ivZapperColor;
    @BindView(R.id.iv_zapper_func)
    ImageView ivZapperFunc;
    @BindView(R.id.ll_zapper_navBar)
    LinearLayout ll_bar;

    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;

    /**
     * Puts the four values under the same keys that onCreate reads back; if one is missing there,
     * the int extras fall back to 0.
     */
    public static void start(Context context, String mac, int kid, String name, int deviceType) {
        Intent intent = new Intent(context, ZapperActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_zapper_count)
    ImageView ivZapperCount;

    /**
     * Built once in initPPw and reused each time the settings icon is tapped; the clear-count and
     * delete dialogs dismiss it before they open.
     */
    PopupWindow ppw_setting;
    PopupwindowNotice ppw_delete;
    /**
     * These defaults are replaced in onCreate; getStringExtra gives null for a missing key, so mac
     * and name can end up null.
     */
    String mac = "";
    int kid = 0;
    int deviceType = 0;
    String name = "";

    ZapperLightFragment zapperLightFragment;
    ZapperColorFragment zapperColorFragment;
    ZapperFuncFragment zapperFuncFragment;
    ZapperCountFragment zapperCountFragment;
    /**
     * Holds the fragments in tab order (light, color, func, then count for type 63); the indexes
     * here, in list_img and in list_tab_open must line up, because switchFraement uses one
     * position for all three.
     */
    ArrayList<Fragment> list_framment = new ArrayList<Fragment>();
    ArrayList<CustomTabEntity> list_tab_open = new ArrayList<CustomTabEntity>();
    /**
     * Holds three tab images, or four for type 63; switchFraement loops over this list, so the
     * count tab's icon is left alone when it is not added.
     */
    List<ImageView> list_img = new ArrayList<>();

    FragmentTransaction transaction;

    /**
     * Index into list_framment of the fragment now shown; switchFraement hides this one before it
     * shows the new one.
     */
    int currentFragment = 0;
    FragmentManager manager = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zapper);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The header name is set from the intent here; later changes come only through
        // changeDeviceName.
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        deviceType = getIntent().getIntExtra("deviceType", 0);
        name = getIntent().getStringExtra("name");
        tvDeviceHeaderName.setText(name);
        // The same Bundle instance is given to every fragment as its arguments, so each one gets
        // the same mac, kid, name and deviceType.
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putInt("kid", kid);
        bundle.putString("name", name);
        bundle.putInt("deviceType", deviceType);

        zapperLightFragment = new ZapperLightFragment();
        zapperLightFragment.setArguments(bundle);
        zapperLightFragment.setOnSwitchChangeListener(new ZapperLightFragment.OnSwitchChangeListener() {
            @Override
            public void switchChange(boolean on) {
                onoff(on);
            }
        });
        zapperColorFragment = new ZapperColorFragment();
        zapperColorFragment.setArguments(bundle);
        zapperFuncFragment = new ZapperFuncFragment();
        zapperFuncFragment.setArguments(bundle);

        // Only type 63 gets a count fragment and a visible count tab; for other types
        // zapperCountFragment stays null, and every later use of it is guarded by the same
        // deviceType check.
        if (deviceType == 63) {
            zapperCountFragment = new ZapperCountFragment();
            zapperCountFragment.setArguments(bundle);
            ivZapperCount.setVisibility(View.VISIBLE);
        } else {
            ivZapperCount.setVisibility(View.GONE);
        }

        list_framment.add(zapperLightFragment);
        list_framment.add(zapperColorFragment);
        list_framment.add(zapperFuncFragment);

        if (deviceType == 63) {
            list_framment.add(zapperCountFragment);
        }

        list_img.add(ivZapperLight);
        list_img.add(ivZapperColor);
        list_img.add(ivZapperFunc);
        if (deviceType == 63) {
            list_img.add(ivZapperCount);
        }


        // After the activity is recreated, the FragmentManager brings back the old fragments into
        // fl_zapper_main; they are removed first so the new set is not stacked over them.
        transaction = manager.beginTransaction();
        for (Fragment restored : manager.getFragments()) {
            if (restored.getId() == R.id.fl_zapper_main) {
                transaction.remove(restored);
            }
        }
        // All fragments are added hidden in one transaction, so they stay alive and keep their
        // state; switching tabs only hides one and shows another.
        for (int i = 0; i < list_framment.size(); i++) {
            transaction.add(R.id.fl_zapper_main, list_framment.get(i));
            transaction.hide(list_framment.get(i));
        }
        // This commit is queued before the one in switchFraement(0), which is called from
        // initMagicIndicator, so the fragments are added before the first one is shown.
        transaction.commit();
        initMagicIndicator();

        getStautus();


        // initPPw must run before loadDeviceInfo, because the firmware response sets the
        // visibility of iv_badege, which initPPw looks up from the popup layout.
        initPPw();

        loadDeviceInfo();
    }

    LinearLayout rlValvesetSchedule, rlValvesetTimer, rlValvesetModifyname, rlValvesetAlarmset,
            rlValvesetDeviceInfo, rlValvesetDelete, llLearning;
    ImageView ivValvesetClose, iv_badege;
    LinearLayout ll_clearCount;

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
        ll_clearCount = view.findViewById(R.id.ll_valveset_clearCount);
        llLearning = view.findViewById(R.id.ll_valveset_learning);
        // This reuses the valve settings layout. For this device the alarm row is hidden, the
        // timer row shown, and the clear-count row shown where there are counts (type 63).
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.VISIBLE);
        ll_clearCount.setVisibility(deviceType == 63 ? View.VISIBLE : View.GONE);

        // Asks for confirmation in a second popup; only the right-hand Clear button sends the
        // request, and both buttons close that popup.
        ll_clearCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                PopupwindowNotice ppw_clearCount = new PopupwindowNotice(mContext);
                ppw_clearCount.setBtnType(2)
                        .setTitle(getString(R.string.Clearcount) + "?")
                        .setText(getString(R.string.clearcountconfirm))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel),
                                getString(R.string.Clear), new PopupwindowNotice.LeftRightBtnClickListener() {
                                    @Override
                                    public void onRightBtnClick() {
                                        clearCount();
                                        ppw_clearCount.dismiss();
                                    }

                                    @Override
                                    public void onLeftBtnClick() {
                                        ppw_clearCount.dismiss();
                                    }
                                }).showPopupwindow(getWindow().getDecorView());
            }
        });

        llLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningPrepareActivity.start(mContext, mac, kid, name, deviceType);
                ppw_setting.dismiss();
            }
        });

        // Passes the name as it is now; after a rename, changeDeviceName updates this field, so
        // later taps pass the new name.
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
        // Opening device info counts as seeing the badge: both badges are hidden and false is
        // stored under the key for kid and newV. loadDeviceInfo reads that same key, defaulting to
        // true, so the header badge stays hidden on later visits while that key holds false.
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoActivity.start(mContext, kid, mac, name, deviceType);
                iv_badege.setVisibility(View.GONE);
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid,newV), false);
                ppw_setting.dismiss();
            }
        });
        // ppw_delete is kept in a field rather than a local because deleteDevice hands it to
        // Utils.deleteDevice when Remove is tapped.
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2)
                        .setTitle(getString(R.string.RemovethisDevice)).setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove),
                                new PopupwindowNotice.LeftRightBtnClickListener() {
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

        // Takes three quarters of the screen width and the full height, for example 810 pixels
        // wide on a 1080-pixel-wide screen, and it is shown at the right edge by onViewClicked.
        ppw_setting = new PopupWindow(view, Utils.getScreanWidth(mContext) * 3 / 4, WindowManager.LayoutParams.MATCH_PARENT);
        // With focus and outside touch both set, a tap outside the panel dismisses it, which runs
        // the dismiss listener below.
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Let the popup be laid out over the whole screen, status bar included
            try {
                // mLayoutInScreen is a private field of PopupWindow, reached by reflection; if it
                // can't be found or set, the stack trace is printed and the popup keeps its
                // default layout.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Undoes the dimming to 0.6 applied when the popup is shown, whatever way it was closed.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });


    }

    private void clearCount() {

        // Sends the user id and the kid as a string; nothing is changed on screen here, the result
        // only goes out as an event.
        Api.beforeSub(mContext, Api.service().clearZapperCount(IMagicApplication.instance.userId, kid + ""))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {

                        // The "clearCount" message goes to whatever EventBus subscribers are
                        // registered; this activity's own changeDeviceName subscriber receives it
                        // too but ignores any message other than "changeDeviceName".
                        EventBus.getDefault().post(new EventMessage("clearCount"));

                    }

                    @Override
                    protected void onFinish() {

                    }
                });


    }
    /**
     * Firmware version from loadDeviceInfo, used in the badge key both when reading and when
     * clearing; until that response arrives it holds its initial value.
     */
    String newV = "";

    /**
     * Asks for firmware information by device type, not by device, then shows or hides both badges
     * from the stored flag for this kid and version.
     */
    private void loadDeviceInfo() {
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType + ""))
                .subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<FirmwareInfoEntity> o) {
                        // With no data the badges keep their layout visibility and newV is left
                        // unchanged.
                        if (o.getData() == null) {
                            return;
                        }

                        newV = o.getData().getVersion();
                        // SPUtils.get returns the default true when nothing is stored, so a badge
                        // shows until the device info row has been tapped for this key.
                        if ((boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid,newV), true)) {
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
     * Loads the device list for this kid and uses only its first entry as this device's status.
     */
    private void getStautus() {
        Api.beforeSub(mContext, Api.service().getDeviceList(kid))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {

                        // A null or empty list leaves the header and the fragments as they are,
                        // with no entity given to them.
                        if (o.getData() == null || o.getData().isEmpty()) {
                            return;
                        }
                        DeviceListEntity entity = o.getData().get(0);
                        if (entity.getStatus().isOnline()) {
                            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                        } else {
                            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                            tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
                        }
                        // Each fragment gets the same entity; the count fragment only exists for
                        // type 63, so the check below matches the one in onCreate.
                        zapperLightFragment.setEntity(entity);

                        zapperColorFragment.setEntity(entity);
                        zapperFuncFragment.setEntity(entity);
                        if (deviceType == 63) {
                            zapperCountFragment.setEntity(entity);
                        }

                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                    }

                    // This overload also carries the parsed response: its info text is shown as a
                    // toast and the header is marked offline, the same as an offline status.
                    @Override
                    protected void onFailed(Throwable e, BaseEntity<ArrayList<DeviceListEntity>> o) {
                        super.onFailed(e, o);
                        showToast(o.getInfo());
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
     * Relies on ppw_delete having been created by the delete row's click handler, which is the
     * only caller's path here.
     */
    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * All four tab entries are added whatever the device type, in the same order as list_framment;
     * for other types the fourth is never read, because list_img has only three images.
     */
    private void initMagicIndicator() {


        list_tab_open.add(new TabEntity(null, R.drawable.zapper_light_sel, R.drawable.zapper_light_unsel));
        list_tab_open.add(new TabEntity(null, R.drawable.zapper_color_sel, R.drawable.zapper_color_unsel));
        list_tab_open.add(new TabEntity(null, R.drawable.zapper_func_sel, R.drawable.zapper_func_unsel));
        // Shows the light tab first; at this point currentFragment is 0, so the same fragment is
        // hidden and then shown, leaving it visible.
        list_tab_open.add(new TabEntity(null, R.drawable.zapper_count_sel, R.drawable.zapper_count_unsel));
        switchFraement(0);


    }

    /**
     * Position must be a valid index into list_framment: 3 is only valid for type 63, which is the
     * only case where the count tab is visible and clickable.
     */
    void switchFraement(int position) {
        transaction = manager.beginTransaction();
        // Hiding and showing happen in one commit, so there is no state with two fragments shown
        // or none.
        transaction.hide(list_framment.get(currentFragment)).show(list_framment.get(position)).commit();
        // The count fragment reloads its count each time its tab is opened, not only the first
        // time.
        if (position==3){
            zapperCountFragment.loadCount();
        }

        currentFragment = position;

        // Sets each tab image to its selected or unselected icon from list_tab_open at the same
        // index; for example, position 1 gives the color tab its selected icon and every other
        // image its unselected one.
        for (int i = 0; i < list_img.size(); i++) {
            ImageView imageView = list_img.get(i);
            if (position == i) {
                imageView.setImageResource(list_tab_open.get(i).getTabSelectedIcon());
            } else {
                imageView.setImageResource(list_tab_open.get(i).getTabUnselectedIcon());
            }
        }

    }

    @OnClick({R.id.iv_deviceHeader_setting, R.id.iv_header_back, R.id.iv_zapper_light,
            R.id.iv_zapper_color, R.id.iv_zapper_func, R.id.iv_zapper_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_zapper_count:
                switchFraement(3);
                break;
            case R.id.iv_deviceHeader_setting:
                // Slides the settings panel in from the right and dims the window to 0.6; the
                // popup's dismiss listener sets it back to 1.0.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_zapper_light:
                switchFraement(0);
                break;
            case R.id.iv_zapper_color:
                switchFraement(1);
                break;
            case R.id.iv_zapper_func:
                switchFraement(2);
                break;

            default:
                break;

        }
    }


    /**
     * Receives every EventMessage posted to the bus, the clearCount message from this activity
     * included, and acts only on "changeDeviceName".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage event) {
        if (event.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(event.getContent());
            // Keeping name current matters because the learning, rename and device info actions
            // launched from the popup all pass this field.
            name = event.getContent();
        }


    }

    /**
     * Called from the light fragment's switch and from push messages. The light tab (and the count
     * tab for type 63) stays visible; the color and func tabs show only while the device is on.
     */
    public void onoff(boolean onoff) {
        ivZapperLight.setVisibility(View.VISIBLE);
        if (deviceType==63){
            ivZapperCount.setVisibility(View.VISIBLE);
        }
        // Only the tab images are hidden here; the fragment being shown is not switched.
        if (onoff) {
            ivZapperColor.setVisibility(View.VISIBLE);
            ivZapperFunc.setVisibility(View.VISIBLE);
        } else {
            ivZapperColor.setVisibility(View.GONE);
            ivZapperFunc.setVisibility(View.GONE);
        }

        // The on/off state is forwarded to the func fragment always and to the count fragment only
        // for type 63, where it exists.
        if (deviceType==63) {
            zapperCountFragment.setOnOff(onoff);
        }
        zapperFuncFragment.setOn(onoff);

    }

    /**
     * Receives every PushEntity on the main thread and ignores those whose mac is not this
     * device's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        if (pushEntity.getMac().equals(mac)) {
            // Either of these two push types means the device reported its state, so the header is
            // marked online before the on/off state is applied.
            if (pushEntity.getType().equals("10011") || pushEntity.getType().equals("10010")) {
                tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                // Only the exact string "ON" counts as on; any other data value turns the color
                // and func tabs off.
                onoff(pushEntity.getData().equals("ON"));
            }

        }
    }
}
