/*
 * Binds one measurement record per row of a trend list. It turns the record's seconds timestamp
 * into a dated label with an AM or PM suffix, converts the mass readings when the record's stored
 * unit differs from the display unit, and fills each text view, showing "--" for empty values. In
 * manage mode a per-row checkbox image is drawn from the parallel list_chose flags. Taps on the
 * row's scroll view are reported to the registered OnScrollViewClickListener with the row's
 * adapter position. The display unit, manage mode and listener are set from outside and only take
 * effect on the next bind.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.Date;
import java.util.List;

public class ScaleTrendListAdapter extends BaseQuickAdapter<ScaleDataEntity.DayDatas.DayDatasBean, BaseViewHolder> {

    // touch-down position, shared by all rows, used to tell a tap from a scroll
    private int lastX;
    private int lastY;
    /**
     * One flag per row, indexed by adapter position: 0 draws the unchosen image and any other
     * value draws the chosen one; it is read only when showManage is true.
     */
    List<Integer> list_chose;
    /**
     * Unit every mass value is shown in; the constructor overwrites this "kg" default with its
     * argument.
     */
    String weightUnit = "kg";
    boolean showManage = false;
    OnScrollViewClickListener onScrollViewClickListener;

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setShowManage(boolean showManage) {
        this.showManage = showManage;
    }

    public ScaleTrendListAdapter(int layoutResId, List<ScaleDataEntity.DayDatas.DayDatasBean> data, List<Integer> list_chose, String weightUnit) {
        super(layoutResId, data);
        this.list_chose = list_chose;
        this.weightUnit = weightUnit;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScaleDataEntity.DayDatas.DayDatasBean item) {
        // Captured once at bind time, so the touch and click listeners below report the position
        // the row had when it was bound.
        final int position = helper.getAdapterPosition();
        String ss = item.getTimestamp();
        // The timestamp is in seconds and Date wants milliseconds, e.g. "1600000000" becomes
        // 1600000000000; an empty or non-numeric string makes parseLong throw.
        long time = Long.parseLong(ss) * 1000;

        String time_str;
        Date date = new Date(time);
        // Date.getMonth() is zero-based (January is 0) and is passed on as is.
        int month = date.getMonth();

        // The suffix comes from the 24-hour hour: 13:05 gets "PM", while 00:30 and 11:59 get "AM".
        if (date.getHours() >= 12) {
            time_str = DateUtils.getMonthInEngShort(month) + " "
                    + DateUtils.dateToStr(date, "dd,yyyy hh:mm") + "PM";
        } else {
            time_str = DateUtils.getMonthInEngShort(month) + " "
                    + DateUtils.dateToStr(date, "dd,yyyy hh:mm") + "AM";
        }
        String newWeight;
        String newMuscleMass;
        String newFatFreeBodyWeight;
        String newBoneMass;
        // Values pass through untouched when the record was stored in the display unit. Otherwise
        // the stored unit picks the direction, e.g. a record stored in "lb" and shown in "kg" goes
        // through Utils.lb2kg.
        if (weightUnit.equals(item.getWeightUnit())) {
            newWeight = item.getWeight();
            newMuscleMass = item.getMuscleMass();
            newFatFreeBodyWeight = item.getFatFreeBodyWeight();
            newBoneMass = item.getBoneMass();
        } else {
            if (item.getWeightUnit().equals("lb")) {
                newWeight = "" + Utils.lb2kg(item.getWeight());
                newMuscleMass = "" + Utils.lb2kg(item.getMuscleMass());
                newFatFreeBodyWeight = "" + Utils.lb2kg(item.getFatFreeBodyWeight());
                newBoneMass = "" + Utils.lb2kg(item.getBoneMass());
            } else if (item.getWeightUnit().equals("kg")) {
                newWeight = "" + Utils.kg2lb(item.getWeight());
                newMuscleMass = "" + Utils.kg2lb(item.getMuscleMass());
                newFatFreeBodyWeight = "" + Utils.kg2lb(item.getFatFreeBodyWeight());
                newBoneMass = "" + Utils.kg2lb(item.getBoneMass());
            } else {
                // A stored unit other than "lb" or "kg" leaves the numbers as they are, though
                // they are still labeled with weightUnit below.
                newWeight = item.getWeight();
                newMuscleMass = item.getMuscleMass();
                newFatFreeBodyWeight = item.getFatFreeBodyWeight();
                newBoneMass = item.getBoneMass();
            }
        }

        helper.setText(R.id.tv_item_scale_trend_time, time_str);
        // Each empty field shows "--"; the percent, Kcal and unit suffixes are added only to
        // non-empty values.
        helper.setText(R.id.tv_item_scale_trend_bmi, item.getBmi().length() == 0 ? "--" : item.getBmi());
        helper.setText(R.id.tv_item_scale_trend_metaAge, item.getMetabolicAge().length() == 0 ? "--" : item.getMetabolicAge());
        helper.setText(R.id.tv_item_scale_trend_bodyfat, item.getBodyFat().length() == 0 ? "--" : item.getBodyFat() + "%");
        helper.setText(R.id.tv_item_scale_trend_bodywater, item.getBodyWater().length() == 0 ? "--" : item.getBodyWater() + "%");
        helper.setText(R.id.tv_item_scale_trend_skeMuscle, item.getSkeletalMuscle().length() == 0 ? "--" : item.getSkeletalMuscle() + "%");
        helper.setText(R.id.tv_item_scale_trend_protein, item.getProtein().length() == 0 ? "--" : item.getProtein() + "%");
        helper.setText(R.id.tv_item_scale_trend_bmr, item.getBmr().length() == 0 ? "--" : item.getBmr() + "Kcal");
        // The emptiness test looks at the raw stored value while the text uses the converted one,
        // and the suffix always follows weightUnit rather than the record's own unit.
        helper.setText(R.id.tv_item_scale_trend_muscleMass, item.getMuscleMass().length() == 0 ? "--" : newMuscleMass + weightUnit);
        helper.setText(R.id.tv_item_scale_trend_weight, item.getWeight().length() == 0 ? "--" : newWeight + weightUnit);
        helper.setText(R.id.tv_item_scale_trend_fatfree, item.getFatFreeBodyWeight().length() == 0 ? "--" : newFatFreeBodyWeight + weightUnit);
        helper.setText(R.id.tv_item_scale_trend_boneMass, item.getBoneMass().length() == 0 ? "--" : newBoneMass + weightUnit);


        if (showManage) {
            if (list_chose.get(position) == 0) {
                helper.setImageResource(R.id.iv_item_scale_trend_chose, R.drawable.unchosed_solid);
            } else {
                helper.setImageResource(R.id.iv_item_scale_trend_chose, R.drawable.chosed_solid);
            }
        }
        // With showManage false the checkbox image is set to GONE and its drawable is left as it
        // was.
        helper.setGone(R.id.iv_item_scale_trend_chose, showManage);
        // Both ids are registered as child views, so taps on them also reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.iv_item_scale_trend_chose);
        helper.addOnClickListener(R.id.sv_item_scale_trend);

        final View scrollView = helper.getView(R.id.sv_item_scale_trend);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int y = (int) event.getY();
                final int x = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = y;
                        lastX = x;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is an up event within 5 pixels of the down point on both axes.
                        // Down at (100,40) and up at (103,42) counts; up at (100,60) is a scroll
                        // and is ignored.
                        if (Math.abs(y - lastY) < 5 && Math.abs(x - lastX) < 5) {
                            onScrollViewClickListener.onScrollViewClick(position);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // and its click listener can still run.
                return false;
            }
        });
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScrollViewClickListener.onScrollViewClick(position);
            }
        });
    }


    public void setOnScrollViewClickListener(OnScrollViewClickListener onScrollViewClickListener) {
        this.onScrollViewClickListener = onScrollViewClickListener;
    }

    /**
     * Callback that receives the adapter position of a tapped row; it has to be set through
     * setOnScrollViewClickListener before rows are tapped.
     */
    public interface OnScrollViewClickListener {

        void onScrollViewClick(int postion);
    }
}
