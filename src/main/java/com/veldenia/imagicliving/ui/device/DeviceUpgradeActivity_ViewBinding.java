/*
 * Connects DeviceUpgradeActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id inside the source view, stores it in the matching activity
 * field, and gives the back button and the upgrade text a debounced listener that forwards to
 * onViewClicked. It keeps those two views so unbind can remove their listeners, and unbind then
 * clears every bound field; it may run only once.
 */
package com.veldenia.imagicliving.ui.device;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class DeviceUpgradeActivity_ViewBinding implements Unbinder {
  private DeviceUpgradeActivity target;

  private View ivHeaderBackView;

  private View tvDeviceUpgradeUpgradeView;

  /**
   * With no source given, the activity's decor view is searched, so setContentView must already
   * have run.
   */
  public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUpgradeActivity_ViewBinding(final DeviceUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout, instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Kept only so unbind can detach this listener.
    ivHeaderBackView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceUpgrade = Utils.findRequiredViewAsType(source, R.id.iv_deviceUpgrade, "field 'ivDeviceUpgrade'", ImageView.class);
    target.tvDeviceUpgradeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_deviceUpgrade_current, "field 'tvDeviceUpgradeCurrent'", TextView.class);
    target.tvDeviceUpgradeNew = Utils.findRequiredViewAsType(source, R.id.tv_deviceUpgrade_new, "field 'tvDeviceUpgradeNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_deviceUpgrade_upgrade, "field 'tvDeviceUpgradeUpgrade' and method 'onViewClicked'");
    target.tvDeviceUpgradeUpgrade = Utils.castView(view, R.id.tv_deviceUpgrade_upgrade, "field 'tvDeviceUpgradeUpgrade'", TextView.class);
    tvDeviceUpgradeUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_deviceUpgrade_type, "field 'tv_type'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceUpgradeActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.ivDeviceUpgrade = null;
    target.tvDeviceUpgradeCurrent = null;
    target.tvDeviceUpgradeNew = null;
    target.tvDeviceUpgradeUpgrade = null;
    target.tv_type = null;

    // Removing the listeners stops the views from calling back into an activity whose fields are
    // already cleared.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvDeviceUpgradeUpgradeView.setOnClickListener(null);
    tvDeviceUpgradeUpgradeView = null;
  }
}
