/*
 * Fills one row of the authorization list from a LockAuthListEnity: time range, optional date
 * range, remaining uses, display name, avatar and switch image. The visibility of the times, date
 * and time texts follows substrings of the authorization way. The switch image is registered as a
 * child click so the activity's item-child listener receives its taps and toggles the state.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class LockAuthListAdapter extends BaseQuickAdapter<LockAuthListEnity, BaseViewHolder> {
Context context;
    public LockAuthListAdapter(int layoutResId, List<LockAuthListEnity> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LockAuthListEnity item) {
        // Start and end times are joined with a hyphen exactly as the server sent them.
        helper.setText(R.id.tv_item_auth_list_time,item.getStartTime()+"-"+item.getEndTime());
        // Dates are set only when both are non-empty; they hold epoch milliseconds, and
        // Long.parseLong throws NumberFormatException for non-numeric text.
        if(item.getStartDate() !=null && item.getStartDate().length()>0 && item.getEndDate()!=null && item.getEndDate().length()>0){
        Date start = new Date();
        start.setTime(Long.parseLong(item.getStartDate()));
        Date end = new Date();
        end.setTime(Long.parseLong(item.getEndDate()));
        // Date.getMonth is zero-based and uses the local time zone, so a start in early March
        // gives month index 2 and day 5 for the fifth.
        helper.setText(R.id.tv_item_auth_list_date,DateUtils.getMonthInEngShort(start.getMonth())+" "+start.getDate()+"-"+DateUtils.getMonthInEngShort(end.getMonth())+" "+end.getDate());
        }
        // When the limit equals "9999" the infinite-times text is shown; otherwise the remaining
        // count, a space and the times string.
        if(item.getLimitTimes().equals("9999")){
            helper.setText(R.id.tv_item_auth_list_times,context.getResources().getString(R.string.Infinitetimes));
        }else{
        helper.setText(R.id.tv_item_auth_list_times,item.getResidueTimes()+" "+context.getResources().getString(R.string.times));
        }
        // The friendId, without its "kk11", is shown when the remark is null or empty.
        helper.setText(R.id.tv_item_auth_list_name,(item.getRemark()!=null && item.getRemark().length() !=0)?item.getRemark(): item.getFriendId().replace("kk11",""));
        // Each text's visibility depends on whether authorizationWay contains the given substring,
        // so one row can show any mix of the three.
        helper.setGone(R.id.tv_item_auth_list_times,item.getAuthorizationWay().contains("imes"));
        helper.setGone(R.id.tv_item_auth_list_date,item.getAuthorizationWay().contains("ate"));
        helper.setGone(R.id.tv_item_auth_list_time,item.getAuthorizationWay().contains("eriod"));
        // Sex 1 picks the male avatar; any other value picks the female one.
        if(item.getSex() ==1){
            helper.setImageResource(R.id.iv_item_auth_list_sex,R.drawable.avatar_male);
        }else {
            helper.setImageResource(R.id.iv_item_auth_list_sex,R.drawable.avatar_female);
        }
        // State "1" draws the switch on and any other value draws it off, matching the toggle rule
        // in the activity.
        if(item.getAuthorizationState().equals("1")){
            helper.setImageResource(R.id.iv_item_auth_list_switch,R.drawable.greenswitch_on);
        }else {
            helper.setImageResource(R.id.iv_item_auth_list_switch,R.drawable.greenswitch_off);
        }
        // Registers the switch as a child view so its taps reach the activity's item-child
        // listener instead of the row click.
        helper.addOnClickListener(R.id.iv_item_auth_list_switch);
    }
}
