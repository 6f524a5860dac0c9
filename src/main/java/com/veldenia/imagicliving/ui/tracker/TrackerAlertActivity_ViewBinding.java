/*
 * Binds TrackerAlertActivity's view fields to views found by id under a source view and attaches
 * click listeners to three of them. The back button calls the activity's no-argument
 * onViewClicked, while the switch and the duration row call onViewClicked(View), which tells them
 * apart by id. Each clickable view is also kept in a private field so that unbind can detach its
 * listener, and unbind clears the activity's fields too. A second unbind call throws.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class TrackerAlertActivity_ViewBinding implements Unbinder {
  private TrackerAlertActivity target;

  private View backView;
  private View switchView;
  private View durationView;

  public TrackerAlertActivity_ViewBinding(TrackerAlertActivity target) {
    // Searches from the window's decor view, so the content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TrackerAlertActivity_ViewBinding(final TrackerAlertActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, with the quoted field and method names in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button calls the no-argument overload, so the switch on view id in the other
        // overload never sees this view.
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tracker_alert_switch, "field 'ivTrackerAlertSwitch' and method 'onViewClicked'");
    target.ivTrackerAlertSwitch = Utils.castView(view, R.id.iv_tracker_alert_switch, "field 'ivTrackerAlertSwitch'", ImageView.class);
    switchView = view;
    // The debouncing listener ignores a tap that comes before the previous one has been handled,
    // so one quick double tap toggles the switch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTrackerAlertRepeatIntro = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_repeatIntro, "field 'tvTrackerAlertRepeatIntro'", TextView.class);
    target.tvTrackerAlertDuration = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_duration, "field 'tvTrackerAlertDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tracker_alert_duration, "field 'rlTrackerAlertDuration' and method 'onViewClicked'");
    target.rlTrackerAlertDuration = Utils.castView(view, R.id.rl_tracker_alert_duration, "field 'rlTrackerAlertDuration'", RelativeLayout.class);
    durationView = view;
    // The duration row is bound and clickable, and it reaches the same onViewClicked(View) as the
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTrackerAlertAlertIntro = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_alertIntro, "field 'tvTrackerAlertAlertIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackerAlertActivity target = this.target;
    // A null target means unbind already ran, so the method throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivTrackerAlertSwitch = null;
    target.tvTrackerAlertRepeatIntro = null;
    target.tvTrackerAlertDuration = null;
    target.rlTrackerAlertDuration = null;
    target.tvTrackerAlertAlertIntro = null;

    // These listener fields are non-null here, since each one was set from a required lookup in
    // the constructor.
    backView.setOnClickListener(null);
    backView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    durationView.setOnClickListener(null);
    durationView = null;
  }
}
