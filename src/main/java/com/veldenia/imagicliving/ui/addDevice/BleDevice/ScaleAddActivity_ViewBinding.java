/*
 * Connects a ScaleAddActivity to its layout: the constructor looks up six views in a source view,
 * assigns them to the activity's fields and makes the back button call the activity's no-argument
 * onViewClicked. unbind later undoes both steps. The lookups use ButterKnife's required-view
 * helpers, so a missing id or a view of the wrong type fails at bind time with an exception that
 * names the field.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ScaleAddActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind sees null and throws.
   */
  private ScaleAddActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View headerBackView;

  public ScaleAddActivity_ViewBinding(ScaleAddActivity target) {
    // With only the activity given, the window's decor view is the search root, so every id must
    // be found in the activity's own window.
    this(target, target.getWindow().getDecorView());
  }

  public ScaleAddActivity_ViewBinding(final ScaleAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    // The debouncing base class drops repeat clicks that arrive close together, so a quick double
    // tap on back runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.llScaleaddSearching = Utils.findRequiredViewAsType(source, R.id.ll_scaleadd_searching, "field 'llScaleaddSearching'", LinearLayout.class);
    target.ivScaleaddSmall = Utils.findRequiredViewAsType(source, R.id.iv_scaleadd_small, "field 'ivScaleaddSmall'", ImageView.class);
    target.rvScaleadd = Utils.findRequiredViewAsType(source, R.id.rv_scaleadd, "field 'rvScaleadd'", RecyclerView.class);
    target.llScaleaddFound = Utils.findRequiredViewAsType(source, R.id.ll_scaleadd_found, "field 'llScaleaddFound'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScaleAddActivity target = this.target;
    // Guards against releasing twice: the first call nulls target before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.llScaleaddSearching = null;
    target.ivScaleaddSmall = null;
    target.rvScaleadd = null;
    target.llScaleaddFound = null;

    // Detaching the listener drops the view's reference to the anonymous class, which captured the
    // activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
