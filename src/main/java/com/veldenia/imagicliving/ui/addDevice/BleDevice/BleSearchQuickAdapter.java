/*
 * Shows one row per Bluetooth device found in a search list. Each row has the device name and a
 * signal-strength icon chosen from the device's RSSI.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.Utils;
import com.wellelio.nut.api.model.BleDevice;

import java.util.List;

/**
 * The context is kept so convert can ask Utils for the device-type name that is put into each
 * row's title.
 */
public class BleSearchQuickAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {
    Context context;
    public BleSearchQuickAdapter(int layoutResId, List<BleDevice> data,Context context) {
        super(layoutResId, data);
        this.context = context;


    }

    @Override
    protected void convert(BaseViewHolder helper, BleDevice item) {

        // Every occurrence of "nut" in the device name is replaced with the name
        // Utils.getDeviceTypeName gives for type 30071. The match is case-sensitive.
        helper.setText(R.id.tv_item_bleSearch,item.name.replaceAll("nut", Utils.getDeviceTypeName(context, 30071)));
        // Bands: -30 and above shows four bars, down to -60 three, down to -90 two, below -90
        // one.
        if(item.rssi >= -30){
            //4格
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal4);
        }else if(item.rssi < -30 && item.rssi >= -60){
            //3格
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal3);
        }else if(item.rssi < -60 && item.rssi >= -90){
            //2格
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal2);
        }else{
            //1格
            helper.setImageResource(R.id.iv_item_bleSearch, R.drawable.signal1);
        }

    }

}
