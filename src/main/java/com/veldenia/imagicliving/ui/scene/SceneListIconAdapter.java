package com.veldenia.imagicliving.ui.scene;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;

import java.util.List;

/**
 * The small icons in a scene row: one drawable resource id per item, shown in order.
 */
public class SceneListIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public SceneListIconAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item_scene_list_icon, item);
    }
}
