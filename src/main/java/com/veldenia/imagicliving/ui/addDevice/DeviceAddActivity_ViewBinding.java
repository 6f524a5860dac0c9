/*
 * Connects a DeviceAddActivity to its layout. The constructor finds each required view by id under
 * the source view, casts it to its field's type and stores it in the activity. The back button,
 * close button and right header image get debounced click listeners that all call the activity's
 * single onViewClicked handler. Those three views are also kept here so that unbind can remove
 * their listeners later. unbind may run only once: it clears the activity's view fields and the
 * listeners, and a second call throws IllegalStateException.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class DeviceAddActivity_ViewBinding implements Unbinder {
  private DeviceAddActivity target;

  private View view2131231004;

  private View view2131231005;

  private View view2131231006;

  /**
   * Searches from the activity window's decor view, so the layout must already be set on the
   * activity, or the required lookups below fail.
   */
  public DeviceAddActivity_ViewBinding(DeviceAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing id or a view of the wrong type throws at once, with
   * the quoted description naming the field and handler in the error message.
   */
  public DeviceAddActivity_ViewBinding(final DeviceAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    // The listener is debounced, so two quick taps do not run onViewClicked twice. The anonymous
    // class captures the activity through the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only assigned to the activity; this class keeps no
    // reference to them.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.tablayoutAddDevice = Utils.findRequiredViewAsType(source, R.id.tablayout_addDevice, "field 'tablayoutAddDevice'", VerticalTabLayout.class);
    target.rvAddDevice = Utils.findRequiredViewAsType(source, R.id.rv_addDevice, "field 'rvAddDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onViewClicked'");
    target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivHeaderAdd is bound but gets no listener, unlike ivHeaderRight below.
    target.ivHeaderAdd = Utils.findRequiredViewAsType(source, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    view2131231006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddActivity target = this.target;
    // target is set to null on the first call, so this check is what makes a repeated unbind fail
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.tablayoutAddDevice = null;
    target.rvAddDevice = null;
    target.ivHeaderClose = null;
    target.ivHeaderAdd = null;
    target.ivHeaderRight = null;

    // The listeners hold the activity through the captured target, so they are detached here and
    // the stored views are dropped. After that, neither the views nor this object keep the
    // activity alive.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
  }
}
