/*
 * Draws each reminder row from a ScaleReminderListEntity, showing its time and an on or off switch
 * image. It registers the switch image as a clickable child so that the owning screen's
 * child-click listener receives switch taps.
 */
package com.veldenia.imagicliving.ui.qnscale;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.ScaleReminderListEntity;

import java.util.List;

public class ScaleReminderListAdapter extends BaseQuickAdapter<ScaleReminderListEntity, BaseViewHolder> {

    public ScaleReminderListAdapter(int layoutResId, List<ScaleReminderListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScaleReminderListEntity item) {
        // The time string is shown as received, with no formatting.
        helper.setText(R.id.tv_item_scale_reminder_time, item.getTime());
        // Only the exact string "true" shows the on image; any other value shows off.
        helper.setImageResource(R.id.iv_item_scale_reminder_switch,
                item.getEnable().equals("true") ? R.drawable.greenswitch_on : R.drawable.greenswitch_off);

        // Registering the switch here is what makes taps on it reach the screen's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.iv_item_scale_reminder_switch);
    }
}
