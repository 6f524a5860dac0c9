/*
 * Shows an alarm screen for one device, identified by the integer id passed to start, with a
 * volume slider and a schedule switch. A volume change is sent once, when the user releases the
 * slider, as a device-control request that carries the device id, the SetAlarmVolume name and the
 * slider progress. The schedule switch only flips a local flag and swaps its image, and nothing is
 * sent for it. ButterKnife binds the views in onCreate, which must run before any of them is used.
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

public class MiniHubAlarmActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_miniHubAlarm_name)
    TextView tvMiniHubAlarmName;
    @BindView(R.id.tv_miniHubAlarm_day)
    TextView tvMiniHubAlarmDay;
    @BindView(R.id.tv_miniHubAlarm_startTime)
    TextView tvMiniHubAlarmStartTime;
    @BindView(R.id.tv_miniHubAlarm_startTimeOnOff)
    TextView tvMiniHubAlarmStartTimeOnOff;
    @BindView(R.id.gang)
    TextView gang;
    @BindView(R.id.tv_miniHubAlarm_endTime)
    TextView tvMiniHubAlarmEndTime;
    @BindView(R.id.tv_miniHubAlarm_endTimeOnOff)
    TextView tvMiniHubAlarmEndTimeOnOff;
    @BindView(R.id.iv_miniHubAlarm_scheduleSwitch)
    ImageView ivMiniHubAlarmScheduleSwitch;
    @BindView(R.id.sb_minuhubAlarm_volume)
    SeekBar sbMinuhubAlarmVolume;
    @BindView(R.id.rl_miniHubAlarm_schedule)
    RelativeLayout rl_schedule;
    @BindView(R.id.rl_miniHubAlarm_trigger)
    RelativeLayout rlMiniHubAlarmTrigger;
    /**
     * Device id read from the launching intent; it is 0 if the intent had no kid extra, and that 0
     * is then sent in every volume request.
     */
    int kid;

    /**
     * Launching through here puts kid under the key that onCreate reads.
     */
    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, MiniHubAlarmActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minu_hub_alarm);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates, and it must come before the title and slider setup below.
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getString(R.string.Doorbell));
        sbMinuhubAlarmVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sending only on release gives one request per drag: dragging from 10 to 60 sends 60
            // alone, not each step in between.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVolume(seekBar.getProgress());
            }
        });
    }

    /**
     * The value is the raw slider progress with no scaling, and the control name is the enum
     * constant's name string.
     */
    public void setVolume(int volume) {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.SetAlarmVolume.name());
        deviceControlRequest.setValue(volume);
        // onData and onFinish are empty, so this class changes nothing when the reply arrives.
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @OnClick({R.id.rl_miniHubAlarm_schedule, R.id.iv_header_back, R.id.rl_miniHubAlarm_trigger, R.id.iv_miniHubAlarm_scheduleSwitch})
    public void onViewClicked(View view) {
        // Only the back button and the schedule switch have cases here.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_miniHubAlarm_scheduleSwitch:
                changeSwitch();
                break;
        }
    }


    /**
     * Starts true; this class sets the switch image only in setScheduleSwitch, so it does not set
     * the image shown before the first tap.
     */
    boolean isSwitchOn = true;

    /**
     * The flag is flipped before the redraw, so after every tap the image matches the new flag
     * value.
     */
    private void changeSwitch() {
        isSwitchOn = !isSwitchOn;
        setScheduleSwitch();
    }

    private void setScheduleSwitch() {
        if (isSwitchOn) {
            ivMiniHubAlarmScheduleSwitch.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivMiniHubAlarmScheduleSwitch.setImageResource(R.drawable.greenswitch_off);
        }
    }
}
