/*
 * Presents the kinds of task a scene can run and turns each choice into either another screen or
 * an event on the default EventBus. onCreate binds the views, registers for events, reads the
 * "type" extra and builds the delay picker, and onViewClicked then routes each tap. Confirming the
 * timer picker posts a SceneTimerEntity holding "h#m#s" and closes the screen. The notification
 * row posts a SceneNotificationEntity and closes the screen. The two kill subscribers close this
 * screen when an ActionEntity or a List arrives on the bus, and onDestroy ends the registration
 * made in onCreate.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.SceneNotificationEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneTaskActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ll_scene_task_runMannual)
    LinearLayout llSceneTaskRunMannual;
    @BindView(R.id.ll_scene_task_switch)
    LinearLayout llSceneTaskSwitch;
    @BindView(R.id.ll_scene_task_timer)
    LinearLayout llSceneTaskTimer;
    @BindView(R.id.ll_scene_task_device)
    LinearLayout llSceneTaskDevice;

    /**
     * Copy of the "type" extra, 0 when absent; when it is 1 the manual-run and notification rows
     * are hidden.
     */
    int type;
    @BindView(R.id.ll_scene_task_notification)
    LinearLayout llSceneTaskNotification;


    /**
     * The extra key "type" must match the one read in onCreate, otherwise the screen always sees
     * the default 0.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SceneTaskActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task);
        // Must run before any use of the bound fields below, which stay null until binding fills
        // them.
        ButterKnife.bind(this);
        // Registered here and released in onDestroy so the bus stops delivering to this screen
        // once it is destroyed.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.SelectTask));
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            llSceneTaskRunMannual.setVisibility(View.GONE);
            llSceneTaskNotification.setVisibility(View.GONE);
        }
        initPicker();

    }
    private OptionsPickerView pickerView_open;
    /**
     * Wheel labels filled once by initPicker; the picker shows them and onOptionsSelect indexes
     * into them with the chosen positions.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    List<String> seconds = new ArrayList<>();
    /**
     * Last confirmed delay in the "hours#minutes#seconds" form, with no leading zeros.
     */
    private String delayTime;

    /**
     * Fills the three label lists with two-digit strings (00–23, 00–59, 00–59) and builds a picker
     * whose layout carries its own title, confirm and cancel controls. Calling it again would
     * append a second set of labels to each list, so it runs only from onCreate.
     */
    private void initPicker() {
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add("" + i);
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                seconds.add("0" + i);
            } else {
                seconds.add("" + i);
            }
        }
        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Parsing drops the leading zero of each label, so positions 1, 30 and 0 give
                // "1#30#0"; the adapter's checks against "0" rely on this form.
                delayTime = Integer.parseInt(hours.get(options1)) + "#" + Integer.parseInt(minutes.get(options2))+"#"+Integer.parseInt(seconds.get(options3));
                SceneEntity.SceneTimerEntity entity = new SceneEntity.SceneTimerEntity(delayTime);
                // The timer task leaves through the bus: any subscriber to SceneTimerEntity
                // receives it, and this screen closes right after.
                EventBus.getDefault().post(entity);
                killMyself();
            }
        }).setLayoutRes(R.layout.layout_picker_delay, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_title.setText(getString(R.string.Timer));
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel positions; the
                        // cancel button below only dismisses, so nothing is posted.
                        pickerView_open.returnData();
                        pickerView_open.dismiss();
                    }
                });
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_open.dismiss();
                    }
                });
            }
        }).setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();

        // Three unlinked wheels scroll independently, so every hour, minute and second combination
        // can be chosen, including 0#0#0.
        pickerView_open.setNPicker(hours, minutes, seconds);
    }

    /**
     * Every id listed here needs a matching case below; an id without one would be wired but do
     * nothing on tap.
     */
    @OnClick({R.id.iv_header_back, R.id.ll_scene_task_runMannual, R.id.ll_scene_task_switch, R.id.ll_scene_task_timer, R.id.ll_scene_task_device,R.id.ll_scene_task_notification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_scene_task_runMannual:
                SceneTaskManualActivity.start(mContext);
                break;
            case R.id.ll_scene_task_switch:
                SceneTaskAutoActivity.start(mContext);
                break;
            case R.id.ll_scene_task_timer:
                pickerView_open.show();
                break;
            case R.id.ll_scene_task_device:
                SceneTaskDeviceActivity.start(mContext);
                break;
            case R.id.ll_scene_task_notification:
                // The notification task carries no settings, so an empty entity is posted and the
                // screen closes at once.
                SceneNotificationEntity sceneNotificationEntity = new SceneNotificationEntity();
                EventBus.getDefault().post(sceneNotificationEntity);
                killMyself();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kill(SceneEntity.ActionEntity actionEntity) {
        killMyself();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kill(List<SceneEntity.SceneLinkEntity> actionEntity) {
        killMyself();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
