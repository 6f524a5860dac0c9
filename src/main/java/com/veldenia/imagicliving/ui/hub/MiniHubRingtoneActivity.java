/*
 * Lets the user pick one of five doorbell ringtones for a device and marks the selected one with a
 * tick. The device id and current ringtone come from the intent written by start; onCreate shows
 * that ringtone, and tapping a row calls setDoorbell with its index. setDoorbell sends a
 * SetDoorBell device-control request and, in onData, posts a DoorbellMsg on the default EventBus
 * and moves the tick through refreshView.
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

import com.veldenia.imagicliving.Message.DoorbellMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;

import org.greenrobot.eventbus.EventBus;

public class MiniHubRingtoneActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_miniHub_ringtone1)
    RelativeLayout rlMiniHubRingtone1;
    @BindView(R.id.iv_miniHub_ringtone1)
    ImageView ivMiniHubRingtone1;
    @BindView(R.id.rl_miniHub_ringtone2)
    RelativeLayout rlMiniHubRingtone2;
    @BindView(R.id.iv_miniHub_ringtone2)
    ImageView ivMiniHubRingtone2;
    @BindView(R.id.rl_miniHub_ringtone3)
    RelativeLayout rlMiniHubRingtone3;
    @BindView(R.id.iv_miniHub_ringtone3)
    ImageView ivMiniHubRingtone3;
    @BindView(R.id.rl_miniHub_ringtone4)
    RelativeLayout rlMiniHubRingtone4;
    @BindView(R.id.iv_miniHub_ringtone4)
    ImageView ivMiniHubRingtone4;
    @BindView(R.id.rl_miniHub_ringtone5)
    RelativeLayout rlMiniHubRingtone5;
    @BindView(R.id.iv_miniHub_ringtone5)
    ImageView ivMiniHubRingtone5;

    /**
     * Device id sent with every SetDoorBell request.
     */
    int kid;
    /**
     * Ringtone index the screen opened with, read from the "ringTone" extra; the key used in start
     * and onCreate must match.
     */
    int ring;

    /**
     * Both extras are read in onCreate; ring is the index of the currently set ringtone, 0 to 4
     * for the five rows.
     */
    public static void start(Context context, int kid, int ring) {
        Intent intent = new Intent(context, MiniHubRingtoneActivity.class);
        intent.putExtra("kid", kid);
        intent.putExtra("ringTone", ring);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_ringtone);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Doorbellringtone));
        kid = getIntent().getIntExtra("kid", 0);
        // A missing extra gives 0, which ticks the first row.
        ring = getIntent().getIntExtra("ringTone", 0);
        refreshView(ring);
    }

    /**
     * The parameter is final because the anonymous observer uses it after the request completes.
     */
    public void setDoorbell(final int doorbell) {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.SetDoorBell.name());
        deviceControlRequest.setValue(doorbell);
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext, true) {
            @Override
            protected void onData(BaseEntity response) {
                // The message and the tick update happen only in onData, so if onData is not
                // called the screen keeps showing the previous choice.
                EventBus.getDefault().post(new DoorbellMsg(doorbell));
                refreshView(doorbell);
            }

            @Override
            protected void onFinish() {

            }
        });

    }

    /**
     * Clears all five ticks first, then sets one by index: 2 ticks the third row, and a value
     * outside 0 to 4 leaves every row unticked.
     */
    private void refreshView(int doorbell) {
        ivMiniHubRingtone1.setImageDrawable(null);
        ivMiniHubRingtone2.setImageDrawable(null);
        ivMiniHubRingtone3.setImageDrawable(null);
        ivMiniHubRingtone4.setImageDrawable(null);
        ivMiniHubRingtone5.setImageDrawable(null);

        switch (doorbell) {
            case 0:
                ivMiniHubRingtone1.setImageResource(R.drawable.chosed);
                break;
            case 1:
                ivMiniHubRingtone2.setImageResource(R.drawable.chosed);
                break;
            case 2:
                ivMiniHubRingtone3.setImageResource(R.drawable.chosed);
                break;
            case 3:
                ivMiniHubRingtone4.setImageResource(R.drawable.chosed);
                break;
            case 4:
                ivMiniHubRingtone5.setImageResource(R.drawable.chosed);
                break;
        }
    }

    /**
     * Row n sends index n - 1, matching the cases in refreshView, so rl_miniHub_ringtone3 sends 2
     * and ticks ivMiniHubRingtone3.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_miniHub_ringtone1, R.id.rl_miniHub_ringtone2, R.id.rl_miniHub_ringtone3, R.id.rl_miniHub_ringtone4, R.id.rl_miniHub_ringtone5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_miniHub_ringtone1:
                setDoorbell(0);
                break;
            case R.id.rl_miniHub_ringtone2:
                setDoorbell(1);
                break;
            case R.id.rl_miniHub_ringtone3:
                setDoorbell(2);
                break;
            case R.id.rl_miniHub_ringtone4:
                setDoorbell(3);
                break;
            case R.id.rl_miniHub_ringtone5:
                setDoorbell(4);
                break;
            default:
                break;
        }
    }
}
