/*
 * Makes a single "detected someone" choice into a scene trigger for a motion sensor. onCreate
 * decodes the device from the "entity" extra and titles the screen with its name. It also prepares
 * a DeviceTriggerEntity keyed by MAC, type string and name, carrying the intent's position. The
 * one choice sets the state, posts the entity on EventBus and closes the screen; back closes
 * without posting.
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

/**
 * Makes a motion sensor's detection a scene trigger. The device (or the trigger being edited)
 * arrives as JSON in the "entity" extra; the trigger is posted with the given position, -1 for a
 * new one.
 */
public class SceneConditionMotionSensorActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneCondition_motionSensor_someone)
    TextView tvSceneConditionMotionSensorSomeone;

    DeviceListEntity deviceListEntity;
    SceneEntity.DeviceTriggerEntity triggerEntity;
    private int position;

    /**
     * The extras are written under "entity" and "position", the keys onCreate reads.
     */
    public static void start(Context context, String entity, int position) {
        Intent intent = new Intent(context, SceneConditionMotionSensorActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_motion_sensor);
        ButterKnife.bind(this);
        // Requires a device JSON in "entity". Without it deviceListEntity is null and the title
        // line throws.
        deviceListEntity = gson.fromJson(getIntent().getStringExtra("entity"), DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        // The type is turned into text, so 201 becomes "201".
        triggerEntity = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
        // -1 when the extra is absent, meaning a new trigger.
        position = getIntent().getIntExtra("position", -1);
        triggerEntity.setPosition(position);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneCondition_motionSensor_someone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                // Leaving this way posts nothing, so no trigger is added or changed.
                killMyself();
                break;
            case R.id.tv_sceneCondition_motionSensor_someone:
                // The same state text the hub's alarm scene gives motion sensors.
                triggerEntity.setState("Detected someone");
                // Posted before the screen closes. The kill subscriber in
                // SceneConditionDeviceActivity closes the device list on this same post.
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
        }
    }
}
