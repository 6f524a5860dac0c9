/*
 * Offers one choice for a water-sensor device condition. onCreate decodes the device from the
 * "entity" JSON extra, titles the screen with its name, and builds a
 * SceneEntity.DeviceTriggerEntity from its MAC, type and name, tagged with the position extra.
 * Tapping the option sets the trigger state to "Detected leakage", posts the trigger on the
 * default EventBus and closes the screen.
 */
package com.veldenia.imagicliving.ui.scene.condition;

import android.content.Context;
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
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.SceneEntity;

import org.greenrobot.eventbus.EventBus;

public class SceneConditionWaterSensorActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneCondition_waterSensor)
    TextView tvSceneConditionWaterSensor;
    DeviceListEntity deviceListEntity;
    /**
     * Built in onCreate. Its state is set only when the option is tapped.
     */
    SceneEntity.DeviceTriggerEntity triggerEntity;
    int kid;
    /**
     * Position extra, copied onto the trigger. It is -1 when the extra is absent.
     */
    private int position;

    /**
     * entity is the JSON of a DeviceListEntity.
     */
    public static void start(Context context,String entity,int position) {
        Intent intent = new Intent(context, SceneConditionWaterSensorActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_water_sensor);
        ButterKnife.bind(this);
        deviceListEntity = gson.fromJson(getIntent().getStringExtra("entity"), DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        kid = deviceListEntity.getDeviceId();
        // The numeric device type is turned into a string for the trigger.
        triggerEntity = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
        position = getIntent().getIntExtra("position",-1);
        triggerEntity.setPosition(position);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneCondition_waterSensor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneCondition_waterSensor:
                // Fixed state text for this condition. It is posted to any EventBus subscriber for
                // the trigger type, and then the screen closes.
                triggerEntity.setState("Detected leakage");
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
        }
    }
}
