/*
 * Shows a screen for picking a connected device for the wall switch given by deviceId. start packs
 * the id into the launching intent. onCreate reads it back, binds the header and list views and
 * sets the title, then requests the panel switch device list for that device and the current user.
 */
package com.veldenia.imagicliving.ui.wallSwitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

public class WallSwitchListActivity extends BaseActivity {


    /**
     * Needs a Context that can start an activity; the id travels under the "deviceId" extra key
     * that onCreate reads.
     */
    public static void start(Context context, int deviceId) {
        Intent intent = new Intent(context, WallSwitchListActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_wall_switch_list)
    RecyclerView rvWallSwitchList;


    int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_switch_list);
        // Binding must follow setContentView so the ids resolve, and must come before the title
        // update that uses tvHeaderTitle.
        ButterKnife.bind(this);
        // Falls back to 0 when the intent carries no deviceId extra.
        deviceId = getIntent().getIntExtra("deviceId", 0);
        tvHeaderTitle.setText(getString(R.string.SelectConnectedDevice));


        loadData();
    }

    private void loadData() {
        // Sends the device id together with the user id kept on the application instance.
        ApiGS.beforeSub(mContext, ApiGS.service().getPanelSwitchDeviceList(deviceId, IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity entity) {
            }

            @Override
            protected void onFinish() {

            }
        });
    }


    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        // The back button closes this screen.
        killMyself();
    }
}
