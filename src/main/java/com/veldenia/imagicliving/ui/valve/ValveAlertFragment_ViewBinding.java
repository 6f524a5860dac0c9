/*
 * Binds six views from a ValveAlertFragment layout to the fragment's fields, and later clears
 * them. The constructor finds each view by id under the given root view and casts it to the
 * field's type. unbind should run once: a second call throws.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ValveAlertFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private ValveAlertFragment target;

  public ValveAlertFragment_ViewBinding(ValveAlertFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch fails here rather than later.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rvValveAlertF = Utils.findRequiredViewAsType(source, R.id.rv_valveAlertF, "field 'rvValveAlertF'", RecyclerView.class);
    target.rvValveAlertF_operation = Utils.findRequiredViewAsType(source, R.id.rv_valveAlertF_switch, "field 'rvValveAlertF_operation'", RecyclerView.class);
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    target.tl2 = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'tl2'", SegmentTabLayout.class);
    target.smartrefreshlayoutValvealert = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_valvealert, "field 'smartrefreshlayoutValvealert'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ValveAlertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.rvValveAlertF = null;
    target.rvValveAlertF_operation = null;
    target.ivHeaderBack = null;
    target.tl2 = null;
    target.smartrefreshlayoutValvealert = null;
  }
}
