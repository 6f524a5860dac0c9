/*
 * Attaches MiniHubSubdeviceActivity's header, its two add buttons, the device list and the two
 * empty-state labels, storing each on the activity. The back button and both add buttons send taps
 * to the activity's onViewClicked. Their views are also kept in private fields so unbind can later
 * drop the listeners. unbind may run only once and leaves every bound activity field null.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubSubdeviceActivity_ViewBinding implements Unbinder {
  private MiniHubSubdeviceActivity target;

  private View view7f08011c;

  private View view7f080171;

  private View view7f080170;

  /**
   * Roots the lookups at the window's decor view, so the activity's content must be set first.
   */
  public MiniHubSubdeviceActivity_ViewBinding(MiniHubSubdeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MiniHubSubdeviceActivity_ViewBinding(final MiniHubSubdeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is absent. castView throws
    // if the view has another class.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // Debounced, so a second tap that lands before the first has been re-enabled on the main
    // thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_miniHubSubdevice_remoteAdd, "field 'ivMiniHubSubdeviceRemoteAdd' and method 'onViewClicked'");
    target.ivMiniHubSubdeviceRemoteAdd = Utils.castView(view, R.id.iv_miniHubSubdevice_remoteAdd, "field 'ivMiniHubSubdeviceRemoteAdd'", ImageView.class);
    view7f080171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMiniHubNoRemoteDevice = Utils.findRequiredViewAsType(source, R.id.tv_miniHub_noRemoteDevice, "field 'tvMiniHubNoRemoteDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_miniHubSubdevice_ChildDeviceAdd, "field 'ivMiniHubSubdeviceChildDeviceAdd' and method 'onViewClicked'");
    target.ivMiniHubSubdeviceChildDeviceAdd = Utils.castView(view, R.id.iv_miniHubSubdevice_ChildDeviceAdd, "field 'ivMiniHubSubdeviceChildDeviceAdd'", ImageView.class);
    view7f080170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the no-child label are plain fields with no click binding. Row taps are handled
    // by the activity's adapter, not here.
    target.rvMiniHubSubDevice = Utils.findRequiredViewAsType(source, R.id.rv_miniHubSubDevice, "field 'rvMiniHubSubDevice'", RecyclerView.class);
    target.tvMiniHubSubDeviceNoChildDevice = Utils.findRequiredViewAsType(source, R.id.tv_miniHubSubDevice_noChildDevice, "field 'tvMiniHubSubDeviceNoChildDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniHubSubdeviceActivity target = this.target;
    // Guards against unbinding twice, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is nulled, including the remote-device label, so the activity must
    // not read any of them after unbind.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivMiniHubSubdeviceRemoteAdd = null;
    target.tvMiniHubNoRemoteDevice = null;
    target.ivMiniHubSubdeviceChildDeviceAdd = null;
    target.rvMiniHubSubDevice = null;
    target.tvMiniHubSubDeviceNoChildDevice = null;

    // Removing the listeners lets the views drop the anonymous listeners that hold the activity.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f080171.setOnClickListener(null);
    view7f080171 = null;
    view7f080170.setOnClickListener(null);
    view7f080170 = null;
  }
}
