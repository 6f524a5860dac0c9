/*
 * Connects the views of ScaleReminderActivity's layout to its fields and wires the back and add
 * header buttons to its onViewClicked(View). Each view is looked up by id in the source view, and
 * ButterKnife's Utils throws, naming the field, when one is missing or has the wrong type. The
 * clicked view is passed through so the activity can tell the two buttons apart by id. unbind()
 * nulls every field and detaches both listeners, and calling it a second time throws
 * IllegalStateException.
 */
package com.veldenia.imagicliving.ui.qnscale;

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

public class ScaleReminderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind(), which is how a repeated unbind() is detected.
   */
  private ScaleReminderActivity target;

  /**
   * Holds the back button so that unbind() can remove its listener.
   */
  private View view7f08011c;

  /**
   * Holds the add button so that unbind() can remove its listener.
   */
  private View view7f08011b;

  /**
   * Binds against the window's decor view, so it only finds the views after setContentView has
   * run, which is the order onCreate uses.
   */
  public ScaleReminderActivity_ViewBinding(ScaleReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScaleReminderActivity_ViewBinding(final ScaleReminderActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View first so that the same reference can be cast into the
    // field and also receive a listener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // The debouncing listener lets only one of several rapid taps through, so the activity cannot
    // be finished twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class
        );
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    view7f08011b = view;
    // The add button routes to the same method, which shows the time picker for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvScaleReminder = Utils.findRequiredViewAsType(source, R.id.rv_scale_reminder, "field 'rvScaleReminder'", SwipeRecyclerView.class);
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class
        );
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class
        );
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class
        );
    target.tvEmptylist = Utils.findRequiredViewAsType(source, R.id.tv_emptylist, "field 'tvEmptylist'", TextView.class
        );
    target.ivEmptylist = Utils.findRequiredViewAsType(source, R.id.iv_emptylist, "field 'ivEmptylist'", ImageView.class
        );
    target.rlEmptylist = Utils.findRequiredViewAsType(source, R.id.rl_emptylist, "field 'rlEmptylist'", RelativeLayout.class
        );
    target.smartrefreshlayoutReminder = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_reminder, "field 'smartrefreshlayoutReminder'", SmartRefreshLayout.class
        );
  }

  @Override
  public void unbind() {
    ScaleReminderActivity target = this.target;
    // Prevents a double unbind from clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivHeaderAdd = null;
    target.rvScaleReminder = null;
    target.ivHeaderClose = null;
    target.tvHeaderRight = null;
    target.ivHeaderRight = null;
    target.tvEmptylist = null;
    target.ivEmptylist = null;
    target.rlEmptylist = null;
    target.smartrefreshlayoutReminder = null;

    // Listeners are removed because each captures target, and they would otherwise keep the
    // activity reachable from its views.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
  }
}
