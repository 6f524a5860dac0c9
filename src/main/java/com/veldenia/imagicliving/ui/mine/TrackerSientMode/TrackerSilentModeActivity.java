/*
 * Shows and toggles two tracker silent-mode switches, time period and region, for the current
 * user. loadData sends two independent requests. Each sets its own flag when the returned string
 * equals "true" and calls refreshSwitch, which redraws both switch images from the flags. Tapping
 * a switch image sends the negated flag to the server and flips the local flag only in the success
 * callback. Tapping the surrounding row opens the region or period detail screen.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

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
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

public class TrackerSilentModeActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, TrackerSilentModeActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_tracker_silentZone)
    ImageView ivTrackerSilentZone;
    @BindView(R.id.rl_trackerSilent_zone)
    RelativeLayout rlTrackerSilentZone;
    @BindView(R.id.iv_tracker_period)
    ImageView ivTrackerPeriod;
    @BindView(R.id.rl_trackerSilent_period)
    RelativeLayout rlTrackerSilentPeriod;

    /**
     * Both default to false, so both switches draw as off until a response arrives. They always
     * hold the last state confirmed by the server.
     */
    boolean isRegionEnable = false;
    boolean isPeriodEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_silent_mode);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.SilentMode));
        // Runs once per creation of the activity.
        loadData();
    }

    private void loadData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerSilentPeriod(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<TrackerSilentPeriodEntity>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<TrackerSilentPeriodEntity> trackerSilentPeriodEntityBaseEntity) {
                        // If data is null the flag keeps its previous value. The match is exact
                        // and case-sensitive: "true" enables, while "True" or "false" disables.
                        if (trackerSilentPeriodEntityBaseEntity.getData() != null) {
                            isPeriodEnable = trackerSilentPeriodEntityBaseEntity.getData().getEnableX().equals("true");
                            refreshSwitch();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });

        // The two responses can arrive in any order, because each sets only its own flag and
        // refreshSwitch redraws both.
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerSilentRegion(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<TrakcerSilentRegionEntity>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<TrakcerSilentRegionEntity> trakcerSilentRegionEntityBaseEntity) {
                        if (trakcerSilentRegionEntityBaseEntity.getData() != null) {
                            isRegionEnable = trakcerSilentRegionEntityBaseEntity.getData().getEnable().equals("true");
                            refreshSwitch();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void uploadRegion() {
        // Sends the requested new state as text: with isRegionEnable false, the request carries
        // "true".
        ApiGS.beforeSub(mContext, ApiGS.service().uploadTracjerSilentRegion(IMagicApplication.instance.userId, (!isRegionEnable) + ""))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        // The flag flips only here, so the switch image changes only after the
                        // server accepts the request.
                        isRegionEnable = !isRegionEnable;
                        refreshSwitch();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });

    }

    private void uploadPeriod() {
        // Same pattern as uploadRegion: sends the negated period flag as text and flips it only on
        // success.
        ApiGS.beforeSub(mContext, ApiGS.service().uploadTrackerSilentPeriod(IMagicApplication.instance.userId, (!isPeriodEnable) + ""))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        isPeriodEnable = !isPeriodEnable;
                        refreshSwitch();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Redraws both images at once, so it can be called after either flag changes.
     */
    private void refreshSwitch() {
        if (isPeriodEnable)
            ivTrackerPeriod.setImageResource(R.drawable.greenswitch_on);
        else
            ivTrackerPeriod.setImageResource(R.drawable.greenswitch_off);

        if (isRegionEnable)
            ivTrackerSilentZone.setImageResource(R.drawable.greenswitch_on);
        else
            ivTrackerSilentZone.setImageResource(R.drawable.greenswitch_off);
    }

    /**
     * The switch images toggle the setting; the rows open the detail screens.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_tracker_silentZone, R.id.rl_trackerSilent_zone, R.id.iv_tracker_period, R.id.rl_trackerSilent_period})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_tracker_silentZone:
                uploadRegion();
                break;
            case R.id.rl_trackerSilent_zone:
                // The region screen opens through a plain Intent, and the period screen through
                // its own start helper.
                startActivity(new Intent(mContext, TrackerSilentRegionActivity.class));
                break;
            case R.id.iv_tracker_period:
                uploadPeriod();
                break;
            case R.id.rl_trackerSilent_period:
                TrackerSilentPeriodActivity.start(mContext);
                break;
        }
    }
}
