/*
 * Shows the pairing-failure screen, with the header back button hidden and a close button shown
 * instead. Close, try again and the system back key all lead to the same place. Each starts
 * DeviceAddActivity with FLAG_ACTIVITY_CLEAR_TOP, which, when that activity is already in the
 * task, removes every screen above it instead of adding a new copy.
 */
package com.veldenia.imagicliving.ui.addDevice;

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

/**
 * 配网失败
 */
public class ConfigFailActivity extends BaseActivity {
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_configfail_tryagain)
    TextView tvConfigfailTryagain;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderback;

    public static void start(Context context, String deviceWifi) {

        Intent starter = new Intent(context, ConfigFailActivity.class);
        starter.putExtra("type", deviceWifi);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_fail);
        ButterKnife.bind(this);
        // The back button stays bound as a field but is never shown here.
        ivHeaderback.setVisibility(View.GONE);
        ivHeaderClose.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.iv_header_close, R.id.tv_configfail_tryagain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_close:
                // Routed through onBackPressed so the close button and the back key share one exit
                // path.
                onBackPressed();
                break;
            case R.id.tv_configfail_tryagain:
                Intent intent =new Intent(mContext, DeviceAddActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent =new Intent(mContext, DeviceAddActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
