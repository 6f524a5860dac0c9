/*
 * Shows a device's current firmware version, its MAC and the latest firmware available, and offers
 * an upgrade. onCreate reads the extras written by start, binds views, registers on EventBus and
 * calls loadData. loadData fetches the device entry for kid, fills the version and MAC fields, and
 * hands the current version to getLatestVersion. getLatestVersion fetches firmware info for the
 * device type and shows or hides the upgrade marker. That marker's visibility then decides whether
 * a tap opens DeviceUpgradeActivity. EventBus "badge" messages hide the marker and
 * "upgradeSuccess" messages reload the data; the registration made in onCreate is undone in
 * onDestroy.
 */
package com.veldenia.imagicliving.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.SPUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceInfoActivity extends BaseActivity {

    int kid;
    String mac;
    String newV;
    String name;
    int deviceType;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_valveInfo_hardwareV)
    TextView tvValveInfoHardwareV;
    @BindView(R.id.tv_valveInfo_firmwareV)
    TextView tvValveInfoFirmwareV;
    @BindView(R.id.tv_valveInfo_mac)
    TextView tvValveInfoMac;
    @BindView(R.id.tv_valveInfo_upgrade)
    TextView tvValveInfoUpgrade;
    @BindView(R.id.tv_valveInfo_latestVersion)
    TextView tv_latestVersion;
    @BindView(R.id.ll_deviceInfo_update)
    LinearLayout rl_update;

    /**
     * Empty until a firmware response arrives; passed to DeviceUpgradeActivity as the download
     * location.
     */
    String url = "";

    /**
     * The extra keys written here must match those read in onCreate.
     */
    public static void start(Context context, int kid, String mac, String name, int deviceType) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra("kid", kid);
        intent.putExtra("mac", mac);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valve_device_info);
        ButterKnife.bind(this);
        // Registered after binding, so dismissBadge never runs against unbound views.
        EventBus.getDefault().register(this);
        // A missing kid or deviceType falls back to 0.
        kid = getIntent().getIntExtra("kid", 0);
        mac = getIntent().getStringExtra("mac");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        name = getIntent().getStringExtra("name");
        tvHeaderTitle.setText(getString(R.string.Deviceinformation));
        loadData();
        // Sub-devices get no update row at all, so neither upgrade entry can be tapped.
        if (ValueFinal.isSubDevice(deviceType)) {
            rl_update.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        Api.beforeSub(mContext, Api.service().getDeviceList(kid))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(
                        mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> t) {
                        // With no entries, the views keep their layout defaults and no firmware
                        // query is made.
                        if (t.getData() == null || t.getData().isEmpty()) {
                            return;
                        }
                        // Only the first entry in the list is used.
                        DeviceListEntity deviceListEntity = t.getData().get(0);
                        // The current version is passed along so the firmware response can be
                        // compared against it.
                        getLatestVersion(deviceListEntity.getStatus().getState().getVERSION());
                        tvValveInfoFirmwareV.setText(deviceListEntity.getStatus().getState()
                                .getVERSION());
                        // The device MAC may carry a prefix separated by '#'
                        String s = deviceListEntity.getDeviceMac();
                        // Only text after the first '#' is kept, so "AB#112233" is shown as
                        // "112233".
                        if (s.contains("#")) {
                            s = s.substring(s.indexOf("#") + 1);
                        }
                        tvValveInfoMac.setText(s);
                        // Shows the current version as a fallback; getLatestVersion overwrites it
                        // when the server returns a non-empty version.
                        tv_latestVersion.setText(deviceListEntity.getStatus().getState()
                                .getVERSION());
                    }

                    @Override
                    protected void onFinish() {
                    }
                });

    }

    private void getLatestVersion(String VERSION) {
        // The device type is sent as its decimal string, e.g. 5 becomes "5".
        ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo(deviceType + ""))
                .subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(
                        mContext, false, true) {
                    @Override
                    protected void onData(BaseEntity<FirmwareInfoEntity> t) {
                        if (t.getData() == null) {
                            return;
                        }
                        // Both url and newV are kept so a tap can pass them on to the upgrade
                        // screen.
                        url = t.getData().getOtaUrl();
                        newV = t.getData().getVersion();
                        if (newV.length() > 0) {
                            tv_latestVersion.setText(newV);
                        }
                        boolean firmwareShow = (boolean) SPUtils.get(mContext,
                                ValueFinal.getDeviceInfoBadgeKey(kid, newV), true);
                        // A containment test rather than equality: current "V1.2.3" with latest
                        // "1.2.3" counts as up to date and hides the marker. An empty latest
                        // version also hides it, because every string contains "".
                        if (!VERSION.contains(newV)) {
                            tvValveInfoUpgrade.setVisibility(View.VISIBLE);
                        } else {
                            tvValveInfoUpgrade.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFinish() {
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tapping the upgrade marker and tapping the latest-version text share one branch.
     */
    @OnClick({R.id.iv_header_back,
            R.id.tv_valveInfo_upgrade, R.id.tv_valveInfo_latestVersion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_valveInfo_upgrade:
            case R.id.tv_valveInfo_latestVersion:
                // The marker's visibility serves as the "upgrade available" flag, so taps do
                // nothing after getLatestVersion or a "badge" event has hidden it.
                if (tvValveInfoUpgrade.getVisibility() == View.VISIBLE) {
                    DeviceUpgradeActivity.start(mContext, kid, mac, deviceType,
                            tvValveInfoFirmwareV.getText().toString(), tv_latestVersion.getText()
                                    .toString(), url);
                }
                break;
        }
    }

    @Subscribe
    public void dismissBadge(EventMessage eventMessage) {
        if (eventMessage.getMessage().equals("badge")) {
            tvValveInfoUpgrade.setVisibility(View.GONE);
        }
        if (eventMessage.getMessage().equals("upgradeSuccess")) {
            // Reloading refreshes the shown version and runs the version comparison again.
            loadData();
        }
    }

}
