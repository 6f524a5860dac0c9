/*
 * Lets the user choose a valve sleep duration in whole hours and sends it to the device as
 * minutes. onCreate reads mac, kid and a minute count from the Intent, shows that count in hours,
 * and builds a bottom popup with a number field. Tapping the row opens the popup; its finish
 * button stores the new hours in sleepHour and clears sleepMin. Save turns the value into a
 * "valvemode#mode*sleep#sMin*<minutes>" string for choseModle, which posts a custom control
 * request and closes the screen on success. initFlowOnce runs in onCreate because the row's click
 * handler relies on ppw and et_once.
 */
package com.veldenia.imagicliving.ui.valve;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class ValveSleepModeActivity extends BaseActivity {

    /**
     * Device id sent as the control request's deviceId.
     */
    int kid;
    String mac;
    /**
     * Used only by showSoft to post the keyboard request.
     */
    Handler handler=new Handler();

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_valve_sleepMode_hour)
    TextView tvValveSleepModeHour;
    @BindView(R.id.rl_valve_sleepMode)
    RelativeLayout rlValveSleepMode;
    @BindView(R.id.tv_valve_sleepMode_save)
    TextView tvValveSleepModeSave;

    /**
     * Built once in initFlowOnce and shown again on each row tap, so edits in et_once persist
     * between openings.
     */
    PopupWindow ppw;
    EditText et_once;
    /**
     * sleepHour holds the hours to send and hour the hours first shown. sleepMin holds the
     * received minutes until the popup confirms an edit, then becomes null.
     */
    String sleepHour="",hour,sleepMin;

    /**
     * The "hour" extra carries minutes as a decimal string; onCreate parses it, so a null or
     * non-numeric value throws NumberFormatException there.
     */
    public static void start(Context context,String mac, int kid, String hour) {
        Intent intent = new Intent(context, ValveSleepModeActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("hour", hour);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_valve_sleep_mode);
        ButterKnife.bind(this);
        mac = getIntent ().getStringExtra("mac");
        kid = getIntent ().getIntExtra("kid", 0);
        hour = getIntent ().getStringExtra ("hour");
        tvHeaderTitle.setText (getString(R.string.SleepModel));
        // Integer division truncates, so an extra of "90" is shown as "1"; the original minutes
        // are kept in sleepMin and sent if Save is pressed without editing. sleepHour starts equal
        // to the shown value so Save works without opening the popup.
        sleepMin=Integer.parseInt(hour)+"";
        sleepHour=hour=Integer.parseInt(hour)/60+"";
        tvValveSleepModeHour.setText (hour+" hr");
        initFlowOnce();
    }
    /**
     * Builds the duration popup and wires its finish and cancel buttons; nothing is shown until
     * the row is tapped.
     */
    private void initFlowOnce() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_flow, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        final TextView tv_finish = view.findViewById(R.id.tv_finish);
        et_once = view.findViewById(R.id.et_ppw_flow);
        et_once.setText(hour);
        TextView tv_flow_unit = view.findViewById(R.id.tv_ppw_flow_unit);
        tv_flow_unit.setText(getString(R.string.hours));
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text or zero is replaced with "1" and the popup stays open, so a zero-hour
                // duration is never accepted.
                if(et_once.getText().toString().trim().equals("") ||
                        Integer.parseInt(et_once.getText().toString().trim())==0  ) {
                    et_once.setText("1");
                }else{
                    sleepHour=et_once.getText().toString().trim();
                    // Clearing sleepMin makes Save compute minutes from sleepHour rather than
                    // resend the received value.
                    sleepMin=null;
                    ppw.dismiss();
                    // Reparsing drops leading zeros, so "02" shows as "2 hr" while sleepHour keeps
                    // "02"; Save parses it again and sends 120.
                    tvValveSleepModeHour.setText(Integer.parseInt(et_once.getText().toString().trim())+" hr");
                }

            }
        });
        // Cancel dismisses without touching sleepHour or sleepMin, so the last confirmed value is
        // what Save sends.
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });
        tv_title.setText(getString(R.string.Sleepduration));
        // Full width and a fixed 184dp height, converted to pixels.
        ppw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Dp2pxUtil.dip2px(mContext,184));
        ppw.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        ppw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ppw.setFocusable (true);
        ppw.setTouchable(true);
        ppw.setOutsideTouchable(false);
        ppw.setBackgroundDrawable( new ColorDrawable());
        // Both finish and cancel dismiss the popup, so this one listener undoes the 0.6 dimming
        // applied when it opens.
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f,mContext);
            }
        });
    }
    /**
     * Sends sleep as the params of a Transparent-named control with method CUSTOM for device kid.
     * On success it posts a "model"/"3" EventBus message, toasts the server's info and finishes.
     * On failure it defers to the base handler and the screen stays open.
     */
    private void choseModle(String sleep) {
        DeviceControlRequest request=new DeviceControlRequest();
        request.setName(DeviceControlNameEnum.Transparent.name());
        request.setDeviceId(kid);
        DeviceControlRequestExtension extension=new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.CUSTOM);
        extension.setParams(sleep);
        request.setExtensions(extension);
        Api.beforeSub(mContext, Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(mContext,true) {
            @Override
            protected void onData(BaseEntity entity) {
                EventBus.getDefault().post(new EventMessage("model","3"));
                showToast(entity.getInfo());
                finish();
            }

            @Override
            protected void onFinish() {

            }

            @Override
            protected void onFailed(Throwable e, BaseEntity entity) {
                super.onFailed(e, entity);
            }
        });
    }


    @OnClick({R.id.iv_header_back, R.id.rl_valve_sleepMode, R.id.tv_valve_sleepMode_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_valve_sleepMode:
                // Anchors the popup to the bottom of the decor view, then requests the keyboard
                // and dims the window behind it.
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                showSoft(et_once);
                et_once.requestFocus();
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            case R.id.tv_valve_sleepMode_save:
                // Sends hours back as minutes, so sleepHour "2" becomes
                // "valvemode#mode*sleep#sMin*120". An unedited value is sent as received.
                choseModle ("valvemode#mode*sleep#sMin*"+(sleepMin!=null ? sleepMin : (Integer.parseInt(sleepHour)*60)+""));
                break;
        }
    }
    /**
     * Posting with zero delay runs the keyboard request after the current click has been handled
     * and the popup is attached. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    private void showSoft(final EditText et_search_key){
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)et_search_key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search_key, 1);
                et_search_key.requestFocus();
            }

        },0);
    }
}
