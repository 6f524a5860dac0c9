/*
 * Shows the pairing failure screen and offers a retry. start() stores type, kid and mac as extras;
 * the retry button reads them back and opens SubDeviceConfigActivity with them, then closes this
 * screen. The back button only closes it.
 */
package com.veldenia.imagicliving.ui.addDevice.subDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class SubDeviceConfigFailActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_subdeviceFail_try)
    TextView tvSubdeviceFailTry;

    /**
     * The extras are not read in onCreate; they are read only when retry is tapped.
     */
    public static void start(Context context, int type, int kid, String mac) {
        Intent intent = new Intent(context, SubDeviceConfigFailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("kid", kid);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_device_config_fail);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_subdeviceFail_try})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_subdeviceFail_try:
                // Missing extras fall back to 0 for type and kid, and to null for mac.
                SubDeviceConfigActivity.start(mContext, getIntent().getIntExtra("type", 0), getIntent().getIntExtra("kid", 0),getIntent().getStringExtra("mac"));
                // Because this screen closes after starting the retry, going back from the new
                // pairing screen does not return here.
                killMyself();
                break;
        }
    }
}
