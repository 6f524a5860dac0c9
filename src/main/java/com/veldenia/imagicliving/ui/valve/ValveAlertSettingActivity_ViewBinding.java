/*
 * Connects a ValveAlertSettingActivity's layout views to its fields and sends clicks on seven of
 * those views to its single onViewClicked method. The constructor looks up every view under the
 * source root, stores it in the matching activity field and keeps each clickable view in its own
 * view… field. unbind() later clears the activity fields and detaches the listeners through those
 * view… fields. Each instance binds once and can be unbound once.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ValveAlertSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). A null value means the bindings were already cleared.
   */
  private ValveAlertSettingActivity target;

  /**
   * Clickable views are kept here, apart from the activity fields, so that unbind() can still
   * reach them after it has nulled those fields.
   */
  private View view2131231004;

  private View view2131231475;

  private View view2131231477;

  private View view2131231476;

  private View view2131231474;

  private View view2131230977;

  private View view2131231876;

  public ValveAlertSettingActivity_ViewBinding(ValveAlertSettingActivity target) {
    // Searches the whole window from the decor view. The activity must already have set its
    // content view, because findRequiredView throws if an id is not found under the root.
    this(target, target.getWindow().getDecorView());
  }

  public ValveAlertSettingActivity_ViewBinding(final ValveAlertSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message if the view is missing or is of
    // the wrong type. Both the field and the click method are named so that the error points at
    // the right binding.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before it re-enables
    // itself on the main thread, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step and need no view… field.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvAlarmSettingFirst = Utils.findRequiredViewAsType(source, R.id.tv_alarmSetting_first, "field 'tvAlarmSettingFirst'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_alarmSetting_first, "field 'rlAlarmSettingFirst' and method 'onViewClicked'");
    target.rlAlarmSettingFirst = Utils.castView(view, R.id.rl_alarmSetting_first, "field 'rlAlarmSettingFirst'", RelativeLayout.class);
    view2131231475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlarmSettingSecend = Utils.findRequiredViewAsType(source, R.id.tv_alarmSetting_secend, "field 'tvAlarmSettingSecend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_alarmSetting_second, "field 'rlAlarmSettingSecond' and method 'onViewClicked'");
    target.rlAlarmSettingSecond = Utils.castView(view, R.id.rl_alarmSetting_second, "field 'rlAlarmSettingSecond'", RelativeLayout.class);
    view2131231477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlarmSettingOnce = Utils.findRequiredViewAsType(source, R.id.tv_alarmSetting_once, "field 'tvAlarmSettingOnce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_alarmSetting_once, "field 'rlAlarmSettingOnce' and method 'onViewClicked'");
    target.rlAlarmSettingOnce = Utils.castView(view, R.id.rl_alarmSetting_once, "field 'rlAlarmSettingOnce'", RelativeLayout.class);
    view2131231476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlarmSettingDay = Utils.findRequiredViewAsType(source, R.id.tv_alarmSetting_day, "field 'tvAlarmSettingDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_alarmSetting_day, "field 'rlAlarmSettingDay' and method 'onViewClicked'");
    target.rlAlarmSettingDay = Utils.castView(view, R.id.rl_alarmSetting_day, "field 'rlAlarmSettingDay'", RelativeLayout.class);
    view2131231474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_alarmSetting_switch, "field 'ivAlarmSettingSwitch' and method 'onViewClicked'");
    target.ivAlarmSettingSwitch = Utils.castView(view, R.id.iv_alarmSetting_switch, "field 'ivAlarmSettingSwitch'", ImageView.class);
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save uses the same onViewClicked as the other controls, so the activity must tell the views
    // apart by their id.
    view = Utils.findRequiredView(source, R.id.tv_alertSetting_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_alertSetting_save, "field 'tv_save'", TextView.class);
    view2131231876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ValveAlertSettingActivity target = this.target;
    // A second unbind() call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvAlarmSettingFirst = null;
    target.rlAlarmSettingFirst = null;
    target.tvAlarmSettingSecend = null;
    target.rlAlarmSettingSecond = null;
    target.tvAlarmSettingOnce = null;
    target.rlAlarmSettingOnce = null;
    target.tvAlarmSettingDay = null;
    target.rlAlarmSettingDay = null;
    target.ivAlarmSettingSwitch = null;
    target.tv_save = null;

    // Removing each listener drops the anonymous class's reference to the activity, so a view that
    // outlives unbind() no longer keeps the activity reachable.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231475.setOnClickListener(null);
    view2131231475 = null;
    view2131231477.setOnClickListener(null);
    view2131231477 = null;
    view2131231476.setOnClickListener(null);
    view2131231476 = null;
    view2131231474.setOnClickListener(null);
    view2131231474 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131231876.setOnClickListener(null);
    view2131231876 = null;
  }
}
