/*
 * Shows and edits one tracker's alert on/off setting. start passes the tracker's mac, kid and name
 * to the activity in the intent. onCreate binds the views, writes the title and the name into the
 * intro text, then fetches the saved setting from the server and sets the switch icon from it. A
 * tap on the switch flips enable, posts the new state with the mac and duration on EventBus,
 * updates the icon and uploads the setting, so enable and duration are the state shared by the
 * load, upload and click paths.
 */
package com.veldenia.imagicliving.ui.tracker;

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
import com.veldenia.imagicliving.Message.TrackerAlertSettingMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.TrackerAlertSettingEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import org.greenrobot.eventbus.EventBus;

public class TrackerAlertActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_tracker_alert_switch)
    ImageView ivTrackerAlertSwitch;
    @BindView(R.id.tv_tracker_alert_repeatIntro)
    TextView tvTrackerAlertRepeatIntro;
    @BindView(R.id.tv_tracker_alert_duration)
    TextView tvTrackerAlertDuration;
    @BindView(R.id.rl_tracker_alert_duration)
    RelativeLayout rlTrackerAlertDuration;
    @BindView(R.id.tv_tracker_alert_alertIntro)
    TextView tvTrackerAlertAlertIntro;

    String name ;
    int kid ;
    /**
     * Starts as true and stays true when the server returns no usable value.
     */
    boolean enable = true;

    /**
     * Nothing in this class changes it, so every upload and posted message carries 15.
     */
    int duration =15;


    public static void start(Context context,String mac,int kid,String name){
        Intent intent = new Intent(context,TrackerAlertActivity.class);
        intent.putExtra("bleMac",mac);
        intent.putExtra("name",name);
        intent.putExtra("kid",kid);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_alert);
        ButterKnife.bind(this);
        // A missing extra gives 0, which is then sent to the server as "0".
        kid = getIntent().getIntExtra("kid",0);
        name = getIntent().getStringExtra("name");

        tvHeaderTitle.setText(getString(R.string.TrackerAlert));
        // The tracker name is put into the format string's placeholder.
        tvTrackerAlertRepeatIntro.setText(String.format(getString(R.string.TrackerAlertSwitchIntro),name));

        loadData();
    }


    private void loadData() {

        // The user id and kid go to the request as strings, for example kid 7 becomes "7".
        ApiGS.beforeSub(mContext,ApiGS.service().getTrackerAlertSetting(IMagicApplication.instance.userId,""+kid)).subscribe(new MObserverResponse<BaseEntity<TrackerAlertSettingEntity>>(mContext,true,true) {
            @Override
            protected void onData(BaseEntity<TrackerAlertSettingEntity> o) {

                // The switch is only updated when data exists and its enable text is non-empty;
                // otherwise the default true and the icon from the layout remain.
                if(o.getData()!=null&&!checkIsEmpty(o.getData().getEnable())){
                    // The comparison is exact and case-sensitive, so "true" enables and "TRUE" or
                    // "1" disable.
                    enable =  o.getData().getEnable().equals("true")? true:false;
                    setSwitch();
                }


            }

            @Override
            protected void onFinish() {

            }
        });

    }


    private void uploadSetting() {

        // duration and enable are sent as text, for example "15" and "false" after the switch is
        // turned off.
        ApiGS.beforeSub(mContext,ApiGS.service().uploadTrackerAlertSetting(IMagicApplication.instance.userId, ""+kid,""+duration,""+enable))
                .subscribe(new MObserverResponse<BaseEntity >(mContext,true,true) {
            @Override
            protected void onData(BaseEntity  o) {

                // Shows the server's info text from the response.
                showToast(o.getInfo());


            }

            @Override
            protected void onFinish() {

            }
        });


    }

    private void setSwitch() {
        if(enable){
            ivTrackerAlertSwitch.setImageResource(R.drawable.greenswitch_on);
        }else{
            ivTrackerAlertSwitch.setImageResource(R.drawable.greenswitch_off);

        }
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {

        killMyself();
    }

    @OnClick({R.id.iv_tracker_alert_switch, R.id.rl_tracker_alert_duration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_tracker_alert_switch:
                // The flipped state is posted and shown before the upload is sent, so EventBus
                // subscribers see it without waiting for the server.
                enable = !enable;
                EventBus.getDefault().post(new TrackerAlertSettingMsg(getIntent().getStringExtra("bleMac"),enable,duration));
                setSwitch();
                uploadSetting();

                break;
            case R.id.rl_tracker_alert_duration:
                break;
        }
    }
}
