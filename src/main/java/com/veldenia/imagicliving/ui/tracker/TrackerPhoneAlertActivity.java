/*
 * Shows and edits a tracker's phone alert settings: alert sound, alert duration, repeat and
 * reconnection alert. The kid from the starting intent keys both the fetch in loadData and the
 * save in uploadData. The activity's fields hold the current values, and uploadData sends all of
 * them together. A switch tap flips its field, uploads, and redraws the switch image through the
 * handler only when the response data arrives; on failure the field is flipped back. The duration
 * comes from a fixed list in a picker, and the sound is chosen on a separate screen that receives
 * the last known settings in entity.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.content.Context;
import android.content.Intent;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.SoundEntity;
import com.veldenia.imagicliving.entity.TrackerAlertEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrackerPhoneAlertActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_tracker_alert_sound)
    RelativeLayout rlTrackerAlertSound;
    @BindView(R.id.rl_tracker_alert_duration)
    RelativeLayout rlTrackerAlertDuration;
    @BindView(R.id.iv_tracker_alert_repeat)
    ImageView ivTrackerAlertRepeat;
    @BindView(R.id.iv_tracker_alert_reconnection)
    ImageView ivTrackerAlertReconnection;
    @BindView(R.id.tv_tracker_alert_duration)
    TextView tvTrackerAlertDuration;
    @BindView(R.id.tv_tracker_alert_sound)
    TextView tvTrackerAlertSound;
    @BindView(R.id.tv_tracker_alert_alertIntro)
    TextView tvTrackerAlertAlertIntro;
    @BindView(R.id.tv_tracker_alert_reconnectIntro)
    TextView tvTrackerAlertReconnectIntro;
    @BindView(R.id.tv_tracker_alert_repeatIntro)
    TextView tvTrackerAlertRepeatIntro;

    String mac;
    /**
     * Identifies the tracker to the server; defaults to 0 when the intent has no "kid" extra.
     */
    int kid;
    String name;
    /**
     * duration and sound are text values sent as they are by uploadData; they start at "3" and "1"
     * until loadData replaces them. sound is used as an index into list_sound.
     */
    String duration = "3";
    String sound = "1";
    /**
     * Both flags are sent as "true" or "false" and decide which switch image is shown.
     */
    boolean isRepeat = false;
    boolean isReconnectAlert = false;

    List<String> list_duration = new ArrayList<>();
    List<SoundEntity> list_sound = new ArrayList<>();

    /**
     * Last known full settings, from loadData or rebuilt after a save. It is null until one of
     * those delivers data, and it is handed to the sound screen.
     */
    TrackerAlertEntity entity;

    public static void start(Context context, String mac, int kid, String name) {
        Intent intent = new Intent(context, TrackerPhoneAlertActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_phone_alert);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        tvHeaderTitle.setText(getString(R.string.PhoneAlert));
        // Each intro string takes the tracker name through String.format.
        tvTrackerAlertAlertIntro.setText(String.format(getString(R.string.alertintro), name));
        tvTrackerAlertReconnectIntro.setText(String.format(getString(R.string.reconnectIntro), name));
        tvTrackerAlertRepeatIntro.setText(String.format(getString(R.string.repeatIntro), name));
        loadData();
        initDuration();
        initSound();

    }

    /**
     * Reloads when this screen comes back to the front, for example after the sound choice screen,
     * so the labels match the stored setting.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * List order matters: the server's voice id is read as an index into this list, so id "0"
     * shows Default and "4" shows alarm.
     */
    private void initSound() {
        list_sound.add(new SoundEntity("Default", false, R.raw.def));
        list_sound.add(new SoundEntity("melody", false, R.raw.melody));
        list_sound.add(new SoundEntity("bright", false, R.raw.bright));
        list_sound.add(new SoundEntity("fancy", false, R.raw.fancy));
        list_sound.add(new SoundEntity("alarm", false, R.raw.alarm));
        list_sound.add(new SoundEntity("Hom", false, R.raw.horn));
        list_sound.add(new SoundEntity("psychedelic", false, R.raw.psychedelic));
        list_sound.add(new SoundEntity("caution", false, R.raw.caution));
        list_sound.add(new SoundEntity("danger", false, R.raw.danger));
        list_sound.add(new SoundEntity("trump", false, R.raw.trump));
    }

    private void loadData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerPhoneAlertSetting(IMagicApplication.instance.userId, kid + "")).subscribe(new MObserverResponse<BaseEntity<TrackerAlertEntity>>(mContext, true) {
            @Override
            protected void onData(BaseEntity<TrackerAlertEntity> response) {
                if (response.getData() != null) {
                    TrackerAlertEntity data = response.getData();
                    entity = data;
                    sound = data.getVoiceId();
                    // Looks up the label by parsing the voice id as an index, e.g. "2" gives
                    // bright.
                    tvTrackerAlertSound.setText(list_sound.get(Integer.parseInt(sound)).getName());
                    duration = data.getDuration();
                    // Durations are shown in seconds with an S suffix, e.g. "10" shows as 10S.
                    tvTrackerAlertDuration.setText(duration + "S");
                    // Only the exact text "true" turns a flag on; any other value turns it off.
                    isReconnectAlert = data.getIsReconnectAlarm().equals("true") ? true : false;
                    isRepeat = data.getIsRepeatAlarm().equals("true") ? true : false;
                    onRepeatStatusChange();
                    onReReconnectatusChange();
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * what tags the change that triggered the save: 1 for duration, 2 for repeat, 3 for
     * reconnection alert. All current fields are sent together, so one change also resends the
     * others.
     */
    private void uploadData(int what) {
        ApiGS.beforeSub(mContext, ApiGS.service().uploadTrackerPhoneAlertSetting(IMagicApplication.instance.userId, kid + "", sound, duration, isRepeat + "", isReconnectAlert + "")).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity response) {
                // Redraws the matching switch only at this point. Code 1 has no handler case,
                // because the duration label was already set when it was picked.
                handler.sendEmptyMessage(what);
                EventBus.getDefault().post(new EventMessage("phoneAlert"));

                // Rebuilt from the fields just saved, so the sound screen opens with current
                // values without waiting for a reload.
                entity = new TrackerAlertEntity(sound, duration, isRepeat + "", isReconnectAlert + "");
            }

            @Override
            protected void onFailed(Throwable e) {
                super.onFailed(e);
                // undo the switch that was toggled before the upload
                switch (what) {
                    case 2:
                        isRepeat = !isRepeat;
                        break;
                    case 3:
                        isReconnectAlert = !isReconnectAlert;
                        break;
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }


    @OnClick({R.id.iv_header_back, R.id.rl_tracker_alert_duration, R.id.rl_tracker_alert_sound, R.id.iv_tracker_alert_repeat, R.id.iv_tracker_alert_reconnection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_tracker_alert_duration:
                pickerBuilder.show();
                break;
            case R.id.rl_tracker_alert_sound:
                // The sound screen needs the loaded settings, so this tap does nothing until
                // loadData or a save has filled entity.
                if (entity != null) {
                    TrackerAlertSoundChoiceActivity.start(mContext, kid, entity);
                }
                break;

            case R.id.iv_tracker_alert_repeat:
                // Flips the flag first so that uploadData sends the new value. The image stays as
                // it is until the handler redraws it.
                isRepeat = !isRepeat;
                uploadData(2);
                break;
            case R.id.iv_tracker_alert_reconnection:
                isReconnectAlert = !isReconnectAlert;
                uploadData(3);
                break;
        }
    }

    /**
     * Created along with the activity, so messages run on the looper of the thread that built it.
     * Message codes match the what values passed to uploadData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:

                    onRepeatStatusChange();
                    break;
                case 3:

                    onReReconnectatusChange();
                    break;
            }
        }
    };

    /**
     * Sets the repeat switch image from isRepeat; called after loading and from the handler after
     * a save.
     */
    public void onRepeatStatusChange() {
        if (isRepeat) {
            ivTrackerAlertRepeat.setImageResource(R.drawable.greenswitch_on);

        } else {
            ivTrackerAlertRepeat.setImageResource(R.drawable.greenswitch_off);
        }
    }

    public void onReReconnectatusChange() {
        if (isReconnectAlert) {
            ivTrackerAlertReconnection.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivTrackerAlertReconnection.setImageResource(R.drawable.greenswitch_off);
        }
    }

    OptionsPickerView pickerBuilder;

    /**
     * The picker offers 3, 5, 10, 15, 30 and 60 seconds, and the chosen row index selects the
     * value from list_duration.
     */
    private void initDuration() {
        list_duration.add("3");
        list_duration.add("5");
        list_duration.add("10");
        list_duration.add("15");
        list_duration.add("30");
        list_duration.add("60");

        pickerBuilder = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index: for example, 2 gives "10", so the label becomes 10S,
                // duration becomes "10", and it is saved with code 1.
                tvTrackerAlertDuration.setText(list_duration.get(options1) + "S");
                duration = "" + list_duration.get(options1);
                uploadData(1);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        TextView tvUnit = (TextView) v.findViewById(R.id.tv_unit);
                        tvUnit.setText(getString(R.string.seconds));
                        tvTitle.setText(getString(R.string.Duration));
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current selection to the select listener
                                // above, which saves it; dismiss then closes the picker.
                                pickerBuilder.returnData();
                                pickerBuilder.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker without calling returnData, so nothing
                                // changes and nothing is saved.
                                pickerBuilder.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2f)
                .setOutSideCancelable(true)
                .build();
        // A single column of options from list_duration, so only options1 is used by the listener.
        pickerBuilder.setPicker(list_duration);

    }
}
