/*
 * Connects NoBluetoothFoundActivity to its layout. Six header views are looked up by id and stored
 * in the activity's fields. Only the close button gets a click listener, which calls the
 * activity's onViewClicked. unbind nulls the fields, detaches that listener and can run only once.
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

public class NoBluetoothFoundActivity_ViewBinding implements Unbinder {
  private NoBluetoothFoundActivity target;

  private View ivHeaderCloseView;

  /**
   * Looks up all views in the activity window's decor view.
   */
  public NoBluetoothFoundActivity_ViewBinding(NoBluetoothFoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoBluetoothFoundActivity_ViewBinding(final NoBluetoothFoundActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // The close button is the only view kept in a field here, because unbind must remove its
    // listener later. The other five are just assigned.
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onViewClicked'");
    target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    ivHeaderCloseView = view;
    // A quick repeat tap is ignored by the debouncing listener, so the close handler does not run
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.ivHeaderAdd = Utils.findRequiredViewAsType(source, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoBluetoothFoundActivity target = this.target;
    // A second unbind throws here. The target reference is cleared first, which marks the bindings
    // as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.ivHeaderAdd = null;
    target.ivHeaderRight = null;

    ivHeaderCloseView.setOnClickListener(null);
    ivHeaderCloseView = null;
  }
}
