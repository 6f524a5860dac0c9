/*
 * Renders each device entry as a row with an icon chosen from its device type and with its name.
 * The row container is registered for child clicks, so taps on it reach the hosting screen's
 * item-child click listener.
 */
package com.veldenia.imagicliving.ui.valve;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class SubDeviceListAdapter extends BaseQuickAdapter<DeviceListEntity, BaseViewHolder> {


    public SubDeviceListAdapter(int layoutResId, List<DeviceListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListEntity item) {
        helper.setImageResource(R.id.iv_item_selectDevice, Utils.getDeviceImg(item.getdeviceType()));
        helper.setText(R.id.tv_item_selectDevice,item.getdeviceName());
        helper.addOnClickListener(R.id.ll_item_subdevicelist);
    }
}
