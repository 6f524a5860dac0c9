/*
 * Links LockInfoActivity's view fields to the views of its layout and clears them again. The
 * constructors look up each id in a source view and cast it to the field's type, and unbind() sets
 * each field back to null.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class LockInfoActivity_ViewBinding implements Unbinder {
  private LockInfoActivity target;

  public LockInfoActivity_ViewBinding(LockInfoActivity target) {
    // With no source given, the activity's whole decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LockInfoActivity_ViewBinding(LockInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception quoting the given field description if the id
    // is missing or the view has another type.
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvLockInfoDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_lockInfo_deviceId, "field 'tvLockInfoDeviceId'", TextView.class);
    target.tvLockInfoMac = Utils.findRequiredViewAsType(source, R.id.tv_lockInfo_mac, "field 'tvLockInfoMac'", TextView.class);
    target.tvLockInfoBattery = Utils.findRequiredViewAsType(source, R.id.tv_lockInfo_battery, "field 'tvLockInfoBattery'", TextView.class);
    target.tvLockInfoDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_lockInfo_deviceType, "field 'tvLockInfoDeviceType'", TextView.class);
  }

  @Override
  public void unbind() {
    LockInfoActivity target = this.target;
    // A second unbind() throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvLockInfoDeviceId = null;
    target.tvLockInfoMac = null;
    target.tvLockInfoBattery = null;
    target.tvLockInfoDeviceType = null;
  }
}
