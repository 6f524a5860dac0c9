/*
 * Shows a read-only summary of one lock. start() packs six string values into the launching
 * Intent. onCreate reads them back under the same keys, binds the views with ButterKnife and fills
 * the text fields. The battery text gets a percent sign and turns to the warning colour at or
 * below ten. The header back button closes the screen through killMyself.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class LockInfoActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lockInfo_deviceId)
    TextView tvLockInfoDeviceId;
    @BindView(R.id.tv_lockInfo_mac)
    TextView tvLockInfoMac;
    @BindView(R.id.tv_lockInfo_battery)
    TextView tvLockInfoBattery;
    @BindView(R.id.tv_lockInfo_deviceType)
    TextView tvLockInfoDeviceType;
    String deviceId, mac, battery, firmware, hardware, deviceType;

    /**
     * The extra keys used here must match those read in onCreate, because a key spelled
     * differently there comes back as null.
     */
    public static void start(Context context, String deviceId, String mac, String battery, String firmware, String hardware, String deviceType) {
        Intent intent = new Intent(context, LockInfoActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("mac", mac);
        intent.putExtra("battery", battery);
        intent.putExtra("firmware", firmware);
        intent.putExtra("hardware", hardware);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_info);
        // Binding must follow setContentView, because the view fields are looked up in the
        // inflated layout and stay null until then.
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("deviceId");
        mac = getIntent().getStringExtra("mac");
        battery = getIntent().getStringExtra("battery");
        firmware = getIntent().getStringExtra("firmware");
        hardware = getIntent().getStringExtra("hardware");
        deviceType = getIntent().getStringExtra("deviceType");

        tvLockInfoBattery.setText(battery + "%");
        // battery must hold a decimal integer, since parseInt throws NumberFormatException on null
        // or other text. For example, "10" gets the warning colour while "11" keeps the default
        // one.
        if (Integer.parseInt(battery) <= 10) {
            tvLockInfoBattery.setTextColor(getResources().getColor(R.color.warning));
        }
        tvLockInfoDeviceId.setText(deviceId);
        tvLockInfoMac.setText(mac);
        tvLockInfoDeviceType.setText(deviceType);

        tvHeaderTitle.setText(getString(R.string.Deviceinformation));

        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killMyself();
            }
        });
    }
}
