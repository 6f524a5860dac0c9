/*
 * Connects BluetoothNotFoundActivity to its layout. The constructor looks up each annotated view
 * by id in a source view and stores it in the activity's field. The back button and "try again"
 * are wired to onViewClicked(View), and the help link to the no-argument onViewClicked(). unbind
 * clears those fields and removes the three click listeners, and can run only once.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class BluetoothNotFoundActivity_ViewBinding implements Unbinder {
  private BluetoothNotFoundActivity target;

  /**
   * The three views that have listeners are held here so unbind can detach their listeners after
   * the activity's fields are nulled.
   */
  private View ivHeaderBackView;

  private View tvTrackernotfoundTryagainView;

  private View tvTrackernotfoundNobleView;

  /**
   * Uses the window's decor view as the source, so every id is looked up anywhere in the
   * activity's layout.
   */
  public BluetoothNotFoundActivity_ViewBinding(BluetoothNotFoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothNotFoundActivity_ViewBinding(final BluetoothNotFoundActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field and method if the id is absent
    // from the source view. The layout must therefore contain every id listed here.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener drops a second tap that comes in quickly after one already handled,
    // so a double tap cannot start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.ivHeaderAdd = Utils.findRequiredViewAsType(source, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_trackernotfound_tryagain, "field 'tvTrackernotfoundTryagain' and method 'onViewClicked'");
    target.tvTrackernotfoundTryagain = Utils.castView(view, R.id.tv_trackernotfound_tryagain, "field 'tvTrackernotfoundTryagain'", TextView.class);
    tvTrackernotfoundTryagainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trackernotfound_noble, "field 'tvTrackernotfoundNoble' and method 'onViewClicked'");
    target.tvTrackernotfoundNoble = Utils.castView(view, R.id.tv_trackernotfound_noble, "field 'tvTrackernotfoundNoble'", TextView.class);
    tvTrackernotfoundNobleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This listener calls the no-argument overload, which is what sends the help link to a
        // different handler from the other two views.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothNotFoundActivity target = this.target;
    // The target is cleared before the fields, so a second call fails here instead of
    // dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.ivHeaderAdd = null;
    target.ivHeaderRight = null;
    target.tvTrackernotfoundTryagain = null;
    target.tvTrackernotfoundNoble = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvTrackernotfoundTryagainView.setOnClickListener(null);
    tvTrackernotfoundTryagainView = null;
    tvTrackernotfoundNobleView.setOnClickListener(null);
    tvTrackernotfoundNobleView = null;
  }
}
