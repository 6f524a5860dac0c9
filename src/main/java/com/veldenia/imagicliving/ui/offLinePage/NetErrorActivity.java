/*
 * Shows the screen for a device that could not be reached, with a reload action and a settings
 * panel that slides in. start puts the MAC, id and name into the Intent, plus the whole
 * DeviceListEntity as a Gson JSON string. onCreate reads them back and then builds the panel, so
 * the panel's listeners and the reload handler all work from those fields. Reload asks the server
 * for this id's device list. By the first entry's online flag it opens either the device control
 * screen or OfflineActivity, then finishes this one. The panel offers rename, device info and
 * delete, and delete goes through a confirmation popup before Utils.deleteDevice runs.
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

import com.google.gson.Gson;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 断网页
 */
public class NetErrorActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_neterror_relaod)
    TextView tvNeterrorRelaod;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    /**
     * Filled from the Intent in onCreate (kid falls back to 0 when its extra is absent) and passed
     * on by every panel action.
     */
    String mac;
    int kid;
    String name;
    LinearLayout rlValvesetModifyname;
    LinearLayout rlValvesetTimer;
    LinearLayout rlValvesetAlarmset;
    LinearLayout rlValvesetSchedule;
    LinearLayout rlValvesetDeviceInfo;
    LinearLayout rlValvesetDelete;
    ImageView ivValvesetClose;
    /**
     * Built anew on each click of the delete row, so deleteDevice receives the popup from the
     * latest click.
     */
    PopupwindowNotice ppw_delete;
    /**
     * Built once in initPPw and reused. The header setting button shows it, and each panel action
     * dismisses it.
     */
    PopupWindow ppw_setting;
    ImageView iv_badege;
    /**
     * Parsed from JSON in onCreate. Reload uses it to choose the next screen and to fill
     * OfflineActivity's extras.
     */
    DeviceListEntity entity;
    /**
     * Second part of the badge key given to ValueFinal.getDeviceSettingBadgeKey. Nothing in this
     * class assigns it again.
     */
    String newV="";

    /**
     * The entity goes in as a JSON string extra. onCreate parses it into a separate
     * DeviceListEntity object, so changes on one side do not reach the other.
     */
    public static void start(Context context, String mac, int kid, String name, DeviceListEntity entity) {
        Intent intent = new Intent(context, NetErrorActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("entity",new Gson().toJson(entity));

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_error);
        // Binding has to happen before the header views are used below, because the @BindView
        // fields stay null until then.
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");

        ivHeaderRight.setVisibility(View.VISIBLE);
        ivHeaderRight.setImageResource(R.drawable.setting);
        tvHeaderTitle.setText(getIntent().getStringExtra("name"));

        // Uses the gson instance inherited from BaseActivity. If the extra is missing, Gson
        // returns null for a null string.
        entity=gson.fromJson(getIntent().getStringExtra("entity"),DeviceListEntity.class);
        // The panel must exist before the header setting button can be clicked, since that click
        // shows it.
        initPPw();
    }

    /**
     * Inflates the settings layout with no parent (null root) and wires each row. The result is
     * wrapped in ppw_setting and reused every time the panel opens.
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
        // The Timer row keeps the listener set below, but it gets no clicks while GONE.
        rlValvesetTimer.setVisibility(View.GONE);
        rlValvesetSchedule.setVisibility(View.GONE);
        //修改名称
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改名字
                ppw_setting.dismiss();
                // Passes the id, and the name as read from the Intent, to the rename screen.
                SetDeviceNameActivity.star(mContext, kid, name);

            }
        });
        //设备信息
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last argument is fixed at 3 here, where OfflineActivity passes its
                // deviceType instead.
                DeviceInfoActivity.start(mContext, kid, mac, name, 3);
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
                // A fresh notice popup is anchored to the window's decor view. Its right button
                // (Remove) runs deleteDevice, and its left button (Cancel) only closes it.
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
                TimerActivity.start(mContext, mac,kid,3);
                ppw_setting.dismiss();
            }
        });
        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
            }
        });
        // Width is three quarters of the screen in integer arithmetic (1080 px gives 810), and
        // height -1 is MATCH_PARENT, so the panel is a full-height strip. Gravity.RIGHT when shown
        // puts it on the right edge.
        ppw_setting = new PopupWindow(v, Utils.getScreanWidth(mContext)*3/4, -1);
        // Focusable so the panel takes key events such as Back while it is open.
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        //设置popwindow全屏时， 遮挡statusbar

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Reflection sets PopupWindow's private mLayoutInScreen flag so the panel is laid
                // out over the whole screen, status bar included. If the field is absent or can't
                // be accessed, the exception is only printed and the panel shows with the default
                // layout.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
        // Each way the panel closes runs this listener, which undoes the 0.6 dim set when the
        // panel is shown.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);

            }
        });
    }

    /**
     * Hands the id, the MAC and the current confirmation popup to Utils.deleteDevice, which
     * carries out the removal.
     */
    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid,ppw_delete, mac);
    }


    /**
     * Back closes the screen through killMyself. Reload checks the device status with the server
     * again.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_neterror_relaod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();

                break;
            case R.id.tv_neterror_relaod:
                //重新获取设备状态
                Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                        // An empty list leaves the user on this screen with nothing changed.
                        if (o.getData().isEmpty()) {
                            return;
                        }
                        // Only the first entry is checked. The next screen is still built from the
                        // entity passed to start, not from the fresh entry.
                        if (o.getData().get(0).getStatus().isOnline()) {
                            //设备在线，进入控制界面
                            Utils.deviceJump(mContext,entity);
                            finish();
                        } else {
                            //离线
                            OfflineActivity.start(mContext, entity.getDeviceMac(), entity.getDeviceId(), entity.getdeviceName(), entity.getdeviceType());
                            finish();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // Failure handling is left to MObserverResponse. The user stays here and
                        // can tap reload again.
                        super.onFailed(e);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
                break;
        }
    }

    /**
     * Bound only to the header setting button. It dims the activity to 0.6 alpha while the panel
     * slides in from the right.
     */
    @OnClick(R.id.iv_header_right)
    public void onViewClicked() {
        ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        Utils.setBackgroundAlpha(0.6f, mContext);
    }
}
