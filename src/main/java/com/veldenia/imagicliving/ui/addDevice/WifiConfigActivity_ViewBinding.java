/*
 * Binds WifiConfigActivity's views: each id is looked up under a source view and cast into the
 * matching activity field. Clicks on the back button go to onViewClicked through ButterKnife's
 * debouncing listener. unbind reverses this by nulling the fields and the listener, and it may run
 * only once.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.littlejie.circleprogress.CircleProgress;

public class WifiConfigActivity_ViewBinding implements Unbinder {
  private WifiConfigActivity target;

  private View ivHeaderBackView;

  /**
   * Uses the window's decor view as the search root, so every id must exist in the activity's
   * content.
   */
  public WifiConfigActivity_ViewBinding(WifiConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiConfigActivity_ViewBinding(final WifiConfigActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a wrong view type fails with an exception that names the
    // field from the description string.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Kept so unbind can remove the listener after the activity field is cleared.
    ivHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.circleProgressbarWifiConfig = Utils.findRequiredViewAsType(source, R.id.circle_progressbar_wifiConfig, "field 'circleProgressbarWifiConfig'", CircleProgress.class);
    target.tvWifiConfigWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifiConfig_wifi, "field 'tvWifiConfigWifi'", TextView.class);
    target.tvWifiConfigWifi2 = Utils.findRequiredViewAsType(source, R.id.tv_wifiConfig_wifi2, "field 'tvWifiConfigWifi2'", TextView.class);
    target.iv_success = Utils.findRequiredViewAsType(source, R.id.iv_wificonfig_success, "field 'iv_success'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifiConfigActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.circleProgressbarWifiConfig = null;
    target.tvWifiConfigWifi = null;
    target.tvWifiConfigWifi2 = null;
    target.iv_success = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
  }
}
