/*
 * Shows and edits a valve device's two away-mode timers: timer id "1020" fills the irrigate row
 * and "1021" fills the other row. loadData fetches the device list for kid, and initView draws
 * every timer of the first device into its matching row and remembers it. Tapping a row opens
 * ScheduleAddActivity, with the timer as JSON when one is known. Tapping a switch sends a SetTimer
 * command with the state flipped, and on success changeSchedule redraws the row. Save sends a
 * transparent away-mode command, posts an EventMessage and closes. A "refreshSchedule" bus message
 * reloads the data, from the registration in onCreate until the unregistration in onDestroy.
 */
package com.veldenia.imagicliving.ui.valve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceStatusStateTimer;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.request.TimerAction;
import com.veldenia.imagicliving.ui.schedule.ScheduleAdapter;
import com.veldenia.imagicliving.ui.schedule.ScheduleAddActivity;
import com.veldenia.imagicliving.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ValveAwayActivity extends BaseActivity {
  @BindView(R.id.iv_header_back)
  ImageButton ivHeaderBack;
  @BindView(R.id.tv_header_title)
  TextView tvHeaderTitle;
  @BindView(R.id.tv_away_mode_irrigate_title)
  TextView tvAwayModeIrrigateTitle;
  @BindView(R.id.rl_away_mode_irrigate)
  RelativeLayout rlAwayModeIrrigate;
  @BindView(R.id.tv_away_mode_irrigate_startTime)
  TextView tvAwayModeIrrigateStartTime;
  @BindView(R.id.tv_away_mode_irrigate_endTime)
  TextView tvAwayModeIrrigateEndTime;
  @BindView(R.id.tv_away_mode_irrigate_startTimeOnOff)
  TextView tvAwayModeIrrigateStartTimeOnOff;
  @BindView(R.id.tv_away_mode_irrigate_endTimeOnOff)
  TextView tvAwayModeIrrigateEndTimeOnOff;
  @BindView(R.id.tv_away_mode_irrigate_day)
  TextView tvAwayModeIrrigateDay;
  @BindView(R.id.iv_away_mode_irrigate_switch)
  ImageView ivAwayModeIrrigateSwitch;
  @BindView(R.id.tv_away_mode_other_title)
  TextView tvAwayModeOtherTitle;
  @BindView(R.id.rl_away_mode_other)
  RelativeLayout rlAwayModeOther;
  @BindView(R.id.tv_away_mode_other_startTime)
  TextView tvAwayModeOtherStartTime;
  @BindView(R.id.tv_away_mode_other_endTime)
  TextView tvAwayModeOtherEndTime;
  @BindView(R.id.tv_away_mode_other_startTimeOnOff)
  TextView tvAwayModeOtherStartTimeOnOff;
  @BindView(R.id.tv_away_mode_other_endTimeOnOff)
  TextView tvAwayModeOtherEndTimeOnOff;
  @BindView(R.id.tv_away_mode_other_day)
  TextView tvAwayModeOtherDay;
  @BindView(R.id.iv_away_mode_other_switch)
  ImageView ivAwayModeOtherSwitch;
  @BindView(R.id.tv_away_mode_save)
  TextView tvAwayModeSave;
  @BindView(R.id.gang)
  TextView gangIrrigate;
  @BindView(R.id.gang_other)
  TextView gangOther;
  String mac;
  /**
   * Device id that every request uses. It is 0 when the starting intent lacks the "kid" extra.
   */
  int kid;

  /**
   * Both stay null until loadData finds the timer or a switch tap creates a default one. A reload
   * that lacks a timer leaves the earlier value in place.
   */
  DeviceStatusStateTimer irrigateEntity;
  DeviceStatusStateTimer otherEntity;


  /**
   * The "hour" extra is not read in onCreate. It is read from the intent only when Save is tapped,
   * to build the mode command.
   */
  public static void start(Context context, String mac, int kid, String hour) {
    Intent starter = new Intent(context, ValveAwayActivity.class);
    starter.putExtra("mac", mac);
    starter.putExtra("hour", hour);
    starter.putExtra("kid", kid);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_valve_away);
    // Binding must come before any view field is touched, including the title set below and the
    // rows that loadData fills.
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    mac = getIntent().getStringExtra("mac");
    kid = getIntent().getIntExtra("kid", 0);

    tvHeaderTitle.setText(getString(R.string.Awaymode));
    loadData();
  }


  private void loadData() {
    Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
      @Override
      protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
        // Only the first device in the list is read.
        if (o.getData() == null || o.getData().isEmpty()) {
          return;
        }
        // This line assumes the first device has a status and a state.
        List<DeviceStatusStateTimer> timers = o.getData().get(0).getStatus().getState().getTIMER();
        // A null or empty timer list leaves both rows at their layout defaults.
        if (timers != null && timers.size() > 0) {
          for (DeviceStatusStateTimer timer : timers) {
            initView(timer);
          }
        }
      }

      @Override
      protected void onFailed(Throwable e) {
        super.onFailed(e);
      }

      @Override
      protected void onFinish() {

      }
    });

  }

  private void initView(DeviceStatusStateTimer entity) {
    // Only ids "1020" and "1021" are drawn. A timer with any other id is ignored.
    if (entity.getTimerId().equals("1020")) {
      irrigateEntity = entity;
      tvAwayModeIrrigateStartTime.setText(ScheduleAdapter.formTime(entity.getOnTime()));
      tvAwayModeIrrigateEndTime.setText(ScheduleAdapter.formTime(entity.getOffTime()));
      // An enabled timer shows its times and separator in text_color with the switch on. A
      // disabled one greys them to grey_c7 with the switch off.
      if (entity.isState()) {
        tvAwayModeIrrigateStartTime.setTextColor(getResources().getColor(R.color.text_color));
        tvAwayModeIrrigateEndTime.setTextColor(getResources().getColor(R.color.text_color));
        gangIrrigate.setTextColor(getResources().getColor(R.color.text_color));
        ivAwayModeIrrigateSwitch.setImageResource(R.drawable.greenswitch_on);
      } else {
        tvAwayModeIrrigateStartTime.setTextColor(getResources().getColor(R.color.grey_c7));
        tvAwayModeIrrigateEndTime.setTextColor(getResources().getColor(R.color.grey_c7));
        gangIrrigate.setTextColor(getResources().getColor(R.color.grey_c7));
        ivAwayModeIrrigateSwitch.setImageResource(R.drawable.greenswitch_off);
      }
      // The checks run in order. A raw "0" gives Never. "1,7" gives the weekend label, and
      // "2,3,4,5,6" (five entries without 1 or 7) gives the weekday label. Any seven entries give
      // Everyday, because this counts entries rather than distinct days. Anything else lists the
      // days, where 1 is Sun and 7 is Sat.
      String[] rep = entity.getRepeat().split(",");
      List<String> repeat = new ArrayList<>();
      Collections.addAll(repeat, rep);
      if (entity.getRepeat().equals("0")) {
        tvAwayModeIrrigateDay.setText(getResources().getString(R.string.Never));
      } else if (repeat.size() == 2 && repeat.contains("1") && repeat.contains("7")) {
        tvAwayModeIrrigateDay.setText(getResources().getString(R.string.everyweekend));
      } else if (repeat.size() == 5 && !repeat.contains("1") && !repeat.contains("7")) {
        tvAwayModeIrrigateDay.setText(getResources().getString(R.string.everyweekday));
      } else if (repeat.size() == 7) {
        tvAwayModeIrrigateDay.setText(getResources().getString(R.string.Everyday));
      } else {
        // Example: "2,4" builds "Mon Wed " with a trailing space. Values outside 1 to 7 are
        // skipped, so "9" yields an empty label.
        String str = "";
        for (int i = 1; i <= 7; i++) {
          if (repeat.contains("" + i)) {
            switch (i) {
              case 1:
                str = str + getResources().getString(R.string.Sun);
                break;
              case 2:
                str = str + getResources().getString(R.string.Mon);
                break;
              case 3:
                str = str + getResources().getString(R.string.Tue);
                break;
              case 4:
                str = str + getResources().getString(R.string.Wed);
                break;
              case 5:
                str = str + getResources().getString(R.string.Thu);
                break;
              case 6:
                str = str + getResources().getString(R.string.Fri);
                break;
              case 7:
                str = str + getResources().getString(R.string.Sat);
                break;
            }
            str = str + " ";
          }
        }
        tvAwayModeIrrigateDay.setText(str);
      }
    } else if (entity.getTimerId().equals("1021")) {
      otherEntity = entity;
      tvAwayModeOtherStartTime.setText(ScheduleAdapter.formTime(entity.getOnTime()));
      tvAwayModeOtherEndTime.setText(ScheduleAdapter.formTime(entity.getOffTime()));
      if (entity.isState()) {
        tvAwayModeOtherStartTime.setTextColor(getResources().getColor(R.color.text_color));
        tvAwayModeOtherEndTime.setTextColor(getResources().getColor(R.color.text_color));
        gangOther.setTextColor(getResources().getColor(R.color.text_color));
        ivAwayModeOtherSwitch.setImageResource(R.drawable.greenswitch_on);
      } else {
        tvAwayModeOtherStartTime.setTextColor(getResources().getColor(R.color.grey_c7));
        tvAwayModeOtherEndTime.setTextColor(getResources().getColor(R.color.grey_c7));
        gangOther.setTextColor(getResources().getColor(R.color.grey_c7));
        ivAwayModeOtherSwitch.setImageResource(R.drawable.greenswitch_off);
      }
      // Mirrors the irrigate branch for the other row. A change to the repeat formatting must be
      // made in both branches.
      String[] rep = entity.getRepeat().split(",");
      List<String> repeat = new ArrayList<>();
      Collections.addAll(repeat, rep);
      if (entity.getRepeat().equals("0")) {
        tvAwayModeOtherDay.setText(getResources().getString(R.string.Never));
      } else if (repeat.size() == 2 && repeat.contains("1") && repeat.contains("7")) {
        tvAwayModeOtherDay.setText(getResources().getString(R.string.everyweekend));
      } else if (repeat.size() == 5 && !repeat.contains("1") && !repeat.contains("7")) {
        tvAwayModeOtherDay.setText(getResources().getString(R.string.everyweekday));
      } else if (repeat.size() == 7) {
        tvAwayModeOtherDay.setText(getResources().getString(R.string.Everyday));
      } else {
        String str = "";
        for (int i = 1; i <= 7; i++) {
          if (repeat.contains("" + i)) {
            switch (i) {
              case 1:
                str = str + getResources().getString(R.string.Sun);
                break;
              case 2:
                str = str + getResources().getString(R.string.Mon);
                break;
              case 3:
                str = str + getResources().getString(R.string.Tue);
                break;
              case 4:
                str = str + getResources().getString(R.string.Wed);
                break;
              case 5:
                str = str + getResources().getString(R.string.Thu);
                break;
              case 6:
                str = str + getResources().getString(R.string.Fri);
                break;
              case 7:
                str = str + getResources().getString(R.string.Sat);
                break;
            }
            str = str + " ";
          }
        }
        tvAwayModeOtherDay.setText(str);
      }
    }
  }

  @OnClick({R.id.iv_header_back, R.id.rl_away_mode_irrigate, R.id.iv_away_mode_irrigate_switch, R.id.rl_away_mode_other, R.id.iv_away_mode_other_switch, R.id.tv_away_mode_save})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_header_back:
        killMyself();
        break;
      // Passes "2" for the irrigate row and "3" for the other row, both with 30011. The timer JSON
      // is added only when a timer was loaded, so the editor starts empty for a timer the device
      // lacks.
      case R.id.rl_away_mode_irrigate:
        if (irrigateEntity == null) {
          ScheduleAddActivity.start(mContext, kid, "2", 30011);
        } else {
          ScheduleAddActivity.start(mContext, kid, gson.toJson(irrigateEntity), "2", 30011);
        }
        break;
      case R.id.iv_away_mode_irrigate_switch:
        if (irrigateEntity == null) {
          // The default timer is created disabled, so the first changeSchedule call sends state
          // true and switches it on. It runs from 07:00 to 08:00 on today's date prefix every day,
          // with repeat "1,2,3,4,5,6,7".
          irrigateEntity = new DeviceStatusStateTimer();
          irrigateEntity.setState(false);
          irrigateEntity.setTimerId("1020");
          irrigateEntity.setOnTime(DateUtils.getCurrentDateString("yyyy-MM-dd-") + "07:00");
          irrigateEntity.setOnTimeState(true);
          irrigateEntity.setOffTime(DateUtils.getCurrentDateString("yyyy-MM-dd-") + "08:00");
          irrigateEntity.setOffTimeState(true);
          irrigateEntity.setRepeat("1,2,3,4,5,6,7");

        }
        changeSchedule(irrigateEntity);
        break;
      case R.id.rl_away_mode_other:
        if (otherEntity == null) {
          ScheduleAddActivity.start(mContext, kid, "3", 30011);
        } else {
          ScheduleAddActivity.start(mContext, kid, gson.toJson(otherEntity), "3", 30011);
        }
        break;
      case R.id.iv_away_mode_other_switch:
        if (otherEntity == null) {

          // The default for the other row runs from 19:00 to 20:00 every day and also starts
          // disabled, so the first tap enables it.
          otherEntity = new DeviceStatusStateTimer();
          otherEntity.setState(false);
          otherEntity.setTimerId("1021");
          otherEntity.setOnTime(DateUtils.getCurrentDateString("yyyy-MM-dd-") + "19:00");
          otherEntity.setOnTimeState(true);
          otherEntity.setOffTime(DateUtils.getCurrentDateString("yyyy-MM-dd-") + "20:00");
          otherEntity.setOffTimeState(true);
          otherEntity.setRepeat("1,2,3,4,5,6,7");

        }
        changeSchedule(otherEntity);
        break;
      case R.id.tv_away_mode_save:
        // Builds "valvemode#mode*away#sMin*" followed by the "hour" extra. If that extra is
        // absent, Java string concatenation appends "null".
        choseModle("valvemode#mode*away" + "#sMin*" + getIntent().getStringExtra("hour"));
        break;
    }
  }


  /**
   * 模式选择
   *
   * @param type 透传给设备的模式命令
   */
  private void choseModle(String type) {

    // The mode string is sent unchanged as the params of a CUSTOM method inside a Transparent
    // control request addressed to kid.
    DeviceControlRequest request = new DeviceControlRequest();
    request.setName(DeviceControlNameEnum.Transparent.name());
    request.setDeviceId(kid);
    DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
    extension.setMethod(ValueFinal.Method.CUSTOM);
    extension.setParams(type);

    request.setExtensions(extension);

    Api.beforeSub(mContext, Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(mContext, true) {
      @Override
      protected void onData(BaseEntity o) {
        // Only a successful response posts EventMessage("model", "2"), shows the server's info
        // text and closes the screen. On failure the screen stays open so the user can retry.
        EventBus.getDefault().post(new EventMessage("model", "2"));
        showToast(o.getInfo());
        finish();

      }

      @Override
      protected void onFailed(Throwable e, BaseEntity o) {
        super.onFailed(e, o);
      }

      @Override
      protected void onFinish() {
      }
    });
  }

  public void changeSchedule(DeviceStatusStateTimer entity) {
    String timerId = entity.getTimerId();

    DeviceControlRequest request = new DeviceControlRequest();
    DeviceControlNameEnum dcne = DeviceControlNameEnum.SetTimer;
    request.setDeviceId(kid);
    request.setName(dcne.name());
    TimerAction action = new TimerAction();
    action.setOnTime(entity.getOnTime());
    action.setOnTimeState(entity.isOnTimeState());
    action.setOffTime(entity.getOffTime());
    action.setOffTimeState(entity.isOffTimeState());
    action.setRepeat(entity.getRepeat());
    // Sends the inverse of the stored state, so each tap toggles the timer. The local entity and
    // the switch image are updated once the command succeeds.
    action.setState(!entity.isState());
    // timerId must be numeric text, for example "1020" becomes 1020. Any other value makes
    // parseInt throw before a request is sent.
    action.setTimerId(Integer.parseInt(timerId));
    request.setTimerAction(action);

    // The request carries the whole timer, with times, their flags and repeat copied from the
    // entity, so only the state changes on the device.
    Api.beforeSub(mContext, Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
      @Override
      protected void onData(BaseEntity o) {
        entity.setState(!entity.isState());
        // Redraws the row with the flipped state. If the command fails, the entity is unchanged,
        // so the next tap sends the same request again.
        initView(entity);
      }

      @Override
      protected void onFinish() {

      }
    });

  }


  @Subscribe
  public void refresh(EventMessage message) {
    // Any other message text is ignored by this subscriber.
    if (message.getMessage().equals("refreshSchedule")) {
      loadData();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in onCreate. Without it, the bus would keep delivering refresh
    // events to a destroyed activity and keep it reachable.
    EventBus.getDefault().unregister(this);
  }
}
