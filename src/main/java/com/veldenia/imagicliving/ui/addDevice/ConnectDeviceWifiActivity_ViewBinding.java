/*
 * Binds ConnectDeviceWifiActivity's back button, three instruction text views and next button to
 * its fields. Taps on back and next are sent to onViewClicked. Each required view is looked up in
 * the given root, and a missing view or a view of the wrong type makes Utils throw during
 * construction. unbind clears the fields and listeners once and throws on a second call.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ConnectDeviceWifiActivity_ViewBinding implements Unbinder {
  private ConnectDeviceWifiActivity target;

  private View view710;

  private View view709;

  public ConnectDeviceWifiActivity_ViewBinding(ConnectDeviceWifiActivity target) {
    // Uses the decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectDeviceWifiActivity_ViewBinding(final ConnectDeviceWifiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three text views get no listener; initData writes the network name into them.
    target.tvConnectDeviceWifiWifi = Utils.findRequiredViewAsType(source, R.id.tv_connectDeviceWifi_wifi, "field 'tvConnectDeviceWifiWifi'", TextView.class);
    target.tvConnectDeviceWifiWifi2 = Utils.findRequiredViewAsType(source, R.id.tv_connectDeviceWifi_wifi2, "field 'tvConnectDeviceWifiWifi2'", TextView.class);
    target.tvConnectDeviceWifiIcon = Utils.findRequiredViewAsType(source, R.id.tv_connectDeviceWifi_icon, "field 'tvConnectDeviceWifiIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifiConnect_next, "field 'tvWifiConnectNext' and method 'onViewClicked'");
    target.tvWifiConnectNext = Utils.castView(view, R.id.tv_wifiConnect_next, "field 'tvWifiConnectNext'", TextView.class);
    view710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectDeviceWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any repeated unbind fail at the null check above.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvConnectDeviceWifiWifi = null;
    target.tvConnectDeviceWifiWifi2 = null;
    target.tvConnectDeviceWifiIcon = null;
    target.tvWifiConnectNext = null;

    // Both listeners are removed so the views stop referring to the activity through the anonymous
    // classes.
    view709.setOnClickListener(null);
    view709 = null;
    view710.setOnClickListener(null);
    view710 = null;
  }
}
