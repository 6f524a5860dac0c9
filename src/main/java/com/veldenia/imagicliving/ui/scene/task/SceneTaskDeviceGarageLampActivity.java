/*
 * Lets the user choose one action for a garage lamp within a scene task: turn on, turn off,
 * toggle, or set brightness. The device arrives as a JSON extra and becomes an ActionEntity
 * carrying the device's id, name, mac, type, password and a fixed code. Each choice fills in the
 * command, posts the entity on the EventBus and closes the screen, so exactly one event is sent
 * per completed choice. Brightness goes through a bottom popup with a slider before posting.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

public class SceneTaskDeviceGarageLampActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneTask_garage_on)
    TextView tvSceneTaskGarageOn;
    @BindView(R.id.tv_sceneTask_garage_off)
    TextView tvSceneTaskGarageOff;
    @BindView(R.id.tv_sceneTask_garage_onoff)
    TextView tvSceneTaskGarageOnoff;
    @BindView(R.id.rl_sceneTask_garage_brightness)
    RelativeLayout rlSceneTaskGarageBrightness;
    @BindView(R.id.tv_sceneTask_garage_brightness)
    TextView tvSceneTaskGarageBrightness;
    /**
     * Starts at 50 to match the slider's initial progress set in initPPW. Overwritten only when
     * Done is pressed.
     */
    private int brightness=50;
    private String entity;
    private DeviceListEntity deviceListEntity;
    private SceneEntity.ActionEntity actionEntity;
    private PopupWindow popupWindow;
    /**
     * Slot index from the caller, or -1 when the two-argument start was used. It is copied onto
     * the action entity.
     */
    int position;

    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, SceneTaskDeviceGarageLampActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    /**
     * The position extra is optional; onCreate falls back to -1 when it is absent.
     */
    public static void start(Context context, String entity, int position) {
        Intent intent = new Intent(context, SceneTaskDeviceGarageLampActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("position", position);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task_device_garage_lamp);
        ButterKnife.bind(this);
         position=getIntent().getIntExtra("position",-1);
        entity = getIntent().getStringExtra("entity");
        // The extra is assumed to hold a serialized DeviceListEntity; the title and every action
        // field come from it.
        deviceListEntity=gson.fromJson(entity,DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        // The fields come from the parsed device plus the fixed code "1001"; the command is left
        // for the click handlers to set.
        actionEntity=new SceneEntity.ActionEntity(deviceListEntity.getDeviceId()+""
        ,deviceListEntity.getdeviceName(),deviceListEntity.getDeviceMac(),""
        ,deviceListEntity.getdeviceType()+"",deviceListEntity.getDevicePassword(),"1001");
        actionEntity.setPosition(position);
        // The online flag is captured once when the screen opens and is sent with whatever command
        // is posted later.
        actionEntity.setOnline(Utils.isDeviceOnline(deviceListEntity.getDeviceMac()+""));
        initPPW();
    }


    @OnClick({R.id.iv_header_back, R.id.tv_sceneTask_garage_on, R.id.tv_sceneTask_garage_off, R.id.tv_sceneTask_garage_onoff, R.id.rl_sceneTask_garage_brightness})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneTask_garage_on:
                // Posting the ActionEntity also triggers SceneTaskDeviceActivity.kill if that list
                // is open, so both screens close.
                actionEntity.setCmd("Turn on");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_garage_off:
                actionEntity.setCmd("Turn off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.tv_sceneTask_garage_onoff:
                // The Java escape yields a single backslash, so the stored command reads Turn
                // on\off.
                actionEntity.setCmd("Turn on\\off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_garage_brightness:
                // Only opens the slider popup. Nothing is posted until Done is pressed.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha((float) 0.6, mContext);
                break;
        }
    }

    SeekBar seekBar;
    ImageView iv_close;
    TextView tv_brightness;
    TextView tv_done;

    /**
     * Builds the brightness popup once. The slider keeps its last position between openings
     * because the same views are reused.
     */
    private void initPPW() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.ppw_brightness, null);
        tv_done = (TextView) popupView.findViewById(R.id.tv_ppw_brightness_done);
        tv_brightness = (TextView) popupView.findViewById(R.id.tv_ppw_brightness);
        iv_close = (ImageView) popupView.findViewById(R.id.iv_ppw_brightness);
        seekBar = (SeekBar) popupView.findViewById(R.id.sb_ppw_brightness);
        // Set before the change listener is attached, so the label is filled directly from
        // brightness on the next line.
        seekBar.setProgress(50);
        tv_brightness.setText(brightness + "%");

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Example: with the slider at 75, brightness becomes 75, the row label shows
                // "75%", and the entity is posted with command "Set brightness to" and extension
                // "75".
                brightness = seekBar.getProgress();
                tvSceneTaskGarageBrightness.setText(brightness + "%");


                actionEntity.setCmd("Set brightness to");
                actionEntity.setExtension(brightness + "");
                EventBus.getDefault().post(actionEntity);
                killMyself();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates only the popup's live label while dragging. The value is committed only
                // by Done.
                tv_brightness.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way leaves brightness and actionEntity unchanged and posts nothing.
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Restores full opacity after the 0.6 dimming applied when the popup was shown, whichever
        // way it is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }

}
