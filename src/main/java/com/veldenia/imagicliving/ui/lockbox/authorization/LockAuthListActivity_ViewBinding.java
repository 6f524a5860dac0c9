/*
 * Binds the activity's annotated view fields to views found under a source view and routes clicks
 * on four of them to onViewClicked. The one-argument constructor uses the window's decor view as
 * the source. Each required lookup throws if the id is missing or the view has the wrong type. The
 * clickable views are kept in their own fields so unbind can detach their listeners, and unbind
 * clears every bound field and may succeed only once.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class LockAuthListActivity_ViewBinding implements Unbinder {
  private LockAuthListActivity target;

  /**
   * Views that received click listeners, kept so unbind can remove those listeners.
   */
  private View ivHeaderBackView;
  private View ivHeaderAddView;
  private View rlLockBoxRequestView;
  private View tvLockBoxAuthListAddView;

  public LockAuthListActivity_ViewBinding(LockAuthListActivity target) {
    // The decor view is the root of the activity window, so every id in the activity layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public LockAuthListActivity_ViewBinding(final LockAuthListActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step and are not kept here.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    ivHeaderAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_box_request, "field 'rlLockBoxRequest' and method 'onViewClicked'");
    target.rlLockBoxRequest = Utils.castView(view, R.id.rl_lock_box_request, "field 'rlLockBoxRequest'", RelativeLayout.class);
    rlLockBoxRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvLockBoxAuthList = Utils.findRequiredViewAsType(source, R.id.rv_lock_box_authList, "field 'rvLockBoxAuthList'", SwipeRecyclerView.class);
    target.llLockBoxAuthList = Utils.findRequiredViewAsType(source, R.id.ll_lock_box_authList, "field 'llLockBoxAuthList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_lock_box_authList_add, "field 'tvLockBoxAuthListAdd' and method 'onViewClicked'");
    target.tvLockBoxAuthListAdd = Utils.castView(view, R.id.tv_lock_box_authList_add, "field 'tvLockBoxAuthListAdd'", TextView.class);
    tvLockBoxAuthListAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLockBoxAuthListAdd = Utils.findRequiredViewAsType(source, R.id.ll_lock_box_authList_add, "field 'llLockBoxAuthListAdd'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_lock_auth, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_friends_new, "field 'tv_new'", TextView.class);
  }

  @Override
  public void unbind() {
    LockAuthListActivity target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released even if this object is still
    // referenced.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivHeaderAdd = null;
    target.rlLockBoxRequest = null;
    target.rvLockBoxAuthList = null;
    target.llLockBoxAuthList = null;
    target.tvLockBoxAuthListAdd = null;
    target.llLockBoxAuthListAdd = null;
    target.smartRefreshLayout = null;
    target.tv_new = null;

    // Removing the listeners drops their reference to the activity, which the anonymous listeners
    // capture.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ivHeaderAddView.setOnClickListener(null);
    ivHeaderAddView = null;
    rlLockBoxRequestView.setOnClickListener(null);
    rlLockBoxRequestView = null;
    tvLockBoxAuthListAddView.setOnClickListener(null);
    tvLockBoxAuthListAddView = null;
  }
}
