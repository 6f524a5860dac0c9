package com.veldenia.imagicliving.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<DeviceListEntity,BaseViewHolder> {
    public DeviceAdapter(int layoutResId, List<DeviceListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListEntity item) {


        // The icon is picked from the device type and the name is shown unchanged.
        helper.setImageResource(R.id.iv_item_selectDevice, Utils.getDeviceImg(item.getdeviceType()));
        helper.setText(R.id.tv_item_selectDevice,item.getDeviceName());
        // Taps on this row reach the OnItemChildClickListener, not an item click listener.
        helper.addOnClickListener(R.id.ll_item_selectDevice);
    }

}
