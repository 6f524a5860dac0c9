/*
 * Runs the pairing step for one sub-device type under the device kid. Tapping start sends a
 * SetZigbeeDiscover control request; once it succeeds, a Timer posts message 0 to the handler
 * every second. Each tick in searchDevice counts second down from 60, updates the countdown text
 * and ring, and polls getSubDevice(kid) for a device of the wanted type. A match calls
 * doSwitch("false"), stops the timer and, 3 seconds later, opens SetDeviceNameActivity with the
 * device's address and password. Reaching 0 opens SubDeviceConfigFailActivity instead, and tapping
 * the progress area stops the countdown and shows the start button again.
 */
package com.veldenia.imagicliving.ui.addDevice.subDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.ZigbeeDevice;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.HowToEnterPairingActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.utils.Utils;
import com.littlejie.circleprogress.CircleProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SubDeviceConfigActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.iv_deviceAdd_ensure)
    ImageView ivDeviceAddEnsure;
    @BindView(R.id.tv_deviceAdd_ensure)
    TextView tvDeviceAddEnsure;
    @BindView(R.id.tv_deviceAdd_howToEnter)
    TextView tvDeviceAddHowToEnter;
    @BindView(R.id.tv_deviceAdd_startPairing)
    TextView tvDeviceAddStartPairing;
    @BindView(R.id.rl_subdeviceConfig)
    RelativeLayout rl_progress;
    @BindView(R.id.circle_progressbar_subdeviceCOnfig)
    CircleProgress circleProgress;
    @BindView(R.id.tv_subdeviceConfig_second)
    TextView tv_second;
    List<String> list_type = new ArrayList<>();
    AnimationDrawable animationDrawable;
    /**
     * Seconds left in the current run. It is reset to 60 each time doSwitch("true") succeeds, and
     * searchDevice stops when it reaches 0.
     */
    int second = 60;
    /**
     * Created anew on each successful start and null before then, which is why onDestroy checks
     * it.
     */
    Timer timer;
    int type;
    int kid;
    String mac;
    /**
     * Set true by a successful doSwitch("true") and false by a successful doSwitch("false").
     */
    boolean isConfig = false;
    /**
     * Set once a device of the wanted type has been found, so later poll responses are ignored.
     */
    boolean isFound = false;
    /**
     * Created with the activity on its thread, so the timer thread only posts message 0 here and
     * searchDevice touches the views from the handler's thread. The delayed navigation to
     * SetDeviceNameActivity is posted on this handler too.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                searchDevice();
            }
        }
    };

    /**
     * onCreate reads all three extras. SelectDeviceActivity and SubDeviceConfigFailActivity both
     * open this screen through this method.
     */
    public static void start(Context context, int type, int kid, String mac) {
        Intent intent = new Intent(context, SubDeviceConfigActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("kid", kid);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_device_config);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        kid = getIntent().getIntExtra("kid", 0);
        mac=getIntent().getStringExtra("mac");
        String title = Utils.getDeviceTypeName(mContext, type);
        tvHeaderTitle.setText(getString(R.string.Add) + " " + title);
    }

    /**
     * setIcon runs on every resume, so the animation starts again when the screen comes back to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setIcon();
    }

    private void setIcon() {


        // Only six types get an animated picture. For any other type the layout's own image stays
        // and animationDrawable is not set. Each branch casts the drawable, so these resources
        // must be frame animations.
        if (type == 218) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_water_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        } else if (type == 201) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_motion_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        } else if (type == 202) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_contact_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        } else if (type == 217) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_button_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        } else if (type == 209) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_zigbee_plug);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        } else if (type == 203) {
            ivDeviceAddEnsure.setImageResource(R.drawable.anim_temphumi_sensor);
            animationDrawable = (AnimationDrawable) ivDeviceAddEnsure.getDrawable();
            animationDrawable.start();
        }
    }

    @OnClick({R.id.iv_header_back, R.id.tv_deviceAdd_howToEnter, R.id.tv_deviceAdd_startPairing, R.id.rl_subdeviceConfig})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_deviceAdd_howToEnter:
                HowToEnterPairingActivity.start(mContext, type);
                break;
            case R.id.tv_deviceAdd_startPairing:
                startConfig();
                break;
            case R.id.rl_subdeviceConfig://关闭配网
                // The views change at once, without waiting for the result of this request.
                doSwitch("false");
                tvDeviceAddStartPairing.setVisibility(View.VISIBLE);
                rl_progress.setVisibility(View.GONE);
                timer.cancel();
                break;
        }
    }

    private void startConfig() {
        //open switch
        doSwitch("true");
    }

    /**
     * Starting and stopping send the same SetZigbeeDiscover request for kid. state decides only
     * what onData does after a successful response, so a failed start leaves the start button
     * showing and no countdown running.
     */
    private void doSwitch(final String state) {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetZigbeeDiscover.name());
        Api.beforeSub(mContext, Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {

            @Override
            protected void onData(BaseEntity baseEntity) {
                if (state.equals("true")) {
                    isConfig = true;
                    second = 60;
                    tvDeviceAddStartPairing.setVisibility(View.GONE);
                    rl_progress.setVisibility(View.VISIBLE);
                    // A delay of 0 and a period of 1000 make the first tick immediate, so second
                    // drops to 59 right away. Each tick only posts a message, so the countdown and
                    // the polling run on the handler's thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 0, 1000);
                } else
                    isConfig = false;
            }

            @Override
            protected void onFailed(Throwable e) {
                super.onFailed(e);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    private void searchDevice() {
        // second is checked before it is decremented, so a full run polls 60 times (second going
        // from 60 down to 1), and the 61st tick ends it. Example: after 40 ticks second is 20 and
        // the ring shows 40.
        if (second == 0) {
            timer.cancel();
            configFail();
            return;
        }
        second--;
        tv_second.setText(second + "s");
        // The ring shows the seconds elapsed, 0 to 60; a match sets it to 100.
        circleProgress.setValue(60 - second);
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        // Responses come back asynchronously, so several polls can answer after a match; isFound
        // makes sure only the first match is acted on.
        Api.beforeSub(mContext, Api.service().getSubDevice(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<ZigbeeDevice>>>(mContext) {

            @Override
            protected void onData(BaseEntity<ArrayList<ZigbeeDevice>> baseEntity) {
                if (baseEntity.getData() == null || baseEntity.getData() == null || baseEntity.getData().size() <= 0) {

                } else {
                    for (int i = 0; i < baseEntity.getData().size(); i++) {
                        // The first device whose type equals the requested type is taken, and the
                        // rest of the list is skipped.
                        if (baseEntity.getData().get(i).getDeviceType() == type) {
                            if (isFound) break;
                            isFound = true;
                            doSwitch("false");
                            timer.cancel();
                            circleProgress.setValue(100);
                            ZigbeeDevice zigbeeDevice = baseEntity.getData().get(i);
                            // Posting the delay on handler lets onDestroy's
                            // removeCallbacksAndMessages drop the navigation if the screen is
                            // destroyed within the 3 seconds.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SetDeviceNameActivity.star(mContext, mac, zigbeeDevice.getLongAddr(), kid, zigbeeDevice.getDevicePwd(), type);
                                    finish();
                                }
                            }, 3000);
                            break;
                        }
                    }
                }

            }

            @Override
            protected void onFinish() {
            }

        });
    }

    /**
     * Passes the same type, kid and mac on, so the fail screen can start a new attempt with them.
     */
    void configFail() {
        SubDeviceConfigFailActivity.start(mContext, type, kid,mac);
        killMyself();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks and drops queued tick messages and the delayed navigation, so none
        // of them runs after destruction.
        if (timer != null) timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
