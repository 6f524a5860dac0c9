/*
 * Shows the actions a scene task can send to one device and hands the chosen action back over
 * EventBus. onCreate parses the device JSON passed by either start method into an ActionEntity.
 * Each option row in onViewClicked marks itself within its group, writes a command string into
 * that entity, posts it and calls killMyself. The brightness row instead opens the popup built by
 * initPPW, whose done button posts the entity with the seek bar value as its extension.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SceneTaskDeviceZapperActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_sceneTask_zapper_on)
    RelativeLayout rlSceneTaskZapperOn;
    @BindView(R.id.rl_sceneTask_zapper_off)
    RelativeLayout rlSceneTaskZapperOff;
    @BindView(R.id.rl_sceneTask_zapper_onoff)
    RelativeLayout rlSceneTaskZapperOnoff;
    @BindView(R.id.rl_sceneTask_zapper_UVon)
    RelativeLayout rlSceneTaskZapperUVon;
    @BindView(R.id.rl_sceneTask_zapper_UVoff)
    RelativeLayout rlSceneTaskZapperUVoff;
    @BindView(R.id.rl_sceneTask_zapper_UVonoff)
    RelativeLayout rlSceneTaskZapperUVonoff;
    @BindView(R.id.rl_sceneTask_zapper_brightness)
    RelativeLayout rlSceneTaskZapperBrightness;
    @BindView(R.id.rl_sceneTask_zapper_daymode)
    RelativeLayout rlSceneTaskZapperDaymode;
    @BindView(R.id.rl_sceneTask_zapper_nightmode)
    RelativeLayout rlSceneTaskZapperNightmode;
    @BindView(R.id.rl_sceneTask_zapper_colormode)
    RelativeLayout rlSceneTaskZapperColormode;
    @BindView(R.id.rl_sceneTask_zapper_varietymode)
    RelativeLayout rlSceneTaskZapperVarietymode;
    @BindView(R.id.tv_sceneTask_zapper_brightness)
    TextView tvSceneTaskZapperBrightness;

    /**
     * Built once in onCreate and shared by every option. Each click overwrites its cmd (and, for
     * brightness, its extension) and then posts this same object.
     */
    SceneEntity.ActionEntity actionEntity;
    /**
     * Taken from the four-argument start, or -1 when the three-argument start was used; it is
     * copied into actionEntity unchanged.
     */
    int position;
    DeviceListEntity deviceListEntity;
    /**
     * Read from the intent extra, with -1 when the extra is absent, so a missing extra hides
     * ll_uv.
     */
    int deviceType;

    @BindView(R.id.ll_scene_task_zapper_uv)
    LinearLayout ll_uv;

    /**
     * Starts the screen without a position extra, so onCreate reads the -1 default into position.
     */
    public static void start(Context context, String deviceListJson, int deviceType) {
        Intent starter = new Intent(context, SceneTaskDeviceZapperActivity.class);
        starter.putExtra("entity", deviceListJson);
        starter.putExtra("deviceType",deviceType);
        context.startActivity(starter);
    }

    /**
     * Same as the other start with position added; deviceListJson must parse as a DeviceListEntity
     * in onCreate.
     */
    public static void start(Context context, String deviceListJson,int position,int deviceType) {
        Intent starter = new Intent(context, SceneTaskDeviceZapperActivity.class);
        starter.putExtra("entity", deviceListJson);
        starter.putExtra("position",position);
        starter.putExtra("deviceType",deviceType);
        context.startActivity(starter);
    }

    /**
     * Raw JSON string from the intent, kept only so it can be parsed into deviceListEntity.
     */
    String entity;
    TextView tv_done;
    ImageView iv_close;
    TextView tv_brightness;
    SeekBar seekBar;
    /**
     * Created once in initPPW and shown again on each brightness click, so the seek bar keeps its
     * position between openings.
     */
    PopupWindow popupWindow;
    /**
     * Last confirmed brightness. It starts at 50 to match the seek bar's initial progress and
     * changes only when done is pressed, not while sliding.
     */
    int brightness = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task_device_zapper);
        ButterKnife.bind(this);
        // The popup is built before actionEntity exists. This works because the done listener
        // reads actionEntity only at click time, after onCreate has finished.
        initPPW();
        position = this.getIntent().getIntExtra("position",-1);
        entity = getIntent().getStringExtra("entity");
        deviceType = getIntent().getIntExtra("deviceType",-1);
        // gson comes from BaseActivity. If the extra is missing, fromJson on a null string returns
        // null and the next line throws.
        deviceListEntity = gson.fromJson(entity, DeviceListEntity.class);
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        // Device id and type become strings by appending an empty string. The fourth argument is
        // left empty; cmd is filled in later by whichever option is clicked.
        actionEntity = new SceneEntity.ActionEntity(deviceListEntity.getDeviceId() + ""
                , deviceListEntity.getdeviceName(), deviceListEntity.getDeviceMac(), "",
                deviceListEntity.getdeviceType() + "", deviceListEntity.getDevicePassword()
                , "1001");
        actionEntity.setPosition(position);
        // Online state is looked up by MAC once, when the screen opens, and is not refreshed
        // afterwards.
        actionEntity.setOnline(Utils.isDeviceOnline(deviceListEntity.getDeviceMac() + ""));

        // the UV controls are only shown for device type 63
        if (deviceType == 63){
            ll_uv.setVisibility(View.VISIBLE);
        }else {
            ll_uv.setVisibility(View.GONE);
        }
    }

    private void initPPW() {
        // The layout is inflated with a null parent, so the root's layout params are not applied;
        // the PopupWindow constructor below supplies the width and height instead.
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.ppw_brightness, null);
        tv_done = popupWindow_view.findViewById(R.id.tv_ppw_brightness_done);
        tv_brightness = popupWindow_view.findViewById(R.id.tv_ppw_brightness);
        iv_close = popupWindow_view.findViewById(R.id.iv_ppw_brightness);
        seekBar = popupWindow_view.findViewById(R.id.sb_ppw_brightness);

        // The seek bar and its label both start at 50, so the popup first opens showing matching
        // values.
        seekBar.setProgress(50);
        tv_brightness.setText(brightness + "%");
        // Confirms the slider value. For example, progress 75 sets brightness to 75, the row label
        // to "75%", cmd to "Set brightness to" and extension to "75", then posts the entity and
        // calls killMyself.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which restores the window alpha to
                // 1.0 before the rest of this handler runs.
                popupWindow.dismiss();
                brightness = seekBar.getProgress();
                tvSceneTaskZapperBrightness.setText(brightness + "%");
                actionEntity.setCmd("Set brightness to");
                actionEntity.setExtension(brightness + "");
                EventBus.getDefault().post(actionEntity);
                killMyself();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates only the popup label while sliding; brightness and the row label stay
                // unchanged until done is pressed.
                tv_brightness.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Closing posts nothing and leaves brightness at its last confirmed value, but the seek
        // bar keeps whatever position the user slid it to.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup is full width and as tall as its content. Being focusable and
        // outside-touchable lets a tap outside it, or the back key, dismiss it.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Every way of closing the popup (done, the close icon, an outside tap) passes through
        // this listener, so the 0.6 dimming set in onViewClicked is undone each time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }

    /**
     * Rows form three independent groups: power, UV and mode. A click shows the second child of
     * the chosen row and hides it in the other rows of the same group, then sets the command,
     * posts actionEntity and calls killMyself.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_sceneTask_zapper_on, R.id.rl_sceneTask_zapper_off, R.id.rl_sceneTask_zapper_onoff, R.id.rl_sceneTask_zapper_UVon, R.id.rl_sceneTask_zapper_UVoff, R.id.rl_sceneTask_zapper_UVonoff, R.id.rl_sceneTask_zapper_brightness, R.id.rl_sceneTask_zapper_daymode, R.id.rl_sceneTask_zapper_nightmode, R.id.rl_sceneTask_zapper_colormode, R.id.rl_sceneTask_zapper_varietymode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_on:
                // getChildAt(1) requires each row to have at least two children. With fewer it
                // returns null, and setVisibility throws.
                rlSceneTaskZapperOn.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskZapperOff.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperOnoff.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Turn on");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_off:
                rlSceneTaskZapperOn.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperOff.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskZapperOnoff.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Turn off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_onoff:
                rlSceneTaskZapperOn.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperOff.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperOnoff.getChildAt(1).setVisibility(View.VISIBLE);
                // The double backslash in the literal yields a single backslash in the command
                // text, giving Turn on\off.
                actionEntity.setCmd("Turn on\\off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_UVon:
                rlSceneTaskZapperUVon.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskZapperUVoff.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperUVonoff.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Turn on UV");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_UVoff:
                rlSceneTaskZapperUVon.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperUVoff.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskZapperUVonoff.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Turn off UV");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_UVonoff:
                rlSceneTaskZapperUVon.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperUVoff.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperUVonoff.getChildAt(1).setVisibility(View.VISIBLE);
                actionEntity.setCmd("Turn on\\off UV");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            // Brightness neither posts nor calls killMyself here; posting waits for the popup's
            // done button.
            case R.id.rl_sceneTask_zapper_brightness:
                // The popup is anchored to the bottom of the decor view. The background dims to
                // 0.6 alpha until the dismiss listener resets it.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.rl_sceneTask_zapper_daymode:
                rlSceneTaskZapperDaymode.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskZapperNightmode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperColormode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperVarietymode.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Switch to day mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_nightmode:
                rlSceneTaskZapperDaymode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperNightmode.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskZapperColormode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperVarietymode.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Switch to night mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_colormode:
                rlSceneTaskZapperDaymode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperNightmode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperColormode.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskZapperVarietymode.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Switch to color mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_zapper_varietymode:
                rlSceneTaskZapperDaymode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperNightmode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperColormode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskZapperVarietymode.getChildAt(1).setVisibility(View.VISIBLE);
                actionEntity.setCmd("Switch to variety mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
        }
    }
}
