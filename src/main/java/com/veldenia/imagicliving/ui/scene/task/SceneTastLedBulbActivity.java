/*
 * Screen that turns an LED bulb device, passed in as JSON, into a scene action. onCreate builds a
 * bottom popup for choosing brightness, then parses the device and creates one
 * SceneEntity.ActionEntity from its identity, type, password, position and online state. Tapping a
 * command row marks its check view within its group, writes the command into the action, posts it
 * on the default EventBus and closes the screen. The brightness row instead opens the popup, whose
 * Done button posts a brightness command with the slider value as extension. The popup's listeners
 * use actionEntity, which is assigned after initPPW returns, so they depend on onCreate having
 * finished before any tap.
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

public class SceneTastLedBulbActivity extends BaseActivity {

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_sceneTask_led_bulb_on)
    RelativeLayout rlSceneTaskLedBulbOn;
    @BindView(R.id.rl_sceneTask_led_bulb_off)
    RelativeLayout rlSceneTaskLedBulbOff;
    @BindView(R.id.rl_sceneTask_led_bulb_onoff)
    RelativeLayout rlSceneTaskLedBulbOnoff;
    @BindView(R.id.rl_sceneTask_led_bulb_readmode)
    RelativeLayout rlSceneTaskLedBulbReadmode;
    @BindView(R.id.rl_sceneTask_led_bulb_sleep)
    RelativeLayout rlSceneTaskLedBulbSleep;
    @BindView(R.id.rl_sceneTask_led_bulb_cozymode)
    RelativeLayout rlSceneTaskLedBulbCozymode;
    @BindView(R.id.rl_sceneTask_led_bulb_brightness)
    RelativeLayout rlSceneTaskLedBulbBrightness;
    @BindView(R.id.tv_sceneTask_led_bulb_brightness)
    TextView tvSceneTaskLedBulbBrightness;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;

    DeviceListEntity deviceListEntity;
    String entity;
    int position;

    SceneEntity.ActionEntity actionEntity;


    /**
     * Created once in initPPW and shown again each time the brightness row is tapped.
     */
    PopupWindow popupWindow;
    TextView tv_done;
    ImageView iv_close;
    TextView tv_brightness;
    SeekBar seekBar;

    /**
     * Starting level in percent; it matches the slider's initial progress, so the label and slider
     * agree before the first change.
     */
    int brightness = 50;


    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, SceneTastLedBulbActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    public static void start(Context context, String entity, int position) {
        Intent intent = new Intent(context, SceneTastLedBulbActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("position", position);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_tast_led_bulb);
        ButterKnife.bind(this);
        // Called before actionEntity exists; this works only because the popup listeners read
        // actionEntity later, at tap time.
        initPPW();
        position = getIntent().getIntExtra("position", -1);
        entity = getIntent().getStringExtra("entity");
        // The 'entity' extra must hold a DeviceListEntity JSON string, because the following lines
        // dereference the parsed result.
        deviceListEntity = gson.fromJson(entity, DeviceListEntity.class);

        //设置标题
        tvHeaderTitle.setText(deviceListEntity.getDeviceName());
        // Id and type become strings by concatenation with an empty string; the fourth argument is
        // left empty and the last is the fixed value "1001", as on the valve screen.
        actionEntity = new SceneEntity.ActionEntity("" + deviceListEntity.getDeviceId(), deviceListEntity.getdeviceName(),
                deviceListEntity.getDeviceMac(), "", "" + deviceListEntity.getdeviceType(), deviceListEntity.getDevicePassword(), "1001");


        //在线状态
        actionEntity.setPosition(position);
        actionEntity.setOnline(Utils.isDeviceOnline("" + deviceListEntity.getDeviceMac()));


    }

    private void initPPW() {
        // Inflated without a parent, since the PopupWindow created below supplies the container,
        // at full width and content height.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.ppw_brightness, null);

        tv_done = inflate.findViewById(R.id.tv_ppw_brightness_done);
        tv_brightness = inflate.findViewById(R.id.tv_ppw_brightness);
        iv_close = inflate.findViewById(R.id.iv_ppw_brightness);

        seekBar = (SeekBar) inflate.findViewById(R.id.sb_ppw_brightness);
        // Progress starts at 50 to match the brightness field; the slider's range comes from the
        // layout, not from this code.
        seekBar.setProgress(50);
        tv_brightness.setText(brightness+"%");


        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the dismiss listener, which restores full window alpha
                // before the screen closes.
                popupWindow.dismiss();

                // The slider is read only at Done, e.g. progress 80 gives the row label "80%" and
                // the extension "80".
                brightness=seekBar.getProgress();

                tvSceneTaskLedBulbBrightness.setText(brightness+"%");

                // The command text stays fixed and the level travels separately as the extension
                // string.
                actionEntity.setCmd("Set brightness to");
                actionEntity.setExtension(brightness+"");
                EventBus.getDefault().post(actionEntity);
                killMyself();

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only the popup label follows the slider; brightness and the row label change
                // only on Done, so closing with the close icon discards the choice.
                tv_brightness.setText(progress+"%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Closing here posts nothing, and the dismiss listener still resets the background alpha.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //必须 在show之前设置 获得焦点
        popupWindow.setFocusable(true);
        //点击外部 隐藏
        popupWindow.setOutsideTouchable(true);

        // Runs on every dismissal, whether by Done, the close icon or an outside touch, so the
        // dimming applied when the popup opens is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //添加pop窗口关闭事件
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });

    }

    @OnClick({R.id.iv_header_back, R.id.rl_sceneTask_led_bulb_on, R.id.rl_sceneTask_led_bulb_off,
            R.id.rl_sceneTask_led_bulb_onoff, R.id.rl_sceneTask_led_bulb_readmode, R.id.rl_sceneTask_led_bulb_sleep, R.id.rl_sceneTask_led_bulb_cozymode,
            R.id.rl_sceneTask_led_bulb_brightness})
    public void onViewClicked(View view) {
        // On, off and toggle rows form one group, and read, sleep and cozy rows form another; in
        // each group the chosen row's second child is shown and the other two rows' second
        // children are hidden, before the action is posted and the screen closes.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_sceneTask_led_bulb_on:
                rlSceneTaskLedBulbOn.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskLedBulbOff.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbOnoff.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Turn on");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_led_bulb_off:
                rlSceneTaskLedBulbOn.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbOff.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskLedBulbOnoff.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Turn off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_led_bulb_onoff:
                rlSceneTaskLedBulbOn.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbOff.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbOnoff.getChildAt(1).setVisibility(View.VISIBLE);
                // The literal holds an escaped backslash, so the command sent is Turn on\off.
                actionEntity.setCmd("Turn on\\off");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_led_bulb_readmode:
                rlSceneTaskLedBulbSleep.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbReadmode.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskLedBulbCozymode.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Switch to read mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_led_bulb_sleep:
                rlSceneTaskLedBulbSleep.getChildAt(1).setVisibility(View.VISIBLE);
                rlSceneTaskLedBulbReadmode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbCozymode.getChildAt(1).setVisibility(View.GONE);
                actionEntity.setCmd("Switch to sleep mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            case R.id.rl_sceneTask_led_bulb_cozymode:
                rlSceneTaskLedBulbSleep.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbReadmode.getChildAt(1).setVisibility(View.GONE);
                rlSceneTaskLedBulbCozymode.getChildAt(1).setVisibility(View.VISIBLE);
                actionEntity.setCmd("Switch to cozy mode");
                EventBus.getDefault().post(actionEntity);
                killMyself();
                break;
            // Opens the popup at the bottom of the decor view and dims the window to 0.6 alpha;
            // nothing is posted until Done is pressed.
            case R.id.rl_sceneTask_led_bulb_brightness:
                //设置popwindow显示位置
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                //设置屏幕透明度
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
        }
    }
}
