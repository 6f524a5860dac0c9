/*
 * Binds TrackerActivity's view fields to views found by id under a source view, and routes clicks
 * on seven of them to the activity's onViewClicked(View), which can then tell them apart by the
 * clicked view. The constructor looks up and casts each view in turn, and it keeps each clickable
 * view in a private field of its own. unbind uses those fields to detach the listeners and clears
 * every field the constructor set on the activity. unbind may run only once per instance, because
 * a second call throws.
 */
package com.veldenia.imagicliving.ui.tracker;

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
import com.veldenia.imagicliving.widges.TrackerRssiView;
import com.veldenia.imagicliving.widges.TrackerSearchView;
import com.veldenia.imagicliving.widges.WaveView;

/**
 * Holds the activity until unbind; a null target marks bindings that were already cleared.
 */
public class TrackerActivity_ViewBinding implements Unbinder {
  private TrackerActivity target;

  /**
   * These seven references exist only so unbind can remove the click listener from the same views
   * that received one.
   */
  private View backView;
  private View settingView;
  private View addressView;
  private View callView;
  private View trackerAlertView;
  private View phoneAlertView;
  private View findView;

  public TrackerActivity_ViewBinding(TrackerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public TrackerActivity_ViewBinding(final TrackerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when source has no view with this id; the
    // description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageButton, so a layout and field type that
    // disagree fail here rather than on first use.
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    backView = view;
    // A debouncing listener drops a tap that arrives before the previous one has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for views that
    // need a field but no click handler.
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceHeaderBadge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge'", ImageView.class);
    target.circleProgressbarTracker = Utils.findRequiredViewAsType(source, R.id.circle_progressbar_tracker, "field 'circleProgressbarTracker'", TrackerRssiView.class);
    target.circleProgressbarTrackerSearch = Utils.findRequiredViewAsType(source, R.id.circle_progressbar_tracker_search, "field 'circleProgressbarTrackerSearch'", TrackerSearchView.class);
    // The address and call texts are clickable TextViews, so each one goes through the same
    // lookup, cast, store and listener steps as the buttons.
    view = Utils.findRequiredView(source, R.id.tv_tracker_address, "field 'tvTrackerAddress' and method 'onViewClicked'");
    target.tvTrackerAddress = Utils.castView(view, R.id.tv_tracker_address, "field 'tvTrackerAddress'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tracker_call, "field 'tvTrackerCall' and method 'onViewClicked'");
    target.tvTrackerCall = Utils.castView(view, R.id.tv_tracker_call, "field 'tvTrackerCall'", TextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tracker_trackerAlert, "field 'llTrackerTrackerAlert' and method 'onViewClicked'");
    target.llTrackerTrackerAlert = Utils.castView(view, R.id.ll_tracker_trackerAlert, "field 'llTrackerTrackerAlert'", LinearLayout.class);
    trackerAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tracker_phoneAlert, "field 'llTrackerPhoneAlert' and method 'onViewClicked'");
    target.llTrackerPhoneAlert = Utils.castView(view, R.id.ll_tracker_phoneAlert, "field 'llTrackerPhoneAlert'", LinearLayout.class);
    phoneAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tracker_find, "field 'llTrackerFind' and method 'onViewClicked'");
    target.llTrackerFind = Utils.castView(view, R.id.ll_tracker_find, "field 'llTrackerFind'", LinearLayout.class);
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Here the field names differ from the ids, for example tv_near is bound to
    // R.id.tv_tracker_near, so renaming either side needs both to stay matched.
    target.tv_near = Utils.findRequiredViewAsType(source, R.id.tv_tracker_near, "field 'tv_near'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_tracker_bg, "field 'iv_bg'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_tracker_icon, "field 'iv_icon'", ImageView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wv_tracker, "field 'mWaveView'", WaveView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any other work, so a repeated
    // call hits the IllegalStateException instead of clearing a second time.
    TrackerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to views from the torn-down layout.
    target.ivHeaderBack = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.ivDeviceHeaderBadge = null;
    target.circleProgressbarTracker = null;
    target.circleProgressbarTrackerSearch = null;
    target.tvTrackerAddress = null;
    target.tvTrackerCall = null;
    target.llTrackerTrackerAlert = null;
    target.llTrackerPhoneAlert = null;
    target.llTrackerFind = null;
    target.tv_near = null;
    target.iv_bg = null;
    target.iv_icon = null;
    target.mWaveView = null;

    // Each listener field is non-null here, because the constructor assigned it from a required
    // lookup that would have thrown otherwise.
    backView.setOnClickListener(null);
    backView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    callView.setOnClickListener(null);
    callView = null;
    trackerAlertView.setOnClickListener(null);
    trackerAlertView = null;
    phoneAlertView.setOnClickListener(null);
    phoneAlertView = null;
    findView.setOnClickListener(null);
    findView = null;
  }
}
