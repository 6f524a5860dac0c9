/*
 * Shows the screen for a device reported offline, with a reconfigure action and the same slide-in
 * settings panel as the net-error screen. start puts the MAC, id, name and device type into the
 * Intent. onCreate reads them, registers with EventBus and builds the panel, whose rename, device
 * info and delete actions use those fields. While the activity lives, a changeDeviceName event
 * updates both the header and the stored name, so later panel actions use the new name. onDestroy
 * unregisters, so no events arrive after the screen is gone.
 */
package com.veldenia.imagicliving.ui.offLinePage;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 离线页面
 */
public class OfflineActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    /**
     * Read from the Intent in onCreate. kid and deviceType fall back to 0 when their extras are
     * missing.
     */
    String mac;
    int kid;
    String name;
    int deviceType;
    PopupWindow ppw_setting;
    PopupwindowNotice ppw_delete;
    LinearLayout rlValvesetModifyname;
    LinearLayout rlValvesetTimer;
    LinearLayout rlValvesetAlarmset;
    LinearLayout rlValvesetSchedule;
    LinearLayout rlValvesetDeviceInfo;
    LinearLayout rlValvesetDelete;
    ImageView ivValvesetClose;
    ImageView iv_badege;
    /**
     * Second part of the badge key given to ValueFinal.getDeviceSettingBadgeKey. Nothing in this
     * class assigns it again.
     */
    String newV="";

    public static void start(Context context, String mac, int kid, String name, int deviceType) {
        Intent intent = new Intent(context, OfflineActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        ButterKnife.bind(this);
        // Registered before any rename can happen and paired with the unregister in onDestroy.
        // Without that unregister, EventBus would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        deviceType = getIntent().getIntExtra("deviceType", 0);

        ivHeaderRight.setImageResource(R.drawable.setting);
        ivHeaderRight.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getIntent().getStringExtra("name"));
        initPPw();
    }

    /**
     * Same panel as on the net-error screen: inflated without a parent, rows wired, then wrapped
     * in one PopupWindow that is reused for every open.
     */
    private void initPPw() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = v.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = v.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = v.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = v.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = v.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = v.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = v.findViewById(R.id.iv_valveset_close);
        iv_badege=v.findViewById(R.id.iv_valveset_badge);
        //屏蔽掉
        rlValvesetAlarmset.setVisibility(View.GONE);
        // The Timer row keeps its listener below, but it receives no clicks while GONE.
        rlValvesetTimer.setVisibility(View.GONE);
        rlValvesetSchedule.setVisibility(View.GONE);
        //修改名称
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改名字
                ppw_setting.dismiss();
                // name is read at click time, so a name already updated by changeDeviceName is the
                // one passed.
                SetDeviceNameActivity.star(mContext, kid, name);

            }
        });
        //设备信息
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the deviceType from the Intent, so the info screen gets this device's
                // type.
                DeviceInfoActivity.start(mContext, kid, mac, name, deviceType);
                //隐藏小红点并把key值用SP存起来
                iv_badege.setVisibility(View.GONE);
                // Writes false under the per-device badge key built from kid and newV, so the
                // hidden badge state outlives this popup.
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid,newV),false);
                ppw_setting.dismiss();
            }
        });
        //删除
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                ppw_setting.dismiss();
                // A fresh notice popup is built on each click. Remove runs deleteDevice, and
                // Cancel only closes the popup.
                ppw_delete = new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2).setTitle(getString(R.string.RemovethisDevice)).setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_)).setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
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
        //Timer
        rlValvesetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Timer
                TimerActivity.start(mContext, mac,kid, deviceType);
                ppw_setting.dismiss();
            }
        });
        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
            }
        });
        // Three quarters of the screen width (1080 px gives 810) by MATCH_PARENT height. It is
        // shown against the right edge.
        ppw_setting = new PopupWindow(v, Utils.getScreanWidth(mContext)*3/4, -1);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        //设置popwindow全屏时， 遮挡statusbar
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection so the panel covers
            // the status bar. Lookup or access failures are only printed.
            if (Build.VERSION.SDK_INT >= 21) {
                    Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    mLayoutInScreen.setAccessible(true);
                    mLayoutInScreen.set(ppw_setting, true);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        // Restores full opacity however the panel is closed, undoing the 0.6 dim applied when it
        // opens.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);

            }
        });
    }

    /**
     * One handler serves back, the setting button and reconfigure. Reconfigure opens
     * DeviceAddActivity and leaves this screen in the back stack.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_header_right, R.id.tv_reconfigure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                //返回键点击
                killMyself();
                break;
            case R.id.iv_header_right:
                //右边点击
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                // Dims the window behind the panel. The dismiss listener sets it back to 1.0.
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.tv_reconfigure:
                //重新配网
                startActivity(new Intent(mContext, DeviceAddActivity.class));
                break;
        }
    }

    /**
     * Passes the id, the MAC and the current confirmation popup to Utils.deleteDevice.
     */
    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid,ppw_delete, mac);

    }

    /**
     * Runs on the main thread whatever thread posts, so the TextView can be set directly. Both the
     * header and the name field used by the settings actions take the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage eventMessage) {
        // Messages with any other tag are ignored.
        if (eventMessage.getMessage().equals("changeDeviceName")) {
            name = eventMessage.getContent();
            tvHeaderTitle.setText(eventMessage.getContent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this runs, rename events no longer reach the activity.
        EventBus.getDefault().unregister(this);
    }

}
