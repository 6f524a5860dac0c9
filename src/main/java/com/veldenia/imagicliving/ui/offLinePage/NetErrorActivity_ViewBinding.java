/*
 * Connects NetErrorActivity's header and reload views to its fields and click handlers, and
 * removes those links again on unbind. The one-argument constructor searches the activity's decor
 * view. The two-argument constructor does the lookups and fails with the given description if a
 * view is missing or has the wrong type. Each clickable view is kept in a private field so that
 * unbind can remove its listener, after which this binding can't be used again.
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

public class NetErrorActivity_ViewBinding implements Unbinder {
  private NetErrorActivity target;

  private View ivHeaderBackView;

  private View tvNeterrorRelaodView;

  private View ivHeaderRightView;

  public NetErrorActivity_ViewBinding(NetErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NetErrorActivity_ViewBinding(final NetErrorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not run a
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title has no click handler, so it is only looked up and cast.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_neterror_relaod, "field 'tvNeterrorRelaod' and method 'onViewClicked'");
    target.tvNeterrorRelaod = Utils.castView(view, R.id.tv_neterror_relaod, "field 'tvNeterrorRelaod'", TextView.class);
    tvNeterrorRelaodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    ivHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, which opens the settings panel, instead of the switch
        // that handles back and reload.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NetErrorActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvNeterrorRelaod = null;
    target.ivHeaderRight = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvNeterrorRelaodView.setOnClickListener(null);
    tvNeterrorRelaodView = null;
    ivHeaderRightView.setOnClickListener(null);
    ivHeaderRightView = null;
  }
}
