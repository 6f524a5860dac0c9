/*
 * Runs a valve's timed learning session. startLearning sends the start command through send, and
 * only after the server accepts it does the tick runnable count remaining down once a second from
 * LEARN_SECONDS. Every CHECK_SECONDS ticks, checkFlow reads the newest flow log entry; any flow
 * above zero sends the stop command and ends the run through stopped. The learning flag is shared
 * by tick, checkFlow and onBackPressed so that replies arriving after a stop are ignored. learned
 * marks a completed run, so the button then closes the screen instead of retrying.
 */
package com.veldenia.imagicliving.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Utils;

import java.util.Locale;

/**
 * The valve's learning run, opened by LearningPrepareActivity once the valve is open and no water
 * flows. It tells the valve to start learning, counts down LEARN_SECONDS while no water may be
 * used, and checks the flow log (type 10005, as the preparation does) every CHECK_SECONDS: any
 * flow stops the run, which can then be tried again. Leaving early stops it too.
 */
public class LearningActivity extends BaseActivity {

    /**
     * 180 seconds, shown as 3:00 by showTime.
     */
    static final int LEARN_SECONDS = 180;
    /**
     * With 180 seconds, flow is checked at 170, 160, ... 10 seconds left, 17 checks in all. There
     * is no check at 0, because the run has already finished there.
     */
    static final int CHECK_SECONDS = 10;

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_learning_device)
    ImageView ivLearningDevice;
    @BindView(R.id.tv_learning_time)
    TextView tvLearningTime;
    @BindView(R.id.tv_learning_status)
    TextView tvLearningStatus;
    @BindView(R.id.tv_learning_button)
    TextView tvLearningButton;
    /**
     * Device id sent with each control command and flow log request; 0 when the extra is missing.
     */
    private int kid;
    private int remaining;
    private boolean learning;
    /**
     * Set only when the countdown reaches zero and never reset, since a finished run just closes
     * the screen.
     */
    private boolean learned;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements before showing, so the first tick, one second after start, shows 2:59.
            remaining--;
            showTime();
            if (remaining <= 0) {
                learning = false;
                learned = true;
                tvLearningStatus.setText(getString(R.string.learningdone));
                tvLearningButton.setText(getString(R.string.Done));
                tvLearningButton.setVisibility(View.VISIBLE);
                return;
            }
            // The check is asynchronous and the tick keeps running while the log request is in
            // flight. A stop that happens in the meantime is caught by the learning flag in
            // checkFlow.
            if (remaining % CHECK_SECONDS == 0) checkFlow();
            handler.postDelayed(this, 1000);
        }
    };

    public static void start(Context context, String mac, int kid, String name, int deviceType) {
        Intent intent = new Intent(context, LearningActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getIntent().getStringExtra("name"));
        ivLearningDevice.setImageResource(Utils.getDeviceImg(getIntent().getIntExtra("deviceType", 0)));
        startLearning();
    }

    private void startLearning() {
        tvLearningButton.setVisibility(View.GONE);
        tvLearningStatus.setText(getString(R.string.learningstarting));
        // The button is hidden while the start command is pending so it cannot be sent twice. The
        // countdown starts only in onData, after the server accepts the command.
        send("valvelearn#state*start", new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity o) {
                learning = true;
                remaining = LEARN_SECONDS;
                showTime();
                tvLearningStatus.setText(getString(R.string.learningnowater));
                // Schedules the first tick one second later. Each tick reschedules itself until
                // the run is stopped or finished.
                handler.postDelayed(tick, 1000);
            }

            @Override
            protected void onFailed(Throwable e) {
                super.onFailed(e);
                // A rejected or failed start leaves the countdown unstarted and offers Try again.
                stopped(getString(R.string.learningfailed));
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /** The newest flow reading is the text before the first '#', e.g. "0.0#..." is no flow. */
    private void checkFlow() {
        // Asks for page 1 with up to 100 entries of log type 10005 for this device. Only the first
        // entry is read.
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10005, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                        // Replies that arrive after the run stopped, empty pages and null data are
                        // ignored.
                        if (!learning || o.getData() == null || o.getData().getItemNum() == 0) return;
                        String status = o.getData().getList().get(0).getStatus();
                        float flow;
                        try {
                            // A status whose first part is not a number is skipped rather than
                            // stopping the run. For example, "0.5#..." gives 0.5 > 0, which stops
                            // learning.
                            flow = Float.parseFloat(status.split("#")[0]);
                        } catch (RuntimeException e) {
                            return;
                        }
                        if (flow > 0) {
                            stopLearning();
                            stopped(getString(R.string.learningwaterused));
                        }
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    private void stopped(String why) {
        learning = false;
        // Removing the tick freezes the countdown at its current value. A retry resets remaining
        // to LEARN_SECONDS.
        handler.removeCallbacks(tick);
        tvLearningStatus.setText(why);
        tvLearningButton.setText(getString(R.string.Tryagain));
        tvLearningButton.setVisibility(View.VISIBLE);
    }

    private void stopLearning() {
        // The reply is ignored, because the caller has already set the screen's state.
        send("valvelearn#state*stop", new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onData(BaseEntity o) {
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Both commands travel as a Transparent control with the CUSTOM method. The command text goes
     * in params, addressed to the device with id kid.
     */
    private void send(String params, MObserverResponse<BaseEntity> observer) {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.CUSTOM);
        extension.setParams(params);
        request.setExtensions(extension);
        Api.beforeSub(mContext, Api.service().deviceControl(request)).subscribe(observer);
    }

    private void showTime() {
        // Minutes and zero-padded seconds, so 125 seconds shows 2:05. Locale.US keeps the digits
        // ASCII.
        tvLearningTime.setText(String.format(Locale.US, "%d:%02d", remaining / 60, remaining % 60));
    }

    @OnClick({R.id.iv_header_back, R.id.tv_learning_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                onBackPressed();
                break;
            case R.id.tv_learning_button:
                // The same button means Done after a full run and Try again after a stopped one.
                if (learned) {
                    killMyself();
                } else {
                    startLearning();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the valve only while a run is active. Clearing learning makes any late flow reply
        // do nothing.
        if (learning) stopLearning();
        learning = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so it cannot run against a destroyed screen.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
