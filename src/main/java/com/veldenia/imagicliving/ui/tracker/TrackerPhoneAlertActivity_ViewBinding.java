/*
 * Looks up the views of a TrackerPhoneAlertActivity in a given root view, stores them in the
 * activity's fields, and routes clicks on five of them to the activity's onViewClicked. The
 * constructor has to run after the activity's layout is set, because each Utils.findRequiredView
 * call throws when its id is not found. unbind reverses this: it clears the activity's fields,
 * detaches the five click listeners and drops its own references. It may be called only once.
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

public class TrackerPhoneAlertActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  private TrackerPhoneAlertActivity target;

  /**
   * Kept only so unbind can remove the back button's click listener. The other four view fields
   * below play the same role for the other clickable views.
   */
  private View view2131230940;

  private View view2131231145;

  private View view2131231131;

  private View view2131231000;

  private View view2131231001;

  public TrackerPhoneAlertActivity_ViewBinding(TrackerPhoneAlertActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public TrackerPhoneAlertActivity_ViewBinding(final TrackerPhoneAlertActivity target,
      View source) {
    this.target = target;

    View view;
    // Clickable views take two steps, a plain lookup and then a cast to the field type. This lets
    // the same View be stored in the activity and also kept here so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131230940 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession. It passes
    // the clicked view on, so the single onViewClicked method can tell the five sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the cast in one
    // call. No extra reference is kept because there is no listener to remove.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvTrackerAlertSound = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_sound, "field 'tvTrackerAlertSound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tracker_alert_sound, "field 'rlTrackerAlertSound' and method 'onViewClicked'");
    target.rlTrackerAlertSound = Utils.castView(view, R.id.rl_tracker_alert_sound, "field 'rlTrackerAlertSound'", RelativeLayout.class);
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTrackerAlertDuration = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_duration, "field 'tvTrackerAlertDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tracker_alert_duration, "field 'rlTrackerAlertDuration' and method 'onViewClicked'");
    target.rlTrackerAlertDuration = Utils.castView(view, R.id.rl_tracker_alert_duration, "field 'rlTrackerAlertDuration'", RelativeLayout.class);
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTrackerAlertAlertIntro = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_alertIntro, "field 'tvTrackerAlertAlertIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tracker_alert_repeat, "field 'ivTrackerAlertRepeat' and method 'onViewClicked'");
    target.ivTrackerAlertRepeat = Utils.castView(view, R.id.iv_tracker_alert_repeat, "field 'ivTrackerAlertRepeat'", ImageView.class);
    view2131231000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTrackerAlertRepeatIntro = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_repeatIntro, "field 'tvTrackerAlertRepeatIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tracker_alert_reconnection, "field 'ivTrackerAlertReconnection' and method 'onViewClicked'");
    target.ivTrackerAlertReconnection = Utils.castView(view, R.id.iv_tracker_alert_reconnection, "field 'ivTrackerAlertReconnection'", ImageView.class);
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTrackerAlertReconnectIntro = Utils.findRequiredViewAsType(source, R.id.tv_tracker_alert_reconnectIntro, "field 'tvTrackerAlertReconnectIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackerPhoneAlertActivity target = this.target;
    // target is nulled on the first call, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvTrackerAlertSound = null;
    target.rlTrackerAlertSound = null;
    target.tvTrackerAlertDuration = null;
    target.rlTrackerAlertDuration = null;
    target.tvTrackerAlertAlertIntro = null;
    target.ivTrackerAlertRepeat = null;
    target.tvTrackerAlertRepeatIntro = null;
    target.ivTrackerAlertReconnection = null;
    target.tvTrackerAlertReconnectIntro = null;

    // Each anonymous listener holds the activity. Detaching them here stops a view that outlives
    // the unbind from keeping the activity reachable.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
  }
}
