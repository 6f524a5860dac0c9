/*
 * Lets the user create or edit one device timer (an on time, an off time, whether each is enabled,
 * and the weekdays it repeats) and sends it to the server as a SetTimer device-control request.
 * Callers open it through one of the start overloads. onCreate reads the extras, builds the two
 * hour/minute pickers and the day-picker popup, then fills them from the current clock or from a
 * JSON timer passed as data. The pickers, the popup and the switch clicks all write into shared
 * fields (openTime, closeTime, the two enable flags and the seven-entry day list), which upLoad
 * reads when Save is tapped.
 */
package com.veldenia.imagicliving.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DayPickerEntity;
import com.veldenia.imagicliving.entity.DeviceStatusStateTimer;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.request.TimerAction;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ScheduleAddActivity extends BaseActivity {
    @BindView(R.id.closetime)
    TextView closetime;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_scheduleAdd_closeTimeArrowDown)
    ImageView ivScheduleAddCloseTimeArrowDown;
    @BindView(R.id.iv_scheduleAdd_closeTimeSwitch)
    ImageView ivScheduleAddCloseTimeSwitch;
    @BindView(R.id.iv_scheduleAdd_openTimeArrowDown)
    ImageView ivScheduleAddOpenTimeArrowDown;
    @BindView(R.id.iv_scheduleAdd_openTimeSwitch)
    ImageView ivScheduleAddOpenTimeSwitch;
    @BindView(R.id.iv_scheduleAdd_repeatArrowDown)
    ImageView ivScheduleAddRepeatArrowDown;
    @BindView(R.id.opentime)
    TextView opentime;
    @BindView(R.id.repeat)
    TextView repeat;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_scheduleAdd_closeTime)
    TextView tvScheduleAddCloseTime;
    @BindView(R.id.tv_scheduleAdd_openTime)
    TextView tvScheduleAddOpenTime;
    @BindView(R.id.tv_scheduleAdd_repeat)
    TextView tvScheduleAddRepeat;
    @BindView(R.id.tv_scheduleAdd_save)
    TextView tvScheduleAddSave;
    /**
     * Schedule kind from the intent: "1" shows the on/off switches, and any other value hides them
     * and sets isAway. "2" and "3" also change the title and get a fixed timer id in upLoad.
     */
    String type;
    /**
     * Timer id as text: taken from the edited timer, or assigned in upLoad when empty, then parsed
     * to an int for the request.
     */
    String id;
    int kid;
    String data;
    /**
     * Filled in onCreate with zero-padded strings, so a picker index equals the hour or minute it
     * shows; for example, index 7 is "07".
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    /**
     * Seven day entries, index 0 for Sunday to 6 for Saturday; index + 1 is the day number written
     * to and read from the repeat string.
     */
    List<DayPickerEntity> list = new ArrayList<>();
    /**
     * HH:mm text that is shown on screen and sent on save; onCreate replaces both defaults before
     * the user sees them.
     */
    String openTime = "12:00";
    String closeTime = "12:00";
    /**
     * Sent as the on and off time states; flipped by the switch icons in onViewClicked and set
     * from the stored timer when editing.
     */
    boolean isOpenEnable = true;
    boolean isCloseEnable = true;
    int position;
    String flag;
    boolean isAway = false;
    private int deviceType;

    /**
     * Used only to post the delayed refresh-and-close after a successful save; messages get the
     * default Handler handling.
     */
    private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
      }
    };

    /**
     * Opens the screen for a new schedule. The overloads below add data, a JSON timer that
     * switches the screen to edit mode, and/or position.
     */
    public static void start(Context context, int kid, String type, int deviceType) {
      Intent starter = new Intent(context, ScheduleAddActivity.class);
      starter.putExtra("kid", kid);
      starter.putExtra("type", type);
      starter.putExtra("deviceType", deviceType);
      context.startActivity(starter);
    }

    public static void start(Context context, int kid, String data, String type, int deviceType) {
      Intent starter = new Intent(context, ScheduleAddActivity.class);
      starter.putExtra("kid", kid);
      starter.putExtra("data", data);
      starter.putExtra("type", type);
      starter.putExtra("deviceType", deviceType);
      context.startActivity(starter);
    }

    public static void start(Context context, int kid, int position, String type, int deviceType) {
      Intent starter = new Intent(context, ScheduleAddActivity.class);
      starter.putExtra("kid", kid);
      starter.putExtra("position", position);
      starter.putExtra("type", type);
      starter.putExtra("deviceType", deviceType);
      context.startActivity(starter);
    }

    public static void start(Context context, int kid, String data, int position, String type, int deviceType) {
      Intent starter = new Intent(context, ScheduleAddActivity.class);
      starter.putExtra("kid", kid);
      starter.putExtra("data", data);
      starter.putExtra("position", position);
      starter.putExtra("type", type);
      starter.putExtra("deviceType", deviceType);
      context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_schedule_add);
      ButterKnife.bind(this);
      // Missing extras fall back to position -1, kid 0 and deviceType 0.
      position = getIntent().getIntExtra("position", -1);
      type = getIntent().getStringExtra("type");
      kid = getIntent().getIntExtra("kid", 0);
      tvHeaderTitle.setText(getString(R.string.Addschedule));
      deviceType = getIntent().getIntExtra("deviceType", 0);
      if (deviceType == 63) {
        flag = "1000";
      } else {
        flag = "1001";
      }
      // Builds "00".."23" and "00".."59" so that Integer.parseInt on a shown value, such as "08"
      // giving 8, is also its list and picker index.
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
      // type must be present; every start overload puts it.
      if (type.equals("1")) {
        isAway = false;
        ivScheduleAddOpenTimeSwitch.setVisibility(View.VISIBLE);
        ivScheduleAddCloseTimeSwitch.setVisibility(View.VISIBLE);
      } else {
        isAway = true;
        ivScheduleAddOpenTimeSwitch.setVisibility(View.GONE);
        ivScheduleAddCloseTimeSwitch.setVisibility(View.GONE);
        if (type.equals("2")) {
          tvHeaderTitle.setText(getString(R.string.Irrigate));
        } else if (type.equals("3")) {
          tvHeaderTitle.setText(getString(R.string.Other));
        }
      }
      // The pickers and the day list must exist before the code below, which sets picker
      // selections and marks list entries by index.
      initOpen();
      initClose();
      initDay();
      data = getIntent().getStringExtra("data");
      // No timer was passed, so defaults are built from the current clock: the on time is now and
      // the off time is twelve minutes later.
      if (TextUtils.isEmpty(data)) {
        int hourOfTheDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        openTime = hours.get(hourOfTheDay) + ":" + minutes.get(minute);
        // The closeTime computed in this block is replaced by the twelve-minute value below; only
        // the picker positions are set here.
        if (minute >= 58) {
          closeTime = hours.get((hourOfTheDay + 1) % 24) + ":" + minutes.get(minute - 58);
          pickerView_open.setSelectOptions((hourOfTheDay + 1) % 24, minute - 58);
        } else {
          closeTime = hours.get(hourOfTheDay) + ":" + minutes.get(minute + 2);
          pickerView_open.setSelectOptions(hourOfTheDay, minute + 2);

        }
        // Adds twelve minutes and carries into the next hour. For example, 14:50 gives minute 50 -
        // 48 = 2 of hour 15, so "15:02"; at 23:50 the hour wraps through % 24 to "00:02".
        if (minute >= 48) {
          closeTime = hours.get((hourOfTheDay + 1) % 24) + ":" + minutes.get(minute - 48);
          pickerView_close.setSelectOptions((hourOfTheDay + 1) % 24, minute - 48);
        } else {
          closeTime = hours.get(hourOfTheDay) + ":" + minutes.get(minute + 12);
          pickerView_close.setSelectOptions(hourOfTheDay, minute + 12);

        }
        tvScheduleAddOpenTime.setText(openTime);
        tvScheduleAddCloseTime.setText(closeTime);
        // The open picker ends on the current hour and minute, because this last call replaces the
        // selections set above.
        pickerView_open.setSelectOptions(hourOfTheDay, minute);
      } else {
        // Edit mode: the stored timer supplies its id, times, switch states and repeat days.
        // DateUtils.formTime must return "HH:mm"-shaped text, because the next lines split it on
        // ':' and parse both parts as picker indices.
        DeviceStatusStateTimer timerEntity = gson.fromJson(data, DeviceStatusStateTimer.class);
        id = timerEntity.getTimerId();
        openTime = DateUtils.formTime(timerEntity.getOnTime());
        closeTime = DateUtils.formTime(timerEntity.getOffTime());
        tvScheduleAddOpenTime.setText(openTime);
        tvScheduleAddCloseTime.setText(closeTime);
        pickerView_open.setSelectOptions(Integer.parseInt(openTime.split(":")[0]), Integer.parseInt(openTime.split(":")[1]));
        pickerView_close.setSelectOptions(Integer.parseInt(closeTime.split(":")[0]), Integer.parseInt(closeTime.split(":")[1]));

        // A disabled time is drawn grey with the switch off, matching how onViewClicked shows a
        // toggled-off time.
        if (timerEntity.isOnTimeState()) {
          isOpenEnable = true;
          ivScheduleAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_on);
          tvScheduleAddOpenTime.setTextColor(getResources().getColor(R.color.text_color));
        } else {
          isOpenEnable = false;
          ivScheduleAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_off);
          tvScheduleAddOpenTime.setTextColor(getResources().getColor(R.color.grey_c7));
        }
        if (timerEntity.isOffTimeState()) {
          isCloseEnable = true;
          ivScheduleAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_on);
          tvScheduleAddCloseTime.setTextColor(getResources().getColor(R.color.text_color));
        } else {
          isCloseEnable = false;
          ivScheduleAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_off);
          tvScheduleAddCloseTime.setTextColor(getResources().getColor(R.color.grey_c7));
        }
        // The repeat value is a comma list of day numbers, 1 for Sunday to 7 for Saturday, or "0"
        // for no repeat. For example, "2,3,4,5,6" has five days without 1 or 7, so it is labelled
        // every weekday.
        String[] split = timerEntity.getRepeat().split(",");
        List<String> days = new ArrayList<>();
        Collections.addAll(days, split);
        if (timerEntity.getRepeat().equals("0")) {
          tvScheduleAddRepeat.setText(getResources().getString(R.string.Never));
        } else if (days.size() == 2 && days.contains("1") && days.contains("7")) {
          tvScheduleAddRepeat.setText(getResources().getString(R.string.everyweekend));
        } else if (days.size() == 5 && !days.contains("1") && !days.contains("7")) {
          tvScheduleAddRepeat.setText(getResources().getString(R.string.everyweekday));
        } else if (days.size() == 7) {
          tvScheduleAddRepeat.setText(getResources().getString(R.string.Everyday));
        } else {
          // Any other combination is labelled by listing the short names of the chosen days in
          // week order, each followed by a space.
          String repeat = "";
          for (int i = 1; i <= 7; i++) {
            if (days.contains(i + "")) {
              list.get(i - 1).setChosed(true);
              switch (i) {
                case 1:
                  repeat = repeat + getResources().getString(R.string.Sun);
                  break;
                case 2:
                  repeat = repeat + getResources().getString(R.string.Mon);
                  break;
                case 3:
                  repeat = repeat + getResources().getString(R.string.Tue);
                  break;
                case 4:
                  repeat = repeat + getResources().getString(R.string.Wed);
                  break;
                case 5:
                  repeat = repeat + getResources().getString(R.string.Thu);
                  break;
                case 6:
                  repeat = repeat + getResources().getString(R.string.Fri);
                  break;
                case 7:
                  repeat = repeat + getResources().getString(R.string.Sat);
                  break;
              }
              repeat = repeat + " ";
            }
          }
          tvScheduleAddRepeat.setText(repeat);
        }
        // Marks every stored day in the shared list for all label cases, so the popup shows them
        // and upLoad sends them back unchanged if the user does not edit them. "0" matches no day,
        // so nothing is marked.
        for (int i = 1; i <= 7; i++) {
          if (days.contains(i + "")) {
            list.get(i - 1).setChosed(true);
          }
        }
      }

    }

    PopupWindow ppw;
    DayPickerAdapter adapter;

    /**
     * Builds the repeat popup, which is half the screen high and lists the seven days. Tapping a
     * row toggles that day in the shared list straight away; Finish only rebuilds the label from
     * the list.
     */
    private void initDay() {
      View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_daypicker, null);
      ppw = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreanHeight(mContext) / 2);
      RecyclerView recyclerView = inflate.findViewById(R.id.rv_daypicker);
      TextView tvFinish = inflate.findViewById(R.id.tv_finish);
      ImageView iv_cancel = inflate.findViewById(R.id.iv_cancel);
      TextView tv_title = inflate.findViewById(R.id.tv_title);
      tv_title.setText(getString(R.string.Repeat));
      tvFinish.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Joins the short names of the chosen days with two spaces. Unlike onCreate, it has no
          // weekend or weekday labels; only all seven days (Everyday) and none (Never) get a
          // special label.
          String result = "";
          int count = 0;
          for (int i = 0; i < 7; i++) {
            if (list.get(i).isChosed) {
              count++;
              switch (i + 1) {
                case 1:
                  result = result + getResources().getString(R.string.Sun);
                  break;
                case 2:
                  result = result + getResources().getString(R.string.Mon);
                  break;
                case 3:
                  result = result + getResources().getString(R.string.Tue);
                  break;
                case 4:
                  result = result + getResources().getString(R.string.Wed);
                  break;
                case 5:
                  result = result + getResources().getString(R.string.Thu);
                  break;
                case 6:
                  result = result + getResources().getString(R.string.Fri);
                  break;
                case 7:
                  result = result + getResources().getString(R.string.Sat);
                  break;
              }
              result = result + "  ";
            }
          }
          if (count == 7) {
            tvScheduleAddRepeat.setText(getString(R.string.Everyday));
          } else if (count == 0) {
            tvScheduleAddRepeat.setText(getString(R.string.Never));
          } else {
            tvScheduleAddRepeat.setText(result);
          }
          ppw.dismiss();
          Utils.setBackgroundAlpha(1, mContext);

        }
      });

      // Closes without undoing toggles already applied to the list; the repeat label simply keeps
      // its old text.
      iv_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ppw.dismiss();
        }
      });

      // The order matters: entry i stands for day number i + 1 in the repeat string, starting from
      // Sunday.
      list.add(new DayPickerEntity(getString(R.string.Sunday), false));
      list.add(new DayPickerEntity(getString(R.string.Monday), false));

      list.add(new DayPickerEntity(getString(R.string.Tuesday), false));
      list.add(new DayPickerEntity(getString(R.string.Wednesday), false));
      list.add(new DayPickerEntity(getString(R.string.Thursday), false));
      list.add(new DayPickerEntity(getString(R.string.Friday), false));
      list.add(new DayPickerEntity(getString(R.string.Saturday), false));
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
      // The adapter shown in the list, and the one given the child click listener below, is this
      // instance, which uses item_daypicker rows over the shared list.
      recyclerView.setAdapter(adapter = new DayPickerAdapter(R.layout.item_daypicker, list));
      recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
      adapter.notifyDataSetChanged();
      adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          // Flips the chosen flag of the tapped day and redraws the list so the row shows its new
          // state.
          list.get(position).setChosed(!list.get(position).isChosed);
          adapter.notifyDataSetChanged();
        }
      });
      // Focusable, touchable outside and given a background drawable, so a tap outside closes the
      // popup and the dismiss listener restores full window brightness after the 0.6 dimming
      // applied when it is shown.
      ppw.setFocusable(true);
      ppw.setOutsideTouchable(true);
      ppw.setBackgroundDrawable(new ColorDrawable());
      ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          Utils.setBackgroundAlpha(1, mContext);
        }
      });

    }

    OptionsPickerView pickerView_open;

    /**
     * Builds the two-wheel on-time picker inside the content view. Its custom layout replaces the
     * library's buttons: Finish calls returnData, which hands the wheel positions to the select
     * listener, and that listener rewrites openTime and its label.
     */
    private void initOpen() {
      pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
          // The wheel indices map straight to the zero-padded lists. For example, options 9 and 5
          // give "09:05".
          openTime = hours.get(options1) + ":" + minutes.get(options2);
          tvScheduleAddOpenTime.setText(openTime);
        }
      }).setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
        @Override
        public void customLayout(View view) {
          TextView tvFinish = view.findViewById(R.id.tv_finish);
          ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
          TextView tv_title = view.findViewById(R.id.tv_title);
          tv_title.setText(getString(R.string.Opentime));
          tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The selection is committed only here; cancelling or tapping outside leaves
              // openTime unchanged.
              pickerView_open.returnData();
              pickerView_open.dismiss();
            }
          });

          iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              pickerView_open.dismiss();
            }
          });

        }
      }).setContentTextSize(20)
              .setLineSpacingMultiplier(2.0f)
              .setOutSideCancelable(true)
              .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
              .build();
      // The two wheels are independent, with hours on the first wheel, minutes on the second and
      // no third wheel.
      pickerView_open.setNPicker(hours, minutes, null);
    }

    OptionsPickerView pickerView_close;

    /**
     * Same as initOpen, but for the off time: the select listener writes closeTime and its label.
     */
    private void initClose() {
      pickerView_close = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
          closeTime = hours.get(options1) + ":" + minutes.get(options2);
          tvScheduleAddCloseTime.setText(closeTime);
        }
      }).setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
        @Override
        public void customLayout(View view) {
          TextView tvFinish = view.findViewById(R.id.tv_finish);
          ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
          TextView tv_title = view.findViewById(R.id.tv_title);
          tv_title.setText(getString(R.string.Closetime));
          tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              pickerView_close.returnData();
              pickerView_close.dismiss();
            }
          });

          iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              pickerView_close.dismiss();
            }
          });

        }
      }).setContentTextSize(20)
              .setLineSpacingMultiplier(2.0f)
              .setOutSideCancelable(true)
              .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))

              .build();
      pickerView_close.setNPicker(hours, minutes, null);
    }


    @OnClick({R.id.tv_scheduleAdd_closeTime, R.id.tv_scheduleAdd_openTime, R.id.iv_scheduleAdd_closeTimeSwitch, R.id.iv_scheduleAdd_closeTimeArrowDown, R.id.iv_scheduleAdd_openTimeSwitch, R.id.iv_scheduleAdd_openTimeArrowDown, R.id.tv_scheduleAdd_save, R.id.tv_scheduleAdd_repeat, R.id.iv_scheduleAdd_repeatArrowDown, R.id.iv_header_back})
    public void onViewClicked(View view) {
      switch (view.getId()) {
        case R.id.iv_header_back:
          killMyself();
          break;
        case R.id.tv_scheduleAdd_save:
          upLoad();
          break;
        case R.id.iv_scheduleAdd_closeTimeSwitch:
          // Updates the colour and icon to the state it is about to switch to, then flips the flag
          // that upLoad sends as the off time state.
          if (isCloseEnable) {
            tvScheduleAddCloseTime.setTextColor(getResources().getColor(R.color.grey_c7));
            ivScheduleAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_off);
          } else {
            tvScheduleAddCloseTime.setTextColor(getResources().getColor(R.color.text_color));
            ivScheduleAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_on);

          }
          isCloseEnable = !isCloseEnable;
          break;
        case R.id.iv_scheduleAdd_closeTimeArrowDown:
        case R.id.tv_scheduleAdd_closeTime:
          pickerView_close.show();
          break;
        case R.id.iv_scheduleAdd_openTimeSwitch:
          if (isOpenEnable) {
            tvScheduleAddOpenTime.setTextColor(getResources().getColor(R.color.grey_c7));
            ivScheduleAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_off);
          } else {
            tvScheduleAddOpenTime.setTextColor(getResources().getColor(R.color.text_color));
            ivScheduleAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_on);
          }
          isOpenEnable = !isOpenEnable;
          break;
        case R.id.iv_scheduleAdd_openTimeArrowDown:
        case R.id.tv_scheduleAdd_openTime:
          pickerView_open.show();
          break;
        case R.id.iv_scheduleAdd_repeatArrowDown:
        case R.id.tv_scheduleAdd_repeat:
          // Shows the day popup at the bottom and dims the window to 0.6; the popup's dismiss
          // listener or Finish sets the alpha back to 1.
          ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
          Utils.setBackgroundAlpha(0.6f, mContext);
          break;
      }
    }

    /**
     * Builds and sends the SetTimer request from the shared fields. It stops with a toast before
     * any network call if the two times are equal or the on time comes after the off time.
     */
    private void upLoad() {
      // A new timer gets an id: 1020 for type "2", 1021 for type "3", and otherwise 1100 plus
      // nextInt(100), so 1100 to 1199.
      if (TextUtils.isEmpty(id)) {
        if (type.equals("2")) {
          id = "1020";
        } else if (type.equals("3")) {
          id = "1021";
        } else {
          id = (new Random().nextInt(100) + 1100) + "";
        }
      }
      String str = "";

      // Collects day numbers for the chosen entries. For example, Monday and Friday (indices 1 and
      // 4) give ",2,5", which becomes "2,5" after the leading comma is cut; no chosen day gives
      // "0".
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).isChosed) {
          str = str + "," + (i + 1);
        }
      }
      if (str.length() == 0) str = "0";
      if (str.startsWith(",")) {
        str = str.substring(1);
      }
      // Both times carry today's date from DateUtils, a hyphen, the HH:mm value and ":00" seconds.
      // They share one date, so comparing their stringToLong values compares only the times of
      // day.
      String openTime_upload = DateUtils.getStringDateShort() + "-" + openTime + ":00";
      String closeTime_upload = DateUtils.getStringDateShort() + "-" + closeTime + ":00";
      //open and close time must differ
      if (openTime_upload.equals(closeTime_upload)) {
        showToast(getString(R.string.Pleasesettwodifferenttime));
        return;
      }
      //open time must not be later than close time
      if (DateUtils.stringToLong(openTime_upload) > DateUtils.stringToLong(closeTime_upload)) {
        showToast(getString(R.string.awaytimewarn));
        return;
      }
      // The request targets the device in kid and sends the SetTimer name with the timer action;
      // the timer id must be numeric text or parseInt throws.
      DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
      DeviceControlNameEnum name = DeviceControlNameEnum.SetTimer;
      deviceControlRequest.setDeviceId(kid);
      deviceControlRequest.setName(name.name());
      TimerAction timerAction = new TimerAction();
      timerAction.setOnTime(openTime_upload);
      timerAction.setOnTimeState(isOpenEnable);
      timerAction.setOffTime(closeTime_upload);
      timerAction.setOffTimeState(isCloseEnable);
      timerAction.setRepeat(str);
      timerAction.setTimerId(Integer.parseInt(id));
      deviceControlRequest.setTimerAction(timerAction);
      // onData runs only for a successful response: it uploads the time zone, shows the server's
      // info message, then after one second posts the "refreshSchedule" event and closes the
      // screen.
      Api.beforeSub(mContext, Api.service().deviceControl(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
        @Override
        protected void onData(BaseEntity entity) {
          Utils.uploadTimeZone(mContext, kid);
          showToast(entity.getInfo());
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              EventBus.getDefault().post(new EventMessage("refreshSchedule"));
              killMyself();
            }
          }, 1000);
        }

        @Override
        protected void onFinish() {

        }
      });
      // Runs as soon as the request is subscribed, whatever the response turns out to be.
      Utils.uploadTimeZone(mContext, kid);
    }

  }
