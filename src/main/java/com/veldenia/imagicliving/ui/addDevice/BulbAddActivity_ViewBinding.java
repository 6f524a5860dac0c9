/*
 * Wires BulbAddActivity's views to its fields and routes taps on four of them to its
 * onViewClicked. The constructor looks up each view in the given root, and Utils fails if a
 * required view is missing or has the wrong type. The four clickable views are kept in the View
 * fields so unbind can later detach their listeners. unbind reverses the wiring and works only
 * once: it nulls target and throws on any later call.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class BulbAddActivity_ViewBinding implements Unbinder {
  private BulbAddActivity target;

  /**
   * Held only so unbind can detach the listener from the back button.
   */
  private View view639;

  private View view640;

  private View view641;

  private View view642;

  public BulbAddActivity_ViewBinding(BulbAddActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public BulbAddActivity_ViewBinding(final BulbAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view639 = view;
    // DebouncingOnClickListener ignores further clicks until its reset has been posted on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title gets no listener because onViewClicked does not handle its id.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bulb_add_how, "field 'tvBulbAddHow' and method 'onViewClicked'");
    target.tvBulbAddHow = Utils.castView(view, R.id.tv_bulb_add_how, "field 'tvBulbAddHow'", TextView.class);
    view640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bulb_add_start_yellow, "field 'tvBulbAddStartYellow' and method 'onViewClicked'");
    target.tvBulbAddStartYellow = Utils.castView(view, R.id.tv_bulb_add_start_yellow, "field 'tvBulbAddStartYellow'", TextView.class);
    view641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bulb_add_start_white, "field 'tvBulbAddStartWhite' and method 'onViewClicked'");
    target.tvBulbAddStartWhite = Utils.castView(view, R.id.tv_bulb_add_start_white, "field 'tvBulbAddStartWhite'", TextView.class);
    view642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLedBulbYellow = Utils.findRequiredViewAsType(source, R.id.iv_led_bulb_yellow, "field 'ivLedBulbYellow'", ImageView.class);
    target.ivLedBulbWhite = Utils.findRequiredViewAsType(source, R.id.iv_led_bulb_white, "field 'ivLedBulbWhite'", ImageView.class);
  }

  @Override
  public void unbind() {
    BulbAddActivity target = this.target;
    // target is cleared right after this check, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvBulbAddHow = null;
    target.tvBulbAddStartYellow = null;
    target.tvBulbAddStartWhite = null;
    target.ivLedBulbYellow = null;
    target.ivLedBulbWhite = null;

    // Removing the listeners drops the anonymous classes, which each hold a reference to the
    // activity.
    view639.setOnClickListener(null);
    view639 = null;
    view640.setOnClickListener(null);
    view640 = null;
    view641.setOnClickListener(null);
    view641 = null;
    view642.setOnClickListener(null);
    view642 = null;
  }
}
