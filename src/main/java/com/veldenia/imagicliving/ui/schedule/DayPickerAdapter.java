/*
 * Shows each DayPickerEntity as a day label with a check icon that is visible only when isChosed
 * is true, in a list whose base adapter supports dragging items. Taps on the label are reported
 * through the adapter's item-child click listener.
 */
package com.veldenia.imagicliving.ui.schedule;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.DayPickerEntity;

import java.util.List;

public class DayPickerAdapter extends BaseItemDraggableAdapter<DayPickerEntity, BaseViewHolder> {

    public DayPickerAdapter(int layoutResId, List<DayPickerEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayPickerEntity item) {
        helper.setText(R.id.tv_item_daypicker,item.day);
        // Registers the label as a child click target, so a tap reaches the adapter's
        // OnItemChildClickListener along with the row position.
        helper.addOnClickListener(R.id.tv_item_daypicker);
        // Both branches set visibility because rows are recycled. Without the false branch, a
        // reused row would keep the previous day's check icon.
        if (item.isChosed){
            helper.setVisible(R.id.iv_item_daypicker,true);
        }else{
            helper.setVisible(R.id.iv_item_daypicker,false);
        }
    }
}
