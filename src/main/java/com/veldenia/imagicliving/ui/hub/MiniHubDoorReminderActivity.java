/*
 * Shows the door reminder settings screen for one device, taking the device id from the "kid"
 * intent extra and setting the header title. Its views are bound on creation, and every registered
 * click goes to onViewClicked, whose switch acts only when the id is the back arrow.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class MiniHubDoorReminderActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_miniHubDoorReminder_settriggerDevice)
    RelativeLayout rlMiniHubDoorReminderSettriggerDevice;
    @BindView(R.id.tv_miniHubDoorReminder_name)
    TextView tvMiniHubDoorReminderName;
    @BindView(R.id.tv_miniHubDoorReminder_day)
    TextView tvMiniHubDoorReminderDay;
    @BindView(R.id.tv_miniHubDoorReminder_startTime)
    TextView tvMiniHubDoorReminderStartTime;
    @BindView(R.id.tv_miniHubDoorReminder_startTimeOnOff)
    TextView tvMiniHubDoorReminderStartTimeOnOff;
    @BindView(R.id.gang)
    TextView gang;
    @BindView(R.id.tv_miniHubDoorReminder_endTime)
    TextView tvMiniHubDoorReminderEndTime;
    @BindView(R.id.tv_miniHubDoorReminder_endTimeOnOff)
    TextView tvMiniHubDoorReminderEndTimeOnOff;
    @BindView(R.id.iv_miniHubDoorReminder_scheduleSwitch)
    ImageView ivMiniHubDoorReminderScheduleSwitch;
    @BindView(R.id.rl_miniHubDoorReminder_schedule)
    RelativeLayout rlMiniHubDoorReminderSchedule;

    /**
     * Packs both extras into the intent; onCreate reads only kid back.
     */
    public static void start(Context context, String mac,int kid) {
        Intent starter = new Intent(context, MiniHubDoorReminderActivity.class);
        starter.putExtra("mac",mac);
        starter.putExtra("kid",kid);
        context.startActivity(starter);
    }

    /**
     * Device id for this screen; it is 0 when the starting intent carries no "kid" extra.
     */
    int kid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_door_reminder);
        // Binding must come before the title is set, because tvHeaderTitle is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Doorreminder));
        kid=getIntent().getIntExtra("kid",0);
    }

    /**
     * All four listed views share this one handler, and the view id tells them apart.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_miniHubDoorReminder_settriggerDevice, R.id.iv_miniHubDoorReminder_scheduleSwitch, R.id.rl_miniHubDoorReminder_schedule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                // The back arrow closes the screen through the base class helper.
                killMyself();
                break;
        }
    }
}
