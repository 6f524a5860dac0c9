/*
 * Lets the user choose which press on a button sensor triggers a scene: single, double or long.
 * The device arrives as a JSON string and is parsed with the inherited gson in onCreate. A
 * DeviceTriggerEntity is built from its MAC, type and name and tagged with the list position. Each
 * press option sets the state text, posts that same entity on the default EventBus and closes the
 * screen.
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

public class SceneConditionButtonSensorActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneCondition_buttonSensor_single)
    TextView tvSceneConditionButtonSensorSingle;
    @BindView(R.id.tv_sceneCondition_buttonSensor_double)
    TextView tvSceneConditionButtonSensorDouble;
    @BindView(R.id.tv_sceneCondition_buttonSensor_long)
    TextView tvSceneConditionButtonSensorLong;
    DeviceListEntity deviceListEntity;
    SceneEntity.DeviceTriggerEntity triggerEntity;
    /**
     * Holds the parsed device's id.
     */
    int kid;
    /**
     * -1 when the intent carries no position; copied onto the trigger entity.
     */
    int position = -1;

    /**
     * The device is passed serialized and parsed back as DeviceListEntity in onCreate, so it must
     * be JSON of that shape.
     */
    public static void start(Context context, String deviceListEntity, int position) {
        Intent starter = new Intent(context, SceneConditionButtonSensorActivity.class);
        starter.putExtra("entity", deviceListEntity);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_button_sensor);
        ButterKnife.bind(this);
        // With no extra, fromJson returns null and the next line throws.
        deviceListEntity = gson.fromJson(getIntent().getStringExtra("entity"), DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        kid = deviceListEntity.getDeviceId();
        // The device type becomes a string here; the list adapter parses it back to an int to pick
        // the icon.
        triggerEntity = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
        position = getIntent().getIntExtra("position", -1);
        triggerEntity.setPosition(position);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneCondition_buttonSensor_single, R.id.tv_sceneCondition_buttonSensor_double, R.id.tv_sceneCondition_buttonSensor_long})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneCondition_buttonSensor_single:
                // The state text is what the list adapter shows before the extension.
                // SceneConditionActivity also closes on this post, since it subscribes to
                // DeviceTriggerEntity.
                triggerEntity.setState("Single clicked");
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
            case R.id.tv_sceneCondition_buttonSensor_double:
                triggerEntity.setState("Double clicked");
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
            case R.id.tv_sceneCondition_buttonSensor_long:
                triggerEntity.setState("Long pressed");
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
        }
    }
}
