/*
 * Lets the user set a device's prompt volume with a seek bar and sends the value to the server.
 * start puts "mac" and "kid" into the intent. onCreate binds the views, reads "kid" (0 when the
 * extra is absent) and attaches a seek bar listener. Only releasing the thumb calls setRing, so
 * dragging from 0 to 7 sends one request with value 7 rather than one request per step. setRing
 * builds a device-control request named SetRing, with kid as the device id and the progress as the
 * value.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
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

public class PromptVolumeActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.sb_prompt_volume)
    SeekBar sbPromptVolume;
    int kid;
    String mac;

    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, PromptVolumeActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_volume);
        ButterKnife.bind(this);
        // kid is set before the listener is attached, so it is ready by the time setRing reads it
        // while building the request.
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getString(R.string.Promptvolume));
        sbPromptVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setRing(seekBar.getProgress());
            }
        });
    }


    public void setRing( int volume) {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setName(DeviceControlNameEnum.SetRing.name());
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setValue(volume);
        // The request is sent through Api.service().deviceControl, which is passed with mContext
        // to Api.beforeSub. The observer's onFinish and onData are empty, so a reply changes
        // nothing on this screen.
        Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onFinish() {

            }

            @Override
            protected void onData(BaseEntity baseEntity) {

            }
        });
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
