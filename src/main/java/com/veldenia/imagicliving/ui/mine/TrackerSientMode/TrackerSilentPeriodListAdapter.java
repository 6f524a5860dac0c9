/*
 * Fills each row of a silent-period list with a DormantListBean's open time, close time, name and
 * a day summary. formTime shortens each date-time string to its hour and minute. The day summary
 * comes from the comma-separated codes in getDormantDate: code 1 is Sunday and code 7 is Saturday.
 * Fixed patterns (once, weekend, weekdays, every day) get a single localized word. Any other set
 * is spelled out day by day.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The context is kept only to read localized day strings while rows are rendered.
 */
public class TrackerSilentPeriodListAdapter extends BaseQuickAdapter<TrackerSilentPeriodEntity.DormantListBean, BaseViewHolder> {
    Context context;
    /**
     * The same list instance that is handed to the base adapter.
     */
    List<TrackerSilentPeriodEntity.DormantListBean> list;

    public TrackerSilentPeriodListAdapter(Context context, int layoutResId, List<TrackerSilentPeriodEntity.DormantListBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.list = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, TrackerSilentPeriodEntity.DormantListBean item) {
        //设置值
        helper.setText(R.id.tv_item_slientPeriod_startTime, formTime(item.getOpenTime()));
        helper.setText(R.id.tv_item_slientPeriod_endTime, formTime(item.getCloseTime()));
        helper.setText(R.id.tv_item_slientPeriod_name, item.getDormantName());
        // Splits the day codes into a list so membership can be tested, e.g. "2,4" becomes
        // ["2","4"].
        String[] ss = item.getDormantDate().split(",");
        List<String> l = new ArrayList<>();
        Collections.addAll(l, ss);
        // The raw string "0" is checked before any list test and means a one-time period with no
        // repeat.
        if (item.getDormantDate().equals("0")) {//一次
            helper.setText(R.id.tv_item_slientPeriod_day,context.getResources().getString(R.string.Never));
        } else if (l.size() == 2 && l.contains("1") && l.contains("7")) {
            helper.setText(R.id.tv_item_slientPeriod_day,context.getResources().getString(R.string.everyweekend));//every Saturday and Sunday
        } else if (l.size() == 5 && !l.contains("1") && !l.contains("7")) {
            helper.setText(R.id.tv_item_slientPeriod_day,context.getResources().getString(R.string.everyweekday));

        } else if (l.size() == 7) {
            helper.setText(R.id.tv_item_slientPeriod_day,context.getResources().getString(R.string.Everyday));
        } else {
            // Otherwise the days are listed in Sunday-to-Saturday order whatever the input order,
            // each followed by a space, e.g. "5,2" gives the Mon string, a space, the Thu string
            // and a trailing space.
            String s = "";
            for (int i = 1; i <= 7; i++) {
                if (l.contains(i + "")) {
                    switch (i){
                        case 1:
                            s=s+context.getResources().getString(R.string.Sun);
                            break;
                        case 2:
                            s=s+context.getResources().getString(R.string.Mon);
                            break;
                        case 3:
                            s=s+context.getResources().getString(R.string.Tue);
                            break;
                        case 4:
                            s=s+context.getResources().getString(R.string.Wed);
                            break;
                        case 5:
                            s=s+context.getResources().getString(R.string.Thu);
                            break;
                        case 6:
                            s=s+context.getResources().getString(R.string.Fri);
                            break;
                        case 7:
                            s=s+context.getResources().getString(R.string.Sat);
                            break;
                        default:break;

                    }
                    s=s+" ";
                }
            }
            helper.setText(R.id.tv_item_slientPeriod_day,s);
        }
    }

    /**
     * Takes the hour and minute from a date-time string. A 16-character "yyyy-MM-dd HH:mm" keeps
     * its last 5 chars, and a 19-character "yyyy-MM-dd 08:30:00" keeps chars length-8 to length-3,
     * giving "08:30". Strings of any other length are returned unchanged. time must not be null.
     */
    public static String formTime(String time) {
        if (time.length() == 16) {//yyyy-mm-dd hh:mm
            time = time.substring(time.length() - 5);
        } else if (time.length() == 19) {
            time = time.substring(time.length() - 8, time.length() - 3);

        }
        return time;
    }
}
