/*
 * Shows the doorbell settings screen for one device, whose id arrives as the "kid" extra set by
 * start. ButterKnife binds the views in onCreate, and the volume seek bar sends its position to
 * the device through setRing, which posts a SetRing device-control request via Api. Clicks on the
 * header and setting rows are routed through onViewClicked, where the back button finishes the
 * screen.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;

public class MiniHubDoorbellActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_minihubDoorbell_notificationSwitch)
    ImageView ivMinihubDoorbellNotificationSwitch;
    @BindView(R.id.rl_miniHubDoorbell_trigger)
    RelativeLayout rlMiniHubDoorbellTrigger;
    @BindView(R.id.tv_miniHubDoorbell_ringtone)
    TextView tvMiniHubDoorbellRingtone;
    @BindView(R.id.rl_miniHubDoorbell_ringtone)
    RelativeLayout rlMiniHubDoorbellRingtone;
    @BindView(R.id.sb_minuhubDoorbell_volume)
    SeekBar sbMinuhubDoorbellVolume;

    /**
     * Device id read from the launching intent; it is 0 when the extra is absent, and it is sent
     * as the device id of every SetRing request.
     */
    int kid;

    /**
     * Builds the intent this screen reads in onCreate; callers must pass the device id here, since
     * onCreate has no other source for kid.
     */
    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, MiniHubDoorbellActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_doorbell);
        // Binding must happen right after setContentView and before any bound field, such as
        // tvHeaderTitle or the seek bar, is used.
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getString(R.string.Doorbell));
        sbMinuhubDoorbellVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The value is sent only when the finger lifts, so dragging from 10 to 60 sends one
            // request carrying 60 rather than one for each progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setRing(seekBar.getProgress());
            }
        });
    }

    /**
     * Fills a DeviceControlRequest with the SetRing name, this screen's kid and the given level,
     * then subscribes to the request; the response body is not used.
     */
    public void setRing(int ring) {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setName(DeviceControlNameEnum.SetRing.name());
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setValue(ring);
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onData(BaseEntity response) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    @OnClick({R.id.iv_header_back, R.id.iv_minihubDoorbell_notificationSwitch, R.id.rl_miniHubDoorbell_trigger, R.id.rl_miniHubDoorbell_ringtone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Finishes the screen through the BaseActivity helper.
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_minihubDoorbell_notificationSwitch:
                break;
            case R.id.rl_miniHubDoorbell_trigger:
                break;
            case R.id.rl_miniHubDoorbell_ringtone:
                break;
        }
    }
}
