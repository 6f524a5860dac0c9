/*
 * Lets the user edit when a lock authorization takes effect: an opening time, a closing time and a
 * set of weekdays. onCreate decodes the entity from the "entity" intent extra as JSON. It then
 * builds two hour/minute wheel pickers and a bottom popup of seven day rows. Each of these writes
 * its choice straight back into that one shared entity and refreshes the matching label. Saving
 * checks that the closing time is later than the opening time, then posts the entity on the
 * default EventBus and closes the screen.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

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
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.DayPickerEntity;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.ui.schedule.DayPickerAdapter;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LockAuthPeriodActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView imageView;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_scene_effective_period_open)
    RelativeLayout rlSceneEffectivePeriodOpen;
    @BindView(R.id.tv_scene_effective_period_close)
    TextView tvSceneEffectivePeriodClose;
    @BindView(R.id.rl_scene_effective_period_close)
    RelativeLayout rlSceneEffectivePeriodClose;
    @BindView(R.id.ll_scene_effective_period)
    LinearLayout llSceneEffectivePeriod;
    @BindView(R.id.tv_scene_affectvePeriodrepeat)
    TextView tvSceneAffectvePeriodrepeat;
    @BindView(R.id.iv_scene_affectvePeriodrepeatArrowDown)
    ImageView ivSceneAffectvePeriodrepeatArrowDown;
    @BindView(R.id.rl_scene_affectvePeriodrepeat)
    RelativeLayout rlSceneAffectvePeriodrepeat;
    @BindView(R.id.tv_scene_affectivePeriod_save)
    TextView tvSceneAffectivePeriodSave;

    /**
     * Shared state for the whole screen: both pickers and the day popup write their selections
     * into this object, and save posts it as it stands.
     */
    LockAuthListEnity lockAuthListEnity;
    @BindView(R.id.tv_scene_effective_period_open)
    TextView tvSceneEffectivePeriodOpen;
    /**
     * Bottom popup holding the weekday rows; built once in initDay and shown again on each click
     * of the repeat row.
     */
    private PopupWindow ppw;
    private OptionsPickerView pickerView_open;
    private OptionsPickerView pickerView_close;

    /**
     * Last "HH:mm" strings produced by the two pickers; the entity's start and end times receive
     * the same strings at the same moment.
     */
    private String openTime;
    private String closeTime;

    /**
     * Callers pass the entity already serialized as JSON; onCreate decodes it with gson into
     * LockAuthListEnity, so the string must fit that class.
     */
    public static void start(Context context, String entity) {
        Intent starter = new Intent(context, LockAuthPeriodActivity.class);
        starter.putExtra("entity", entity);
        context.startActivity(starter);
    }

    /**
     * Wheel columns, filled in onCreate so that each string's index equals its numeric value,
     * which lets a stored time map straight to wheel positions.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_auth_period);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Effectiveperiod));

        // Zero-padding keeps every entry two digits, e.g. 7 becomes "07", so joined times always
        // have the "HH:mm" shape that the save check relies on.
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
        // Must run before the init methods, which all read and write this entity.
        lockAuthListEnity = gson.fromJson(getIntent().getStringExtra("entity"), LockAuthListEnity.class);
        initOpen();
        initClose();
        initDay();

    }


    /**
     * Builds the opening-time picker and seeds the label and the entity's start time from its
     * initial selection.
     */
    private void initOpen() {
        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Wheel indexes map back through the lists, e.g. options1 8 and options2 30 give
                // "08:30", which goes to the label and the entity together.
                openTime = hours.get(options1) + ":" + minutes.get(options2);
                tvSceneEffectivePeriodOpen.setText(openTime);
                lockAuthListEnity.setStartTime(openTime);
            }
        })
                .setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        tv_title.setText(getString(R.string.Opentime));
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData pushes the current wheel positions through the select
                                // listener above; cancel only dismisses, so the entity keeps its
                                // previous time.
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
                .setLineSpacingMultiplier(2)//设置层间距
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))

                .build();
        // Two columns only; the third list is null, so options3 in the listener carries nothing
        // used here.
        pickerView_open.setNPicker(hours, minutes, null);
        // A stored "HH:mm" is split at the colon and each part is used directly as a wheel index,
        // e.g. "17:05" selects 17 and 5; when checkIsEmpty reports no start time, the wheel starts
        // at 00:00.
        if (!checkIsEmpty(lockAuthListEnity.getStartTime())) {
           String startTime=lockAuthListEnity.getStartTime();
            pickerView_open.setSelectOptions(Integer.parseInt(startTime.split(":")[0]), Integer.parseInt(startTime.split(":")[1]));
        } else {
            pickerView_open.setSelectOptions(0, 0);
        }
        // Fires the select listener once now, so the label and the entity's start time are filled
        // before the user opens the picker, e.g. "00:00" when nothing was stored; the save check
        // depends on this value.
        pickerView_open.returnData();

    }

    /**
     * Same construction as initOpen, but for the closing time, which is written to the entity's
     * end time.
     */
    private void initClose() {
        pickerView_close = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                closeTime = hours.get(options1) + ":" + minutes.get(options2);
                tvSceneEffectivePeriodClose.setText(closeTime);
                lockAuthListEnity.setEndTime(closeTime);
            }
        })
                .setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);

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
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2)//设置层间距
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))

                .build();
        pickerView_close.setNPicker(hours, minutes, null);
        if (!checkIsEmpty(lockAuthListEnity.getEndTime())) {
            String endTime = lockAuthListEnity.getEndTime();
            pickerView_close.setSelectOptions(Integer.parseInt(endTime.split(":")[0]), Integer.parseInt(endTime.split(":")[1]));
        } else {
            // With no stored end time, the closing wheel defaults to 23:59, so an untouched screen
            // spans the whole day from 00:00.
            pickerView_close.setSelectOptions(23, 59);
        }
        // As in initOpen, this fills the close label and the entity's end time before any user
        // action.
        pickerView_close.returnData();
    }

    private DayPickerAdapter adapter;
    boolean enable = false;
    /**
     * One entry per weekday, Sunday first; position i stands for day code i + 1 in the entity's
     * period string.
     */
    List<DayPickerEntity> list = new ArrayList<>();

    /**
     * Builds the weekday popup, loads the current selection from the entity's period, and writes
     * the normalized period back through returnDayData.
     */
    private void initDay() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_daypicker, null);
        ppw = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreanHeight(mContext) / 2);
        RecyclerView recyclerView = view.findViewById(R.id.rv_daypicker);
        TextView tv_finish = view.findViewById(R.id.tv_finish);
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.Repeat));
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish commits the toggled rows into the label and the period before dismissing,
                // so the dismiss listener below reloads the same choices.
                returnDayData();
                ppw.dismiss();
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the dismiss listener then rebuilds the rows from the
                // unchanged period, discarding toggles made while the popup was open, and restores
                // the window alpha.
                ppw.dismiss();
            }
        });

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

        // This adapter, built with the item layout, is the one the list shows and the one the
        // child-click listener below is attached to.
        recyclerView.setAdapter(adapter = new DayPickerAdapter(R.layout.item_daypicker, list));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter.notifyDataSetChanged();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row's child view flips that day's flag in the shared list; nothing
                // reaches the entity until finish runs returnDayData.
                list.get(position).setChosed(!list.get(position).isChosed);
                adapter.notifyDataSetChanged();
            }
        });


        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        // Together with setOutsideTouchable, the empty ColorDrawable background lets taps outside
        // the popup dismiss it.
        ppw.setBackgroundDrawable(new ColorDrawable());
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭PopupWindow时，恢复背景不透明
                Utils.setBackgroundAlpha(1f, mContext);
                // Resyncs the rows from the period string by substring match; codes are single
                // digits 1 to 7, so "1,3" marks Sunday and Tuesday only, and "0" marks none.
                for (int i = 0; i < 7; i++) {
                    list.get(i).setChosed(lockAuthListEnity.getPeriod().contains((i + 1 + "")));
                }
                adapter.notifyDataSetChanged();

            }
        });
        // A null period means every day, stored as "1,2,3,4,5,6,7" before the loop below reads it.
        if (lockAuthListEnity.getPeriod() == null) {
            lockAuthListEnity.setPeriod("1,2,3,4,5,6,7");
        }
        for (int i = 0; i < 7; i++) {
            if (lockAuthListEnity.getPeriod().contains((i + 1 + ""))) {
                list.get(i).setChosed(true);
            } else {
                list.get(i).setChosed(false);
            }
        }
        // Normalizes the period and sets the repeat label right away, so the entity holds a period
        // string even if the popup is never opened.
        returnDayData();

    }

    /**
     * Captured on the first returnDayData call, which runs in onCreate before any setText on the
     * label, so it holds the label's text from the layout.
     */
    private CharSequence allDaysLabel;

    /**
     * Rebuilds the repeat label and the comma-separated period code from the seven flags in list.
     */
    private void returnDayData() {
        if (allDaysLabel == null) {
            allDaysLabel = tvSceneAffectvePeriodrepeat.getText();
        }
        String temp = "";
        String show = "";
        int count = 0;
        for (int j = 0; j < 7; j++) {
            if (list.get(j).isChosed) {
                count++;
                // Row position j maps to day code j + 1, with Sunday as 1, matching the order of
                // the rows added in initDay; e.g. Monday and Wednesday append the Mon and Wed
                // strings, each followed by two spaces.
                switch (j + 1) {
                    case 1:
                        show += getResources().getString(R.string.Sun);
                        break;
                    case 2:
                        show += getResources().getString(R.string.Mon);
                        break;
                    case 3:
                        show += getResources().getString(R.string.Tue);
                        break;
                    case 4:
                        show += getResources().getString(R.string.Wed);
                        break;
                    case 5:
                        show += getResources().getString(R.string.Thu);
                        break;
                    case 6:
                        show += getResources().getString(R.string.Fri);
                        break;
                    case 7:
                        show += getResources().getString(R.string.Sat);
                        break;
                    default:
                        break;
                }
                show += "  ";
            }


        }
        // With all seven days chosen, the label returns to the text the layout started with.
        if (count != 7) {
            // When no day is chosen, the label shows the Never string instead of an empty text.
            if (count == 0) {
                tvSceneAffectvePeriodrepeat.setText(getString(R.string.Never));
            } else {
                tvSceneAffectvePeriodrepeat.setText(show);
            }
        } else {
            tvSceneAffectvePeriodrepeat.setText(allDaysLabel);
        }

        // Builds the codes with a leading comma, e.g. Sunday and Tuesday give ",1,3", which is
        // trimmed below to "1,3".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChosed) {
                temp = temp + "," + (i + 1);
            }
        }
        // With no day chosen, the period becomes "0", which matches no day code when the rows are
        // reloaded.
        if (temp.length() == 0) {
            temp = "0";
        }
        if (temp.startsWith(",")) {
            temp = temp.substring(1);
        }
        lockAuthListEnity.setPeriod(temp);
    }


    /**
     * Every clickable id routes here through the binding class; the effective-period container
     * case does nothing.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_scene_effective_period_open, R.id.rl_scene_effective_period_close, R.id.ll_scene_effective_period, R.id.rl_scene_affectvePeriodrepeat, R.id.tv_scene_affectivePeriod_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();

                break;
            case R.id.rl_scene_effective_period_open:
                pickerView_open.show();
                break;
            case R.id.rl_scene_effective_period_close:
                pickerView_close.show();
                break;
            case R.id.ll_scene_effective_period:


                break;
            case R.id.rl_scene_affectvePeriodrepeat:

                // Opens the day popup at the bottom and dims the window to 0.6; the popup's
                // dismiss listener sets the alpha back to 1.
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);

                break;
            case R.id.tv_scene_affectivePeriod_save:
                // Dropping the colon turns "HH:mm" into an HHmm number that orders like the time,
                // e.g. "08:30" becomes 830 and "17:00" becomes 1700; both times were seeded in
                // initOpen and initClose.
                String startTime = lockAuthListEnity.getStartTime().replaceAll(":", "");
                String endTime = lockAuthListEnity.getEndTime().replaceAll(":", "");
                // Only a strictly later end passes; equal times or an end before the start show
                // the endtimemust toast and keep the screen open.
                if ((Integer.parseInt(endTime) > Integer.parseInt(startTime))) {
                    Log.i(TAG, "period: " + gson.toJson(lockAuthListEnity));
                    // Subscribers receive this same entity object, carrying the edited start time,
                    // end time and period.
                    EventBus.getDefault().post(lockAuthListEnity);
                    killMyself();
                } else {
                    showToast(getString(R.string.endtimemust));
                }


                break;
        }
    }

}
