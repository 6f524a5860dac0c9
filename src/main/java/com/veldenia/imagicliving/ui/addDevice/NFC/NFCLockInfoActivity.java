/*
 * Shows a lock's device ID and MAC, passed as intent extras through start, next to a fixed device
 * type; the back button finishes the screen.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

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

public class NFCLockInfoActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lockInfo_deviceType)
    TextView tvLockInfoDeviceType;
    @BindView(R.id.tv_lockInfo_deviceId)
    TextView tvLockInfoDeviceId;
    @BindView(R.id.tv_lockInfo_mac)
    TextView tvLockInfoMac;

    private String deviceId;
    private String mac;

    /**
     * The extra keys "deviceId" and "mac" must match those read in onCreate; a null argument
     * leaves that line blank.
     */
    public static void start(Context context, String deviceId, String mac) {
        Intent intent = new Intent(context, NFCLockInfoActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfclock_info);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("deviceId");
        mac = getIntent().getStringExtra("mac");
        // The type shown is always the constant 30081, the same value AddNFCActivity passes when
        // naming a device, and is not read from the intent.
        tvLockInfoDeviceType.setText("30081");
        tvLockInfoMac.setText(mac);
        tvLockInfoDeviceId.setText(deviceId);
    }

    /**
     * The header back button is the only click handled; it finishes the screen.
     */
    @OnClick(R.id.iv_header_back)
    public void onClick() {
        killMyself();
    }
}
