/*
 * Shows the selectable scene background thumbnails. Each row's image comes from
 * Utils.getSceneBackground with the row position as a string, so row i shows background "i". Only
 * an item whose isSelect is true shows its check mark.
 */
package com.veldenia.imagicliving.ui.scene;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneIconEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class SceneBackgroundAdapter extends BaseQuickAdapter<SceneIconEntity, BaseViewHolder> {
    public SceneBackgroundAdapter(int layoutResId, List<SceneIconEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneIconEntity item) {
        if(item.isSelect){
            helper.setVisible(R.id.iv_item_scene_background_select,true);
        }else{
            helper.setVisible(R.id.iv_item_scene_background_select,false);
        }
        helper.setImageResource(R.id.iv_item_scene_background, Utils.getSceneBackground(helper.getPosition()+""));
    }
}
