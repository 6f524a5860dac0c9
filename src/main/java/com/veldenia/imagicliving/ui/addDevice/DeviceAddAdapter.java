/*
 * Fills each row of a BaseQuickAdapter list from a DeviceAddListEntity, setting the name text and
 * icon image. Taps on the row container are registered as child clicks, so they reach the
 * item-child click listener that the adapter's owner sets.
 */
package com.veldenia.imagicliving.ui.addDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.DeviceAddListEntity;

import java.util.List;

public class DeviceAddAdapter extends BaseQuickAdapter<DeviceAddListEntity, BaseViewHolder> {

    public DeviceAddAdapter(int layoutResId, List<DeviceAddListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceAddListEntity itemd) {
        //加载数据
        helper.setText(R.id.tv_item_homef_name, itemd.getName())
                .addOnClickListener(R.id.rl_item_homef);
        // getIcon is used directly as a drawable resource id, so it must hold a valid R.drawable
        // value.
        helper.setImageResource(R.id.iv_item_homef_icon, itemd.getIcon());
        helper.addOnClickListener(R.id.rl_item_homef);

    }
}
