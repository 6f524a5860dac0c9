/*
 * Binds views for HomeFDeviceListFragment. The constructor finds the grid, the add text and the
 * empty-view layout in the given root view and stores each one in the fragment's field, and unbind
 * sets those fields back to null. A second unbind throws IllegalStateException, because the first
 * one clears target.
 */
package com.veldenia.imagicliving.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class HomeFDeviceListFragment_ViewBinding implements Unbinder {
  private HomeFDeviceListFragment target;

  public HomeFDeviceListFragment_ViewBinding(HomeFDeviceListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type. The quoted text
    // names the field in that message.
    target.rvHoemfragmentDevicelist = Utils.findRequiredViewAsType(source, R.id.rv_hoemfragment_devicelist, "field 'rvHoemfragmentDevicelist'", RecyclerView.class);
    target.tvEmptyviewAdd = Utils.findRequiredViewAsType(source, R.id.tv_emptyview_add, "field 'tvEmptyviewAdd'", TextView.class);
    target.rlEmptyview = Utils.findRequiredViewAsType(source, R.id.rl_emptyview, "field 'rlEmptyview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFDeviceListFragment target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHoemfragmentDevicelist = null;
    target.tvEmptyviewAdd = null;
    target.rlEmptyview = null;
  }
}
