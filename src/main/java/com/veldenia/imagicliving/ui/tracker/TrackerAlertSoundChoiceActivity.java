/*
 * Lists ten alert sound names, ticks the one matching the tracker's voiceId and saves a new choice
 * to the server. onCreate reads the tracker id and the current TrackerAlertEntity from the intent,
 * then builds and ticks the rows before creating the adapter. A row tap calls uploadSound with the
 * row index. Only when the server answers does onData update entity and the ticks, redraw, and
 * post "phoneAlert". entity is the state shared between these steps: its duration, repeat and
 * reconnect values go up unchanged with every upload.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.TrackerAlertEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the sound the phone plays for a tracker's alerts. The list position is the stored voiceId,
 * in the order BaseActivity plays them. A tap uploads the whole phone-alert setting with the new
 * sound and posts "phoneAlert", on which TrackerActivity reloads the setting into SPUtils.
 */
public class TrackerAlertSoundChoiceActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_trackerSound)
    RecyclerView rvTrackerSound;

    /**
     * Tracker id from the intent, 0 when absent; it is sent to the server as a string.
     */
    int kid;
    /**
     * Deserialised setting from the intent. Uploads reuse its other fields, and its voiceId is
     * rewritten after each successful save.
     */
    TrackerAlertEntity entity;
    List<SoundEntity> list_sound = new ArrayList<>();
    TrackerSoundAdapter adapter;

    public static void start(Context context, int kid, TrackerAlertEntity entity) {
        Intent intent = new Intent(context, TrackerAlertSoundChoiceActivity.class);
        intent.putExtra("kid", kid);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_alert_sound_choice);
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid", 0);
        entity = (TrackerAlertEntity) getIntent().getSerializableExtra("entity");
        tvHeaderTitle.setText(getString(R.string.trackerSound_title));

        // Order matters because index i is the voiceId stored for names[i]; for example "bright"
        // is voiceId "2".
        String[] names = {"Default", "melody", "bright", "fancy", "alarm", "Hom", "psychedelic", "caution", "danger", "trump"};
        for (String name : names) {
            list_sound.add(new SoundEntity(name));
        }
        // Ticked before the adapter exists, so the first draw already shows the current sound.
        markChosen(entity.getVoiceId());

        adapter = new TrackerSoundAdapter(R.layout.item_tracker_sound, list_sound);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row index is the voiceId sent. The tick does not move on the tap itself.
                uploadSound(position);
            }
        });
        rvTrackerSound.setLayoutManager(new LinearLayoutManager(mContext));
        rvTrackerSound.setAdapter(adapter);
    }

    /**
     * Ticks the sound whose index is voiceId; a voiceId that is no index ticks none.
     */
    private void markChosen(String voiceId) {
        for (int i = 0; i < list_sound.size(); i++) {
            // Compared as strings: voiceId "3" ticks only row 3, "alarm", while "03" or null ticks
            // none. Every other row is set to false on each call.
            list_sound.get(i).isChose = String.valueOf(i).equals(voiceId);
        }
    }

    private void uploadSound(final int position) {
        // kid and position go as strings, so tracker 7 and row 4 send "7" and "4". Duration and
        // the two alarm flags come from entity as received, so this call leaves them as they were.
        ApiGS.beforeSub(mContext, ApiGS.service().uploadTrackerPhoneAlertSetting(IMagicApplication.instance.userId, kid + "", position + "",
                entity.getDuration(), entity.getIsRepeatAlarm(), entity.getIsReconnectAlarm()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        // The tick moves only once the server keeps the new sound.
                        entity.setVoiceId(position + "");
                        markChosen(entity.getVoiceId());
                        adapter.notifyDataSetChanged();
                        // Listeners for "phoneAlert" reload the setting. A failed upload posts
                        // nothing.
                        EventBus.getDefault().post(new EventMessage("phoneAlert"));
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

    /**
     * One row of the list: the sound's name and whether it is the chosen one.
     */
    public static class SoundEntity {
        private String name;
        /**
         * Rewritten for every row on each markChosen call.
         */
        public boolean isChose;

        public SoundEntity(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
