/*
 * Attaches MiniHubSecurityActivity's header views and its three scene rows, storing each looked-up
 * view on the activity and sending every tap to its onViewClicked. Clickable views are also kept
 * in private fields so unbind can drop their listeners. unbind runs once and leaves the activity's
 * bound view fields null.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubSecurityActivity_ViewBinding implements Unbinder {
  private MiniHubSecurityActivity target;

  private View view7f08011c;

  private View view7f080323;

  private View view7f080324;

  private View view7f080325;

  /**
   * Uses the window's decor view as the root, so the layout must already be set.
   */
  public MiniHubSecurityActivity_ViewBinding(MiniHubSecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MiniHubSecurityActivity_ViewBinding(final MiniHubSecurityActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes the lookup throw, and the quoted text names
    // the field or method concerned.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // Debounced, so a quick double tap on back or a row reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHubSecurity_alarm, "field 'rlMiniHubSecurityAlarm' and method 'onViewClicked'");
    target.rlMiniHubSecurityAlarm = Utils.castView(view, R.id.rl_miniHubSecurity_alarm, "field 'rlMiniHubSecurityAlarm'", RelativeLayout.class);
    view7f080323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_miniHubSecurity_doorreminder, "field 'rlMiniHubSecurityDoorreminder' and method 'onViewClicked'");
    target.rlMiniHubSecurityDoorreminder = Utils.castView(view, R.id.rl_miniHubSecurity_doorreminder, "field 'rlMiniHubSecurityDoorreminder'", RelativeLayout.class);
    view7f080324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The doorbell row is bound only for clicks and has no activity field, so unbind clears its
    // listener but has no field to null for it.
    view = Utils.findRequiredView(source, R.id.rl_miniHubSecurity_doorring, "method 'onViewClicked'");
    view7f080325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MiniHubSecurityActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rlMiniHubSecurityAlarm = null;
    target.rlMiniHubSecurityDoorreminder = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners captured.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f080323.setOnClickListener(null);
    view7f080323 = null;
    view7f080324.setOnClickListener(null);
    view7f080324 = null;
    view7f080325.setOnClickListener(null);
    view7f080325 = null;
  }
}
