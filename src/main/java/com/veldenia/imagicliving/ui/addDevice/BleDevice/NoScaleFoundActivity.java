/*
 * Static help screen for a failed scale search. It is the same as the Bluetooth help screen except
 * for its layout. It shows close instead of back, and close finishes the activity.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

//没找到体脂秤蓝牙设备
public class NoScaleFoundActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_scale_found);
        ButterKnife.bind(this);
        // Hides back and shows close, so leaving goes through onViewClicked.
        ivHeaderClose.setVisibility(View.VISIBLE);
        ivHeaderBack.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_header_close)
    public void onViewClicked() {
        killMyself();
    }
}
