package com.veldenia.imagicliving.ui.schedule;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.DeviceStatusStateTimer;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

/**
 * One row per device timer: open and close time (greyed when that half is disabled), the repeat
 * days and the timer's on/off switch. A tap on the switch reaches the OnItemChildClickListener.
 */
public class ScheduleAdapter extends BaseQuickAdapter<DeviceStatusStateTimer, BaseViewHolder> {
    Context context;

    public ScheduleAdapter(Context context, int layoutResId, List<DeviceStatusStateTimer> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceStatusStateTimer item) {
        helper.setText(R.id.tv_item_schedule_openTime, context.getString(R.string.Opentime) + " " + formTime(item.getOnTime()));
        helper.setTextColor(R.id.tv_item_schedule_openTime, context.getResources().getColor(item.isOnTimeState() ? R.color.text_color : R.color.grey_c7));
        helper.setText(R.id.tv_item_schedule_closeTime, context.getString(R.string.Closetime) + " " + formTime(item.getOffTime()));
        helper.setTextColor(R.id.tv_item_schedule_closeTime, context.getResources().getColor(item.isOffTimeState() ? R.color.text_color : R.color.grey_c7));
        helper.setText(R.id.tv_item_schedule_repeat, Utils.getRepeatString(item.getRepeat(), context));
        helper.setImageResource(R.id.iv_item_schedule_switch, item.isState() ? R.drawable.greenswitch_on : R.drawable.greenswitch_off);
        helper.addOnClickListener(R.id.iv_item_schedule_switch);
    }

    /**
     * A timer time as sent by ScheduleAddActivity ("yyyy-MM-dd-HH:mm:ss") cut down to "HH:mm";
     * an empty time reads as "".
     */
    public static String formTime(String time) {
        return time == null ? "" : DateUtils.formTime(time);
    }
}
