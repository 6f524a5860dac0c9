/*
 * Binds ValveDeviceFragment's eight annotated views by id and routes clicks on the back and add
 * buttons to onViewClicked(View). That method tells the two apart by view id. unbind nulls all
 * eight fields, removes both click listeners, and throws if called a second time.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ValveDeviceFragment_ViewBinding implements Unbinder {
  private ValveDeviceFragment target;

  /**
   * Back-button view, kept so unbind can remove its listener.
   */
  private View view7f08011c;

  /**
   * Add-button view, kept for the same reason.
   */
  private View view7f08011b;

  public ValveDeviceFragment_ViewBinding(final ValveDeviceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // Passes the clicked view p0 on, because the fragment's switch needs its id to tell back from
    // add.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The add button is bound as an ImageView, and the local view variable is reused for it.
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    view7f08011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSubDevice = Utils.findRequiredViewAsType(source, R.id.rv_subDevice, "field 'rvSubDevice'", SwipeRecyclerView.class);
    target.smartrefreshlayoutSubDevice = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_subDevice, "field 'smartrefreshlayoutSubDevice'", SmartRefreshLayout.class);
    target.tvEmptylist = Utils.findRequiredViewAsType(source, R.id.tv_emptylist, "field 'tvEmptylist'", TextView.class);
    target.ivEmptylist = Utils.findRequiredViewAsType(source, R.id.iv_emptylist, "field 'ivEmptylist'", ImageView.class);
    target.rlEmptylist = Utils.findRequiredViewAsType(source, R.id.rl_emptylist, "field 'rlEmptylist'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ValveDeviceFragment target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivHeaderAdd = null;
    target.rvSubDevice = null;
    target.smartrefreshlayoutSubDevice = null;
    target.tvEmptylist = null;
    target.ivEmptylist = null;
    target.rlEmptylist = null;

    // Removes both listeners so neither anonymous class keeps the fragment reachable.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
  }
}
