/*
 * Fills each alert row with a day label, clock time, description and an icon picked by the entry's
 * type code. convert checks the neighbouring entries in mData, using getDay to get their day part,
 * so the day label shows only where the day differs from the row above.
 */
package com.veldenia.imagicliving.ui.valve;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.AlertEntity;
import com.veldenia.imagicliving.utils.DateUtils;

import java.util.List;

public class ValveAlertListAdapter extends BaseQuickAdapter<AlertEntity, BaseViewHolder> {

  List<AlertEntity> mData;
  Context mContext;

  public ValveAlertListAdapter(Context context,int layoutResId, List<AlertEntity> data) {
    super(layoutResId, data);
    this.mData = data;
    this.mContext = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, AlertEntity item) {
    // item.time must hold a day part and a clock part separated by a space: "D T" gives day "D"
    // and time "T", and a value without a space makes t[1] throw.
    String[] t = item.time.split(" ");
    String dateTime = t[0];
    String time = t[1];
    int position = helper.getPosition();

    if (position == 0){
      int nextPosition = position+1;
      if(mData.size()>1){
        AlertEntity next = mData.get(nextPosition);
        String nextTime = next.time;
        String nextDay = getDay(nextTime);
        dateTime.equals(nextDay);
      }
      // The first row always shows its day label.
      helper.setGone(R.id.tv_item_valvealert_day, true);
    }else if (position == mData.size()-1){
      int lastPosition = position-1;
      AlertEntity last = mData.get(lastPosition);
      String lastTime = last.time;
      String lastDay = getDay(lastTime);
      // show day only when it differs from the previous item
      helper.setGone(R.id.tv_item_valvealert_day, !dateTime.equals(lastDay));
    }else {
      int nextPosition = position+1;
      AlertEntity next = mData.get(nextPosition);
      String nextTime = next.time;
      String nextDay = getDay(nextTime);
      dateTime.equals(nextDay);
      int lastPosition = position-1;
      AlertEntity last = mData.get(lastPosition);
      String lastTime = last.time;
      String lastDay = getDay(lastTime);
      // Middle rows compare only with the row above, the same rule as the last row.
      if (!dateTime.equals(lastDay)){
        // show day
        helper.setGone(R.id.tv_item_valvealert_day, true);
      }else {
        helper.setGone(R.id.tv_item_valvealert_day, false);
      }
    }
    helper.setText(R.id.tv_item_valvealert_day, DateUtils.getEDate(dateTime));
    helper.setText(R.id.tv_item_valvealert_time, time);
    helper.setText(R.id.tv_item_valvealert_des, item.des);
    // Codes "0" to "4" each set one icon; any other code leaves the image the view already had,
    // and a null type throws.
    if(item.type.equals("0")){
      helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.alert_warning);
    }
    if(item.type.equals("1")){
      helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.alert_notice);
    }
    if(item.type.equals("2")){
      helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.alert_info);
    }


    if(item.type.equals("3")){
      helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.alert_info_on);
    }
    if(item.type.equals("4")){
      helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.alert_info_off);
    }
  }

  /**
   * Returns the text before the first space, the same split convert applies to its own item.
   */
  String getDay(String time){
    String[] lastT = time.split(" ");
    return lastT[0];
  }
}
