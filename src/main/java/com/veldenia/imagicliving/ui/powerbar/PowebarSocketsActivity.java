/*
 * Shows one socket of a three-socket power bar and toggles it through the device-control API. It
 * reads the bar's MAC, device id, socket number and a '#'-joined on/off string from the launching
 * intent, then draws that socket's state. start() builds that intent. onCreate binds the views,
 * registers with EventBus and parses the extras, in that order, because initData writes to the
 * bound views. A toggle sends the state of all three sockets, updates this socket's entry in
 * booleans when the response arrives and posts a delayed refresh event.
 */
package com.veldenia.imagicliving.ui.powerbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowebarSocketsActivity extends BaseActivity {

    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.ll_plug_schedule)
    LinearLayout llPlugSchedule;
    @BindView(R.id.ll_plug_timer)
    LinearLayout llPlugTimer;
    @BindView(R.id.iv_plug_status)
    ImageView ivPlugStatus;
    @BindView(R.id.tv_plug_status)
    TextView tvPlugStatus;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;


    /**
     * Device id sent with control requests and passed to the schedule and timer screens; it is 0
     * if the intent lacks it.
     */
    int kid;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    String mac;
    /**
     * Socket number from 1 to 3, used as the header label and, minus one, as the index into status
     * and booleans.
     */
    int position;
    String switchStatus;
    /**
     * Pieces of switchStatus; index i holds the state text of socket i+1.
     */
    String[] status;
    /**
     * Launch-time state of each socket. control reads these for the two sockets that are not being
     * switched, and nothing in this class changes them afterwards.
     */
    boolean isS1Open=false;
    boolean isS2Open=false;
    boolean isS3Open=false;
    boolean isCurrentOpen=false;
    /**
     * Created as a field while the activity is built on the main thread, so its delayed runnables
     * run on the UI thread.
     */
    Handler handler =new Handler();
    /**
     * Current on/off state per socket, copied from the isS*Open flags in initData. After a toggle,
     * only the displayed socket's slot is updated.
     */
    boolean[] booleans=new boolean[3];

    /**
     * switchMessage needs at least three '#'-separated parts, such as "true#false#true". type is
     * stored as position and must be 1 to 3.
     */
    public static void start(Context context, String mac, int kid, int type, String switchMessage) {
        Intent intent = new Intent(context, PowebarSocketsActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("position",type);
        intent.putExtra("switch",switchMessage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug);
        // The views must be bound before initData runs, because it sets text and images on them.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscriber methods below fire only
        // between the two calls.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        position = getIntent().getIntExtra("position", -1);
        switchStatus = getIntent().getStringExtra("switch");
        // The settings icon is hidden, and its click case does nothing.
        ivDeviceHeaderSetting.setVisibility(View.GONE);
        // For example, "true#false#true" gives status {"true","false","true"}. A string with fewer
        // than three parts throws when status[1] or status[2] is read.
        status=switchStatus.split("#");
        // Only the exact text "true" sets a flag; "false" or any other value leaves it at its
        // default of false.
        if (status[0].equals("true")) {
            isS1Open=true;
        } else if (status[0].equals("false")) {
            isS1Open=false;
        }

        if (status[1].equals("true")) {
            isS2Open=true;
        } else if (status[1].equals("false")) {
            isS2Open=false;
        }


        if (status[2].equals("true")) {
            isS3Open=true;
        } else if (status[2].equals("false")) {
            isS3Open=false;
        }
        booleans[0]=isS1Open;
        booleans[1]=isS2Open;
        booleans[2]=isS3Open;
        tvDeviceHeaderName.setText("S"+position);
        // The first icon and label come from the raw text for this socket. With position 2 and
        // "true#false#true", the grey plug and OFF are shown.
        if (status[position-1].equals("true")) {
            ivPlugStatus.setImageResource(R.mipmap.plug_blue);
            tvPlugStatus.setText(getString(R.string.ON));
        } else {
            ivPlugStatus.setImageResource(R.mipmap.plug_grey);
            tvPlugStatus.setText(getString(R.string.OFF));
        }
    }

    @OnClick({R.id.iv_header_back, R.id.ll_plug_schedule, R.id.ll_plug_timer
            , R.id.iv_plug_status, R.id.iv_deviceHeader_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_plug_schedule:
                ScheduleActivity.start(mContext, mac, kid,30040,position);
                break;
            case R.id.ll_plug_timer:
                TimerActivity.start(mContext, mac, kid,30040,position);
                break;
            case R.id.iv_plug_status:
                boolean aBoolean = booleans[position - 1];
                control(!aBoolean);
                break;
        }
    }

    /**
     * Builds a command with all three sockets' states: the chosen socket takes onoff, and the
     * other two keep their isS*Open values. For example, position 2, onoff false, isS1Open true
     * and isS3Open false give "powerbar#s1*on#s2*off#s3*off".
     */
    private void control(boolean onoff) {
        String s1 ="";
        String s2="";
        String s3="";
        switch (position){
            case 1:
                s1 = "s1*on";
                s2 = "s2*on";
                s3 = "s3*on";
                if (!onoff) {
                    s1 = "s1*off";
                }
                if (!isS2Open) {
                    s2 = "s2*off";
                }
                if (!isS3Open) {
                    s3 = "s3*off";
                }
                break;

            case 2:
                s1 = "s1*on";
                s2 = "s2*on";
                s3 = "s3*on";
                if (!isS1Open) {
                    s1 = "s1*off";
                }
                if (!onoff) {
                    s2 = "s2*off";
                }
                if (!isS3Open) {
                    s3 = "s3*off";
                }
                break;

            case 3:
                s1 = "s1*on";
                s2 = "s2*on";
                s3 = "s3*on";
                if (!isS1Open) {
                    s1 = "s1*off";
                }
                if (!isS2Open) {
                    s2 = "s2*off";
                }
                if (!onoff) {
                    s3 = "s3*off";
                }
                break;
        }
        String params="powerbar#" + s1 + "#" + s2 + "#" + s3;
        // The command is sent as a CUSTOM method under the Transparent control name, with the
        // built string as its params.
        DeviceControlRequest controlRequest = new DeviceControlRequest();
        controlRequest.setDeviceId(kid);
        controlRequest.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.CUSTOM);
        extension.setParams(params);
        controlRequest.setExtensions(extension);
        Api.beforeSub(mContext, Api.service().deviceControl(controlRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity value) {

                // The refresh event is posted one second after the response, through the
                // main-thread handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventMessage("refreshData"));
                    }
                },1000);

                // The local state and the icon change only here in onData, so the next tap's
                // direction follows the last response that reached this callback.
                booleans[position-1]=onoff;

                if (booleans[position-1]) {
                    ivPlugStatus.setImageResource(R.mipmap.plug_blue);
                    tvPlugStatus.setText(getString(R.string.ON));
                } else {
                    ivPlugStatus.setImageResource(R.mipmap.plug_grey);
                    tvPlugStatus.setText(getString(R.string.OFF));
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage event) {
        if (event.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(event.getContent());
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchChange(PushEntity pushEntity) {
        if (pushEntity.getMac().equals(mac)) {
            switch (pushEntity.getType()) {
              case "10000":
              default:
                    break;
            }
        }
    }
}
