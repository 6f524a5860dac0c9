/*
 * Draws one row per SceneEntity: the scene icon and row background are looked up through Utils
 * from the summary's style icon and color, the text is the scene name, and the check image follows
 * the item's checked flag.
 */
package com.veldenia.imagicliving.ui.scene.task;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class SceneTaskManualAdapter extends BaseQuickAdapter<SceneEntity, BaseViewHolder> {

    public SceneTaskManualAdapter(int layoutResId, List<SceneEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneEntity item) {
        helper.setImageResource(R.id.iv_item_scene_task_manual, Utils.getSceneIcon(item.getSummary().getStyleIcon()));
        // The check image is derived from isChecked on every bind, so a row changes only after the
        // activity flips the flag and notifies the adapter.
        helper.setImageResource(R.id.iv_item_scene_task_check, item.isChecked() ? R.drawable.checked_white : R.drawable.uncheck);
        helper.setBackgroundRes(R.id.rl_item_scene_manual, Utils.getSceneBackground(item.getSummary().getStyleColor()));
        helper.setText(R.id.tv_item_scene_task_manual, item.getSummary().getSceneName());
    }
}
