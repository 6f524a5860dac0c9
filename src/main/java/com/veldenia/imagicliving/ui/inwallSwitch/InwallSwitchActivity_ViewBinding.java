/*
 * Connects an InwallSwitchActivity's view fields to the views found under a root view, and sends
 * clicks on five of them (back, settings, schedule, timer and status) to the activity's
 * onViewClicked. The constructor looks each view up by id and casts it to the field's type. For
 * each clickable view it keeps a reference and attaches a debouncing listener. unbind reverses
 * this by clearing the activity's fields and the listeners. It may run once per binding; a second
 * call throws.
 */
package com.veldenia.imagicliving.ui.inwallSwitch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class InwallSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks that the bindings were already
   * released.
   */
  private InwallSwitchActivity target;

  /**
   * Clickable views are kept here rather than read back from the activity, because unbind nulls
   * the activity's fields before it detaches the listeners.
   */
  private View backClickView;

  private View settingClickView;

  private View scheduleClickView;

  private View timerClickView;

  private View statusClickView;

  public InwallSwitchActivity_ViewBinding(InwallSwitchActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public InwallSwitchActivity_ViewBinding(final InwallSwitchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the description string only names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    backClickView = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // handled the previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_inwall_switch_schedule, "field 'llPlugSchedule' and method 'onViewClicked'");
    target.llPlugSchedule = Utils.castView(view, R.id.ll_inwall_switch_schedule, "field 'llPlugSchedule'", LinearLayout.class);
    scheduleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_inwall_switch_timer, "field 'llPlugTimer' and method 'onViewClicked'");
    target.llPlugTimer = Utils.castView(view, R.id.ll_inwall_switch_timer, "field 'llPlugTimer'", LinearLayout.class);
    timerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The badge is bound without a click listener, so it has no entry among the click view fields.
    target.iv_header_badge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'iv_header_badge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_inwall_switch_status, "field 'ivPlugStatus' and method 'onViewClicked'");
    target.ivPlugStatus = Utils.castView(view, R.id.iv_inwall_switch_status, "field 'ivPlugStatus'", ImageView.class);
    statusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPlugStatus = Utils.findRequiredViewAsType(source, R.id.tv_inwall_switch_status, "field 'tvPlugStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    InwallSwitchActivity target = this.target;
    // A second call throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.llPlugSchedule = null;
    target.llPlugTimer = null;
    target.iv_header_badge = null;
    target.ivPlugStatus = null;
    target.tvPlugStatus = null;

    // Removing each listener drops its captured reference to the activity, which would otherwise
    // stay reachable from the view.
    backClickView.setOnClickListener(null);
    backClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    scheduleClickView.setOnClickListener(null);
    scheduleClickView = null;
    timerClickView.setOnClickListener(null);
    timerClickView = null;
    statusClickView.setOnClickListener(null);
    statusClickView = null;
  }
}
