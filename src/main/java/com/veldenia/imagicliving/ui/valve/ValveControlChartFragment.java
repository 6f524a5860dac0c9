/*
 * Shows one of three live pages for a water valve device, chosen by the "position" argument: 0
 * shows flow and the valve switch, 1 shows temperature and 2 shows pressure. Each page reads the
 * newest entry of a device log through Api.getDeviceLog, using a different log number per page,
 * and draws it on its widgets. On the flow page, the switch state decides whether a Timer polls
 * flow speed every 1.5 s. The shared fields isSwitchOn, speed, flow and mMaxFlow are what setValue
 * draws. EventBus events for the daily goal and for device pushes update the same state while the
 * view exists.
 */
package com.veldenia.imagicliving.ui.valve;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.ValveDataMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PressureViewV2;
import com.veldenia.imagicliving.widges.ValveView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class ValveControlChartFragment extends BaseFragment {

    /**
     * Dial that setValue feeds with the speed range, the flow range and the current values; its
     * own switch tap calls onAndOff.
     */
    @BindView(R.id.doublescaleview)
    ValveView valveView;
    @BindView(R.id.rl_valveControlF_switch)
    RelativeLayout rl_switch;
    @BindView(R.id.iv_valveControlF_change)
    ImageView ivValveControlFChange;
    @BindView(R.id.iv_valveControlF_switch)
    ImageView ivValveControlFSwitch;
    @BindView(R.id.iv_valveControlF_snow)
    ImageView iv_snow;
    @BindView(R.id.tv_valveControlF_switchStatus)
    TextView tvValveControlFSwitchStatus;
    /**
     * Last known switch state. It is set by getSwitchStatus, by switch pushes and by a successful
     * onAndOff, and it decides whether speed is drawn and whether polling runs.
     */
    boolean isSwitchOn = true;
    @BindView(R.id.tv_valveControlF_spent)
    TextView tvValveControlFSpent;
    Unbinder unbinder;
    @BindView(R.id.tv_valveControlF_dailyGoal)
    TextView tv_dailyGoal;
    int value = 0;
    @BindView(R.id.GifImageView)
    ImageView gifImageView;
    @BindView(R.id.rl_valveControlF_tem)
    RelativeLayout rlValveControlFTem;
    @BindView(R.id.tv_valveCOntrolF_tem)
    TextView tvValveCOntrolFTem;
    @BindView(R.id.tv_valveCOntrolF_temUnit)
    TextView tvValveCOntrolFTemUnit;
    @BindView(R.id.PressureView)
    PressureViewV2 PressureView;

    /**
     * Latest parsed flow speed. It is forced to 0 when the switch goes off or the log record time
     * stops changing.
     */
    private float speed = 0f;
    /**
     * Consumption shown on the flow page: the reported total plus flowToday, kept to two decimals.
     */
    private float flow = 0f;
    /**
     * Upper end of the speed scale passed to valveView.setData.
     */
    private float mMaxSpeed = 16f;
    /**
     * Daily goal, used as the upper end of the flow scale. It is replaced by the fourth field of
     * log 10008 or by a "dailyGoal" event.
     */
    private int mMaxFlow = 100;
    /**
     * The snow icon appears when the raw reading is at or below this value, whatever unit is
     * displayed.
     */
    private float minTemp = 36f;
    /**
     * Added to the reported total in getFlowSpeed to form flow.
     */
    float flowToday = 0;
    Handler handler = new Handler() {
    };
    /**
     * temp holds the rounded reading as received and tempC its conversion by Utils.temF2C; the
     * unit toggle switches between these cached values without a new request.
     */
    float temp = 0;
    float tempF = 0;
    float tempC = 0;
    float pressrure = 0;
    /**
     * Drives speed polling. It is recreated when the switch turns on and cancelled when it turns
     * off, when load moves to pages 1 or 2, and in onDestroyView.
     */
    Timer valveFlowSpeedTimer;
    /**
     * Lets only one speed request be in flight; onFinish or onFailed set it back to true.
     */
    boolean isSpeedHttpFinished = true;
    /**
     * Set from outside through setVisivle; while false, getFlowSpeed sends nothing, even on timer
     * ticks.
     */
    boolean isVisivle = false;
    int position;
    /**
     * Set only once the flow animation has started, so onResume and onPause skip it until then.
     */
    AnimationDrawable animationDrawable;
    MTimerTask mTimerTask;
    /**
     * True only when the last poll saw speed above 0 while the switch was on.
     */
    boolean isValveOn = false;
    String mac;
    /**
     * Record time of the previous speed poll and the count of consecutive polls that repeated it.
     */
    String oldTimeStamp = "";
    int repeatTime;
    /**
     * Device id read from the arguments and sent with every request.
     */
    int kid;

    public void setVisivle(boolean visivle) {
        isVisivle = visivle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the handlers check getView() for that reason.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDailyGoal(EventMessage eventMessage) {
        // Acts only on the flow page. The content must parse as an int, for example "80" gives
        // mMaxFlow 80 and a redraw; otherwise parseInt throws.
        if (eventMessage.getMessage().equals("dailyGoal") && position == 0 && getView() != null) {
            tv_dailyGoal.setText(getString(R.string.DailyGoal) + eventMessage.getContent());
            mMaxFlow = Integer.parseInt(eventMessage.getContent());
            setValue();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        // Only pushes for this fragment's device count, on the flow page while its view exists;
        // type "10000" carries "ON" or "OFF", and any other data keeps the current state but
        // still re-runs setSwitchStatus.
        if (pushEntity.getMac().equals(mac) && position == 0 && getView() != null) {
            if (pushEntity.getType().equals("10000")) {
                if (pushEntity.getData().equals("ON")) {
                    isSwitchOn = true;
                } else if (pushEntity.getData().equals("OFF")) {
                    isSwitchOn = false;
                }
                // When the state is on, this replaces the running timer, so the next poll comes
                // 1.5 s after the push.
                setSwitchStatus();
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_valve_control_chart, container, false);
        // The binding is released in onDestroyView through unbinder.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be present; a missing int key reads as 0, which selects the flow page
        // and device id 0.
        position = getArguments().getInt("position");
        mac = getArguments().getString("mac");
        kid = getArguments().getInt("kid");
        // Runs after the arguments are read, because it switches on position and its requests use
        // kid.
        init();

        tv_dailyGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the alert settings for this device and id.
                ValveAlertSettingActivity.start(mContext, mac, kid);
            }
        });

       // Tapping the dial's switch sends the same toggle command as the switch icon.
       valveView.setOnValveSwitchClick(new ValveView.OnValveSwitchClick() {
           @Override
           public void onValveClickListener() {
               Log.i(TAG, "onValveClickListener: ");
               onAndOff();
           }
       });

    }

    /**
     * Sets the page's widgets, then starts that page's first load. A position outside 0 to 2
     * changes nothing and sends no request.
     */
    private void init() {
        switch (position) {
            case 0:
                rl_switch.setVisibility(View.VISIBLE);
                // Shows 0 gallons until the first speed poll arrives.
                tvValveControlFSpent.setText(getString(R.string.waterconsuption) + " " + 0 + " " + getString(R.string.gallons));
                valveView.setVisibility(View.VISIBLE);
                gifImageView.setImageResource(R.drawable.water_anim);
                tv_dailyGoal.setVisibility(View.VISIBLE);
                tv_dailyGoal.setText(getString(R.string.DailyGoal) + mMaxFlow + " " + getString(R.string.gallons));
                getFlowData();
                break;
            case 1:
                rl_switch.setVisibility(View.INVISIBLE);
                tvValveControlFSpent.setText(getString(R.string.temperature));
                gifImageView.setImageResource(R.drawable.temperature);
                rlValveControlFTem.setVisibility(View.VISIBLE);
                tv_dailyGoal.setVisibility(View.GONE);
                loadTem();
                break;
            case 2:
                rl_switch.setVisibility(View.INVISIBLE);
                tvValveControlFSpent.setText(getString(R.string.pressure));
                gifImageView.setImageResource(R.drawable.pressure);
                PressureView.setVisibility(View.VISIBLE);
                // The pressure gauge starts at 0 on a 0 to 100 scale.
                PressureView.setValue(0, 100, 0);
                tv_dailyGoal.setVisibility(View.GONE);
                loadPressure();
                break;
        }
    }

    /**
     * Re-fetches for the current page. Pages 1 and 2 cancel the timer so that speed polling stops
     * while they are shown.
     */
    public void load() {
        switch (position) {
            case 0:
                // This also re-reads the switch state, which restarts the timer if the switch is
                // on.
                getFlowData();
                break;
            case 1:
                if(valveFlowSpeedTimer!=null){
                    valveFlowSpeedTimer.cancel();
                }
                loadTem();
                break;
            case 2:
                if(valveFlowSpeedTimer!=null){
                    valveFlowSpeedTimer.cancel();
                }
                loadPressure();
                break;
        }
    }

    @Override
    protected void loadData() {
        

    }

    /**
     * Requests the first page, of up to 100 entries, of log 10002 and uses only the newest entry.
     * For example, "45.26" is rounded half-up to 45.3 and drawn; a status that is not a number is
     * caught and leaves the gauge as it was.
     */
    private void loadPressure() {
        Api.beforeSub(baseActivity, Api.service().getDeviceLog(1, 100, 10002, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {

                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                        if (data.getData().getItemNum() > 0) {
                            String status = data.getData().getList().get(0).getStatus();
                            try {
                                pressrure = BigDecimal.valueOf(Float.parseFloat(status)).setScale(1, RoundingMode.HALF_UP).floatValue();
                                PressureView.setValue(0, 100, pressrure);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Same request and rounding as loadPressure, but for log 10001. TEM_MODE 0 shows the value as
     * received, and any other mode shows tempC. formatText shrinks the decimal part.
     */
    private void loadTem() {
        Api.beforeSub(baseActivity, Api.service().getDeviceLog(1, 100, 10001, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {

                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                        if (data.getData().getItemNum() > 0) {
                            String status = data.getData().getList().get(0).getStatus();
                            try {
                                temp = BigDecimal.valueOf(Float.parseFloat(status)).setScale(1, RoundingMode.HALF_UP).floatValue();
                                tempC = Utils.temF2C(temp);
                                if (IMagicApplication.TEM_MODE == 0) {
                                    tvValveCOntrolFTem.setText(formatText("" + temp));
                                } else {
                                    tvValveCOntrolFTem.setText(formatText("" + tempC));
                                }
                                tvValveCOntrolFTemUnit.setText(IMagicApplication.temUnit);
                                // Compares the unconverted reading, so the threshold does not
                                // change when the display unit does.
                                if (temp <= minTemp) {
                                    iv_snow.setVisibility(View.VISIBLE);
                                } else {
                                    iv_snow.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // With no log entries the label reads "0.0", set without formatText
                            // and without changing tempC.
                            temp = 0;
                            tvValveCOntrolFTem.setText("" + temp);
                            tvValveCOntrolFTemUnit.setText(IMagicApplication.temUnit);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }


    /**
     * Starts three independent requests: the switch state, one speed poll, and log 10008. From the
     * log, the fourth '#' field becomes the goal; for example, "a#b#c#120" gives 120, and fewer
     * than four fields give 0. setScale(0) without a rounding mode throws for a value such as
     * "120.5", and the catch then keeps the old goal.
     */
    private void getFlowData() {
        getSwitchStatus();
        getFlowSpeed();
        Api.beforeSub(baseActivity, Api.service().getDeviceLog(1, 100, 10008, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {

                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                        if (data.getData().getItemNum() > 0) {
                            String status = data.getData().getList().get(0).getStatus();
                            try {
                                String[] splitStr = status.split("#");
                                String max_flow;
                                if (splitStr.length >= 4) {
                                    max_flow = splitStr[3];
                                } else {
                                    max_flow = "0";
                                }
                                mMaxFlow = new BigDecimal(max_flow).setScale(0).intValue();
                                tv_dailyGoal.setText(getString(R.string.DailyGoal) + mMaxFlow + " " + getString(R.string.gallons));
                                // setPaintFlags sets the label's paint flags to underline only.
                                tv_dailyGoal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                setValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * A status matching "ON" in any case turns the switch on, and any other status turns it off.
     * An empty log leaves both the state and the timer untouched.
     */
    private void getSwitchStatus() {
        Api.beforeSub(baseActivity, Api.service().getDeviceLog(1, 100, 10000, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {

                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                        if (data.getData().getItemNum() > 0) {
                            if (data.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")) {
                                isSwitchOn = true;
                            } else {
                                isSwitchOn = false;
                            }
                            setSwitchStatus();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops scheduling polls before the bound views are released.
        if (valveFlowSpeedTimer != null) {
            valveFlowSpeedTimer.cancel();
        }
        unbinder.unbind();
    }

    /**
     * The switch icon toggles the valve. The change icon flips the application-wide TEM_MODE
     * between 0 (℉) and 1 (℃), shows the cached value for the new unit and saves the mode under
     * "TEM". The snow id has no case here.
     */
    @OnClick({R.id.iv_valveControlF_change, R.id.iv_valveControlF_switch, R.id.iv_valveControlF_snow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_valveControlF_switch:
                onAndOff();
                break;
            case R.id.iv_valveControlF_change:
                if (IMagicApplication.TEM_MODE == 0) {
                    IMagicApplication.TEM_MODE = 1;
                    IMagicApplication.temUnit = "\u2103";
                    tvValveCOntrolFTem.setText(formatText("" + tempC));
                } else {
                    IMagicApplication.TEM_MODE = 0;
                    IMagicApplication.temUnit = "\u2109";
                    tvValveCOntrolFTem.setText(formatText("" + temp));
                }
                tvValveCOntrolFTemUnit.setText(IMagicApplication.temUnit);
                SPUtils.putApply(mContext, "TEM", IMagicApplication.TEM_MODE);
                break;
        }
    }

    private void onAndOff() {
        final String params;
        // The command asks for the opposite of the current state; isSwitchOn is only set from it in
        // onData, after the server accepts the command.
        if (isSwitchOn) {
            params = "valve&off";
        } else {
            params = "valve&on";
        }
        // Sends a Transparent control command to device kid, with method VALVE and the params
        // chosen above.
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        deviceControlRequest.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension deviceControlRequestExtension = new DeviceControlRequestExtension();
        deviceControlRequestExtension.setMethod(ValueFinal.Method.VALVE);
        deviceControlRequestExtension.setParams(params);
        deviceControlRequest.setExtensions(deviceControlRequestExtension);

        Api.beforeSub(baseActivity, Api.service().deviceControl(deviceControlRequest))
                .subscribe(new MObserverResponse<BaseEntity>(getActivity(), true, true) {
                    @Override
                    protected void onData(BaseEntity data) {
                        isSwitchOn = params.equals("valve&on");
                        setSwitchStatus();
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity data) {
                        // On failure isSwitchOn is not touched, so the dial keeps showing the
                        // previous state.
                        super.onFailed(e, data);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Called once from getFlowData and then on each MTimerTask tick. The two flags skip the
     * request while the page is hidden or an earlier one is pending.
     */
    public void getFlowSpeed() {
        if (isSpeedHttpFinished && isVisivle) {
            isSpeedHttpFinished = false;
            Api.beforeSub(baseActivity, Api.service().getDeviceLog(1, 100, 10005, kid))
                    .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {

                        @Override
                        protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                            if (data.getData().getItemNum() > 0) {
                                // The counter only grows on consecutive repeats. A new time sets
                                // it to 0 and each later identical poll adds 1, so at 1.5 s per
                                // poll it reaches 20 after about 30 s.
                                if (data.getData().getList().get(0).getRecordTime().equals(oldTimeStamp)) {
                                    repeatTime++;
                                } else {
                                    repeatTime = 0;
                                }
                                oldTimeStamp = data.getData().getList().get(0).getRecordTime();
                                String status = data.getData().getList().get(0).getStatus();
                                // Field 0 is the speed, and field 2 is the total only when there
                                // are exactly three fields. For example, "3.5#x#12.345" gives
                                // speed 3.5 and total 12.35 (half-up), and with flowToday 0 the
                                // flow is 12.35.
                                String[] splitStr = status.split("#");
                                String speed_h_str = "0";
                                String flow_total = "0";
                                if (splitStr.length > 0) {
                                    speed_h_str = splitStr[0];
                                    if (splitStr.length == 3) {
                                        flow_total = splitStr[2];
                                    }

                                }
                                // a record time unchanged for 20 polls means the reading is stale
                                if (repeatTime >= 20) {
                                    speed = 0;
                                } else {
                                    speed = Float.parseFloat(speed_h_str);
                                }
                                // The animation runs only if water is moving and the switch is on;
                                // either being false shows the idle image.
                                if (speed > 0 && isSwitchOn) {
                                    isValveOn = true;
                                } else {
                                    isValveOn = false;
                                }
                                setValveStatus();
                                String flow_total_str = new BigDecimal(flow_total).setScale(2, RoundingMode.HALF_UP).toString();
                                flow = Float.parseFloat(BigDecimalUtils.add(flow_total_str, "" + flowToday, 2));
                                // Hands the latest speed and flow to other subscribers of
                                // ValveDataMsg.
                                EventBus.getDefault().post(new ValveDataMsg(speed, flow));
                                setValue();
                            }
                        }

                        @Override
                        protected void onFinish() {
                            isSpeedHttpFinished = true;
                        }

                        @Override
                        protected void onFailed(Throwable e) {
                            super.onFailed(e);
                            isSpeedHttpFinished = true;
                        }
                    });
        }
    }


    /**
     * Redraws the consumption label and the dial. When the switch is off, the dial gets speed 0
     * while the field keeps its value.
     */
    private void setValue() {
        synchronized (this) {
            tvValveControlFSpent.setText(getString(R.string.waterconsuption) + " " + flow + " " + getString(R.string.gallons));
            if (isSwitchOn) {
                valveView.setData(0, mMaxSpeed, speed, 0, mMaxFlow, flow);

            } else {
                valveView.setData(0, mMaxSpeed, 0, 0, mMaxFlow, flow);

            }
        }
    }

    /**
     * Off sets speed to 0, redraws, shows the idle image and stops polling. On cancels any running
     * timer before creating one, so two timers never poll together; the first tick comes after
     * 1500 ms and then every 1500 ms.
     */
    private void setSwitchStatus() {
        if (!isSwitchOn) {
            valveView.setIsSwichOn(false);
            speed = 0f;
            setValue();
            isValveOn = false;
            setValveStatus();
            if (valveFlowSpeedTimer != null) {
                valveFlowSpeedTimer.cancel();
            }

        } else {
            valveView.setIsSwichOn(true);
            if (valveFlowSpeedTimer != null) {
                valveFlowSpeedTimer.cancel();
            }
            valveFlowSpeedTimer = new Timer();
            mTimerTask = new MTimerTask();
            valveFlowSpeedTimer.schedule(mTimerTask, 1500, 1500);
        }
    }

    /**
     * Acts on the flow page only. The water_anim drawable is cast to AnimationDrawable, started
     * and kept for onResume and onPause; otherwise a static image is set.
     */
    public void setValveStatus() {
        if (!isValveOn) {
            if (position == 0) {
                gifImageView.setImageResource(R.drawable.water_unused);
            }
        } else {
            if (position == 0) {
                gifImageView.setImageResource(R.drawable.water_anim);
                animationDrawable = (AnimationDrawable) gifImageView.getDrawable();
                animationDrawable.start();
            }

        }
    }

    /**
     * Draws everything from the first '.' to the end at 60% size; for example, "72.5" shrinks
     * ".5". Text without a dot is returned unchanged.
     */
    public static SpannableString formatText(String text) {
        SpannableString msp = new SpannableString(text);
        if (text.contains(".")) {
            msp.setSpan(new RelativeSizeSpan(0.6f), text.indexOf("."), text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    @OnClick(R.id.iv_valveControlF_snow)
    public void onViewClicked() {
    }

    /**
     * Each run calls getFlowSpeed on the Timer's own thread, and the guard flags there decide
     * whether a request goes out.
     */
    class MTimerTask extends TimerTask {

        @Override
        public void run() {
            getFlowSpeed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
