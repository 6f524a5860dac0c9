/*
 * Connects SetDeviceNameActivity's bound view fields and click handler to views found under a
 * source view, and later disconnects them. The constructor looks up each required view by id and
 * casts it to the field's type. It routes clicks on the back and confirm views through a
 * debouncing listener to onViewClicked. unbind nulls the fields and removes both listeners, and it
 * may run only once.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SetDeviceNameActivity_ViewBinding implements Unbinder {
  private SetDeviceNameActivity target;

  private View ivHeaderBackClick;
  private View tvSetDeviceNameDownClick;

  /**
   * Uses the window's decor view as the source, so the ids are searched across the whole activity
   * layout.
   */
  public SetDeviceNameActivity_ViewBinding(SetDeviceNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetDeviceNameActivity_ViewBinding(final SetDeviceNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // The clicked view is kept so unbind can remove its listener later.
    ivHeaderBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tv_title'", TextView.class);
    target.etSetDeviceName = Utils.findRequiredViewAsType(source, R.id.et_setDeviceName, "field 'etSetDeviceName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_setDeviceName_down, "field 'tvSetDeviceNameDown' and method 'onViewClicked'");
    target.tvSetDeviceNameDown = Utils.castView(view, R.id.tv_setDeviceName_down, "field 'tvSetDeviceNameDown'", TextView.class);
    tvSetDeviceNameDownClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_warn = Utils.findRequiredViewAsType(source, R.id.tv_setdevicename_warn, "field 'tv_warn'", TextView.class);
  }

  @Override
  public void unbind() {
    SetDeviceNameActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tv_title = null;
    target.etSetDeviceName = null;
    target.tvSetDeviceNameDown = null;
    target.tv_warn = null;

    ivHeaderBackClick.setOnClickListener(null);
    ivHeaderBackClick = null;
    tvSetDeviceNameDownClick.setOnClickListener(null);
    tvSetDeviceNameDownClick = null;
  }
}
