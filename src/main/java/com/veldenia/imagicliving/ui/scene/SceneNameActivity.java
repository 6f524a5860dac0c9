/*
 * Lets the user name a scene and then saves the scene to the server. Without a "name" extra,
 * onCreate parses the scene JSON and builds a default sentence from its triggers, schedule,
 * actions, linked scenes and notification flag. With a "name" extra, it shows that name instead.
 * Pressing done copies the edited text into the scene summary and calls addScene. On success,
 * addScene either returns to MainActivity or posts the updated scene over EventBus and closes.
 */
package com.veldenia.imagicliving.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.Message.RefreshSceneMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class SceneNameActivity extends BaseActivity {

    /**
     * Parsed in onCreate from the "entity" extra; onViewClicked updates its name and addScene
     * sends it.
     */
    SceneEntity sceneEntity;
    /**
     * conjunction is the localized "and" or "or" chosen from the trigger type. It is appended
     * after every trigger clause, and the last one is trimmed off.
     */
    String sceneName, conjunction, startWord;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneName_done)
    TextView tvSceneNameDone;
    @BindView(R.id.et_sceneName)
    EditText etSceneName;

    /**
     * Without a name extra, onCreate composes a default name from the scene.
     */
    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, SceneNameActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    /**
     * The given name is shown as it is; the entity JSON is still needed because it is what gets
     * saved.
     */
    public static void start(Context context, String entity, String name) {
        Intent intent = new Intent(context, SceneNameActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_name);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Scenename));
        if (getIntent().getStringExtra("name") == null) {
            sceneEntity = gson.fromJson(getIntent().getStringExtra("entity"), SceneEntity.class);
            // A trigger type of "all" gives "and"; any other value gives "or". equals is called on
            // the trigger type, so a null value throws.
            if (sceneEntity.getSummary().getTriggerType().equals("all")) {
                conjunction = getString(R.string.and);
            } else {
                conjunction = getString(R.string.or);
            }
            sceneName = getString(R.string.If2) + " ";
            // An automatic value of "0" uses the manual phrase only; device triggers and the
            // schedule are then skipped.
            if (sceneEntity.getSummary().getAutomatic().equals("0")) {
                sceneName += getString(R.string.completemanully) + " ";
            } else {
                if (sceneEntity.getDeviceTriggerList() != null) {
                    for (int i = 0; i < sceneEntity.getDeviceTriggerList().size(); i++) {
                        // Each trigger clause ends with the conjunction.
                        sceneName += sceneEntity.getDeviceTriggerList().get(i).getDeviceName() + " " + sceneEntity.getDeviceTriggerList().get(i).getState() + " " + conjunction;
                    }
                }
                if (sceneEntity.getSchedule() != null) {
                    sceneName += getString(R.string.Schedule).toLowerCase() + ": " + sceneEntity.getSchedule().getStartTime() + " " + conjunction;
                }
            }
            // Only one trailing conjunction is removed, for example "If lamp on and" becomes "If
            // lamp on ". The manual branch ends with a space, so nothing is trimmed there.
            if (sceneName.endsWith(conjunction)) {
                sceneName = sceneName.substring(0, sceneName.length() - conjunction.length());
            }
            sceneName += ", " + getString(R.string.then).toLowerCase() + " ";
            if (sceneEntity.getActionList() != null && sceneEntity.getActionList().size() > 0) {
                for (int i = 0; i < sceneEntity.getActionList().size(); i++) {
                    // Each action is device, command and extension, followed by the "、" separator.
                    sceneName += sceneEntity.getActionList().get(i).getDeviceName() + " " + sceneEntity.getActionList().get(i).getCmd() + " " + sceneEntity.getActionList().get(i).getExtension() + "、";
                }
            }
            if (sceneEntity.getSceneLinkList() != null && sceneEntity.getSceneLinkList().size() > 0) {
                for (int i = 0; i < sceneEntity.getSceneLinkList().size(); i++) {
                    sceneName += sceneEntity.getSceneLinkList().get(i).getCmd() + " " + sceneEntity.getSceneLinkList().get(i).getName() + "、";
                }
            }
            // The notification is added only when the flag is exactly "1"; null is skipped.
            if (sceneEntity.getSummary().getNotification() != null && sceneEntity.getSummary().getNotification().equals("1")) {
                sceneName += getString(R.string.Sendnotificationstophone).toLowerCase() + "、";
            }
            // Drops the single trailing "、" left by the last item, if any.
            if (sceneName.endsWith("、")) {
                sceneName = sceneName.substring(0, sceneName.length() - 1);
            }
            etSceneName.setText(sceneName);
            // The text always holds at least the "If" and "then" words, so length - 1 is a valid
            // cursor index.
            etSceneName.setSelection(sceneName.length() - 1);
            sceneEntity.getSummary().setSceneName(sceneName);
        } else {
            // Edit path: the scene summary keeps its stored name until done is pressed.
            sceneEntity = gson.fromJson(getIntent().getStringExtra("entity"), SceneEntity.class);
            etSceneName.setText(getIntent().getStringExtra("name"));
        }
    }

    @OnClick({R.id.iv_header_back, R.id.tv_sceneName_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_sceneName_done:
                // The edited text must be stored before addScene, because addScene sends this same
                // entity.
                sceneEntity.getSummary().setSceneName(etSceneName.getText().toString());
                addScene();
                break;
        }
    }

    private void addScene() {
        ApiGS.beforeSub(mContext, ApiGS.service().updateScene(sceneEntity)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity baseEntity) {
                // With an empty scene id, the app posts a refresh and brings the existing
                // MainActivity to the front. CLEAR_TOP together with SINGLE_TOP finishes every
                // activity above it instead of creating a new one.
                if (checkIsEmpty(sceneEntity.getSummary().getSceneId())) {
                    EventBus.getDefault().post(new RefreshSceneMsg());
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    // Otherwise it posts the updated entity so listeners see the new name, then
                    // posts a refresh and closes.
                    sceneEntity.getSummary().setSceneName(etSceneName.getText().toString());
                    EventBus.getDefault().post(sceneEntity);
                    EventBus.getDefault().post(new RefreshSceneMsg());
                    killMyself();
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

}
