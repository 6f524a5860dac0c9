/*
 * Looks up ScheduleActivity's header buttons, title, swipe list, refresh layout and empty-state
 * view by id and assigns them to its fields. The back and add buttons also get debouncing click
 * listeners that call onViewClicked. unbind clears those fields and listeners, and it may run only
 * once.
 */
package com.veldenia.imagicliving.ui.schedule;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ScheduleActivity_ViewBinding implements Unbinder {
  private ScheduleActivity target;

  /**
   * Only the back and add buttons are kept here, because they are the only views with listeners
   * for unbind to detach.
   */
  private View view7f08011c;

  private View view7f08011b;

  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // Uses the window's decor view as the search root, so all six ids must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // These views are bound by type only. The list and refresh layout get their listeners from the
    // activity itself, not from this binding.
    target.rvSchedule = Utils.findRequiredViewAsType(source, R.id.rv_schedule, "field 'rvSchedule'", SwipeRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_schedule, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_emptylist, "field 'rl_empty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    view7f08011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleActivity target = this.target;
    // A second unbind throws, because the fields and kept references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rvSchedule = null;
    target.smartRefreshLayout = null;
    target.rl_empty = null;
    target.ivHeaderAdd = null;

    // Detaching the listeners releases the activity they capture.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
  }
}
