/*
 * Renders a list of AlertEntity records as a vertical timeline of rows, where each row shows an
 * icon, a status text, a date and a time. convert runs once per row and works in three stages.
 * First it sets the connector lines and the highlight from the row's position. Then it picks icons
 * and text from deviceType together with item.type. Finally it reformats item.time into a date
 * label and a 12-hour time with an AM or PM suffix. Clicks on the row container are registered as
 * child clicks, so the adapter's owner handles them.
 */
package com.veldenia.imagicliving.ui.sensor;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.AlertEntity;
import com.veldenia.imagicliving.utils.DateUtils;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class WaterSensorAdapter extends BaseQuickAdapter<AlertEntity, BaseViewHolder> {

    /**
     * Supplies the colours and the Today and Yesterday strings, while the status strings come from
     * the base adapter's mContext.
     */
    Context context;
    /**
     * Selects the icon set in convert; only 218, 201, 202 and 217 are handled, and any other value
     * leaves both images as the layout or a recycled row last set them.
     */
    int deviceType;
    public WaterSensorAdapter(Context context, int layoutResId, List<AlertEntity> data,int deviceType) {
        super(layoutResId, data);
        this.context=context;
        this.deviceType=deviceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlertEntity item) {
        // The last row hides its lower dashed line so the timeline stops there; a one-item list is
        // both first and last, so both of its lines are hidden.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setVisible(R.id.tv_item_waterSensor_xuxian, false);
        } else {
            helper.setVisible(R.id.tv_item_waterSensor_xuxian, true);
        }

        // Only the row at position 0 shows the large status image and uses text_color, while all
        // other rows are drawn in grey_8e.
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.tv_item_waterSensor_xuxian_top, false);
            helper.setVisible(R.id.iv_waterSensor_fist, true);
            helper.setTextColor(R.id.tv_waterSensor_date, context.getResources().getColor(R.color.text_color));
            helper.setTextColor(R.id.tv_waterSensor_time, context.getResources().getColor(R.color.text_color));
            helper.setTextColor(R.id.tv_waterSensor_status, context.getResources().getColor(R.color.text_color));
        } else {
            helper.setVisible(R.id.tv_item_waterSensor_xuxian_top, true);
            helper.setVisible(R.id.iv_waterSensor_fist, false);
            helper.setTextColor(R.id.tv_waterSensor_date, context.getResources().getColor(R.color.grey_8e));
            helper.setTextColor(R.id.tv_waterSensor_time, context.getResources().getColor(R.color.grey_8e));
            helper.setTextColor(R.id.tv_waterSensor_status, context.getResources().getColor(R.color.grey_8e));
        }
        // des is the default status text; for deviceType 218 with a type from "0" to "3" it is
        // overwritten with a localized string.
        helper.setText(R.id.tv_waterSensor_status,item.des);
        // item.type must be non-null for the handled device types, because equals is called on it.
        if (deviceType==218) {
            if (item.type.equals("0")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_safe);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.ws_alarm_safe);
                helper.setText(R.id.tv_waterSensor_status, mContext.getString(R.string.Disarmthealarms));
            }
            if (item.type.equals("1")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_leak);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.ws_alarm_leak);
                helper.setText(R.id.tv_waterSensor_status, mContext.getString(R.string.Waterleakdetected));
            }
            if (item.type.equals("2")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_power);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.ws_alarm_power);
                helper.setText(R.id.tv_waterSensor_status,mContext.getString(R.string.lowpoweralrms));
            }
            // Type "3" reuses the leak icons but shows its own status text.
            if (item.type.equals("3")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_leak);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.ws_alarm_leak);
                helper.setText(R.id.tv_waterSensor_status,mContext.getString(R.string.Antidisassemblyalarms));
            }
        }else  if (deviceType==201) {
            if (item.type.equals("1")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_leak);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.ms_alarm);
            }
        }else  if (deviceType==202) {
            if (item.type.equals("0")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_safe);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.cs_alarm_close);
            }
            if (item.type.equals("1")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_leak);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.cs_alarm_open);
            }
        }else  if (deviceType==217) {
            if (item.type.equals("1")) {
                helper.setImageResource(R.id.iv_item_waterSensor_circlr, R.drawable.ws_leak);
                helper.setImageResource(R.id.iv_waterSensor_fist, R.drawable.bs_alarm_press);
            }
        }
        String createDate = item.time;
        // Converts the stored "yyyy-MM-dd HH:mm:ss" time to "MM/dd/yyyy hh:mm:ss"; the single
        // space in that pattern makes index 0 the date and index 1 the 12-hour clock time.
        String timestampString = DateUtils.longToDateString(DateUtils.stringToLong(createDate, "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy hh:mm:ss", Locale.ENGLISH);
        String date = timestampString.split(" ")[0];
        String timer = timestampString.split(" ")[1];
        boolean today = false;
        boolean yesterday = false;
        // If parsing fails, both flags stay false and the absolute date is shown.
        try {
            today = DateUtils.IsToday(createDate);
            yesterday = DateUtils.IsYesterday(createDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Today is checked before yesterday, so a time matching today gets the Today label.
        if (today) {
            helper.setText(R.id.tv_waterSensor_date, context.getString(R.string.Today));
        } else if (yesterday) {
            helper.setText(R.id.tv_waterSensor_date, context.getString(R.string.Yesterday));
        } else {
            helper.setText(R.id.tv_waterSensor_date, date);
        }

        // The hour is read again in 24-hour form because the 12-hour text carries no marker: an
        // hour of 14 gives "02:…" plus " PM", and an hour of 9 gives "09:…" plus " AM".
        int timestampH = Integer.parseInt(DateUtils.longToDateString(DateUtils.stringToLong(createDate, "yyyy-MM-dd HH:mm:ss"), "HH", Locale.ENGLISH));

        if (timestampH >= 12) {
            helper.setText(R.id.tv_waterSensor_time, timer + " PM");
        } else {
            helper.setText(R.id.tv_waterSensor_time, timer + " AM");
        }

        // Registers the whole row container as a child-click target, so taps reach the
        // item-child-click listener set on this adapter.
        helper.addOnClickListener(R.id.ll_item_waterSensor);

    }
}
