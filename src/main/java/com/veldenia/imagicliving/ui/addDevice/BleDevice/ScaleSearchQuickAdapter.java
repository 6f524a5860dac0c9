/*
 * Shows scanned scale devices as list rows. Each row gets a numbered display name and one of four
 * signal icons picked from the device's RSSI.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import java.util.List;

public class ScaleSearchQuickAdapter extends BaseQuickAdapter<QNBleDevice, BaseViewHolder> {
    Context context;
    public ScaleSearchQuickAdapter(int layoutResId, List<QNBleDevice> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QNBleDevice item) {
        // Adapter position is zero-based, so the first row gets suffix 1: a name containing
        // "Scale" in row 0 shows the localized scale word in its place, followed by 1.
        int position = helper.getAdapterPosition()+1;
        helper.setText(R.id.tv_item_bleSearch,item.getName().replace("Scale",context.getResources().getString(R.string.qnscale))+position
        );

        // Buckets in dBm with inclusive lower bounds: -50 and -55 give signal4, -70 gives signal3,
        // -80 gives signal2, and -81 or below gives signal1.
        if (item.getRssi() >= -55) {
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal4);
        } else if (item.getRssi() < -55 && item.getRssi() >= -70) {
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal3);
        } else if (item.getRssi() < -70 && item.getRssi() >= -80) {
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal2);
        } else if (item.getRssi() < -80) {
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal1);
        }
    }
}
