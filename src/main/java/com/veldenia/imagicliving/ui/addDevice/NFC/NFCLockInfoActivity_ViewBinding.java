/*
 * Binds NFCLockInfoActivity. It finds the header views and the three info text views in the given
 * root and casts them into the activity's fields. Only the back button gets a listener, a
 * debouncing one that calls onClick. unbind nulls all five fields and removes that listener, and
 * throws on a second call.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class NFCLockInfoActivity_ViewBinding implements Unbinder {
  private NFCLockInfoActivity target;

  private View ivHeaderBackView;

  public NFCLockInfoActivity_ViewBinding(NFCLockInfoActivity target) {
    // The root is the decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NFCLockInfoActivity_ViewBinding(final NFCLockInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onClick'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener ignores repeat clicks until the next frame, so a fast double tap
    // finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvLockInfoDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_lockInfo_deviceType, "field 'tvLockInfoDeviceType'", TextView.class);
    target.tvLockInfoDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_lockInfo_deviceId, "field 'tvLockInfoDeviceId'", TextView.class);
    target.tvLockInfoMac = Utils.findRequiredViewAsType(source, R.id.tv_lockInfo_mac, "field 'tvLockInfoMac'", TextView.class);
  }

  @Override
  public void unbind() {
    NFCLockInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvLockInfoDeviceType = null;
    target.tvLockInfoDeviceId = null;
    target.tvLockInfoMac = null;

    // The listener is removed so the view no longer holds a reference back to the activity.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
  }
}
