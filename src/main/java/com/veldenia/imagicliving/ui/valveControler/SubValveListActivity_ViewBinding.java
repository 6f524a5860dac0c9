/*
 * Connects SubValveListActivity's annotated fields and its onViewClicked method to views in the
 * inflated layout. The constructor looks up and casts each required view; only the back and add
 * buttons also get a click listener forwarding to onViewClicked, and those two are kept here for
 * unbind. unbind nulls all eight fields and detaches both listeners.
 */
package com.veldenia.imagicliving.ui.valveControler;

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

public class SubValveListActivity_ViewBinding implements Unbinder {
  private SubValveListActivity target;

  private View ivHeaderBackView;

  private View ivHeaderAddView;

  /**
   * Uses the decor view as the search root, so the content view must be set before binding.
   */
  public SubValveListActivity_ViewBinding(SubValveListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any id is missing from the layout, the lookup fails with an error naming the field, before
   * the activity uses it.
   */
  public SubValveListActivity_ViewBinding(final SubValveListActivity target, View source) {
    this.target = target;

    View view;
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
    // The list, refresh layout and empty-state views are only looked up; their listeners are
    // installed by the activity itself in onCreate.
    target.rvSubDevice = Utils.findRequiredViewAsType(source, R.id.rv_subDevice, "field 'rvSubDevice'", SwipeRecyclerView.class);
    target.smartrefreshlayoutSubDevice = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_subDevice, "field 'smartrefreshlayoutSubDevice'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    ivHeaderAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEmptylist = Utils.findRequiredViewAsType(source, R.id.tv_emptylist, "field 'tvEmptylist'", TextView.class);
    target.ivEmptylist = Utils.findRequiredViewAsType(source, R.id.iv_emptylist, "field 'ivEmptylist'", ImageView.class);
    target.rlEmptylist = Utils.findRequiredViewAsType(source, R.id.rl_emptylist, "field 'rlEmptylist'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SubValveListActivity target = this.target;
    // A second unbind call fails here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rvSubDevice = null;
    target.smartrefreshlayoutSubDevice = null;
    target.ivHeaderAdd = null;
    target.tvEmptylist = null;
    target.ivEmptylist = null;
    target.rlEmptylist = null;

    // Removing the listeners stops the buttons from keeping the activity reachable after
    // unbinding.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ivHeaderAddView.setOnClickListener(null);
    ivHeaderAddView = null;
  }
}
