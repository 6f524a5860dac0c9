/*
 * Turns an on or off tap into a DeviceTriggerEntity and posts it on EventBus. onCreate decodes the
 * device JSON, titles the screen with the device name and builds the trigger from its MAC, its
 * type as a string and its name. It then stamps the trigger with the intent's position.
 * onViewClicked sets the state text, posts the entity and closes the screen. The back button
 * closes it without posting.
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
 * Lets the user choose whether turning an in-wall switch on or off triggers the scene. The device
 * (or the trigger being edited) arrives as JSON in the "entity" extra; the trigger is posted with
 * the given position, -1 for a new one.
 */
public class SceneConditionInwallActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneCondition_inwall_on)
    TextView tvSceneConditionInwallOn;
    @BindView(R.id.tv_sceneCondition_inwall_off)
    TextView tvSceneConditionInwallOff;

    DeviceListEntity deviceListEntity;
    SceneEntity.DeviceTriggerEntity triggerEntity;
    private int position;

    /**
     * Both extras are read back in onCreate under these same keys.
     */
    public static void start(Context context, String entity, int position) {
        Intent intent = new Intent(context, SceneConditionInwallActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_inwall);
        ButterKnife.bind(this);
        // Requires a device JSON in "entity". Gson returns null for a null string, and then the
        // title line would throw.
        deviceListEntity = gson.fromJson(getIntent().getStringExtra("entity"), DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        // The type is stored as text, so 30041 becomes "30041".
        triggerEntity = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
        // A missing extra reads as -1, the same as a new trigger.
        position = getIntent().getIntExtra("position", -1);
        triggerEntity.setPosition(position);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneCondition_inwall_on, R.id.tv_sceneCondition_inwall_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneCondition_inwall_on:
                // The on and off rows differ only in this state text.
                triggerEntity.setState("Turned on");
                // Subscribers receive this very object, with its state and position already set.
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
            case R.id.tv_sceneCondition_inwall_off:
                triggerEntity.setState("Turned off");
                EventBus.getDefault().post(triggerEntity);
                killMyself();
                break;
        }
    }
}
