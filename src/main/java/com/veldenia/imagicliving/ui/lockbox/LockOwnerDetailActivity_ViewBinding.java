/*
 * Connects LockOwnerDetailActivity's view fields and its back-button handler to the layout, and
 * undoes both in unbind(). The back-button view is kept in its own field so that unbind() can
 * remove the click listener after the activity's fields are cleared. Every other field is looked
 * up by id and cast to its declared type.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class LockOwnerDetailActivity_ViewBinding implements Unbinder {
  private LockOwnerDetailActivity target;

  private View ivHeaderBackView;

  public LockOwnerDetailActivity_ViewBinding(LockOwnerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockOwnerDetailActivity_ViewBinding(final LockOwnerDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports both uses of
    // this id.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener filters out clicks that come in quick succession, so a rapid double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvLockBoxFriendsDetailName = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friendsDetail_name, "field 'tvLockBoxFriendsDetailName'", TextView.class);
    target.tvLockBoxFriendsDetailUsername = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friendsDetail_username, "field 'tvLockBoxFriendsDetailUsername'", TextView.class);
    target.tvLockBoxFriendsDetailAccount = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friendsDetail_account, "field 'tvLockBoxFriendsDetailAccount'", TextView.class);
    target.ivLockBoxFriendsDetailIcon = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_friendsDetail_icon, "field 'ivLockBoxFriendsDetailIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LockOwnerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvLockBoxFriendsDetailName = null;
    target.tvLockBoxFriendsDetailUsername = null;
    target.tvLockBoxFriendsDetailAccount = null;
    target.ivLockBoxFriendsDetailIcon = null;

    // Removing the listener releases the anonymous class, which still holds the target activity it
    // captured.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
  }
}
