/*
 * Lets the user pick a time of day and a set of weekdays for a scene's schedule condition, then
 * posts the result as a SceneEntity.ScheduleBean on the default EventBus and closes. onCreate
 * reads an optional position and a JSON schedule from the intent. initTime then builds an
 * hour/minute wheel picker, preset from the stored start time or from now plus ten minutes.
 * initDay builds a bottom popup listing seven days, all chosen at first. onViewClicked opens
 * either picker, and on save builds a fresh bean from the time label and the shared day list.
 */
package com.veldenia.imagicliving.ui.scene.condition;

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
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.DayPickerEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.ui.schedule.DayPickerAdapter;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneConditionScheduleActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_sceneCondition_schedule_time)
    TextView tvSceneConditionScheduleTime;
    @BindView(R.id.iv_sceneCondition_schedule_timeArrowDown)
    ImageView ivSceneConditionScheduleTimeArrowDown;
    @BindView(R.id.rl_sceneCondition_schedule_time)
    RelativeLayout rlSceneConditionScheduleTime;
    @BindView(R.id.repeat)
    TextView repeat;
    @BindView(R.id.tv_sceneCondition_schedule_repeat)
    TextView tvSceneConditionScheduleRepeat;
    @BindView(R.id.iv_sceneCondition_schedule_repeatArrowDown)
    ImageView ivSceneConditionScheduleRepeatArrowDown;
    @BindView(R.id.rl_sceneCondition_schedule_repeat)
    RelativeLayout rlSceneConditionScheduleRepeat;
    @BindView(R.id.tv_sceneCondition_schedule_save)
    TextView tvSceneConditionScheduleSave;
    /**
     * Hour/minute wheel picker. Its select listener writes the chosen time into the time label,
     * and save later reads that label.
     */
    private OptionsPickerView pickerView_open;
    /**
     * Holds "00" to "23" (and minutes below "00" to "59"), filled by initTime, so each string's
     * index equals its numeric value and an hour or minute can be used directly as a wheel index.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    /**
     * Last picked time as "HH:mm". Save reads the label text instead of this field.
     */
    private String openTime;
    /**
     * Bottom popup holding the day list. It is built in initDay and shown from the repeat row.
     */
    private PopupWindow ppw;
    private DayPickerAdapter adapter;
    /**
     * Seven rows, index 0 Sunday through index 6 Saturday. The popup's finish handler and save
     * both rely on this order, and save turns index i into day number i+1.
     */
    List<DayPickerEntity> list = new ArrayList<>();
    /**
     * Schedule decoded from the "entity" extra. Save replaces it with a freshly built bean.
     */
    SceneEntity.ScheduleBean scheduleBean;
    String entity;
    /**
     * Position extra, echoed back in the saved bean. It stays -1 when the activity is opened
     * without one.
     */
    int postion=-1;

    /**
     * Opens the screen with no extras, so entity stays null and the time picker is preset from the
     * current clock.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SceneConditionScheduleActivity.class));
    }

    /**
     * Opens the screen for an existing condition. entity is the JSON of a ScheduleBean whose
     * startTime initTime splits on ":" and parses as two numbers.
     */
    public static void start(Context context, int position,String entity) {
        Intent intent = new Intent(context, SceneConditionScheduleActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("entity",entity);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_schedule);
        ButterKnife.bind(this);
        // Extras are read before initTime because its preset branches on whether entity was given.
        postion = getIntent().getIntExtra("position",-1);
        entity = getIntent().getStringExtra("entity");
        scheduleBean = gson.fromJson(entity,SceneEntity.ScheduleBean.class);
        // Both builders run after ButterKnife.bind: the picker listener writes to the time label,
        // and initDay reads the repeat label's initial text.
        initTime();

        initDay();
    }

    private void initTime() {
        // Zero-pads single digits, so 7 becomes "07" and 12 stays "12".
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

        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the hour index and option2 the minute index; indexes 9 and 5 give
                // "09:05".
                openTime = hours.get(options1) + ":" + minutes.get(option2);
                tvSceneConditionScheduleTime.setText(openTime);
            }
        })
                .setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView iv_cancel = v.findViewById(R.id.iv_cancel);
                        TextView tv_title = v.findViewById(R.id.tv_title);

                        tv_title.setText(getString(R.string.Opentime));
                        tvFinish.setOnClickListener(new View.OnClickListener() {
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
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();

        // Only two wheel lists are given, so the third index passed to setSelectOptions is always
        // 0.
        pickerView_open.setNPicker(hours, minutes, null);
        if (entity != null){
            // A stored start time of "07:30" splits into hour 7 and minute 30, which are also the
            // wheel indexes.
            int hour = Integer.parseInt(scheduleBean.getStartTime().split(":")[0]);
            int minute = Integer.parseInt(scheduleBean.getStartTime().split(":")[1]);
            pickerView_open.setSelectOptions(hour,minute,0);
        }else {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            // Presets ten minutes ahead: 14:55 gives 15:05, 23:52 wraps to 00:02, and 09:20 gives
            // 09:30.
            if (minute >= 50) {
                if (hour >= 23) {
                    pickerView_open.setSelectOptions(0, minute - 50, 0);
                } else {
                    pickerView_open.setSelectOptions(hour + 1, minute - 50, 0);
                }
            } else {
                pickerView_open.setSelectOptions(hour, minute + 10, 0);
            }
        }
        // Pushes the preset selection through the select listener, so the time label shows a value
        // before the picker is ever opened.
        pickerView_open.returnData();
    }




    private void initDay() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_daypicker, null);
        // Popup spans the full width and half the screen height.
        ppw = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, Utils.getScreanHeight(mContext) / 2);
        RecyclerView dayPickerView = contentView.findViewById(R.id.rv_daypicker);
        TextView tvFinish = contentView.findViewById(R.id.tv_finish);
        ImageView iv_cancel = contentView.findViewById(R.id.iv_cancel);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.Repeat));
        // Captured before any edit, so the label's original layout text can be put back when all
        // seven days are chosen.
        final CharSequence allDaysText = tvSceneConditionScheduleRepeat.getText();
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the list in order, Sunday first, and adds two spaces after each chosen
                // short name. Monday and Wednesday give "Mon  Wed  " with a trailing gap.
                int chosedNum = 0;
                String chosedString = "";
                for(int i=0;i<7;i++){
                    if (list.get(i).isChosed){
                        chosedNum++;
                        switch ((i+1)){
                            case 1:
                                chosedString=chosedString + getResources().getString(R.string.Sun);
                                break;
                            case 2:
                                chosedString=chosedString + getResources().getString(R.string.Mon);
                                break;
                            case 3:
                                chosedString=chosedString + getResources().getString(R.string.Tue);
                                break;
                            case 4:
                                chosedString=chosedString + getResources().getString(R.string.Wed);
                                break;
                            case 5:
                                chosedString=chosedString + getResources().getString(R.string.Thu);
                                break;
                            case 6:
                                chosedString=chosedString + getResources().getString(R.string.Fri);
                                break;
                            case 7:
                                chosedString=chosedString + getResources().getString(R.string.Sat);
                                break;
                        }
                        chosedString = chosedString+"  ";
                    }

                }
                // When all seven days are chosen, the label goes back to its initial text. No days
                // gives "Never"; otherwise the short names are joined by two spaces.
                if (chosedNum!=7){
                    if (chosedNum == 0) {
                        tvSceneConditionScheduleRepeat.setText(getString(R.string.Never));
                    } else {
                        tvSceneConditionScheduleRepeat.setText(chosedString);
                    }
                } else {
                    tvSceneConditionScheduleRepeat.setText(allDaysText);
                }
                ppw.dismiss();
                // Undoes the 0.6 dimming that the repeat row applies when it opens the popup.
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. Toggled days stay toggled, and the label is not refreshed
                // until finish is pressed.
                ppw.dismiss();
            }
        });
        // All seven days start chosen, so saving without opening the popup stores "1,2,3,4,5,6,7".
        list.add(new DayPickerEntity(getString(R.string.Sunday),true));
        list.add(new DayPickerEntity(getString(R.string.Monday),true));
        list.add(new DayPickerEntity(getString(R.string.Tuesday),true));
        list.add(new DayPickerEntity(getString(R.string.Wednesday),true));
        list.add(new DayPickerEntity(getString(R.string.Thursday),true));
        list.add(new DayPickerEntity(getString(R.string.Friday),true));
        list.add(new DayPickerEntity(getString(R.string.Saturday),true));
        adapter = new DayPickerAdapter(R.layout.layout_daypicker,list);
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
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float v, float v1, boolean b) {

            }
        });
        // The list shown uses the item_daypicker row layout. The field is reassigned here, so the
        // child-click listener below attaches to this adapter.
        dayPickerView.setAdapter(adapter = new DayPickerAdapter(R.layout.item_daypicker,list));
        dayPickerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.notifyDataSetChanged();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped day. The repeat label changes only when finish is pressed.
                list.get(position).setChosed(!list.get(position).isChosed);
                adapter.notifyDataSetChanged();
            }
        });
        // Focusable and outside-touchable, so a tap outside closes the popup. The dismiss listener
        // then restores full window brightness.
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        ppw.setBackgroundDrawable(new ColorDrawable());
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });

    }

    /**
     * Shared click handler for the header back button, the time row, the repeat row and save.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_sceneCondition_schedule_time, R.id.rl_sceneCondition_schedule_repeat, R.id.tv_sceneCondition_schedule_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_sceneCondition_schedule_time:
                pickerView_open.show();
                break;
            case R.id.rl_sceneCondition_schedule_repeat:
                // Shows the day popup at the bottom of the window and dims the rest to 0.6 until
                // it is dismissed.
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.tv_sceneCondition_schedule_save:

                String repeatStr = "";
                // With Sunday and Tuesday chosen this builds ",1,3", which is trimmed below to
                // "1,3". With no day chosen the result is "0".
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChosed) {
                        repeatStr +=","+(i+1);
                    }
                }
                if (repeatStr.length() == 0) {
                    repeatStr = "0";
                }
                String repeatStrFinal;
                // Drops only the leading comma. The "0" case has none, so it passes through
                // unchanged.
                if (repeatStr.startsWith(",")) {
                    repeatStrFinal = repeatStr.substring(1);
                }else {
                    repeatStrFinal = repeatStr;
                }
                scheduleBean = new SceneEntity.ScheduleBean();
                scheduleBean.setRepeat(repeatStrFinal);
                scheduleBean.setTimeZone(DateUtils.getTimeZone());
                // Start time comes from the label, so it is either the last picker choice or the
                // preset.
                scheduleBean.setStartTime(tvSceneConditionScheduleTime.getText().toString());
                scheduleBean.setPositon(postion);
                // Formats today's date and parses it back together with the label time, using the
                // same day-before-month pattern both ways so the date round-trips. The value
                // DateUtils returns is stored as a string.
                long timeStamp = DateUtils.getStringToDate(DateUtils.getCurrentDateString("yyyy-dd-MM ") + tvSceneConditionScheduleTime.getText().toString(),"yyyy-dd-MM HH:mm");
                scheduleBean.setStartTimeStamp(timeStamp+"");
                Log.i(TAG, "scheduleBean: "+gson.toJson(scheduleBean));
                // Any EventBus subscriber for ScheduleBean receives the new condition, and the
                // screen then closes.
                EventBus.getDefault().post(scheduleBean);
                killMyself();
                break;
        }
    }
}
