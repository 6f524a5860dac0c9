/*
 * Renders one lock record per row, with a date label grouped by day, the time of day, an icon
 * chosen by record type and a sentence built from the record's fields. The adapter reads
 * neighbouring rows through mData, the same list object the activity clears and refills per tab,
 * to decide whether a row opens a new day. Times come from useTime, parsed as epoch milliseconds,
 * so a non-numeric value throws while a row is being bound.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.LockRecordEntity;
import com.veldenia.imagicliving.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class LockBoxRecordListAdapter extends BaseQuickAdapter<LockRecordEntity, BaseViewHolder> {
    Context mContext;
    /**
     * The same reference as the list handed to the superclass, used to look at the rows before and
     * after the current one.
     */
    List<LockRecordEntity> mData;

    public LockBoxRecordListAdapter(Context context, int layoutResId, List<LockRecordEntity> data) {
        super(layoutResId, data);
        mData = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LockRecordEntity item) {
        // This Date is not read again; the displayed text comes from longToDateString below.
        Date date = new Date();
        date.setTime(Long.parseLong(item.getUseTime()));
        String time = DateUtils.longToDateString(Long.parseLong(item.getUseTime()), "yyyy-MM-dd HH:mm:ss");
        // The pattern has exactly one space, so index 0 is the date part and index 1 is the clock
        // time.
        String day = time.split(" ")[0];
        String eday = time.split(" ")[1];
        // Row index within mData, used to compare this row's day with its neighbour's.
        int i = helper.getPosition();



        // The day label is shown for the first item and wherever the day differs from the previous item
        if (i == 0) {
            if (mData.size() > 1) {
                if (day.equals(getDay(mData.get(i + 1).getUseTime()))) {
                }
            }
            // setGone with true makes the label visible; the first row always shows its day. For
            // rows whose days are A, A, B: row 0 shows A, row 1 hides its label, row 2 shows B.
            helper.setGone(R.id.tv_item_valvealert_day, true);
        } else {
            if (i != mData.size() - 1) {
                if (day.equals(getDay(mData.get(i + 1).getUseTime()))) {
                }
            }
            if (!day.equals(getDay(mData.get(i - 1).getUseTime()))) {
                helper.setGone(R.id.tv_item_valvealert_day, true);
            } else helper.setGone(R.id.tv_item_valvealert_day, false);

        }
        // The text is set even when the label is hidden, so a recycled row that becomes visible
        // again never shows an old date.
        helper.setText(R.id.tv_item_valvealert_day, DateUtils.getEDate(day));
        helper.setText(R.id.tv_item_valvealert_time, eday);

        String username=item.getRemark();
        // A null or empty remark falls back to the user id with every occurrence of that substring
        // removed.
        if (username==null||item.getRemark().length()==0)username=item.getUseUserId().replace("kk11","");


        if (item.getRecordsType().equals("unlock")) {
            helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.location);
            String unlockway="";
            // A null way counts as password; a value matching none of the three cases leaves the
            // way text empty in the sentence.
            if (item.getUnlockWay()==null||item.getUnlockWay().equalsIgnoreCase("password")){
                unlockway=mContext.getString(R.string.password);
            }else if (item.getUnlockWay().equalsIgnoreCase("bluetooth")){
                unlockway=mContext.getString(R.string.Bluetooth);
            }else if (item.getUnlockWay().equalsIgnoreCase("nfc")){
                unlockway="NFC";
            }

            // Only unlock rows replace the name with the "You" string when the record belongs to
            // the signed-in user.
            if (item.getUseUserId().equals(IMagicApplication.instance.userId))username=mContext.getString(R.string.You);
            String unlockresult=mContext.getString(R.string.successfully);
            // Only a non-null result other than "success" is shown as failed; a missing result
            // counts as success.
            if (item.getUnlockResult()==null||item.getUnlockResult().equals("success")){

            }else {
                unlockresult=mContext.getString(R.string.failed);
            }

            // The format string takes four arguments in this order: user name, unlock way, device
            // name and result text.
            helper.setText(R.id.tv_item_valvealert_des, String.format(mContext.getString(R.string.unlockrecordformat),username,unlockway,item.getDeviceName(),unlockresult));

        }
        if (item.getRecordsType().equals("share")) {
            helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.share);
            helper.setText(R.id.tv_item_valvealert_des, mContext.getString(R.string.Youhaveshared)+" "+item.getDeviceName()+" "+mContext.getString(R.string.to)+" "+username);

        }

        if (item.getRecordsType().equals("notice")) {
            helper.setImageResource(R.id.iv_item_valvealert_circle, R.drawable.notice);
            helper.setText(R.id.tv_item_valvealert_des, username+" "+mContext.getString(R.string.locknoticetext)+" "+item.getDeviceName());

        }


    }

    /**
     * Only the date part before the space is returned, so the hour field in the pattern has no
     * effect on it; the caller compares it with this row's date string from the same date pattern.
     */
    String getDay(String e) {
        return DateUtils.longToDateString(Long.parseLong(e), "yyyy-MM-dd hh:mm:ss").split(" ")[0];
    }
}
