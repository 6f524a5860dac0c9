/*
 * Binds FriendRequestActivity's header, swipe list and empty-state fields to their views, and
 * routes back-button clicks to onViewClicked. Every lookup is required, so a missing or wrongly
 * typed view fails at bind time with the field name in the message. unbind reverses all of this
 * and may be called only once.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FriendRequestActivity_ViewBinding implements Unbinder {
  private FriendRequestActivity target;

  /**
   * Held separately because unbind sets target's ivHeaderBack to null before it detaches this
   * view's listener.
   */
  private View ivHeaderBackView;

  public FriendRequestActivity_ViewBinding(FriendRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendRequestActivity_ViewBinding(final FriendRequestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Repeated taps in quick succession are filtered, so one press leads to a single
      // onViewClicked call.
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The list view is cast to SwipeRecyclerView to match the field type declared in the activity.
    target.rvLockBoxRequest = Utils.findRequiredViewAsType(source, R.id.rv_lock_box_request, "field 'rvLockBoxRequest'", SwipeRecyclerView.class);
    target.llLockBoxUnlockRequest = Utils.findRequiredViewAsType(source, R.id.ll_lock_box_unlock_request, "field 'llLockBoxUnlockRequest'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call throws instead of running a second time.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rvLockBoxRequest = null;
    target.llLockBoxUnlockRequest = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
  }
}
