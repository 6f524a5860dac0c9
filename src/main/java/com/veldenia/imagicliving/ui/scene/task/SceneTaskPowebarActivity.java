/*
 * Lets the user choose one power-strip command for a scene action, covering all outlets or outlets
 * s1, s2 and s3 with on, off and on\off variants. The device arrives as a JSON string in the
 * "entity" extra and is parsed into a DeviceListEntity. From it onCreate builds a single
 * ActionEntity carrying the device fields, the optional position and the device's online state.
 * Each of the twelve command buttons sets its fixed command text on that same action, posts it on
 * EventBus and calls killMyself. Back calls killMyself without posting anything.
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

public class SceneTaskPowebarActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneTask_powerbar_onall)
    TextView tvSceneTaskPowerbarOnall;
    @BindView(R.id.tv_sceneTask_powerbar_offall)
    TextView tvSceneTaskPowerbarOffall;
    @BindView(R.id.tv_sceneTask_powerbar_onoffall)
    TextView tvSceneTaskPowerbarOnoffall;
    @BindView(R.id.tv_sceneTask_powerbar_ons1)
    TextView tvSceneTaskPowerbarOns1;
    @BindView(R.id.tv_sceneTask_powerbar_offs1)
    TextView tvSceneTaskPowerbarOffs1;
    @BindView(R.id.tv_sceneTask_powerbar_onoffs1)
    TextView tvSceneTaskPowerbarOnoffs1;
    @BindView(R.id.tv_sceneTask_powerbar_ons2)
    TextView tvSceneTaskPowerbarOns2;
    @BindView(R.id.tv_sceneTask_powerbar_offs2)
    TextView tvSceneTaskPowerbarOffs2;
    @BindView(R.id.tv_sceneTask_powerbar_onoffs2)
    TextView tvSceneTaskPowerbarOnoffs2;
    @BindView(R.id.tv_sceneTask_powerbar_ons3)
    TextView tvSceneTaskPowerbarOns3;
    @BindView(R.id.tv_sceneTask_powerbar_offs3)
    TextView tvSceneTaskPowerbarOffs3;
    @BindView(R.id.tv_sceneTask_powerbar_onoffs3)
    TextView tvSceneTaskPowerbarOnoffs3;
    /**
     * Raw JSON of the device, parsed once in onCreate; both start overloads always put this extra.
     */
    String entity;
    DeviceListEntity deviceListEntity;
    /**
     * Built once per screen, and each command button only sets its cmd before posting this same
     * object.
     */
    SceneEntity.ActionEntity actionEntity;
    /**
     * -1 when the screen was opened through the overload without a position.
     */
    int position;

    public static void start(Context mContext, String entity) {
        Intent intent = new Intent(mContext, SceneTaskPowebarActivity.class);
        intent.putExtra("entity", entity);
        mContext.startActivity(intent);
    }

    /**
     * Use this overload to have the posted action tagged with a position that the receiver can
     * use.
     */
    public static void start(Context mContext, String entity, int position) {
        Intent intent = new Intent(mContext, SceneTaskPowebarActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task_powebar);
        ButterKnife.bind(this);
        position = getIntent().getIntExtra("position", -1);
        entity = getIntent().getStringExtra("entity");
        // The gson instance used here is inherited from BaseActivity; the title and action below
        // both read from the parsed device.
        deviceListEntity = gson.fromJson(entity, DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        // Numeric id and type are turned into strings by concatenating them with ""; the fourth
        // argument is an empty string and the last is the fixed value "1000".
        actionEntity = new SceneEntity.ActionEntity("" + deviceListEntity.getDeviceId(),
                deviceListEntity.getdeviceName(), deviceListEntity.getDeviceMac(), "", "" + deviceListEntity.getdeviceType(), deviceListEntity.getDevicePassword(), "1000");
        // Copied before any command is chosen, so every posted action carries the launch position.
        actionEntity.setPosition(position);
        //判断设备是否在线
        actionEntity.setOnline(Utils.isDeviceOnline("" + deviceListEntity.getDeviceMac()));
    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneTask_powerbar_onall, R.id.tv_sceneTask_powerbar_offall,
            R.id.tv_sceneTask_powerbar_onoffall, R.id.tv_sceneTask_powerbar_ons1,
            R.id.tv_sceneTask_powerbar_offs1, R.id.tv_sceneTask_powerbar_onoffs1,
            R.id.tv_sceneTask_powerbar_ons2, R.id.tv_sceneTask_powerbar_offs2,
            R.id.tv_sceneTask_powerbar_onoffs2, R.id.tv_sceneTask_powerbar_ons3,
            R.id.tv_sceneTask_powerbar_offs3, R.id.tv_sceneTask_powerbar_onoffs3})
    public void onViewClicked(View view) {
        // Every command case follows the same three steps: set the command text, post the action,
        // call killMyself.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_onall:
                // The command texts are fixed strings; the receiver gets exactly this text in the
                // action's cmd.
                actionEntity.setCmd("Turn on all");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_offall:
                actionEntity.setCmd("Turn off all");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_onoffall:
                // The doubled backslash in source gives a single backslash in the text, so the
                // command reads Turn on\off all.
                actionEntity.setCmd("Turn on\\off all");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            // The s1 group: on, off and on\off for outlet s1 only.
            case R.id.tv_sceneTask_powerbar_ons1:
                actionEntity.setCmd("Turn on s1");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_offs1:
                actionEntity.setCmd("Turn off s1");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_onoffs1:
                actionEntity.setCmd("Turn on\\off s1");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            // The s2 group repeats the s1 pattern for outlet s2.
            case R.id.tv_sceneTask_powerbar_ons2:
                actionEntity.setCmd("Turn on s2");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_offs2:
                actionEntity.setCmd("Turn off s2");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_onoffs2:
                actionEntity.setCmd("Turn on\\off s2");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            // The s3 group repeats the pattern for outlet s3.
            case R.id.tv_sceneTask_powerbar_ons3:
                actionEntity.setCmd("Turn on s3");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_offs3:
                actionEntity.setCmd("Turn off s3");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_powerbar_onoffs3:
                actionEntity.setCmd("Turn on\\off s3");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
        }
    }

}
