/*
 * Draws each automatic scene row for the scene picker, switching between a centered name and a
 * name-plus-command layout depending on whether the scene is checked. The check icon is registered
 * as a child click so the activity can toggle it separately from a whole-row tap.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class SceneTaskAutoAdapter extends BaseQuickAdapter<SceneEntity, BaseViewHolder> {
    /**
     * Used only to look up the localized on/off strings.
     */
    Context context;
    public SceneTaskAutoAdapter(int layoutResId, List<SceneEntity> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneEntity item) {
        // Binding is driven entirely by the item's checked flag and command, so the activity only
        // updates the entity and notifies the adapter.
        helper.setImageResource(R.id.iv_item_scene_auto_check, item.isChecked() ? R.drawable.checked_white : R.drawable.uncheck);

        // The style color is prefixed with "0" before the lookup; a color of "3" is passed as
        // "03".
        helper.setBackgroundRes(R.id.rl_item_scene_auto, Utils.getSceneBackground("0"+item.getSummary().getStyleColor()));

        if (!item.isChecked()) {
            helper.setText(R.id.tv_item_scene_auto_name_center, item.getSummary().getSceneName());
            helper.setVisible(R.id.tv_item_scene_auto_name_center, true);
            helper.setVisible(R.id.tv_item_scene_auto_cmd, false);
            helper.setVisible(R.id.tv_item_scene_auto_name_top, false);
        } else {
            helper.setVisible(R.id.tv_item_scene_auto_name_center, false);
            helper.setVisible(R.id.tv_item_scene_auto_cmd, true);
            helper.setVisible(R.id.tv_item_scene_auto_name_top, true);

            // Only the exact text "Turn on" picks the on label; any other command shows the off
            // label.
            if (item.getCmd().equals("Turn on")){
                helper.setText(R.id.tv_item_scene_auto_cmd, context.getResources().getString(R.string.Turnon));
            }else {
                helper.setText(R.id.tv_item_scene_auto_cmd, context.getResources().getString(R.string.Turnoff));
            }
            helper.setText(R.id.tv_item_scene_auto_name_top, item.getSummary().getSceneName());
        }
        // Routes taps on the check icon to the activity's onItemChildClick instead of its row
        // click listener.
        helper.addOnClickListener(R.id.iv_item_scene_auto_check);
    }
}
