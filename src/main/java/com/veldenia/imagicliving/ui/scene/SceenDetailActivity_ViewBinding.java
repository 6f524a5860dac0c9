/*
 * Binds the scene detail screen's layout to its activity: the constructor looks up each required
 * view by id, stores it in the activity's fields, and attaches a debounced click listener that
 * sends every tap to the activity's single onViewClicked(View) handler. The clickable views are
 * also kept here, so that unbind() can later detach their listeners. The order of calls is fixed:
 * construct once after the layout is in place, then call unbind() exactly once; a second unbind()
 * throws. Between those calls, the activity's view fields are non-null and every listener holds a
 * reference to the activity.
 */
package com.veldenia.imagicliving.ui.scene;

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
import com.veldenia.imagicliving.widges.LockableNestedScrollView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The activity's fields are assigned directly, so they must not be private, and this class must
 * stay in the activity's package.
 */
public class SceenDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() sets it to null, and that null is what
   * marks the bindings as cleared.
   */
  private SceenDetailActivity target;

  /**
   * Each clickable view is kept here as a plain View, not through the activity field, because the
   * delete view has no activity field at all and could not otherwise be reached to clear its
   * listener.
   */
  private View headerBackView;

  private View sceneDetailTopView;

  private View conditionTypeView;

  private View manualView;

  private View addConditionView;

  private View addTaskView;

  private View styleView;

  private View periodView;

  private View showView;

  private View saveView;

  private View deleteView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the first required lookup fails and this constructor throws.
   */
  public SceenDetailActivity_ViewBinding(SceenDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or wrong view class throws partway through. Listeners attached before the
   * failure stay in place, and no Unbinder is returned to clear them.
   */
  public SceenDetailActivity_ViewBinding(final SceenDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that findRequiredView raises when
    // the id is absent under source.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    // castView checks the found view against ImageButton and throws with the same kind of message
    // if the class differs, so a layout change of widget type fails here rather than at first use.
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    // The anonymous listener captures the final target, so the activity stays reachable from this
    // view until unbind() removes the listener. The debouncing base class drops rapid repeat taps
    // instead of delivering each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, so the one shared handler must tell the buttons apart, for
        // example by checking the view's id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used where no click
    // handler is needed, so the view is not also kept in this class.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvSceneDetailName = Utils.findRequiredViewAsType(source, R.id.tv_scene_detail_name, "field 'tvSceneDetailName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_detail_top, "field 'rlSceneDetailTop' and method 'onViewClicked'");
    target.rlSceneDetailTop = Utils.castView(view, R.id.rl_scene_detail_top, "field 'rlSceneDetailTop'", RelativeLayout.class);
    sceneDetailTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSceneDetailCondition = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_condition, "field 'tvSceneDetailCondition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sceneDetail_ConditionType, "field 'llSceneDetailConditionType' and method 'onViewClicked'");
    target.llSceneDetailConditionType = Utils.castView(view, R.id.ll_sceneDetail_ConditionType, "field 'llSceneDetailConditionType'", LinearLayout.class);
    conditionTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSceneDetailCondition = Utils.findRequiredViewAsType(source, R.id.rv_sceneDetail_Condition, "field 'rvSceneDetailCondition'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_sceneDetail_manual, "field 'llSceneDetailManual' and method 'onViewClicked'");
    target.llSceneDetailManual = Utils.castView(view, R.id.ll_sceneDetail_manual, "field 'llSceneDetailManual'", LinearLayout.class);
    manualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneDetail_addCondition, "field 'tvSceneDetailAddCondition' and method 'onViewClicked'");
    target.tvSceneDetailAddCondition = Utils.castView(view, R.id.tv_sceneDetail_addCondition, "field 'tvSceneDetailAddCondition'", TextView.class);
    addConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSceneDetailTask = Utils.findRequiredViewAsType(source, R.id.rv_sceneDetail_Task, "field 'rvSceneDetailTask'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sceneDetail_addTask, "field 'tvSceneDetailAddTask' and method 'onViewClicked'");
    target.tvSceneDetailAddTask = Utils.castView(view, R.id.tv_sceneDetail_addTask, "field 'tvSceneDetailAddTask'", TextView.class);
    addTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSceneDetailIcon = Utils.findRequiredViewAsType(source, R.id.iv_sceneDetail_icon, "field 'ivSceneDetailIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sceneDetail_style, "field 'rlSceneDetailStyle' and method 'onViewClicked'");
    target.rlSceneDetailStyle = Utils.castView(view, R.id.rl_sceneDetail_style, "field 'rlSceneDetailStyle'", RelativeLayout.class);
    styleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSceneDetailPeriodName = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_period_name, "field 'tvSceneDetailPeriodName'", TextView.class);
    target.tvSceneDetailPeriodDay = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_period_day, "field 'tvSceneDetailPeriodDay'", TextView.class);
    target.tvSceneDetailPeriodAllday = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_period_allday, "field 'tvSceneDetailPeriodAllday'", TextView.class);
    target.tvSceneDetailPeriodStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_period_startTime, "field 'tvSceneDetailPeriodStartTime'", TextView.class);
    target.tvSceneDetailPeriodStartTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_period_startTimeOnOff, "field 'tvSceneDetailPeriodStartTimeOnOff'", TextView.class);
    // Bound like the other period text views; the field name is used exactly as the activity
    // declares it.
    target.gang = Utils.findRequiredViewAsType(source, R.id.gang, "field 'gang'", TextView.class);
    target.tvSceneDetailPeriodEndTime = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_period_endTime, "field 'tvSceneDetailPeriodEndTime'", TextView.class);
    target.tvSceneDetailPeriodEndTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_sceneDetail_period_endTimeOnOff, "field 'tvSceneDetailPeriodEndTimeOnOff'", TextView.class);
    target.rlSceneDetailPeriodTime = Utils.findRequiredViewAsType(source, R.id.rl_sceneDetail_period_time, "field 'rlSceneDetailPeriodTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_sceneDetail_period, "field 'rlSceneDetailPeriod' and method 'onViewClicked'");
    target.rlSceneDetailPeriod = Utils.castView(view, R.id.rl_sceneDetail_period, "field 'rlSceneDetailPeriod'", RelativeLayout.class);
    periodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sceneDetail_show, "field 'ivSceneDetailShow' and method 'onViewClicked'");
    target.ivSceneDetailShow = Utils.castView(view, R.id.iv_sceneDetail_show, "field 'ivSceneDetailShow'", ImageView.class);
    showView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSceneDetailShowHomepage = Utils.findRequiredViewAsType(source, R.id.rl_sceneDetail_showHomepage, "field 'rlSceneDetailShowHomepage'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    // The save button is stored under tv_save and keeps the same listener pattern as the other
    // clickable views.
    view = Utils.findRequiredView(source, R.id.tv_sceneDetail_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_sceneDetail_save, "field 'tv_save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scene_detail, "field 'scrollView'", LockableNestedScrollView.class);
    // Only a click is bound here, with no activity field, so saveView-style clearing in unbind()
    // through deleteView is the only path to remove this listener.
    view = Utils.findRequiredView(source, R.id.tv_sceneDetail_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Order matters. The guard first clears target so that any later call fails fast; the activity
   * fields are nulled next, and the listeners are removed last so the views no longer hold the
   * activity.
   */
  @Override
  public void unbind() {
    SceenDetailActivity target = this.target;
    // A second unbind() finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the bound views be collected even while the activity object itself
    // lives on.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneDetailName = null;
    target.rlSceneDetailTop = null;
    target.tvSceneDetailCondition = null;
    target.llSceneDetailConditionType = null;
    target.rvSceneDetailCondition = null;
    target.llSceneDetailManual = null;
    target.tvSceneDetailAddCondition = null;
    target.rvSceneDetailTask = null;
    target.tvSceneDetailAddTask = null;
    target.ivSceneDetailIcon = null;
    target.rlSceneDetailStyle = null;
    target.tvSceneDetailPeriodName = null;
    target.tvSceneDetailPeriodDay = null;
    target.tvSceneDetailPeriodAllday = null;
    target.tvSceneDetailPeriodStartTime = null;
    target.tvSceneDetailPeriodStartTimeOnOff = null;
    target.gang = null;
    target.tvSceneDetailPeriodEndTime = null;
    target.tvSceneDetailPeriodEndTimeOnOff = null;
    target.rlSceneDetailPeriodTime = null;
    target.rlSceneDetailPeriod = null;
    target.ivSceneDetailShow = null;
    target.rlSceneDetailShowHomepage = null;
    target.rlHeader = null;
    target.tv_save = null;
    target.scrollView = null;

    // These references are never null at this point, because the constructor either assigned every
    // one of them or threw before an Unbinder existed.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    sceneDetailTopView.setOnClickListener(null);
    sceneDetailTopView = null;
    conditionTypeView.setOnClickListener(null);
    conditionTypeView = null;
    manualView.setOnClickListener(null);
    manualView = null;
    addConditionView.setOnClickListener(null);
    addConditionView = null;
    addTaskView.setOnClickListener(null);
    addTaskView = null;
    styleView.setOnClickListener(null);
    styleView = null;
    periodView.setOnClickListener(null);
    periodView = null;
    showView.setOnClickListener(null);
    showView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
