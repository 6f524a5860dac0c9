/*
 * Lets the user pick what kind of condition starts a scene: manual, schedule, device or weather.
 * Manual is answered at once by posting the string "manual" on the default EventBus and closing.
 * The other three open their own screens and leave this one open. It stays registered on EventBus
 * from onCreate to onDestroy, so when a child screen posts a device trigger or a schedule, kill or
 * kill2 closes it as well.
 */
package com.veldenia.imagicliving.ui.scene.condition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.SceneEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneConditionActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ll_scene_condition_mannual)
    LinearLayout llSceneConditionMannual;
    @BindView(R.id.ll_scene_condition_schedule)
    LinearLayout llSceneConditionSchedule;
    @BindView(R.id.ll_scene_condition_device)
    LinearLayout llSceneConditionDevice;
    @BindView(R.id.ll_scene_condition_weather)
    LinearLayout llSceneConditionWeather;
    /**
     * Read from the intent extra, 0 when absent; the value 2 hides the manual option.
     */
    int sceneType;

    public static void start(Context context, int sceneType) {
        Intent starter = new Intent(context, SceneConditionActivity.class);
        starter.putExtra("sceneType", sceneType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition);
        ButterKnife.bind(this);
        // Must be registered before any child screen posts, otherwise kill and kill2 would not run
        // and this screen would stay in the back stack.
        EventBus.getDefault().register(this);

        sceneType = getIntent().getIntExtra("sceneType", 0);
        if (sceneType == 2) {
            llSceneConditionMannual.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_header_back, R.id.ll_scene_condition_mannual, R.id.ll_scene_condition_schedule, R.id.ll_scene_condition_weather, R.id.ll_scene_condition_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_scene_condition_mannual:
                // Subscribers for String receive this; the screen then closes without opening a
                // child screen.
                EventBus.getDefault().post("manual");
                killMyself();
                break;
            case R.id.ll_scene_condition_schedule:
                SceneConditionScheduleActivity.start(mContext);
                break;
            case R.id.ll_scene_condition_device:
                SceneConditionDeviceActivity.start(mContext);
                break;
            case R.id.ll_scene_condition_weather:
                SceneConditionWeatherActivity.start(mContext);
                break;
        }
    }

    /**
     * Runs for every posted DeviceTriggerEntity, such as those from the button or contact sensor
     * screens, whatever its contents, and only closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kill(SceneEntity.DeviceTriggerEntity triggerEntity) {
        killMyself();
    }

    /**
     * Same as kill, for a posted schedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kill2(SceneEntity.ScheduleBean triggerEntity) {
        killMyself();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
