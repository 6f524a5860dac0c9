/*
 * Connects a DeviceAddEnsureSettingModeActivity to its layout. Each required view id is found
 * under the source view, cast to its field's type, and assigned to the activity. The header back
 * button and the two step texts, "how to enter" and "start pairing", get debounced listeners that
 * all go to the activity's onViewClicked, which tells them apart by view id. These three views are
 * also stored here so unbind can detach them. unbind works once: it nulls every bound field and
 * listener, and a repeat call throws IllegalStateException.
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

public class DeviceAddEnsureSettingModeActivity_ViewBinding implements Unbinder {
  private DeviceAddEnsureSettingModeActivity target;

  private View view2131231004;

  private View view2131231907;

  private View view2131231908;

  /**
   * Uses the decor view as the search root, so setContentView must already have been called. The
   * activity calls ButterKnife.bind right after it.
   */
  public DeviceAddEnsureSettingModeActivity_ViewBinding(
      DeviceAddEnsureSettingModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddEnsureSettingModeActivity_ViewBinding(
      final DeviceAddEnsureSettingModeActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view throws here, with the quoted text naming the field and the
    // handler it was meant for.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close, title, right-text, add and ensure views get no listener. Only the activity holds
    // references to them.
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.ivHeaderAdd = Utils.findRequiredViewAsType(source, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    target.ivDeviceAddEnsure = Utils.findRequiredViewAsType(source, R.id.iv_deviceAdd_ensure, "field 'ivDeviceAddEnsure'", ImageView.class);
    target.tvDeviceAddEnsure = Utils.findRequiredViewAsType(source, R.id.tv_deviceAdd_ensure, "field 'tvDeviceAddEnsure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_deviceAdd_howToEnter, "field 'tvDeviceAddHowToEnter' and method 'onViewClicked'");
    target.tvDeviceAddHowToEnter = Utils.castView(view, R.id.tv_deviceAdd_howToEnter, "field 'tvDeviceAddHowToEnter'", TextView.class);
    view2131231907 = view;
    // The listener is debounced, so a double tap on "how to enter" does not open
    // HowToEnterPairingActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deviceAdd_startPairing, "field 'tvDeviceAddStartPairing' and method 'onViewClicked'");
    target.tvDeviceAddStartPairing = Utils.castView(view, R.id.tv_deviceAdd_startPairing, "field 'tvDeviceAddStartPairing'", TextView.class);
    view2131231908 = view;
    // The start-pairing listener uses the same handler, so a quick double tap cannot show the
    // popup or start WifiConnectActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddEnsureSettingModeActivity target = this.target;
    // The first unbind nulls target, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.ivHeaderAdd = null;
    target.ivDeviceAddEnsure = null;
    target.tvDeviceAddEnsure = null;
    target.tvDeviceAddHowToEnter = null;
    target.tvDeviceAddStartPairing = null;

    // The anonymous listeners capture the activity. Clearing them and the stored views here stops
    // the bound views from holding a finished activity in memory.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231907.setOnClickListener(null);
    view2131231907 = null;
    view2131231908.setOnClickListener(null);
    view2131231908 = null;
  }
}
