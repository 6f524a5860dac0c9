/*
 * Binds the member-list activity's header views, the swipe list and the confirm text to its
 * fields. It also routes clicks on the back button, the add icon and the confirm text to the
 * activity's onViewClicked(View), which branches on the view's id. The constructor fails if any
 * required id is missing or has the wrong type. unbind nulls the fields and detaches the three
 * listeners, and calling it a second time throws.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ScaleMemberListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind checks this and throws.
   */
  private ScaleMemberListActivity target;

  private View ivHeaderBackView;

  private View ivHeaderAddView;

  /**
   * Kept so that unbind can remove the confirm listener. The activity's own field for this view is
   * named tv_confirm.
   */
  private View tvScaleMemberConfirmView;

  public ScaleMemberListActivity_ViewBinding(ScaleMemberListActivity target) {
    // Looks up views across the whole window content through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ScaleMemberListActivity_ViewBinding(final ScaleMemberListActivity target, View source) {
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
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    ivHeaderAddView = view;
    // Clicks here go to the same handler as the other views, which opens the add-member screen for
    // this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The swipe list takes no click listener here. Its item and menu clicks are set by the
    // activity.
    target.rvScaleMember = Utils.findRequiredViewAsType(source, R.id.rv_scaleMember, "field 'rvScaleMember'", SwipeRecyclerView.class);
    // The description names tv_confirm, matching the activity field, so a lookup failure points at
    // that field.
    view = Utils.findRequiredView(source, R.id.tv_scaleMember_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_scaleMember_confirm, "field 'tv_confirm'", TextView.class);
    tvScaleMemberConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScaleMemberListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivHeaderAdd = null;
    target.rvScaleMember = null;
    target.tv_confirm = null;

    // Detaching the listeners drops each view's reference to the anonymous listener that holds the
    // activity.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ivHeaderAddView.setOnClickListener(null);
    ivHeaderAddView = null;
    tvScaleMemberConfirmView.setOnClickListener(null);
    tvScaleMemberConfirmView = null;
  }
}
