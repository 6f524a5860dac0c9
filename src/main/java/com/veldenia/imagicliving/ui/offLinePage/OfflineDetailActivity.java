/*
 * Shows a screen for an offline device, with a back button and a reconfigure action that opens the
 * add-device flow in place of this screen.
 */
package com.veldenia.imagicliving.ui.offLinePage;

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
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;

public class OfflineDetailActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_reconfigure)
    TextView tvReconfigure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_detail);
        ButterKnife.bind(this);

    }


    /**
     * Both clicks arrive here and are told apart by view id. Reconfigure starts DeviceAddActivity
     * and then finishes this activity, so going back from the add flow does not return to this
     * screen.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_reconfigure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_reconfigure:
                startActivity(new Intent(mContext, DeviceAddActivity.class));
                finish();
                break;
        }
    }
}
