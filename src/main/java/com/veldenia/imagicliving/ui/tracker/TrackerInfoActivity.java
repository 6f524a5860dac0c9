/*
 * Fills a tracker's information page from two sources. The mac, id and battery strings come from
 * the intent, and the matching entry of Utils.getDeviceList is found by MAC. The intent values go
 * straight into their format strings. The lookup supplies product id, hardware name and firmware,
 * and each falls back to the Unknown string when it is absent. Everything is built once in
 * onCreate; nothing is fetched or stored.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.utils.Utils;

/**
 * A tracker's details: MAC, the tag's id and battery as TrackerActivity hands them over, and its
 * product type, model and firmware from the account's cached device list (Unknown when the
 * tracker is not in it).
 */
public class TrackerInfoActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_valveInfo_productId)
    TextView tvValveInfoProductId;
    @BindView(R.id.tv_valveInfo_deviceId)
    TextView tvValveInfoDeviceId;
    @BindView(R.id.tv_valveInfo_macAddress)
    TextView tvValveInfoMacAddress;
    @BindView(R.id.tv_valveInfo_hardware)
    TextView tvValveInfoHardware;
    @BindView(R.id.tv_valveInfo_firmwareV)
    TextView tvValveInfoFirmwareV;
    @BindView(R.id.tv_valveInfo_battery)
    TextView tvValveInfoBattery;

    /**
     * All three are passed as strings; battery is neither formatted nor checked here.
     */
    public static void start(Context context, String mac, String battery, String id) {
        Intent intent = new Intent(context, TrackerInfoActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("battery", battery);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_info);
        ButterKnife.bind(this);
        String mac = getIntent().getStringExtra("mac");
        tvHeaderTitle.setText(getString(R.string.Deviceinformation));
        tvValveInfoMacAddress.setText(getString(R.string.trackerInfo_mac, mac));
        tvValveInfoDeviceId.setText(getString(R.string.trackerInfo_deviceId, getIntent().getStringExtra("id")));
        tvValveInfoBattery.setText(getString(R.string.trackerInfo_battery, getIntent().getStringExtra("battery")));

        String unknown = getString(R.string.Unknown);
        DeviceListEntity device = null;
        // Linear search in cache order. The first entry whose MAC equals the intent's,
        // case-sensitively, wins.
        for (DeviceListEntity entity : Utils.getDeviceList(mContext)) {
            // Entries with no MAC are skipped rather than compared.
            if (entity.getDeviceMac() != null && entity.getDeviceMac().equals(mac)) {
                device = entity;
                break;
            }
        }
        String productId = unknown;
        String hardware = unknown;
        // Stays null unless the device has both a status and a state. The firmware line then
        // relies on checkIsEmpty to show Unknown.
        String version = null;
        if (device != null) {
            // The raw type number becomes the product id, so type 1001 shows "1001".
            productId = device.getdeviceType() + "";
            // The readable name Utils gives for that same type number.
            hardware = Utils.getDeviceTypeName(mContext, device.getdeviceType());
            if (device.getStatus() != null && device.getStatus().getState() != null) {
                version = device.getStatus().getState().getVERSION();
            }
        }
        tvValveInfoProductId.setText(getString(R.string.trackerInfo_productId, productId));
        tvValveInfoHardware.setText(getString(R.string.trackerInfo_hardware, hardware));
        tvValveInfoFirmwareV.setText(getString(R.string.trackerInfo_firmware, checkIsEmpty(version) ? unknown : version));
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
