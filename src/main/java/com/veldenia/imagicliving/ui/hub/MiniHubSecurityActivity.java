/*
 * Shows the mini hub's security menu and opens the scene editor for three fixed scenes: alarm
 * mode, door reminder and doorbell ringing. onCreate reads the hub's mac and kid from the intent.
 * loadData then parses the saved scene list and picks out each of the three scenes by localized
 * name. A tapped row opens its saved scene as JSON, or, if none was found, starts a new one for
 * this hub by kid. While alive, the activity is registered on the default EventBus, and a
 * List<SceneEntity> event makes it re-read the saved list.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.ui.scene.SceneAutoActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniHubSecurityActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_miniHubSecurity_alarm)
    RelativeLayout rlMiniHubSecurityAlarm;
    @BindView(R.id.rl_miniHubSecurity_doorreminder)
    RelativeLayout rlMiniHubSecurityDoorreminder;
    String mac;
    /**
     * Defaults to 0 when the caller omits the extra. It is what startByHub receives when a scene
     * must be created.
     */
    int kid;
    /**
     * Each is null until loadData finds a scene with the matching name. The click handler uses
     * that null to choose between editing and creating.
     */
    SceneEntity scene_alarm;
    SceneEntity scene_doorRemnder;
    SceneEntity scene_doorRing;
    List<SceneEntity> list = new ArrayList<>();


    /**
     * onCreate reads the extras back under the same "mac" and "kid" keys.
     */
    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, MiniHubSecurityActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_security);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. Without that pairing, the default bus would
        // keep a reference to this activity.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Security));
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        loadData();
    }

    /**
     * Rebuilds the scene list from the JSON saved under "SCENELIST". Scenes are matched by name
     * against localized strings. If several scenes share a name, the last one wins. A scene that
     * is no longer found is cleared, because the fields are reset here.
     */
    private void loadData() {
        list.clear();
        scene_alarm = null;
        scene_doorRemnder = null;
        scene_doorRing = null;
        // Falls back to an empty JSON array, so with nothing saved the loop does not run and all
        // three scenes stay null.
        list.addAll(gson.fromJson((String) SPUtils.get(mContext, "SCENELIST", "[]"),
                new TypeToken<List<SceneEntity>>() {
                }.getType()));
        for (int i = 0; i < list.size(); i++) {
            // Each scene is tested against all three names, with no break after a match.
            if (Utils.isStringEqual(R.string.Alarmmode, list.get(i).getSummary().getSceneName(), mContext)) {
                scene_alarm = list.get(i);
            }

            if (Utils.isStringEqual(R.string.Doorreminder, list.get(i).getSummary().getSceneName(), mContext)) {
                scene_doorRemnder = list.get(i);
            }
            if (Utils.isStringEqual(R.string.Doorbellringing, list.get(i).getSummary().getSceneName(), mContext)) {
                scene_doorRing = list.get(i);
            }
        }
    }

    @OnClick({R.id.iv_header_back, R.id.rl_miniHubSecurity_alarm, R.id.rl_miniHubSecurity_doorreminder, R.id.rl_miniHubSecurity_doorring})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_miniHubSecurity_alarm:
                // The scene name passed here is a fixed English string, while loadData matches
                // against localized resource strings.
                if (scene_alarm != null)
                    SceneAutoActivity.start(mContext, "Alarm mode", gson.toJson(scene_alarm));
                else
                    SceneAutoActivity.startByHub(mContext, "Alarm mode", kid);
                break;
            case R.id.rl_miniHubSecurity_doorreminder:
                if (scene_doorRemnder != null)
                    SceneAutoActivity.start(mContext, "Door reminder", gson.toJson(scene_doorRemnder));
                else
                    SceneAutoActivity.startByHub(mContext, "Door reminder", kid);
                break;
            // This row has only a click binding and no view field, so it is handled here but never
            // referenced elsewhere.
            case R.id.rl_miniHubSecurity_doorring:
                if (scene_doorRing != null)
                    SceneAutoActivity.start(mContext, "Doorbell ringing", gson.toJson(scene_doorRing));
                else
                    SceneAutoActivity.startByHub(mContext, "Doorbell ringing", kid);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, the same thread as the click handler, so the scene fields are not
     * read mid-reload. The posted list is ignored and the saved JSON is re-read, so the handler
     * sees whatever was saved when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addScene(List<SceneEntity> list_scene) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
