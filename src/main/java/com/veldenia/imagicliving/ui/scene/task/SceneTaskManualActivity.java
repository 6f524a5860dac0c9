/*
 * Lets the user pick one or more manual scenes and hands them back as scene link entries over
 * EventBus. The scenes come from the JSON list stored in SPUtils under "SCENELIST", and only
 * entries whose summary automatic flag equals "0" are kept. onCreate binds the views, reads the
 * optional position extra and attaches the adapter to the shared list field, then loadData fills
 * that list. Item clicks toggle each scene's checked flag, and the confirm button stays enabled
 * only while at least one scene is checked. Confirm builds one link entity per checked scene,
 * stamps each with position, posts the whole list as one event and calls killMyself.
 */
package com.veldenia.imagicliving.ui.scene.task;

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
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneTaskManualActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_scene_task_manual)
    RecyclerView rvSceneTaskManual;
    @BindView(R.id.tv_scene_task_manual_confirm)
    TextView tvSceneTaskManualConfirm;
    /**
     * Built over the same list field, which loadData and the click handler change before calling
     * notifyDataSetChanged.
     */
    SceneTaskManualAdapter adapter;
    List<SceneEntity> list = new ArrayList<>();
    /**
     * Filled only on confirm; the whole list is posted as a single List event.
     */
    List<SceneEntity.SceneLinkEntity> list_sceneLinkEntity = new ArrayList<>();
    /**
     * Taken from the "position" extra and copied onto every posted link entity; it is -1 when the
     * activity was started without one.
     */
    int position;
    int lastCheck;

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, SceneTaskManualActivity.class));
    }

    /**
     * Use this overload when the caller needs the resulting link entities tagged with a slot; the
     * other start leaves position at -1.
     */
    public static void start(Context mContext, int position) {
        Intent intent = new Intent(mContext, SceneTaskManualActivity.class);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task_manual);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.SelectManualScene));

        position = getIntent().getIntExtra("position", -1);

        adapter = new SceneTaskManualAdapter(R.layout.item_scene_task_manual, list);
        rvSceneTaskManual.setLayoutManager(new LinearLayoutManager(mContext));
        rvSceneTaskManual.setAdapter(adapter);

        // The callback's position parameter is the clicked row index and hides the position field
        // inside this method.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // On uncheck, the whole list is rescanned so confirm is disabled only when nothing
                // is left checked; for example, with two scenes checked, unchecking one keeps
                // confirm enabled.
                if (list.get(position).isChecked()) {
                    list.get(position).setChecked(false);
                    boolean anyChecked = false;
                    for (SceneEntity scene : list) {
                        if (scene.isChecked()) {
                            anyChecked = true;
                            break;
                        }
                    }
                    tvSceneTaskManualConfirm.setEnabled(anyChecked);
                } else {
                    // Checking a row always leaves at least one selection, so confirm can be
                    // enabled without scanning.
                    list.get(position).setChecked(true);
                    tvSceneTaskManualConfirm.setEnabled(true);
                }
                // Redraws every row so each check icon, drawn by the adapter from isChecked,
                // matches the new flags.
                adapter.notifyDataSetChanged();
            }
        });

        loadData ();

    }

    /**
     * Appends to list without clearing it, so it relies on being called once, from onCreate.
     */
    private void loadData() {
        Type data_type = new TypeToken<List<SceneEntity>>() {}.getType();
        List<SceneEntity> list_ = gson.fromJson((String) SPUtils.get(mContext, "SCENELIST", ""), data_type);
        // no stored scenes yields null
        if (list_ != null) {
            for (int i = 0; i < list_.size(); i++) {
                // Only scenes whose automatic flag is the string "0" are offered; for example, a
                // stored list of three scenes with flags "1", "0", "0" shows two rows.
                if (list_.get(i).getSummary().getAutomatic().equals("0")) {
                    list.add(list_.get(i));
                }
            }
        }

        adapter.notifyDataSetChanged();

    }

    @OnClick({R.id.iv_header_back, R.id.tv_scene_task_manual_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_scene_task_manual_confirm:
                // Walks the list in display order, so link entities are posted in the same order
                // as the checked rows.
                for (int i = 0; i< list.size(); i++){
                    if (list.get(i).isChecked()){
                        // Each entry takes the user id, "0", the scene id, an empty string, the
                        // scene name, the action "Run", and the scene's style color and icon.
                        SceneEntity.SceneLinkEntity sceneLinkEntity = new SceneEntity.SceneLinkEntity(IMagicApplication.instance.userId,"0", list.get(i).getSummary().getSceneId(),
                                "",list.get(i).getSummary().getSceneName(),"Run",list.get(i).getSummary().getStyleColor(),list.get(i).getSummary().getStyleIcon());
                        sceneLinkEntity.setPosition(position);
                        list_sceneLinkEntity.add(sceneLinkEntity);
                    }
                }
                // Posted before killMyself, so subscribers get the selection while this screen is
                // still open.
                EventBus.getDefault().post(list_sceneLinkEntity);
                killMyself();
                break;
        }
    }

}
