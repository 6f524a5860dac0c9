/*
 * Drives the MiniHub volume settings screen for one device, whose id arrives as the "kid" intent
 * extra. On creation it binds the views, subscribes to EventBus, wires three sliders and calls
 * loadData, which queries the device status and moves the alarm, doorbell and prompt sliders to
 * the reported values. Releasing a slider sends one device-control request carrying that slider's
 * progress. The ringtone row opens the ringtone screen, and a DoorbellMsg posted on EventBus
 * updates the stored ringtone index and its label, so the index stays shared between loadData, the
 * click handler and the event handler.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.Message.DoorbellMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceStatus;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniHubDoorBellVoiceActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.sb_minuhubVolume_prompt)
    SeekBar sbMinuhubVolumePrompt;
    @BindView(R.id.sb_minuhubVolume_alarm)
    SeekBar sbMinuhubVolumeAlarm;
    @BindView(R.id.tv_miniHubDoorbell_ringtone)
    TextView tvMiniHubDoorbellRingtone;
    @BindView(R.id.rl_miniHubDVolume_ringtone)
    RelativeLayout rlMiniHubDVolumeRingtone;
    @BindView(R.id.sb_minuhubVolume_doorbell)
    SeekBar sbMinuhubVolumeDoorbell;

    /**
     * Packs both extras into the intent; onCreate reads kid back as the device id that every
     * request from this screen sends.
     */
    public static void start(Context context,String mac,int kid) {
        Intent starter = new Intent(context, MiniHubDoorBellVoiceActivity.class);
        starter.putExtra("mac",mac);
        starter.putExtra("kid",kid);
        context.startActivity(starter);
    }

    /**
     * Device id for all requests; it falls back to 0 when the starting intent carries no "kid"
     * extra, and it is set in onCreate before loadData or any slider can use it.
     */
    int kid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_door_bell_voice);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy; ringtoneChange only
        // receives DoorbellMsg events between those two calls.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Volumesettings));
        kid=getIntent().getIntExtra("kid",0);
        sbMinuhubVolumeAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sending only when the drag ends gives one request per gesture instead of one per
            // progress step, and the setProgress calls in loadData never reach this callback, so
            // loaded values are not sent back to the device.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setAlarmVolume(seekBar.getProgress());
            }
        });
        sbMinuhubVolumeDoorbell.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The doorbell slider maps to the SetRing command, not to SetVolume.
                setRingVolume(seekBar.getProgress());
            }
        });
        sbMinuhubVolumePrompt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The prompt slider maps to the plain SetVolume command.
                setPrompVolume(seekBar.getProgress());
            }
        });
        // Runs last so that kid is set and the listeners are attached before the status response
        // can arrive.
        loadData();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        DeviceControlRequest mRequest =new DeviceControlRequest();
        // QueryStatus asks for the device's current state, which carries the volume fields read in
        // onData.
        mRequest.setName(DeviceControlNameEnum.QueryStatus.name());
        mRequest.setDeviceId(kid);
        Api.beforeSub(mContext, Api.service().getDeviceStatus(mRequest)).subscribe(new MObserverResponse<BaseEntity<DeviceStatus>>(mContext,true) {
            @Override
            protected void onData(BaseEntity<DeviceStatus> mData) {
                // Each of the three volume strings is parsed only when Utils.isNumber accepts it;
                // otherwise the matching slider keeps whatever position it already had.
                String alarm_volume=mData.getData().getState().getALARM_VOLUME();
                if(Utils.isNumber(alarm_volume)){
                    sbMinuhubVolumeAlarm.setProgress(Integer.parseInt(alarm_volume));
                }
                String ring=mData.getData().getState().getRING();
                if(Utils.isNumber(ring)){
                    sbMinuhubVolumeDoorbell.setProgress(Integer.parseInt(ring));
                }
                String volume=mData.getData().getState().getVOLUME();
                if(Utils.isNumber(volume)){
                    sbMinuhubVolumePrompt.setProgress(Integer.parseInt(volume));
                }
                // DOORBELL is kept as a zero-based index and becomes 0 when it is not numeric; the
                // label shows index plus one, so a reported "2" stores ring as 2 and shows the
                // Ringtone text followed by 3.
                MiniHubDoorBellVoiceActivity.this.ring=Utils.isNumber(mData.getData().getState().getDOORBELL())?Integer.parseInt(mData.getData().getState().getDOORBELL()):0;
                tvMiniHubDoorbellRingtone.setText(getString(R.string.Ringtone)+(MiniHubDoorBellVoiceActivity.this.ring+1));
            }

            @Override
            protected void onFinish() {

            }
        });
    }
    /**
     * 报警音量调节
     */
    public void setAlarmVolume(int progress) {
        // Sends SetAlarmVolume with the slider progress as value; the response body is ignored, so
        // the slider is not reset if the device rejects the value.
        DeviceControlRequest mRequest =new DeviceControlRequest();
        mRequest.setDeviceId(kid);
        mRequest.setName(DeviceControlNameEnum.SetAlarmVolume.name());
        mRequest.setValue(progress);
        Api.beforeSub(mContext, Api.service().deviceControl(mRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onData(BaseEntity mData) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }
    /**
     * 门铃音量调节
     */
    public void setRingVolume(int progress) {
        // Same request shape as setAlarmVolume, but with the SetRing command for the doorbell
        // slider.
        DeviceControlRequest mRequest =new DeviceControlRequest();
        mRequest.setDeviceId(kid);
        mRequest.setName(DeviceControlNameEnum.SetRing.name());
        mRequest.setValue(progress);
        Api.beforeSub(mContext, Api.service().deviceControl(mRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onData(BaseEntity mData) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }
    /**
     * 音量调节
     */
    public void setPrompVolume(int progress) {
        // Same request shape again, with the SetVolume command for the prompt slider.
        DeviceControlRequest mRequest =new DeviceControlRequest();
        mRequest.setDeviceId(kid);
        mRequest.setName(DeviceControlNameEnum.SetVolume.name());
        mRequest.setValue(progress);
        Api.beforeSub(mContext, Api.service().deviceControl(mRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onData(BaseEntity mData) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    @OnClick({R.id.iv_header_back, R.id.rl_miniHubDVolume_ringtone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                // The back arrow closes the screen through the base class helper.
                killMyself();
                break;
            case R.id.rl_miniHubDVolume_ringtone:
                // Passes the zero-based index stored by loadData or ringtoneChange so the ringtone screen can start
                // from it.
                MiniHubRingtoneActivity.start(mContext,kid,ring);
                break;
        }
    }
    /**
     * Zero-based ringtone index, 0 until loadData or a DoorbellMsg sets it, and read when the
     * ringtone row is tapped.
     */
    int ring=0;

    /**
     * Delivered on the main thread because it writes to a TextView; updating ring as well as the
     * label makes the next tap on the ringtone row open at the newly chosen index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ringtoneChange(DoorbellMsg mData){
        ring=mData.doorbell;
        tvMiniHubDoorbellRingtone.setText(getString(R.string.Ringtone)+(mData.doorbell+1));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering DoorbellMsg events to its views.
        EventBus.getDefault().unregister(this);
    }
}
