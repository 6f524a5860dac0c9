/*
 * Static help screen for a failed Bluetooth device search. It binds its header views and shows a
 * close button in place of the back button. Tapping close finishes the activity.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

//没找到蓝牙设备
public class NoBluetoothFoundActivity extends BaseActivity {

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
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_bluetooth_found);
        ButterKnife.bind(this);
        // The header's back button is hidden and close is shown, so the close handler below is the
        // only on-screen way out.
        ivHeaderClose.setVisibility(View.VISIBLE);
        ivHeaderBack.setVisibility(View.GONE);
    }

    /**
     * Finishes the screen via killMyself from the base activity.
     */
    @OnClick(R.id.iv_header_close)
    public void onViewClicked() {
        killMyself();
    }
}
