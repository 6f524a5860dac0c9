/*
 * Edits a scene's effective period: an on/off switch, open and close times, and repeat days.
 * start() passes a JSON SummaryBean, and onCreate parses it and seeds a ScenePeriodMsg with the
 * enable flag, repeat string and time zone. onCreate then calls initOpen, initClose and initDay,
 * which build two hour/minute pickers and a weekday popup, and each pushes its starting value into
 * the same msg. Later picker confirmations update that msg. Save posts it on the EventBus and
 * closes the screen, while turning the switch off posts it at once. Days are stored as
 * comma-separated numbers from 1 (Sunday) to 7 (Saturday), and "0" means none.
 */
package com.veldenia.imagicliving.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.veldenia.imagicliving.Message.ScenePeriodMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.DayPickerEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.ui.schedule.DayPickerAdapter;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneEffectivePeriodActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_scene_effective_period_open)
    TextView tvSceneEffectivePeriodOpen;
    @BindView(R.id.rl_scene_effective_period_open)
    RelativeLayout rlSceneEffectivePeriodOpen;

    @BindView(R.id.tv_scene_effective_period_close)
    TextView tvSceneEffectivePeriodClose;
    @BindView(R.id.rl_scene_effective_period_close)
    RelativeLayout rlSceneEffectivePeriodClose;

    @BindView(R.id.tv_scene_affectvePeriodrepeat)
    TextView tvSceneAffectvePeriodrepeat;
    @BindView(R.id.rl_scene_affectvePeriodrepeat)
    RelativeLayout rlSceneAffectvePeriodrepeat;
    @BindView(R.id.repeat)
    TextView repeat;

    @BindView(R.id.iv_scene_affectvePeriodrepeatArrowDown)
    ImageView ivSceneAffectvePeriodrepeatArrowDown;

    private OptionsPickerView pickerView_close;
    private OptionsPickerView pickerView_open;
    private String closeTime;
    private String openTime;

    /**
     * Filled in onCreate with zero-padded values "00".."23" and "00".."59", so a wheel index
     * equals its numeric value and a saved "HH:mm" maps straight back to indices.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();


    /**
     * Source of every initial value on this screen; parsed once in onCreate.
     */
    SceneEntity.SummaryBean summaryBean;


    /**
     * entity must be a JSON SummaryBean, since onCreate parses it and reads its fields without a
     * null check.
     */
    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, SceneEffectivePeriodActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_scene_affectivePeriod_switch)
    ImageView iv_switch;
    @BindView(R.id.ll_scene_effective_period)
    LinearLayout ll_schedule;

    /**
     * Mirrors the switch image and is flipped on every switch tap in onViewClicked.
     */
    boolean enable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_effective_period);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Effectiveperiod));
        summaryBean = gson.fromJson(getIntent().getStringExtra("entity"), SceneEntity.SummaryBean.class);


        // Values below 10 get a leading zero, e.g. 7 becomes "07".
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add("" + i);
            }
        }


        // "0" means off and hides the time section; any other value is treated as on.
        if(summaryBean.getEffectiveEnable().equals("0")){
            iv_switch.setImageResource(R.drawable.greenswitch_off);
            ll_schedule.setVisibility(View.GONE);
        }else{
            iv_switch.setImageResource(R.drawable.greenswitch_on);
            ll_schedule.setVisibility(View.VISIBLE);
            enable = true;
        }
        // msg is seeded before initDay runs because initDay reads msg.getEffectiveRepeat() to mark
        // chosen days. The start and end times are filled later by the returnData calls in
        // initOpen and initClose.
        msg.setEffectiveEnable(summaryBean.getEffectiveEnable());
        msg.setEffectiveRepeat(summaryBean.getEffectiveRepeat());
        msg.setTimeZone(DateUtils.getTimeZoneId());

        initOpen();
        initClose();
        initDay();
    }

    private void initOpen() {
        // Turns the two wheel indices into "HH:mm", shows it, and stores both the string and a
        // timestamp for today's date at that time in msg.
        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                openTime = hours.get(options1) + ":" + minutes.get(option2);
                tvSceneEffectivePeriodOpen.setText(openTime);
                msg.setEffectiveStartTime(openTime);
                // The date is formatted as "yyyy-dd-MM " with a trailing space and parsed back
                // with "yyyy-dd-MM HH:mm"; both patterns use the same day-before-month order, so
                // they line up.
                long timeStamp = DateUtils.getStringToDate(DateUtils.getCurrentDateString("yyyy-dd-MM ")+openTime,"yyyy-dd-MM HH:mm");
                msg.setEffectiveStartTimeStamp(timeStamp);
            }
        }).setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_title.setText(getString(R.string.Opentime));
                // Finish calls returnData, which fires onOptionsSelect with the current wheel
                // positions, before dismissing. Cancel only dismisses, so msg keeps its earlier
                // time.
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_open.returnData();
                        pickerView_open.dismiss();
                    }
                });
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_open.dismiss();
                    }
                });

            }
        }).setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Two wheels only, hours and minutes; there is no third level.
        pickerView_open.setNPicker(hours, minutes, null);
        if(!checkIsEmpty(summaryBean.getEffectiveStartTime())){
            String thour = summaryBean.getEffectiveStartTime();
            // A saved "08:15" selects indices (8, 15) because each index equals its value; an
            // empty value starts at 00:00.
            pickerView_open.setSelectOptions(Integer.parseInt(thour.split(":")[0]),Integer.parseInt(thour.split(":")[1]));
        }else{
            pickerView_open.setSelectOptions(0, 0);
        }


        // Fires the listener once now, so the label and msg hold the starting time even if the
        // picker is never opened.
        pickerView_open.returnData();
    }

    private void initClose() {
        pickerView_close = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                closeTime = hours.get(options1) + ":" + minutes.get(option2);
                tvSceneEffectivePeriodClose.setText(closeTime);
                msg.setEffectiveEndTime(closeTime);
                long timeStamp = DateUtils.getStringToDate(DateUtils.getCurrentDateString("yyyy-dd-MM ")+closeTime,"yyyy-dd-MM HH:mm");
                msg.setEffectiveEndTimeStamp(timeStamp);
            }
        }).setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_title.setText(getString(R.string.Closetime));
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_close.returnData();
                        pickerView_close.dismiss();
                    }
                });
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_close.dismiss();
                    }
                });
            }
        }).setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pickerView_close.setNPicker(hours, minutes, null);

        if(!checkIsEmpty(summaryBean.getEffectiveEndTime())){
            String thour = summaryBean.getEffectiveEndTime();
            pickerView_close.setSelectOptions(Integer.parseInt(thour.split(":")[0]),Integer.parseInt(thour.split(":")[1]));
        }else{
            // With no saved end time the picker starts at 23:59, the last entry of each wheel.
            pickerView_close.setSelectOptions(23, 59);
        }


        // Pushes the starting end time into the label and msg straight away.
        pickerView_close.returnData();
    }

    private PopupWindow ppw;


    private void initDay() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_daypicker, null);
        // Full width, half the screen height.
        ppw = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, Utils.getScreanHeight(mContext) / 2);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv_daypicker);
        TextView tv_finish = (TextView) contentView.findViewById(R.id.tv_finish);
        ImageView iv_cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_title);
        tv.setText(getString(R.string.Repeat));
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the toggled days to the label and msg, then restores the window's full
                // opacity.
                returnDayData();
                ppw.dismiss();
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores each day's flag from the repeat string last committed to msg, dropping
                // unconfirmed taps. The substring check works because day numbers are single
                // digits 1-7, so "1,3" marks Sunday and Tuesday, and "0" marks none.
                for (int i = 0; i < 7; i++) {
                    list.get(i).setChosed(msg.getEffectiveRepeat().contains((i + 1) + ""));
                }
                adapter.notifyDataSetChanged();
                ppw.dismiss();
            }
        });

        // Order matters: index i is day number i+1, Sunday first, which is how returnDayData and
        // the repeat string number days.
        list.add(new DayPickerEntity(getString(R.string.Sunday), true));
        list.add(new DayPickerEntity(getString(R.string.Monday), true));
        list.add(new DayPickerEntity(getString(R.string.Tuesday), true));
        list.add(new DayPickerEntity(getString(R.string.Wednesday), true));
        list.add(new DayPickerEntity(getString(R.string.Thursday), true));
        list.add(new DayPickerEntity(getString(R.string.Friday), true));
        list.add(new DayPickerEntity(getString(R.string.Saturday), true));

        adapter = new DayPickerAdapter(R.layout.layout_daypicker, list);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
        // This adapter, with the item layout, is the one attached to the RecyclerView and given
        // the click listener.
        adapter = new DayPickerAdapter(R.layout.item_daypicker, list);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.notifyDataSetChanged();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles only the in-memory flag; msg is not changed until Finish runs
                // returnDayData.
                list.get(position).setChosed(!list.get(position).isChosed);
                adapter.notifyDataSetChanged();
            }
        });
        // Focus, outside touch and a background drawable let the popup close on an outside tap.
        // The dismiss listener restores full opacity on every close, including Cancel.
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        ppw.setBackgroundDrawable(new ColorDrawable());
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });

        // Marks the initial days from msg, e.g. "2,4,6" selects Monday, Wednesday and Friday.
        for(int i = 0;i<7;i++){
            if(msg.getEffectiveRepeat().contains((i+1)+"")){
                list.get(i).setChosed(true);
            }else{
                list.get(i).setChosed(false);
            }
        }
        // Must be read before returnDayData below, which overwrites this label.
        allDaysLabel = tvSceneAffectvePeriodrepeat.getText();
        returnDayData();
    }

    private DayPickerAdapter adapter;
    private CharSequence allDaysLabel;
    /**
     * Shared by the popup's adapter, the Cancel handler and returnDayData; always holds exactly
     * seven days.
     */
    List<DayPickerEntity> list = new ArrayList<>();

    /**
     * Builds the visible label and the repeat string from the seven flags. For example, Monday and
     * Wednesday chosen give the short day names, each followed by two spaces, and msg gets "2,4".
     * With none chosen the label shows Never and msg gets "0".
     */
    private void returnDayData() {
        int sizeNum = 0;
        String dayStr = "";

        //直接返回数据
        for (int i = 0; i < 7; i++) {
            if (list.get(i).isChosed) {
                sizeNum++;
                switch (i + 1) {
                    case 1:
                        dayStr = dayStr + getResources().getString(R.string.Sun);
                        break;
                    case 2:
                        dayStr = dayStr + getResources().getString(R.string.Mon);
                        break;
                    case 3:
                        dayStr = dayStr + getResources().getString(R.string.Tue);
                        break;
                    case 4:
                        dayStr = dayStr + getResources().getString(R.string.Wed);
                        break;
                    case 5:
                        dayStr = dayStr + getResources().getString(R.string.Thu);
                        break;
                    case 6:
                        dayStr = dayStr + getResources().getString(R.string.Fri);
                        break;
                    case 7:
                        dayStr = dayStr + getResources().getString(R.string.Sat);
                        break;
                }
                dayStr = dayStr + "  ";

            }
        }
        // With all seven days chosen, the label shows the text it had before initDay first set it.
        if (sizeNum != 7) {
            if (sizeNum == 0) {
                tvSceneAffectvePeriodrepeat.setText(getString(R.string.Never));
            } else {
                tvSceneAffectvePeriodrepeat.setText(dayStr);
            }
        } else {
            tvSceneAffectvePeriodrepeat.setText(allDaysLabel);
        }
        String dayNum = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChosed) {
                int day = i+1;
                // Each chosen day adds "," and its number, so the string starts with a comma that
                // is stripped below.
                dayNum = dayNum + "," + day;
            }
        }
        // An empty selection is stored as "0", not an empty string.
        if(dayNum.length() == 0){
            dayNum = "0";
        }
        if(dayNum.startsWith(",")){
            dayNum = dayNum.substring(1);
        }

        msg.setEffectiveRepeat(dayNum);
    }

    /**
     * Single shared message, filled by the pickers and the day popup; each post sends this same
     * instance.
     */
    ScenePeriodMsg msg = new ScenePeriodMsg();

    @OnClick({R.id.iv_header_back, R.id.rl_scene_effective_period_open, R.id.rl_scene_effective_period_close, R.id.rl_scene_affectvePeriodrepeat,R.id.iv_scene_affectivePeriod_switch, R.id.tv_scene_affectivePeriod_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_scene_affectivePeriod_switch:
                // Turning off posts msg at once with enable "0" while the screen stays open;
                // turning on only sets "1", which is sent on Save.
                if(enable){
                    iv_switch.setImageResource(R.drawable.greenswitch_off);
                    msg.setEffectiveEnable("0");
                    EventBus.getDefault().post(msg);
                    ll_schedule.setVisibility(View.GONE);
                }else{
                    iv_switch.setImageResource(R.drawable.greenswitch_on);
                    msg.setEffectiveEnable("1");
                    ll_schedule.setVisibility(View.VISIBLE);
                }
                enable = !enable;

                break;
            case R.id.rl_scene_effective_period_open:
                pickerView_open.show();
                break;
            case R.id.rl_scene_effective_period_close:
                pickerView_close.show();

                break;
            case R.id.rl_scene_affectvePeriodrepeat:
                // Opens the day popup at the bottom and dims the window to 0.6 opacity until it is
                // dismissed.
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.tv_scene_affectivePeriod_save:
                    // Logs msg as JSON, posts it and closes; Back closes without posting.
                    Log.i(TAG, "period: "+gson.toJson(msg));
                    EventBus.getDefault().post(msg);
                    killMyself();
                break;
        }
    }
}
