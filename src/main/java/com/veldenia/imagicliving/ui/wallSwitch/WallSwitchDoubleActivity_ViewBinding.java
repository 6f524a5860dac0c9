/*
 * Connects the double wall switch activity to its inflated layout. The constructor looks up each
 * view by resource id, casts it to the declared widget type and stores it in the activity's field.
 * For ten of those views it also installs a debouncing click listener that forwards to the
 * activity's single onViewClicked(View) handler, and it keeps each such view in a private field of
 * this binder. unbind clears the thirty activity fields and then detaches those ten listeners, and
 * it may run only once per binder. Construction must follow setContentView, because every lookup
 * is required and throws when its id is absent.
 */
package com.veldenia.imagicliving.ui.wallSwitch;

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

public class WallSwitchDoubleActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity, set in the constructor and cleared in unbind; a null value here marks the
   * binder as already unbound.
   */
  private WallSwitchDoubleActivity target;

  /**
   * First of ten fields, one per view that gets a click listener below; each is kept only so
   * unbind can remove that listener and drop the reference.
   */
  private View view7f08011c;

  private View view7f0804a8;

  private View view7f0804a6;

  private View view7f0804a7;

  private View view7f08010e;

  private View view7f08010c;

  private View view7f080291;

  private View view7f080290;

  private View view7f080295;

  private View view7f080294;

  /**
   * Activity shortcut that uses the window's decor view as the search root, so ids anywhere in the
   * window's view tree are found.
   */
  public WallSwitchDoubleActivity_ViewBinding(WallSwitchDoubleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, and target receives the views and handles the
   * clicks. A missing id, or a widget of another class than requested, throws
   * IllegalStateException partway through, leaving the later fields unset.
   */
  public WallSwitchDoubleActivity_ViewBinding(final WallSwitchDoubleActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener, because the lookup returns
    // a plain View before the cast and the listener is set on that same object.
    View view;
    // The description string is used only in the exception message when the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; all ten listeners call this same handler, so the activity must
        // tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Views that need only a field use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.ivHeaderAdd = Utils.findRequiredViewAsType(source, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus' and method 'onViewClicked'");
    target.tvDeviceHeaderStatus = Utils.castView(view, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    view7f0804a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot' and method 'onViewClicked'");
    target.tvDeviceHeaderDot = Utils.castView(view, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    view7f0804a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName' and method 'onViewClicked'");
    target.tvDeviceHeaderName = Utils.castView(view, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view7f0804a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    view7f08010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceHeaderManage = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_manage, "field 'ivDeviceHeaderManage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge' and method 'onViewClicked'");
    target.ivDeviceHeaderBadge = Utils.castView(view, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge'", ImageView.class);
    view7f08010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlDeviceHeader = Utils.findRequiredViewAsType(source, R.id.rl_deviceHeader, "field 'rlDeviceHeader'", RelativeLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ivWallSwitchDoubleTop = Utils.findRequiredViewAsType(source, R.id.iv_wallSwitchDouble_top, "field 'ivWallSwitchDoubleTop'", ImageView.class);
    target.ivWallSwitchDoubleBottom = Utils.findRequiredViewAsType(source, R.id.iv_wallSwitchDouble_bottom, "field 'ivWallSwitchDoubleBottom'", ImageView.class);
    target.ivWallSwitchDoubleSwitch1 = Utils.findRequiredViewAsType(source, R.id.iv_wallSwitchDouble_switch1, "field 'ivWallSwitchDoubleSwitch1'", ImageView.class);
    target.tvWallSwitchDoubleSwitch1 = Utils.findRequiredViewAsType(source, R.id.tv_wallSwitchDouble_switch1, "field 'tvWallSwitchDoubleSwitch1'", TextView.class);
    // Cast to ImageView, and the next one to TextView; the type check means the layout widgets
    // under these ids must be of those classes.
    target.llWallSwitchDoubleSwitch1Switch = Utils.findRequiredViewAsType(source, R.id.ll_wallSwitchDouble_switch1_switch, "field 'llWallSwitchDoubleSwitch1Switch'", ImageView.class);
    target.llWallSwitchDoubleSwitch1Onoff = Utils.findRequiredViewAsType(source, R.id.ll_wallSwitchDouble_switch1_onoff, "field 'llWallSwitchDoubleSwitch1Onoff'", TextView.class);
    // Switch 1 has two clickable views, this one and ll_wallSwitchDouble_switch1 below, each with
    // its own listener, so taps on either reach onViewClicked with different view ids.
    view = Utils.findRequiredView(source, R.id.ll_wallSwitchDouble_switch1_click, "field 'llWallSwitchDoubleSwitch1Click' and method 'onViewClicked'");
    target.llWallSwitchDoubleSwitch1Click = Utils.castView(view, R.id.ll_wallSwitchDouble_switch1_click, "field 'llWallSwitchDoubleSwitch1Click'", LinearLayout.class);
    view7f080291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wallSwitchDouble_switch1, "field 'llWallSwitchDoubleSwitch1' and method 'onViewClicked'");
    target.llWallSwitchDoubleSwitch1 = Utils.castView(view, R.id.ll_wallSwitchDouble_switch1, "field 'llWallSwitchDoubleSwitch1'", LinearLayout.class);
    view7f080290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivWallSwitchDoubleSwitch2 = Utils.findRequiredViewAsType(source, R.id.iv_wallSwitchDouble_switch2, "field 'ivWallSwitchDoubleSwitch2'", ImageView.class);
    target.tvWallSwitchDoubleSwitch2 = Utils.findRequiredViewAsType(source, R.id.tv_wallSwitchDouble_switch2, "field 'tvWallSwitchDoubleSwitch2'", TextView.class);
    target.llWallSwitchDoubleSwitch2Switch = Utils.findRequiredViewAsType(source, R.id.ll_wallSwitchDouble_switch2_switch, "field 'llWallSwitchDoubleSwitch2Switch'", ImageView.class);
    target.llWallSwitchDoubleSwitch2Onoff = Utils.findRequiredViewAsType(source, R.id.ll_wallSwitchDouble_switch2_onoff, "field 'llWallSwitchDoubleSwitch2Onoff'", TextView.class);
    // Switch 2 repeats the switch 1 bindings with its own ids and two more listeners.
    view = Utils.findRequiredView(source, R.id.ll_wallSwitchDouble_switch2_click, "field 'llWallSwitchDoubleSwitch2Click' and method 'onViewClicked'");
    target.llWallSwitchDoubleSwitch2Click = Utils.castView(view, R.id.ll_wallSwitchDouble_switch2_click, "field 'llWallSwitchDoubleSwitch2Click'", LinearLayout.class);
    view7f080295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wallSwitchDouble_switch2, "field 'llWallSwitchDoubleSwitch2' and method 'onViewClicked'");
    target.llWallSwitchDoubleSwitch2 = Utils.castView(view, R.id.ll_wallSwitchDouble_switch2, "field 'llWallSwitchDoubleSwitch2'", LinearLayout.class);
    view7f080294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WallSwitchDoubleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so the null check above rejects any later call.
    this.target = null;

    // After these assignments the activity's view fields read null and must not be used.
    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.ivHeaderAdd = null;
    target.ivHeaderRight = null;
    target.rlHeader = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.ivDeviceHeaderManage = null;
    target.ivDeviceHeaderBadge = null;
    target.rlDeviceHeader = null;
    target.rl = null;
    target.ivWallSwitchDoubleTop = null;
    target.ivWallSwitchDoubleBottom = null;
    target.ivWallSwitchDoubleSwitch1 = null;
    target.tvWallSwitchDoubleSwitch1 = null;
    target.llWallSwitchDoubleSwitch1Switch = null;
    target.llWallSwitchDoubleSwitch1Onoff = null;
    target.llWallSwitchDoubleSwitch1Click = null;
    target.llWallSwitchDoubleSwitch1 = null;
    target.ivWallSwitchDoubleSwitch2 = null;
    target.tvWallSwitchDoubleSwitch2 = null;
    target.llWallSwitchDoubleSwitch2Switch = null;
    target.llWallSwitchDoubleSwitch2Onoff = null;
    target.llWallSwitchDoubleSwitch2Click = null;
    target.llWallSwitchDoubleSwitch2 = null;

    // Each listener holds the activity, so removing it from its view breaks that view's link to
    // the activity; the binder's own reference to the view is then dropped.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f0804a8.setOnClickListener(null);
    view7f0804a8 = null;
    view7f0804a6.setOnClickListener(null);
    view7f0804a6 = null;
    view7f0804a7.setOnClickListener(null);
    view7f0804a7 = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
    view7f08010c.setOnClickListener(null);
    view7f08010c = null;
    view7f080291.setOnClickListener(null);
    view7f080291 = null;
    view7f080290.setOnClickListener(null);
    view7f080290 = null;
    view7f080295.setOnClickListener(null);
    view7f080295 = null;
    view7f080294.setOnClickListener(null);
    view7f080294 = null;
  }
}
