/*
 * Screen that turns a valve device, passed in as JSON, into a scene action. onCreate parses the
 * device and builds one SceneEntity.ActionEntity from its id, name, MAC, type, password, position
 * and online state. Each command row in onViewClicked writes a command string into that same
 * object, posts it on the default EventBus and calls killMyself. The click handler relies on
 * onCreate having already created actionEntity.
 */
package com.veldenia.imagicliving.ui.scene.task;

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
import com.veldenia.imagicliving.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class SceneTaskValveActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneTask_valve_on)
    TextView tvSceneTaskValveOn;
    @BindView(R.id.tv_sceneTask_valve_off)
    TextView tvSceneTaskValveOff;
    @BindView(R.id.tv_sceneTask_valve_onoff)
    TextView tvSceneTaskValveOnoff;
    @BindView(R.id.tv_sceneTask_valve_home)
    TextView tvSceneTaskValveHome;
    @BindView(R.id.tv_sceneTask_valve_away)
    TextView tvSceneTaskValveAway;
    @BindView(R.id.tv_sceneTask_valve_sleep)
    TextView tvSceneTaskValveSleep;

    /**
     * Built once in onCreate; a click changes only its command before posting, so the device
     * fields come from the launching JSON.
     */
    SceneEntity.ActionEntity actionEntity;

    DeviceListEntity deviceListEntity;
    String entity;
    /**
     * Holds -1 when the screen is opened through the start overload without a position.
     */
    int position;


    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, SceneTaskValveActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    /**
     * Also passes position, which onCreate copies onto the action with setPosition.
     */
    public static void start(Context context, String entity, int position) {
        Intent intent = new Intent(context, SceneTaskValveActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("position", position);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task_valve);
        ButterKnife.bind(this);

        position = getIntent().getIntExtra("position", -1);
        entity = getIntent().getStringExtra("entity");
        // The 'entity' extra must hold a DeviceListEntity JSON string, because the following lines
        // dereference the parsed result.
        deviceListEntity = gson.fromJson(entity, DeviceListEntity.class);

        //设置标题
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        // Id and type become strings by concatenation with an empty string, e.g. id 17 gives "17";
        // the fourth argument is left empty and the last is the fixed value "1001".
        actionEntity = new SceneEntity.ActionEntity("" + deviceListEntity.getDeviceId(), deviceListEntity.getdeviceName(),
                deviceListEntity.getDeviceMac(), "", "" + deviceListEntity.getdeviceType(), deviceListEntity.getDevicePassword(), "1001");

        //在线状态
        actionEntity.setPosition(position);
        // Online state is read once here from the MAC and is not refreshed while the screen stays
        // open.
        actionEntity.setOnline(Utils.isDeviceOnline("" + deviceListEntity.getDeviceMac()));

    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneTask_valve_on, R.id.tv_sceneTask_valve_off, R.id.tv_sceneTask_valve_onoff, R.id.tv_sceneTask_valve_home, R.id.tv_sceneTask_valve_away, R.id.tv_sceneTask_valve_sleep})
    public void onViewClicked(View view) {
        // Every command case sets the command, posts, then calls killMyself; only the back button
        // skips posting.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneTask_valve_on:
                actionEntity.setCmd("Turn on");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_valve_off:
                actionEntity.setCmd("Turn off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_valve_onoff:
                // The literal holds an escaped backslash, so the command sent is Turn on\off.
                actionEntity.setCmd("Turn on\\off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_valve_home:
                actionEntity.setCmd("Switch to home mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_valve_away:
                actionEntity.setCmd("Switch to away mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_valve_sleep:
                actionEntity.setCmd("Switch to sleep mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
        }
    }
}
