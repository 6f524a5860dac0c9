/*
 * Loads the panel switch configuration for one device and shows its name. start passes the device
 * id in the intent. onCreate binds the views, sets the header title and reads that id, and
 * loadConfig then fetches the config for that id and the current user. The response's icon value
 * is parsed into curIcon and its device name fills the name field. The header, name and category
 * rows share one click handler.
 */
package com.veldenia.imagicliving.ui.wallSwitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.WallSwtichConfigEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

public class WallSwtichDetailActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_wallSwtichDetail_name)
    TextView tvWallSwtichDetailName;
    @BindView(R.id.iv_wallSwtichDetail_save)
    TextView ivWallSwtichDetailSave;
    @BindView(R.id.rl_wallSwtichDetail_lightStrip)
    RelativeLayout rlWallSwtichDetailLightStrip;
    @BindView(R.id.rl_wallSwtichDetail_tube)
    RelativeLayout rlWallSwtichDetailTube;
    @BindView(R.id.rl_wallSwtichDetail_wallLamp)
    RelativeLayout rlWallSwtichDetailWallLamp;
    @BindView(R.id.rl_wallSwtichDetail_bulb)
    RelativeLayout rlWallSwtichDetailBulb;
    @BindView(R.id.rl_wallSwtichDetail_celling)
    RelativeLayout rlWallSwtichDetailCelling;
    @BindView(R.id.rl_wallSwtichDetail_chandelier)
    RelativeLayout rlWallSwtichDetailChandelier;
    @BindView(R.id.rl_wallSwtichDetail_spotlight)
    RelativeLayout rlWallSwtichDetailSpotlight;
    @BindView(R.id.rl_wallSwtichDetail_other)
    RelativeLayout rlWallSwtichDetailOther;

    /**
     * Stays 0 until a config response arrives and its icon value is parsed.
     */
    int curIcon = 0;
    /**
     * Read from the "deviceId" extra in onCreate, and 0 when the extra is absent.
     */
    int deviceId;

    public static void start(Context context, int deviceId) {
        Intent intent = new Intent(context, WallSwtichDetailActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_swtich_detail);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.SelectConnectedDevice));

        // Must be read before loadConfig runs, because the request sends it.
        deviceId = getIntent().getIntExtra("deviceId", 0);


        loadConfig();
    }

    private void loadConfig() {
        // This request sends the id as a decimal string, while the list screen sends it as an int.
        ApiGS.beforeSub(mContext, ApiGS.service().getPanelSwtichConfig(deviceId + "", IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<WallSwtichConfigEntity>>(mContext, false, true) {
            @Override
            protected void onData(BaseEntity<WallSwtichConfigEntity> entity) {
                // Integer.parseInt throws NumberFormatException if the icon text is not a whole
                // decimal number; in that case the name line below does not run.
                curIcon = Integer.parseInt(entity.getData().getDeviceIcon());
                tvWallSwtichDetailName.setText(entity.getData().getDeviceName());
            }

            @Override
            protected void onFinish() {

            }
        });
    }


    /**
     * The handler receives the clicked view, so this one method serves every id listed here;
     * ButterKnife.bind in onCreate attaches these listeners.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_wallSwtichDetail_name, R.id.rl_wallSwtichDetail_lightStrip, R.id.rl_wallSwtichDetail_tube, R.id.rl_wallSwtichDetail_wallLamp, R.id.rl_wallSwtichDetail_bulb, R.id.rl_wallSwtichDetail_celling, R.id.rl_wallSwtichDetail_chandelier, R.id.rl_wallSwtichDetail_spotlight, R.id.rl_wallSwtichDetail_other, 2131231185})
    public void onViewClicked(View view) {
        view.getId();
    }
}
