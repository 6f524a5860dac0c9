/*
 * Binds HowToAddNFCActivity. It finds the back, close and title views in the given root and makes
 * only the close button clickable, through a debouncing listener that calls onClick. On unbind it
 * nulls the three fields, removes that listener, and throws if called twice.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class HowToAddNFCActivity_ViewBinding implements Unbinder {
  private HowToAddNFCActivity target;

  private View ivHeaderCloseView;

  public HowToAddNFCActivity_ViewBinding(HowToAddNFCActivity target) {
    // The root is the decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HowToAddNFCActivity_ViewBinding(final HowToAddNFCActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Only this view keeps a separate reference, because it is the only one whose listener must be
    // removed.
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onClick'");
    target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    ivHeaderCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HowToAddNFCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHeaderTitle = null;

    ivHeaderCloseView.setOnClickListener(null);
    ivHeaderCloseView = null;
  }
}
