/*
 * Binds ConfigFailActivity's close button, hidden back button and try-again text to its fields.
 * Taps on close and try again are sent to onViewClicked. unbind clears the fields and both
 * listeners, and throws if it is called a second time.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ConfigFailActivity_ViewBinding implements Unbinder {
  private ConfigFailActivity target;

  private View view321;

  private View view322;

  /**
   * Searches the activity's decor view, so setContentView must have run before this constructor.
   */
  public ConfigFailActivity_ViewBinding(ConfigFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfigFailActivity_ViewBinding(final ConfigFailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onViewClicked'");
    target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    view321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is bound as a field only, with no listener, since onViewClicked does not
    // handle it and the activity hides it.
    target.ivHeaderback = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderback'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.tv_configfail_tryagain, "field 'tvConfigfailTryagain' and method 'onViewClicked'");
    target.tvConfigfailTryagain = Utils.castView(view, R.id.tv_configfail_tryagain, "field 'tvConfigfailTryagain'", TextView.class);
    view322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfigFailActivity target = this.target;
    // Guards a repeated unbind; target is nulled just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderClose = null;
    target.ivHeaderback = null;
    target.tvConfigfailTryagain = null;

    // Removing the listeners releases the references to the activity held by the anonymous
    // classes.
    view321.setOnClickListener(null);
    view321 = null;
    view322.setOnClickListener(null);
    view322 = null;
  }
}
