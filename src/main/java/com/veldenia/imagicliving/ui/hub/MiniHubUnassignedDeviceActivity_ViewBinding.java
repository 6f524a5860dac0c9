/*
 * Connects the views of MiniHubUnassignedDeviceActivity to its fields and the header back button
 * to its click handler, and undoes this on unbind. The one-argument constructor searches the
 * activity's window decor view. The two-argument constructor finds each required id under the
 * given source view, casts it and writes it straight into the activity's package-visible fields.
 * unbind clears those fields and the click listener, and it can succeed only once.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubUnassignedDeviceActivity_ViewBinding implements Unbinder {
  private MiniHubUnassignedDeviceActivity target;

  private View ivHeaderBackView;

  public MiniHubUnassignedDeviceActivity_ViewBinding(MiniHubUnassignedDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MiniHubUnassignedDeviceActivity_ViewBinding(final MiniHubUnassignedDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // The view is kept here so that unbind can remove its click listener, because unbind sets the
    // target's own field to null.
    ivHeaderBackView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap on back
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rvMiniHubUnassignedDevice = Utils.findRequiredViewAsType(source, R.id.rv_miniHub_unassignedDevice, "field 'rvMiniHubUnassignedDevice'", RecyclerView.class);
    target.tvEmptylist = Utils.findRequiredViewAsType(source, R.id.tv_emptylist, "field 'tvEmptylist'", TextView.class);
    target.ivEmptylist = Utils.findRequiredViewAsType(source, R.id.iv_emptylist, "field 'ivEmptylist'", ImageView.class);
    target.rlEmptylist = Utils.findRequiredViewAsType(source, R.id.rl_emptylist, "field 'rlEmptylist'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MiniHubUnassignedDeviceActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rvMiniHubUnassignedDevice = null;
    target.tvEmptylist = null;
    target.ivEmptylist = null;
    target.rlEmptylist = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
  }
}
