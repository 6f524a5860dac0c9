/*
 * Shows scale preference options, opens the goal, reminder and unit screens, and keeps a sound
 * on/off switch in step with the server. onCreate binds views, reads the mac extra and requests
 * the current sound setting. The response sets isSoundEnable and redraws the switch. Tapping the
 * switch or its row sends the opposite value, and only a successful reply flips the local flag,
 * redraws it and broadcasts the change.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleSoundEnableEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import org.greenrobot.eventbus.EventBus;

//体重称偏好设置
public class ScalePreferenceActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_scalePreference_goal)
    RelativeLayout rlScalePreferenceGoal;
    @BindView(R.id.rl_scalePreference_unit)
    RelativeLayout rlScalePreferenceUnit;
    @BindView(R.id.iv_scalePreference_soundSwitch)
    ImageView ivScalePreferenceSoundSwitch;
    @BindView(R.id.rl_scalePreference_sound)
    RelativeLayout rlScalePreferenceSound;
    @BindView(R.id.rl_scalePreference_reminder)
    RelativeLayout rlScalePreferenceReminder;
    /**
     * Device address from the launch intent; on this screen it is passed on only to the goal
     * screen.
     */
    String mac;
    /**
     * Local copy of the server setting. It stays false until loadSound's response arrives, so a
     * tap before then asks the server to turn sound on.
     */
    boolean isSoundEnable = false;

    /**
     * Puts userId under "kid" and mac under "mac"; onCreate reads only "mac", and both sound
     * requests use the application-wide userId instead.
     */
    public static void start(Context context, int userId, String mac) {
        Intent starter = new Intent(context, ScalePreferenceActivity.class);
        starter.putExtra("kid", userId);
        starter.putExtra("mac", mac);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_preference);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        tvHeaderTitle.setText(getString(R.string.Preferences));
        loadSound();
    }

    /**
     * Sound counts as enabled only when the server returns exactly the string "true"; any other
     * text, such as "True" or "1", leaves it off.
     */
    private void loadSound() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleSound(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<ScaleSoundEnableEntity>>(mContext, true, true) {
                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onData(BaseEntity<ScaleSoundEnableEntity> o) {
                        isSoundEnable = o.getData().getSoundEnable().equals("true");
                        setSoundSwitch();
                    }
                });
    }

    /**
     * Sends the inverted value but leaves isSoundEnable alone until onData, so a failed request
     * keeps the old flag and image. Example: with sound on, the request carries false, then onData
     * flips the flag to false and shows greenswitch_off.
     */
    private void uploadSound() {
        ApiGS.beforeSub(mContext, ApiGS.service().uploadScaleSoundEnable(IMagicApplication.instance.userId, !isSoundEnable))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onData(BaseEntity o) {
                        isSoundEnable = !isSoundEnable;
                        setSoundSwitch();
                        // Other screens learn of the change through this EventMessage, so
                        // subscribers have to match on this exact text.
                        EventBus.getDefault().post(new EventMessage("soundSwitchChange"));
                    }
                });
    }

    /**
     * The drawable depends only on isSoundEnable, so this must run after every change to the flag
     * or the image falls out of step.
     */
    private void setSoundSwitch() {
        if (isSoundEnable) {
            ivScalePreferenceSoundSwitch.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivScalePreferenceSoundSwitch.setImageResource(R.drawable.greenswitch_off);
        }
    }

    @OnClick({R.id.iv_header_back, R.id.rl_scalePreference_goal, R.id.rl_scalePreference_reminder, R.id.rl_scalePreference_unit, R.id.iv_scalePreference_soundSwitch, R.id.rl_scalePreference_sound})
    public void onViewClicked(View view) {
        // The switch image and its whole row fall through to the same upload. The default branch
        // is reached only by ids missing from the annotation above.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_scalePreference_goal:
                ScaleSetGoalActivity.start(mContext, mac);
                break;
            case R.id.rl_scalePreference_reminder:
                ScaleReminderActivity.start(mContext);
                break;
            case R.id.rl_scalePreference_unit:
                ScaleUnitSettingActivity.start(mContext);
                break;
            case R.id.iv_scalePreference_soundSwitch:
            case R.id.rl_scalePreference_sound:
                uploadSound();
                break;
            default:
                break;
        }
    }
}
