/*
 * Connects OfflineDetailActivity's two annotated views to the layout. The constructor finds each
 * view by id, stores it in the activity field, keeps its own reference and installs a click
 * listener that forwards to onViewClicked. unbind reverses every one of these steps.
 */
package com.veldenia.imagicliving.ui.offLinePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class OfflineDetailActivity_ViewBinding implements Unbinder {
  private OfflineDetailActivity target;

  private View ivHeaderBackView;

  private View tvReconfigureView;

  /**
   * The window's decor view is the search root, so the content view must already be set when this
   * runs; that is why ButterKnife.bind follows setContentView.
   */
  public OfflineDetailActivity_ViewBinding(OfflineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflineDetailActivity_ViewBinding(final OfflineDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reconfigure, "field 'tvReconfigure' and method 'onViewClicked'");
    target.tvReconfigure = Utils.castView(view, R.id.tv_reconfigure, "field 'tvReconfigure'", TextView.class);
    tvReconfigureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent, so a second unbind call fails the check
    // above.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvReconfigure = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvReconfigureView.setOnClickListener(null);
    tvReconfigureView = null;
  }
}
