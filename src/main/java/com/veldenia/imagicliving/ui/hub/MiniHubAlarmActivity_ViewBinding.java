/*
 * Connects a MiniHubAlarmActivity's fields to the views in its layout, and forwards taps on four
 * of them (back button, trigger row, schedule switch and schedule row) to its single onViewClicked
 * method. The constructor resolves every id under one root view and writes the results into the
 * activity's fields. The four clickable views are also held here, so unbind can take their
 * listeners off after the activity's fields are nulled. One instance binds once and can be unbound
 * once; a second unbind throws IllegalStateException.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind, which uses null to detect a repeated call.
   */
  private MiniHubAlarmActivity target;

  /**
   * Kept only so unbind can clear its listener; the same view is also held in the activity's
   * ivHeaderBack field, which unbind nulls first.
   */
  private View headerBackView;

  private View triggerView;

  private View scheduleSwitchView;

  private View scheduleView;

  /**
   * ButterKnife.bind(this) in the activity's onCreate ends up in this two-argument form with the
   * window's decor view as the root, as this constructor does.
   */
  public MiniHubAlarmActivity_ViewBinding(MiniHubAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes findRequiredView throw IllegalStateException with the given field
   * description, and a view of another class makes castView throw, so a broken layout fails here
   * at bind time.
   */
  public MiniHubAlarmActivity_ViewBinding(final MiniHubAlarmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    // All four listeners call the same onViewClicked with the tapped view, and the activity picks
    // the action by id; a tapped view whose id matches no case there does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHubAlarm_trigger, "field 'rlMiniHubAlarmTrigger' and method 'onViewClicked'");
    target.rlMiniHubAlarmTrigger = Utils.castView(view, R.id.rl_miniHubAlarm_trigger, "field 'rlMiniHubAlarmTrigger'", RelativeLayout.class);
    triggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMiniHubAlarmName = Utils.findRequiredViewAsType(source, R.id.tv_miniHubAlarm_name, "field 'tvMiniHubAlarmName'", TextView.class);
    target.tvMiniHubAlarmDay = Utils.findRequiredViewAsType(source, R.id.tv_miniHubAlarm_day, "field 'tvMiniHubAlarmDay'", TextView.class);
    target.tvMiniHubAlarmStartTime = Utils.findRequiredViewAsType(source, R.id.tv_miniHubAlarm_startTime, "field 'tvMiniHubAlarmStartTime'", TextView.class);
    target.tvMiniHubAlarmStartTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_miniHubAlarm_startTimeOnOff, "field 'tvMiniHubAlarmStartTimeOnOff'", TextView.class);
    target.gang = Utils.findRequiredViewAsType(source, R.id.gang, "field 'gang'", TextView.class);
    target.tvMiniHubAlarmEndTime = Utils.findRequiredViewAsType(source, R.id.tv_miniHubAlarm_endTime, "field 'tvMiniHubAlarmEndTime'", TextView.class);
    target.tvMiniHubAlarmEndTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_miniHubAlarm_endTimeOnOff, "field 'tvMiniHubAlarmEndTimeOnOff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_miniHubAlarm_scheduleSwitch, "field 'ivMiniHubAlarmScheduleSwitch' and method 'onViewClicked'");
    target.ivMiniHubAlarmScheduleSwitch = Utils.castView(view, R.id.iv_miniHubAlarm_scheduleSwitch, "field 'ivMiniHubAlarmScheduleSwitch'", ImageView.class);
    scheduleSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The slider gets no listener here; the activity sets its own seek-bar listener after binding.
    target.sbMinuhubAlarmVolume = Utils.findRequiredViewAsType(source, R.id.sb_minuhubAlarm_volume, "field 'sbMinuhubAlarmVolume'", SeekBar.class);
    // The order of these lookups only decides which missing id is reported first, since the first
    // failed lookup throws.
    view = Utils.findRequiredView(source, R.id.rl_miniHubAlarm_schedule, "field 'rl_schedule' and method 'onViewClicked'");
    target.rl_schedule = Utils.castView(view, R.id.rl_miniHubAlarm_schedule, "field 'rl_schedule'", RelativeLayout.class);
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MiniHubAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above instead of clearing the
    // views again.
    this.target = null;

    // After this, activity code that touches these fields, such as setScheduleSwitch, would throw
    // NullPointerException.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rlMiniHubAlarmTrigger = null;
    target.tvMiniHubAlarmName = null;
    target.tvMiniHubAlarmDay = null;
    target.tvMiniHubAlarmStartTime = null;
    target.tvMiniHubAlarmStartTimeOnOff = null;
    target.gang = null;
    target.tvMiniHubAlarmEndTime = null;
    target.tvMiniHubAlarmEndTimeOnOff = null;
    target.ivMiniHubAlarmScheduleSwitch = null;
    target.sbMinuhubAlarmVolume = null;
    target.rl_schedule = null;

    // Each anonymous listener holds the final target parameter, so removing them cuts the link
    // from these views back to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    triggerView.setOnClickListener(null);
    triggerView = null;
    scheduleSwitchView.setOnClickListener(null);
    scheduleSwitchView = null;
    scheduleView.setOnClickListener(null);
    scheduleView = null;
  }
}
