/*
 * Connects MiniHubDoorReminderActivity's annotated fields to the views in its layout. Four views
 * are clickable (the back arrow, the trigger device row, the schedule switch and the schedule
 * row), and each forwards its clicks to the activity's single onViewClicked. The clickable views
 * are also kept in private fields, so unbind can detach their listeners after clearing every bound
 * field; unbind works once, and a second call throws.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubDoorReminderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null means the bindings are already
   * released.
   */
  private MiniHubDoorReminderActivity target;

  /**
   * Each of these four view fields keeps one clickable view so unbind can remove its listener.
   */
  private View ivHeaderBackView;

  private View rlSettriggerDeviceView;

  private View ivScheduleSwitchView;

  private View rlScheduleView;

  public MiniHubDoorReminderActivity_ViewBinding(MiniHubDoorReminderActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MiniHubDoorReminderActivity_ViewBinding(final MiniHubDoorReminderActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and castView fails if the view
    // is not the declared type, so a mismatched layout is caught at bind time.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener filters rapid repeated clicks; the click then goes to onViewClicked,
    // which picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The trigger device row is bound and wired the same way as the back arrow, with the same
    // shared handler.
    view = Utils.findRequiredView(source, R.id.rl_miniHubDoorReminder_settriggerDevice, "field 'rlMiniHubDoorReminderSettriggerDevice' and method 'onViewClicked'");
    target.rlMiniHubDoorReminderSettriggerDevice = Utils.castView(view, R.id.rl_miniHubDoorReminder_settriggerDevice, "field 'rlMiniHubDoorReminderSettriggerDevice'", RelativeLayout.class);
    rlSettriggerDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These display-only views need no listener, so findRequiredViewAsType looks them up and casts
    // them in one step.
    target.tvMiniHubDoorReminderName = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorReminder_name, "field 'tvMiniHubDoorReminderName'", TextView.class);
    target.tvMiniHubDoorReminderDay = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorReminder_day, "field 'tvMiniHubDoorReminderDay'", TextView.class);
    target.tvMiniHubDoorReminderStartTime = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorReminder_startTime, "field 'tvMiniHubDoorReminderStartTime'", TextView.class);
    target.tvMiniHubDoorReminderStartTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorReminder_startTimeOnOff, "field 'tvMiniHubDoorReminderStartTimeOnOff'", TextView.class);
    target.gang = Utils.findRequiredViewAsType(source, R.id.gang, "field 'gang'", TextView.class);
    target.tvMiniHubDoorReminderEndTime = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorReminder_endTime, "field 'tvMiniHubDoorReminderEndTime'", TextView.class);
    target.tvMiniHubDoorReminderEndTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorReminder_endTimeOnOff, "field 'tvMiniHubDoorReminderEndTimeOnOff'", TextView.class);
    // The schedule switch image is clickable, so it gets the same two-step lookup and a listener.
    view = Utils.findRequiredView(source, R.id.iv_miniHubDoorReminder_scheduleSwitch, "field 'ivMiniHubDoorReminderScheduleSwitch' and method 'onViewClicked'");
    target.ivMiniHubDoorReminderScheduleSwitch = Utils.castView(view, R.id.iv_miniHubDoorReminder_scheduleSwitch, "field 'ivMiniHubDoorReminderScheduleSwitch'", ImageView.class);
    ivScheduleSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The schedule row is the last clickable view; its listener also forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_miniHubDoorReminder_schedule, "field 'rlMiniHubDoorReminderSchedule' and method 'onViewClicked'");
    target.rlMiniHubDoorReminderSchedule = Utils.castView(view, R.id.rl_miniHubDoorReminder_schedule, "field 'rlMiniHubDoorReminderSchedule'", RelativeLayout.class);
    rlScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MiniHubDoorReminderActivity target = this.target;
    // Reading target into a local and then nulling the field makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rlMiniHubDoorReminderSettriggerDevice = null;
    target.tvMiniHubDoorReminderName = null;
    target.tvMiniHubDoorReminderDay = null;
    target.tvMiniHubDoorReminderStartTime = null;
    target.tvMiniHubDoorReminderStartTimeOnOff = null;
    target.gang = null;
    target.tvMiniHubDoorReminderEndTime = null;
    target.tvMiniHubDoorReminderEndTimeOnOff = null;
    target.ivMiniHubDoorReminderScheduleSwitch = null;
    target.rlMiniHubDoorReminderSchedule = null;

    // Each stored view loses its listener, which drops the listener's reference back to the
    // activity, and the stored reference is then cleared.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    rlSettriggerDeviceView.setOnClickListener(null);
    rlSettriggerDeviceView = null;
    ivScheduleSwitchView.setOnClickListener(null);
    ivScheduleSwitchView = null;
    rlScheduleView.setOnClickListener(null);
    rlScheduleView = null;
  }
}
