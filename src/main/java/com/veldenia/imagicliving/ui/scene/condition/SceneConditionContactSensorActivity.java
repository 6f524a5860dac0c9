/*
 * Lets the user choose whether a contact sensor opening or closing triggers a scene. onCreate
 * parses the device from its JSON extra with the inherited gson, shows its name and builds a
 * DeviceTriggerEntity from its MAC, type and name, tagged with the list position. Picking either
 * option sets the state text, posts the entity on the default EventBus and closes the screen.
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

public class SceneConditionContactSensorActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneCondition_contactSensor_open)
    TextView tvSceneConditionContactSensorOpen;
    @BindView(R.id.tv_sceneCondition_contactSensor_close)
    TextView tvSceneConditionContactSensorClose;

    DeviceListEntity deviceListEntity;
    SceneEntity.DeviceTriggerEntity triggerEntity;
    int kid;
    /**
     * -1 when the intent has no position extra; copied onto the trigger entity.
     */
    private int position;

    /**
     * The device must be JSON that parses as DeviceListEntity, as onCreate reads it back that way.
     */
    public static void start(Context context, String deviceListEntity, int position) {
        Intent starter = new Intent(context, SceneConditionContactSensorActivity.class);
        starter.putExtra("entity", deviceListEntity);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_contact_sensor);
        ButterKnife.bind(this);
        deviceListEntity = gson.fromJson(getIntent().getStringExtra("entity"), DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        kid = deviceListEntity.getDeviceId();
        // Storing the type with + "" keeps it a numeric string, which the list adapter parses as
        // an int for the icon.
        triggerEntity = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
        position = getIntent().getIntExtra("position", -1);
        triggerEntity.setPosition(position);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneCondition_contactSensor_open, R.id.tv_sceneCondition_contactSensor_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneCondition_contactSensor_open:
                // Posting the entity also closes SceneConditionActivity, whose kill method
                // subscribes to DeviceTriggerEntity.
                triggerEntity.setState("Opened");
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
            case R.id.tv_sceneCondition_contactSensor_close:
                triggerEntity.setState("Closed");
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
        }
    }
}
