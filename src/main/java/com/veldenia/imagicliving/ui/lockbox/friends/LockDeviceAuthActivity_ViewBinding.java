/*
 * Connects a LockDeviceAuthActivity to its layout: the constructor looks up four required views by
 * id and stores them in the activity's fields. It also makes the header back button call the
 * activity's no-argument onViewClicked through a debouncing listener. unbind reverses this once,
 * clearing the fields and the listener.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class LockDeviceAuthActivity_ViewBinding implements Unbinder {
  private LockDeviceAuthActivity target;

  private View ivHeaderBackView;

  /**
   * Searches from the activity window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  public LockDeviceAuthActivity_ViewBinding(LockDeviceAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockDeviceAuthActivity_ViewBinding(final LockDeviceAuthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Kept only so unbind can detach the click listener later.
    ivHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rvLockBoxDeviceAuth = Utils.findRequiredViewAsType(source, R.id.rv_lock_box_device_auth, "field 'rvLockBoxDeviceAuth'", RecyclerView.class);
    target.llLockBoxUnlockRequest = Utils.findRequiredViewAsType(source, R.id.ll_lock_box_unlock_request, "field 'llLockBoxUnlockRequest'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LockDeviceAuthActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rvLockBoxDeviceAuth = null;
    target.llLockBoxUnlockRequest = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
  }
}
