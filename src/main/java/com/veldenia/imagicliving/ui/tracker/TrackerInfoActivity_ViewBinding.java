/*
 * Connects a TrackerInfoActivity to its views. The constructor looks up the back button and seven
 * text views in the given root view and stores each one in the activity's field. It also wires the
 * back button to the activity's onViewClicked. unbind reverses this by nulling each field and
 * detaching the click listener. unbind may run only once per binding: it clears the stored target
 * first, so a second call finds it null and throws.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class TrackerInfoActivity_ViewBinding implements Unbinder {
  private TrackerInfoActivity target;

  private View ivHeaderBackView;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * layout.
   */
  public TrackerInfoActivity_ViewBinding(TrackerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackerInfoActivity_ViewBinding(final TrackerInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string when the id is not in
    // the layout, so each of these views must exist.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Kept so that unbind can remove the listener from this same view after the target's field has
    // been cleared.
    ivHeaderBackView = view;
    // The debouncing listener drops extra clicks that arrive right after one is handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvValveInfoProductId = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_productId, "field 'tvValveInfoProductId'", TextView.class);
    target.tvValveInfoDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_deviceId, "field 'tvValveInfoDeviceId'", TextView.class);
    target.tvValveInfoMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_macAddress, "field 'tvValveInfoMacAddress'", TextView.class);
    target.tvValveInfoHardware = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_hardware, "field 'tvValveInfoHardware'", TextView.class);
    target.tvValveInfoFirmwareV = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_firmwareV, "field 'tvValveInfoFirmwareV'", TextView.class);
    target.tvValveInfoBattery = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_battery, "field 'tvValveInfoBattery'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvValveInfoProductId = null;
    target.tvValveInfoDeviceId = null;
    target.tvValveInfoMacAddress = null;
    target.tvValveInfoHardware = null;
    target.tvValveInfoFirmwareV = null;
    target.tvValveInfoBattery = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
  }
}
