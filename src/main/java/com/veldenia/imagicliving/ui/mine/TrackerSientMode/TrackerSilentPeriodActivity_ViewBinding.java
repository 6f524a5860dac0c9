/*
 * Binds each annotated view of TrackerSilentPeriodActivity to its field by id, checking that the
 * view exists and has the expected type. Clicks on the back and add header views go to
 * onViewClicked through debouncing listeners. unbind reverses all of this: it nulls every field
 * and removes both click listeners, and a second call throws.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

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

public class TrackerSilentPeriodActivity_ViewBinding implements Unbinder {
  private TrackerSilentPeriodActivity target;

  private View ivHeaderBackView;

  private View ivHeaderAddView;

  public TrackerSilentPeriodActivity_ViewBinding(TrackerSilentPeriodActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout; this only works after setContentView, which is why onCreate calls ButterKnife.bind
    // afterwards.
    this(target, target.getWindow().getDecorView());
  }

  public TrackerSilentPeriodActivity_ViewBinding(final TrackerSilentPeriodActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Kept so that unbind can detach this listener later.
    ivHeaderBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one is handled,
    // so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivHeaderClose and ivHeaderRight are bound without a listener, so taps on them reach no
    // handler here.
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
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
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    target.rvTrackerSilentPeriod = Utils.findRequiredViewAsType(source, R.id.rv_tracker_silent_period, "field 'rvTrackerSilentPeriod'", SwipeRecyclerView.class);
    target.smartrefreshlayoutTrackerSilentPeriod = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_tracker_silent_period, "field 'smartrefreshlayoutTrackerSilentPeriod'", SmartRefreshLayout.class);
    target.tvEmptylist = Utils.findRequiredViewAsType(source, R.id.tv_emptylist, "field 'tvEmptylist'", TextView.class);
    target.rlEmptylist = Utils.findRequiredViewAsType(source, R.id.rl_emptylist, "field 'rlEmptylist'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TrackerSilentPeriodActivity target = this.target;
    // The target is nulled before the fields are cleared, which makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHeaderTitle = null;
    target.ivHeaderAdd = null;
    target.ivHeaderRight = null;
    target.rvTrackerSilentPeriod = null;
    target.smartrefreshlayoutTrackerSilentPeriod = null;
    target.tvEmptylist = null;
    target.rlEmptylist = null;

    // Removing the listeners stops the views from keeping the destroyed activity reachable.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ivHeaderAddView.setOnClickListener(null);
    ivHeaderAddView = null;
  }
}
