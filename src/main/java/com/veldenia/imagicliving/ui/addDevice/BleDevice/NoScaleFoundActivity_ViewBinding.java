/*
 * Connects NoScaleFoundActivity to its layout. It binds only the back and close buttons and routes
 * close taps to onViewClicked. unbind nulls both fields and removes the close listener, and a
 * second call throws.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class NoScaleFoundActivity_ViewBinding implements Unbinder {
  private NoScaleFoundActivity target;

  private View ivHeaderCloseView;

  public NoScaleFoundActivity_ViewBinding(NoScaleFoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoScaleFoundActivity_ViewBinding(final NoScaleFoundActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // The close button is held in ivHeaderCloseView so its listener can be removed on unbind. A
    // missing id fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onViewClicked'");
    target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    ivHeaderCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Must run only once: the null check below turns a repeat call into an exception.
   */
  @Override
  public void unbind() {
    NoScaleFoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;

    ivHeaderCloseView.setOnClickListener(null);
    ivHeaderCloseView = null;
  }
}
