/*
 * Connects a LockboxFriendsActivity to its layout: the constructor looks up each required view by
 * id, stores typed references in the activity's fields and attaches debouncing click listeners.
 * Header back, the request row and the header add icon all pass the clicked view to
 * onViewClicked(View), which switches on the view id. The empty-state add text calls the
 * no-argument onViewClicked instead. unbind undoes all of this, and can run only once.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LockboxFriendsActivity_ViewBinding implements Unbinder {
  private LockboxFriendsActivity target;

  /**
   * Clicked views are held here so unbind can remove their listeners. The empty-state add view has
   * no activity field and is reachable only through tvLockBoxFriendsListAddView.
   */
  private View ivHeaderBackView;

  private View rlLockBoxRequestView;

  private View ivHeaderAddView;

  private View tvLockBoxFriendsListAddView;

  public LockboxFriendsActivity_ViewBinding(LockboxFriendsActivity target) {
    // Searches from the window's decor view, so setContentView must already have run, as the
    // activity's onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LockboxFriendsActivity_ViewBinding(final LockboxFriendsActivity target, View source) {
    this.target = target;

    View view;
    // If a view is missing, findRequiredView throws, and the description string names the field
    // and method that needed that view.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvLockBoxFriendsNew = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friends_new, "field 'tvLockBoxFriendsNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_lock_box_request, "field 'rlLockBoxRequest' and method 'onViewClicked'");
    target.rlLockBoxRequest = Utils.castView(view, R.id.rl_lock_box_request, "field 'rlLockBoxRequest'", RelativeLayout.class);
    rlLockBoxRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvLockBoxFriends = Utils.findRequiredViewAsType(source, R.id.rv_lock_box_friends, "field 'rvLockBoxFriends'", RecyclerView.class);
    target.llLockBoxFriendsListAdd = Utils.findRequiredViewAsType(source, R.id.ll_lock_box_friendsList_add, "field 'llLockBoxFriendsListAdd'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_friendList, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    ivHeaderAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLockBoxFriendsList = Utils.findRequiredViewAsType(source, R.id.ll_lock_box_friendsList, "field 'llLockBoxFriendsList'", LinearLayout.class);
    // This view is only a click target and is not stored in the activity, so its listener calls
    // the no-argument overload.
    view = Utils.findRequiredView(source, R.id.tv_lock_box_friendsList_add, "method 'onViewClicked'");
    tvLockBoxFriendsListAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LockboxFriendsActivity target = this.target;
    // Unbinding twice fails fast, because target is cleared right after the first check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvLockBoxFriendsNew = null;
    target.rlLockBoxRequest = null;
    target.rvLockBoxFriends = null;
    target.llLockBoxFriendsListAdd = null;
    target.smartRefreshLayout = null;
    target.ivHeaderAdd = null;
    target.llLockBoxFriendsList = null;

    // The listeners are removed because each anonymous listener captures target and would
    // otherwise keep the activity reachable from its view.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    rlLockBoxRequestView.setOnClickListener(null);
    rlLockBoxRequestView = null;
    ivHeaderAddView.setOnClickListener(null);
    ivHeaderAddView = null;
    tvLockBoxFriendsListAddView.setOnClickListener(null);
    tvLockBoxFriendsListAddView = null;
  }
}
