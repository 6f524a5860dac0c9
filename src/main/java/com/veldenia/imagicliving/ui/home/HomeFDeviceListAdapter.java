/*
 * Fills each device grid cell with a name, a click target on the cell layout, an icon, and a badge
 * that shows only when the red-dot flag equals 1. The icon comes from Utils.getDeviceImg for the
 * device type, and for type 30071 a value saved in SPUtils under ValueFinal.Tracker.ICON plus the
 * device MAC can replace it.
 */
package com.veldenia.imagicliving.ui.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class HomeFDeviceListAdapter extends BaseQuickAdapter<DeviceListEntity, BaseViewHolder> {


    public HomeFDeviceListAdapter(int layoutResId, List<DeviceListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListEntity item) {
        helper.setText(R.id.tv_item_homef_name, item.getdeviceName())
                .addOnClickListener(R.id.rl_item_homef);
        int ico = Utils.getDeviceImg(item.getdeviceType());
        // A saved value of 0, 1 or 2 picks one of three tracker_settings drawables. Any other
        // value, or no saved key, keeps the icon chosen by type.
        if (item.getdeviceType() == 30071) {
            if (SPUtils.contains(mContext, ValueFinal.Tracker.ICON + item.getDeviceMac())) {
                // The default of 0 applies only if the key is missing at read time, since contains
                // was checked just before.
                int type = (int) SPUtils.get(mContext, ValueFinal.Tracker.ICON + item.getDeviceMac(), 0);
                switch (type) {
                    case 0:
                        ico = R.drawable.tracker_settings_t1;
                        break;
                    case 1:
                        ico = R.drawable.tracker_settings_t2;
                        break;
                    case 2:
                        ico = R.drawable.tracker_settings_t3;
                        break;
                    default:
                        break;
                }
            }
        }


        helper.setImageResource(R.id.iv_item_homef_icon, ico);
        helper.setVisible(R.id.iv_item_homef_badge, item.getRedDot() == 1);
    }
}
