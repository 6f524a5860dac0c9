/*
 * Connects FriendsDetailActivity's annotated fields to views in the layout and routes clicks on
 * five of them to onViewClicked. The constructor looks up each required view, casts it into the
 * target's field, and, for clickable ones, keeps the view and attaches a debouncing listener.
 * unbind reverses this in two phases: it nulls the target fields, then clears the listeners
 * through the views kept here.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class FriendsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null value is how a second unbind is
   * detected.
   */
  private FriendsDetailActivity target;

  /**
   * These five fields hold the clickable views so unbind can remove their listeners after the
   * target's own fields have been nulled.
   */
  private View viewHeaderBack;

  private View viewRlDetail;

  private View viewAuth;

  private View viewDelete;

  private View viewHeaderAdd;

  /**
   * Uses the window's decor view as the root, so the layout must already be set before the binding
   * is created.
   */
  public FriendsDetailActivity_ViewBinding(FriendsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendsDetailActivity_ViewBinding(final FriendsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source tree; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    viewHeaderBack = view;
    // The debouncing wrapper filters rapid repeated clicks before they reach onViewClicked, which
    // then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in a single call, and no reference to them
    // is kept here.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvLockBoxFriendsDetailName = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friendsDetail_name, "field 'tvLockBoxFriendsDetailName'", TextView.class);
    target.tvLockBoxFriendsDetailUsername = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friendsDetail_username, "field 'tvLockBoxFriendsDetailUsername'", TextView.class);
    target.tvLockBoxFriendsDetailAccount = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friendsDetail_account, "field 'tvLockBoxFriendsDetailAccount'", TextView.class);
    target.ivLockBoxFriendsDetailIcon = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_friendsDetail_icon, "field 'ivLockBoxFriendsDetailIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_lock_box_friendsDetail, "field 'rlLockBoxFriendsDetail' and method 'onViewClicked'");
    target.rlLockBoxFriendsDetail = Utils.castView(view, R.id.rl_lock_box_friendsDetail, "field 'rlLockBoxFriendsDetail'", RelativeLayout.class);
    viewRlDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock_box_friendsDetiail_auth, "field 'tvLockBoxFriendsDetiailAuth' and method 'onViewClicked'");
    target.tvLockBoxFriendsDetiailAuth = Utils.castView(view, R.id.tv_lock_box_friendsDetiail_auth, "field 'tvLockBoxFriendsDetiailAuth'", TextView.class);
    viewAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock_box_friendsDetiail_delelet, "field 'tvLockBoxFriendsDetiailDelelet' and method 'onViewClicked'");
    target.tvLockBoxFriendsDetiailDelelet = Utils.castView(view, R.id.tv_lock_box_friendsDetiail_delelet, "field 'tvLockBoxFriendsDetiailDelelet'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    viewHeaderAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target was cleared on the first call.
   */
  @Override
  public void unbind() {
    FriendsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvLockBoxFriendsDetailName = null;
    target.tvLockBoxFriendsDetailUsername = null;
    target.tvLockBoxFriendsDetailAccount = null;
    target.ivLockBoxFriendsDetailIcon = null;
    target.rlLockBoxFriendsDetail = null;
    target.tvLockBoxFriendsDetiailAuth = null;
    target.tvLockBoxFriendsDetiailDelelet = null;
    target.ivHeaderAdd = null;

    // Listeners are removed through the saved views, because the target's fields pointing to them
    // were nulled above.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewRlDetail.setOnClickListener(null);
    viewRlDetail = null;
    viewAuth.setOnClickListener(null);
    viewAuth = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewHeaderAdd.setOnClickListener(null);
    viewHeaderAdd = null;
  }
}
