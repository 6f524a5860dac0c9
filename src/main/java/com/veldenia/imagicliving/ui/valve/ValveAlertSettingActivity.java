/*
 * Lets the user view and edit a valve's alarm settings: two intervals picked from wheel pickers,
 * two flow limits typed into bottom popups, and an on/off switch. onCreate builds every picker and
 * popup before calling loadData, because the load callback writes into the popups' edit fields and
 * the pickers' selections. loadData takes the newest device log entry and parses its "#"-separated
 * status into the text views. The text views are the shared state: the pickers and popups write
 * into them, and the save button reads them back. Saving sends that text as one "valveset&..."
 * string in a transparent device control request, posts the day value on EventBus and closes the
 * screen.
 */
package com.veldenia.imagicliving.ui.valve;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ValveAlertSettingActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_alarmSetting_switch)
    ImageView ivAlarmSettingSwitch;
    @BindView(R.id.rl_alarmSetting_first)
    RelativeLayout rlAlarmSettingFirst;
    @BindView(R.id.rl_alarmSetting_second)
    RelativeLayout rlAlarmSettingSecond;
    @BindView(R.id.rl_alarmSetting_once)
    RelativeLayout rlAlarmSettingOnce;
    @BindView(R.id.rl_alarmSetting_day)
    RelativeLayout rlAlarmSettingDay;
    @BindView(R.id.tv_alarmSetting_first)
    TextView tvAlarmSettingFirst;
    @BindView(R.id.tv_alarmSetting_secend)
    TextView tvAlarmSettingSecend;
    @BindView(R.id.tv_alarmSetting_once)
    TextView tvAlarmSettingOnce;
    @BindView(R.id.tv_alarmSetting_day)
    TextView tvAlarmSettingDay;
    @BindView(R.id.tv_alertSetting_save)
    TextView tv_save;
    /**
     * Bottom popups for the per-use and per-day flow limits, created in initFlowOnce and
     * initFlowday; et_once and et_day are the input fields inside them.
     */
    PopupWindow ppw_once;
    PopupWindow ppw_day;
    EditText et_once;
    EditText et_day;

    /**
     * Confirmation dialog, shown only when the switch is being turned on.
     */
    PopupwindowNotice ppw_switch;

    /**
     * Device id from the launching intent (0 if the extra is absent); it keys both the log query
     * and the control request.
     */
    int kid;
    String mac;
    /**
     * Starts true until loadData reads the device status; after any change, setSwitch must be
     * called, or the icon will not match.
     */
    boolean isSwitchOn = true;
    /**
     * Values parsed from the device log as whole-number strings; saving reads the text views
     * instead, so these only seed the views and picker positions.
     */
    String first;
    String second;
    String flowOnce;
    String flowDay;
    /**
     * Created with the activity on the main thread, so showSoft's runnable runs on the UI thread.
     */
    Handler handle = new Handler();

    /**
     * The extra keys "mac" and "kid" must match the ones read in onCreate.
     */
    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, ValveAlertSettingActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valve_alert_setting);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Alarmsetting));
        kid = getIntent().getIntExtra("kid", 0);
        mac = getIntent().getStringExtra("mac");
        // The pickers and popups must exist before loadData, since its callback calls setText on
        // et_once/et_day and setSelectOptions on the pickers.
        initFirst();
        initSecond();
        initFlowOnce();
        initFlowday();
        loadData();
        ppw_switch = new PopupwindowNotice(mContext);

    }

    /**
     * The names end in "Builder", but these hold the built picker views, with option lists
     * attached in initFirst/initSecond.
     */
    OptionsPickerView firstAlarmBuilder;
    OptionsPickerView secondAlarmBuilder;
    OptionsPickerView onceFlowBuilder;
    OptionsPickerView dayFlowBuilder;

    /**
     * Queries the device log for kid with the fixed arguments 1, 100 and 10008 and uses only the
     * first entry of the returned list.
     */
    private void loadData() {
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10008, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                        // With no log entries nothing is updated, so the views keep their layout
                        // text and the switch stays on.
                        if (data.getData().getItemNum()>0){
                            List<DeviceLog> list = data.getData().getList();
                            DeviceLog deviceLog = list.get(0);
                            String status = deviceLog.getStatus();
                            try {
                                // status: first#second#once#day#enable|disable
                                String[] strings = status.split("#");
                                // A status with any other field count is skipped, with no message
                                // to the user.
                                if (strings.length == 5) {
                                    // setScale(0) without a rounding mode accepts "30.0" (giving
                                    // "30") but throws ArithmeticException on "30.5". The catch
                                    // below then stops every later assignment and view update.
                                    first = new BigDecimal(strings[0]).setScale(0).toString();
                                    second = new BigDecimal(strings[1]).setScale(0).toString();
                                    flowOnce = new BigDecimal(strings[2]).setScale(0).toString();
                                    flowDay = new BigDecimal(strings[3]).setScale(0).toString();
                                    // Any value other than the exact text "enable" turns the
                                    // switch off.
                                    if (strings[4].equals("enable")) {
                                        isSwitchOn = true;
                                    } else {
                                        isSwitchOn = false;
                                    }
                                    setSwitch();
                                    tvAlarmSettingFirst.setText(first);
                                    tvAlarmSettingSecend.setText(second);
                                    tvAlarmSettingOnce.setText(flowOnce);
                                    tvAlarmSettingDay.setText(flowDay);
                                    // Prefills the popup inputs, so opening a popup shows the
                                    // current value rather than an empty field.
                                    et_day.setText(flowDay);
                                    et_once.setText(flowOnce);
                                    // Finds the picker index by string match; with entries
                                    // "1".."120", a first of "15" selects index 14. A value
                                    // outside the list leaves the wheel where it was.
                                    for (int i = 0; i < minutes_first.size(); i++) {
                                        if (minutes_first.get(i).equals(first)) {
                                            firstAlarmBuilder.setSelectOptions(i);
                                        }
                                    }

                                    for (int i = 0; i < minutes_second.size(); i++) {
                                        if (minutes_second.get(i).equals(second)) {
                                            secondAlarmBuilder.setSelectOptions(i);
                                        }
                                    }

                                    for (int i = 0; i < flow_once.size(); i++) {
                                        if (flow_once.get(i).equals(flowOnce)) {
                                            onceFlowBuilder.setSelectOptions(i);
                                        }
                                    }

                                    for (int i = 0; i < flow_day.size(); i++) {
                                        if (flow_day.get(i).equals(flowDay)) {
                                            dayFlowBuilder.setSelectOptions(i);
                                        }
                                    }
                                }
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
     * Builds the per-use flow popup; the finish button commits the typed value to
     * tvAlarmSettingOnce only if it passes validation.
     */
    private void initFlowOnce() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_flow, null);
        TextView title = v.findViewById(R.id.tv_title);
        TextView tv_finish = v.findViewById(R.id.tv_finish);
        et_once = v.findViewById(R.id.et_ppw_flow);

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input, or input that parses to 0, keeps the popup open and shows a toast.
                // Otherwise the value is re-parsed before display, so "007" is shown as "7".
                if (!et_once.getText().toString().trim().equals("") && Integer.parseInt(et_once.getText().toString().trim()) != 0) {
                    ppw_once.dismiss();
                    tvAlarmSettingOnce.setText("" + Integer.parseInt(et_once.getText().toString().trim()));
                } else {
                    showToast(getString(R.string.Maxflowonce0));
                }

            }
        });

        // Cancel closes the popup without touching the displayed value; the edit field keeps
        // whatever was typed.
        v.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_once.dismiss();
            }
        });
        title.setText(getString(R.string.Maxflowonce));
        // Full screen width and a fixed height of 184 dp, converted to pixels for the current
        // screen.
        ppw_once = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, Dp2pxUtil.dip2px(mContext, 184));
        ppw_once.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Adjust-resize lets the window shrink when the keyboard opens, so the input stays above
        // it.
        ppw_once.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable is required for the EditText inside the popup to receive keyboard input;
        // outside touches do not dismiss it.
        ppw_once.setFocusable(true);
        ppw_once.setTouchable(true);
        ppw_once.setOutsideTouchable(false);
        ppw_once.setBackgroundDrawable(new ColorDrawable());
        // Shows the screen at full opacity again; onViewClicked dims it to 0.6 when it opens a
        // popup.
        ppw_once.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });

    }

    /**
     * Same structure as initFlowOnce, with the daily title and message. It inflates its own copy
     * of the layout, so et_day and et_once are separate views.
     */
    private void initFlowday() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_flow, null);
        TextView title = v.findViewById(R.id.tv_title);
        title.setText(getString(R.string.Maxflowday));
        TextView tv_finish = v.findViewById(R.id.tv_finish);

        et_day = v.findViewById(R.id.et_ppw_flow);

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_day.getText().toString().trim().equals("") && Integer.parseInt(et_day.getText().toString().trim()) != 0) {
                    ppw_day.dismiss();
                    tvAlarmSettingDay.setText("" + Integer.parseInt(et_day.getText().toString().trim()));
                } else {
                    // The daily limit has the same rule: empty or zero is refused with its own
                    // message.
                    showToast(getString(R.string.Maxflowday0));
                }

            }
        });
        v.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_day.dismiss();
            }
        });

        ppw_day = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, Dp2pxUtil.dip2px(mContext, 184));
        ppw_day.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        ppw_day.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ppw_day.setFocusable(true);
        ppw_day.setTouchable(true);
        ppw_day.setOutsideTouchable(false);
        ppw_day.setBackgroundDrawable(new ColorDrawable());
        ppw_day.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    /**
     * Picker option lists, filled once at startup; each entry at index i holds the text of i + 1.
     */
    List<String> minutes_first = new ArrayList<>();
    List<String> minutes_second = new ArrayList<>();
    List<String> flow_once = new ArrayList<>();
    List<String> flow_day = new ArrayList<>();

    private void initSecond() {
        // Second-interval options run from 1 to 60, so the value minus one gives the wheel index.
        for (int i = 1; i <= 60; i++) {
            minutes_second.add("" + i);
        }

        secondAlarmBuilder = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first wheel column is used; options1 indexes minutes_second directly.
                tvAlarmSettingSecend.setText(minutes_second.get(options1));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvfinish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView title = (TextView) v.findViewById(R.id.tv_title);
                        title.setText(getString(R.string.Secondalarminterval));
                        tvfinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires the onOptionsSelect listener above with the
                                // current wheel position, so the text view is updated only on
                                // finish. Cancel just dismisses.
                                secondAlarmBuilder.returnData();
                                secondAlarmBuilder.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                secondAlarmBuilder.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(true).build();
        secondAlarmBuilder.setPicker(minutes_second);


    }

    private void initFirst() {
        // First-interval options run from 1 to 120.
        for (int i = 1; i <= 120; i++) {
            minutes_first.add("" + i);
        }
        firstAlarmBuilder = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvAlarmSettingFirst.setText(minutes_first.get(options1));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvfinish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView title = (TextView) v.findViewById(R.id.tv_title);
                        title.setText(getString(R.string.Firstalarminterval));
                        tvfinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                firstAlarmBuilder.returnData();
                                firstAlarmBuilder.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                firstAlarmBuilder.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.6f)
                .setOutSideCancelable(true).build();

        // On API 21 and above, reflection sets the picker library's private "mLayoutInScreen"
        // field to true, for the first picker only. If the library has no such field, the
        // exception is printed and the picker keeps its default.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field flag = OptionsPickerView.class.getDeclaredField("mLayoutInScreen");
                flag.setAccessible(true);
                flag.set(firstAlarmBuilder, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        firstAlarmBuilder.setPicker(minutes_first);

    }


    /**
     * One handler serves the back button, the four setting rows, the switch and the save button,
     * dispatched on the view id.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_alarmSetting_second, R.id.rl_alarmSetting_once, R.id.rl_alarmSetting_first, R.id.rl_alarmSetting_day, R.id.iv_alarmSetting_switch,R.id.tv_alertSetting_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_alarmSetting_first:
                // The interval pickers will not open while either flow popup is showing.
                if (ppw_once.isShowing() || ppw_day.isShowing()) {
                    return;
                }
                firstAlarmBuilder.show();
                break;
            case R.id.rl_alarmSetting_second:
                if (ppw_once.isShowing() || ppw_day.isShowing()) {
                    return;
                }
                secondAlarmBuilder.show();

                break;
            case R.id.rl_alarmSetting_once:
                // Each flow popup is anchored to the bottom of the decor view. It then asks for
                // the keyboard and focus, and dims the background until the dismiss listener
                // restores it.
                ppw_once.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                showSoft(et_once);
                et_once.requestFocus();
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.rl_alarmSetting_day:
                ppw_day.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                showSoft(et_day);
                et_day.requestFocus();
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_alarmSetting_switch:
                // Turning the switch on requires confirmation in the dialog; turning it off takes
                // effect at once. Either change is only local until save.
                if (!isSwitchOn) {
                    ppw_switch.setTitle(getString(R.string.autoclosetitle))
                            .setText(getString(R.string.autoclosetext))
                            .setBtnType(2)
                            .setGravity(Gravity.CENTER)
                            .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Switchon), new PopupwindowNotice.LeftRightBtnClickListener() {
                                @Override
                                public void onRightBtnClick() {
                                    // Runs only from the off state, so the toggle here always
                                    // switches it on.
                                    isSwitchOn = !isSwitchOn;
                                    setSwitch();
                                    ppw_switch.dismiss();
                                }

                                @Override
                                public void onLeftBtnClick() {
                                    ppw_switch.dismiss();
                                }
                            })
                            .showPopupwindow(getWindow().getDecorView());
                } else {
                    isSwitchOn = !isSwitchOn;
                    setSwitch();
                }
                break;
            case R.id.tv_alertSetting_save:
                setAlarmSetting();
                break;

        }
    }

    /**
     * Builds the command from the displayed text, so unsaved picker and popup edits are included.
     * Example: 15, 30, 200, 1000 with the switch on gives "valveset&15#30#200#1000#enable". If
     * loadData never filled the views, their layout text is sent.
     */
    public void setAlarmSetting() {
        String switchValue;
        if (isSwitchOn){
            switchValue = "enable";
        }else {
            switchValue = "disable";
        }
        String params = "valveset&" + tvAlarmSettingFirst.getText().toString()
                +"#" + tvAlarmSettingSecend.getText().toString()
                +"#" + tvAlarmSettingOnce.getText().toString()
                +"#" + tvAlarmSettingDay.getText().toString()
                +"#" +switchValue;

        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        // Sent as a transparent command: the device id and the VALVESET method carry the whole
        // parameter string unchanged.
        request.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.VALVESET);
        extension.setParams(params);
        request.setExtensions(extension);
        Api.beforeSub(this, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(this, true) {
                    @Override
                    protected void onData(BaseEntity entity) {
                        // Only after success: the day value is published under the "dailyGoal" key
                        // for any EventBus subscribers, the server's info message is shown, and
                        // the screen closes. On failure the screen stays open.
                        EventBus.getDefault().post(new EventMessage("dailyGoal",tvAlarmSettingDay.getText().toString()));
                        showToast(entity.getInfo());
                        killMyself();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Changes only the icon; the state itself lives in isSwitchOn.
     */
    public void setSwitch() {
        if (isSwitchOn) {
            ivAlarmSettingSwitch.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivAlarmSettingSwitch.setImageResource(R.drawable.greenswitch_off);
        }
    }

    /**
     * Posting with zero delay defers the keyboard request until the current UI message finishes,
     * after showAtLocation has attached the popup. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    private void showSoft(final EditText editText) {
        handle.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 1);
                //请求获得焦点
                editText.requestFocus();
            }
        }, 0L);
    }


}
