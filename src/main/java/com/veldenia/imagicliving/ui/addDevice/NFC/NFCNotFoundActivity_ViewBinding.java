/*
 * Binds NFCNotFoundActivity. It finds the back and close buttons in the given root and gives only
 * close a debouncing listener that calls onClick. unbind nulls both fields, removes that listener,
 * and throws if called twice.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class NFCNotFoundActivity_ViewBinding implements Unbinder {
  private NFCNotFoundActivity target;

  private View ivHeaderCloseView;

  public NFCNotFoundActivity_ViewBinding(NFCNotFoundActivity target) {
    // The root is the decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NFCNotFoundActivity_ViewBinding(final NFCNotFoundActivity target, View source) {
    this.target = target;

    View view;
    // Back is bound only so the activity can hide it; it gets no listener.
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onClick'");
    target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    ivHeaderCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    NFCNotFoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;

    // Removing the listener drops its reference back to the activity.
    ivHeaderCloseView.setOnClickListener(null);
    ivHeaderCloseView = null;
  }
}
