/*
 * Connects OfflineActivity's header views and its reconfigure button to its fields and to its
 * single onViewClicked(View) handler, and removes those links on unbind. Lookups fail with the
 * given description when a required view is missing or has the wrong type. All three clickable
 * views route to the same handler, which switches on the view id.
 */
package com.veldenia.imagicliving.ui.offLinePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class OfflineActivity_ViewBinding implements Unbinder {
  private OfflineActivity target;

  private View ivHeaderBackView;

  private View ivHeaderRightView;

  /**
   * The reconfigure view has no field in the activity, so only this reference is kept, to clear
   * its listener on unbind.
   */
  private View reconfigureView;

  public OfflineActivity_ViewBinding(OfflineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflineActivity_ViewBinding(final OfflineActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    ivHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up only for its click, so no cast is done and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_reconfigure, "method 'onViewClicked'");
    reconfigureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these three view fields are cleared, since tv_reconfigure was never assigned to the
    // activity.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ivHeaderRightView.setOnClickListener(null);
    ivHeaderRightView = null;
    reconfigureView.setOnClickListener(null);
    reconfigureView = null;
  }
}
