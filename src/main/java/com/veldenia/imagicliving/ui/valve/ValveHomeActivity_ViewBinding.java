/*
 * Binds ValveHomeActivity's four annotated views and routes back and save clicks to
 * onViewClicked(View). The close button is bound but gets no listener. unbind nulls the fields,
 * removes both listeners, and throws if called a second time.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ValveHomeActivity_ViewBinding implements Unbinder {
  private ValveHomeActivity target;

  private View view7f08011c;

  private View view7f0804b6;

  public ValveHomeActivity_ViewBinding(ValveHomeActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ValveHomeActivity_ViewBinding(final ValveHomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the view so the activity's switch can tell it is the back button.
        target.onViewClicked(p0);
      }
    });
    // Only assigned here; clicks on it are not routed anywhere.
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.tv_home_mode_save, "field 'tvHomeModeSave' and method 'onViewClicked'");
    target.tvHomeModeSave = Utils.castView(view, R.id.tv_home_mode_save, "field 'tvHomeModeSave'", TextView.class);
    view7f0804b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The save view follows the same path, and its id selects the save branch.
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ValveHomeActivity target = this.target;
    // A second call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHomeModeSave = null;
    target.tvHeaderTitle = null;

    // Removes both listeners so the views no longer keep the activity reachable.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f0804b6.setOnClickListener(null);
    view7f0804b6 = null;
  }
}
