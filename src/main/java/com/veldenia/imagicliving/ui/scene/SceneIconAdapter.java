/*
 * Shows selectable scene icons; the picture comes from the row position, and only the background
 * reflects the item's selection flag.
 */
package com.veldenia.imagicliving.ui.scene;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneIconEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class SceneIconAdapter extends BaseQuickAdapter<SceneIconEntity,BaseViewHolder> {

    public SceneIconAdapter(int layoutResId, List<SceneIconEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneIconEntity item) {
        // The icon key is the position as a string, so position 5 gives "5". The item supplies
        // only isSelect, never the picture.
        helper.setImageResource(R.id.iv_item_scene_icon, Utils.getSceneIcon(helper.getPosition()+""));
        // Both branches set a background, so a recycled row never keeps the previous item's
        // selected ring.
        if(item.isSelect){
            helper.setBackgroundRes(R.id.iv_item_scene_icon, R.drawable.scene_selected);
        }else {
            helper.setBackgroundRes(R.id.iv_item_scene_icon, R.drawable.shape_gray_circle);
        }

    }
}
