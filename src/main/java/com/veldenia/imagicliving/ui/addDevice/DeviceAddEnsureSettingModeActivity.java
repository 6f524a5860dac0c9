/*
 * Shows the step before pairing a device. The device type code is taken from the launching intent,
 * and the title becomes "Add" plus that type's display name. onResume then starts a frame
 * animation picked by the code. The back button calls killMyself, and "how to enter" opens
 * HowToEnterPairingActivity. "Start pairing" moves on to WifiConnectActivity only when GPS or
 * network location is enabled; otherwise it shows a warning popup whose button opens the system
 * location settings. The same type code is passed unchanged to both next screens.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

/**
 * 配对步骤
 */
public class DeviceAddEnsureSettingModeActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.iv_deviceAdd_ensure)
    ImageView ivDeviceAddEnsure;
    @BindView(R.id.tv_deviceAdd_ensure)
    TextView tvDeviceAddEnsure;
    @BindView(R.id.tv_deviceAdd_howToEnter)
    TextView tvDeviceAddHowToEnter;
    @BindView(R.id.tv_deviceAdd_startPairing)
    TextView tvDeviceAddStartPairing;
    /**
     * Built once in onCreate and reused for every failed location check.
     */
    private PopupwindowNotice ppw_location;
    int type;
    /**
     * Holds the most recently started animation; it stays null if the type matches no branch in
     * setIcon.
     */
    AnimationDrawable animationDrawable;

    /**
     * The extra key "type" must match the key read in onCreate. For example, start(ctx, 3) leads
     * setIcon to play anim_plug.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, DeviceAddEnsureSettingModeActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_ensure_setting_mode);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent. 0 matches no code in setIcon, so the image from
        // the layout stays in place.
        type = getIntent().getIntExtra("type", 0);
        String deviceTypeName = Utils.getDeviceTypeName(mContext, type);
        // The display name is looked up from the same code, so an unknown code affects both the
        // title and the animation.
        tvHeaderTitle.setText(getString(R.string.Add) + " " + deviceTypeName);
        // Must run before any tap on start pairing, because onViewClicked uses ppw_location
        // without a null check.
        initPpw();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just at creation, so the animation is started again when the
        // user comes back, for example from the location settings.
        setIcon();
    }

    private void initPpw() {
        ppw_location = new PopupwindowNotice(mContext);
        ppw_location.setBtnType(1);
        ppw_location.setText(getString(R.string.opengps));
        ppw_location.setTitle(getString(R.string.Warning));
        // After opening the settings screen, the popup dismisses itself. Nothing re-checks
        // location on return, so the user has to tap start pairing again.
        ppw_location.setCenterBtnClickListener(getString(R.string.Setting), new PopupwindowNotice.CenterBtnClickListener() {
            @Override
            public void onCenterBtnClick() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                ppw_location.dismiss();
            }
        });
    }

    // picks the pairing animation by device type code
    private void setIcon() {
        // The if blocks are independent, but all the codes are distinct, so at most one of them
        // runs. For example, type 30031 sets anim_k_arc_plug and starts it.
        if (type == 30011) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_valve);
            // The cast needs the resource to be an animation drawable; any other drawable type
            // here would throw ClassCastException.
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 3) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_plug);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 30031) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_k_arc_plug);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 30032) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_k_outdoor_plug);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 30016) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_valve_controler);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 30040) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_power_bar);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 30066) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_socket_lamp);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 30041) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_inwall_switch);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 63) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_zapper);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 30051) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_garagelamp);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 19) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_mini_hub);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 201) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_motion_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 202) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_contact_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 217) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_button_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 205) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_wall_switch_double);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 60) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_color_bulb);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
        if (type == 203) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_temphumi_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * Static and driven only by the given Context. It returns true if either provider is on: with
     * GPS off and network location on, the result is true.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); //gps定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); //网络定位
        return gps || network;

    }

    @OnClick({R.id.iv_header_back, R.id.tv_deviceAdd_howToEnter, R.id.tv_deviceAdd_startPairing})
    public void onViewClicked(View view) {
        // Only the three ids listed in @OnClick reach this switch, so any other id falls through
        // and nothing happens.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_deviceAdd_howToEnter:
                HowToEnterPairingActivity.start(mContext, type);
                break;
            case R.id.tv_deviceAdd_startPairing:
                // Location is checked on every tap rather than cached. Turning it on in settings
                // and tapping again therefore proceeds.
                boolean locServiceEnable = isLocServiceEnable(mContext);
                if (locServiceEnable) {
                    WifiConnectActivity.start(mContext, type);
                } else {
                    // The popup is anchored to the window's decor view.
                    ppw_location.showPopupwindow(getWindow().getDecorView());
                }

                break;
        }
    }
}
