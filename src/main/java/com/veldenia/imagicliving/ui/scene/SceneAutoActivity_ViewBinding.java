/*
 * Binds the automatic scene screen's layout to its activity: required views are looked up by id
 * under a root view, written into the activity's fields, and the tappable ones get debounced
 * listeners that forward to the activity's onViewClicked methods. The tappable views are also kept
 * here, so that unbind() can remove their listeners. Construct once after the content view is set,
 * then call unbind() once; the field target both drives the cleanup and marks whether it has
 * already happened.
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
 * The activity's bound fields are written directly, so they must be non-private and reachable from
 * this package.
 */
public class SceneAutoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(), so a non-null value means the bindings
   * are live.
   */
  private SceneAutoActivity target;

  /**
   * Kept as plain Views only so that unbind() can remove their listeners without going through the
   * activity's typed fields.
   */
  private View headerBackView;

  private View conditionTypeView;

  private View addTaskView;

  private View saveView;

  private View addConditionView;

  private View periodView;

  private View styleView;

  private View deleteView;

  /**
   * Looks up views under the window's decor view, which holds the layout only after the activity's
   * content view has been set.
   */
  public SceneAutoActivity_ViewBinding(SceneAutoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or wrong widget class throws midway, leaving listeners on the views bound before
   * it and no Unbinder to remove them.
   */
  public SceneAutoActivity_ViewBinding(final SceneAutoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button calls the no-argument onViewClicked(), while every other tappable view
        // passes itself. The activity therefore needs both overloads, and back presses never reach
        // the View-taking handler.
        target.onViewClicked();
      }
    });
    target.tvSceneAutoName = Utils.findRequiredViewAsType(source, R.id.tv_scene_auto_name, "field 'tvSceneAutoName'", TextView.class);
    target.tvAddSceneCondition = Utils.findRequiredViewAsType(source, R.id.tv_addScene_condition, "field 'tvAddSceneCondition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scene_auto_ConditionType, "field 'llSceneAutoConditionType' and method 'onViewClicked'");
    target.llSceneAutoConditionType = Utils.castView(view, R.id.ll_scene_auto_ConditionType, "field 'llSceneAutoConditionType'", LinearLayout.class);
    conditionTypeView = view;
    // The captured final target keeps the activity referenced by this listener until unbind()
    // replaces it with null. Debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so the shared handler decides what to do from which
        // view arrived.
        target.onViewClicked(p0);
      }
    });
    target.rvSceneAutoTask = Utils.findRequiredViewAsType(source, R.id.rv_scene_auto_Task, "field 'rvSceneAutoTask'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_scene_auto_addTask, "field 'tvSceneAutoAddTask' and method 'onViewClicked'");
    target.tvSceneAutoAddTask = Utils.castView(view, R.id.tv_scene_auto_addTask, "field 'tvSceneAutoAddTask'", TextView.class);
    addTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene_auto_Save, "field 'tvSceneAutoSave' and method 'onViewClicked'");
    target.tvSceneAutoSave = Utils.castView(view, R.id.tv_scene_auto_Save, "field 'tvSceneAutoSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without listeners use the combined lookup and cast, and they are not kept in this
    // class.
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_scene_auto_top, "field 'rl_top'", RelativeLayout.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_scene_auto_des, "field 'tv_des'", TextView.class);
    target.rvSceneAutoCondition = Utils.findRequiredViewAsType(source, R.id.rv_scene_auto_Condition, "field 'rvSceneAutoCondition'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_scene_auto_addCondition, "field 'tvSceneAutoAddCondition' and method 'onViewClicked'");
    target.tvSceneAutoAddCondition = Utils.castView(view, R.id.tv_scene_auto_addCondition, "field 'tvSceneAutoAddCondition'", TextView.class);
    addConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSceneAutoPeriodEndTime = Utils.findRequiredViewAsType(source, R.id.tv_sceneAuto_period_endTime, "field 'tvSceneAutoPeriodEndTime'", TextView.class);
    target.tvSceneAutoPeriodEndTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_sceneAuto_period_endTimeOnOff, "field 'tvSceneAutoPeriodEndTimeOnOff'", TextView.class);
    target.rlSceneAutoPeriodTime = Utils.findRequiredViewAsType(source, R.id.rl_sceneAuto_period_time, "field 'rlSceneAutoPeriodTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_sceneAuto_period, "field 'rlSceneAutoPeriod' and method 'onViewClicked'");
    target.rlSceneAutoPeriod = Utils.castView(view, R.id.rl_sceneAuto_period, "field 'rlSceneAutoPeriod'", RelativeLayout.class);
    periodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSceneAutoPeriodName = Utils.findRequiredViewAsType(source, R.id.tv_sceneAuto_period_name, "field 'tvSceneAutoPeriodName'", TextView.class);
    target.tvSceneAutoPeriodDay = Utils.findRequiredViewAsType(source, R.id.tv_sceneAuto_period_day, "field 'tvSceneAutoPeriodDay'", TextView.class);
    target.tvSceneAutoPeriodAllday = Utils.findRequiredViewAsType(source, R.id.tv_sceneAuto_period_allday, "field 'tvSceneAutoPeriodAllday'", TextView.class);
    target.tvSceneAutoPeriodStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sceneAuto_period_startTime, "field 'tvSceneAutoPeriodStartTime'", TextView.class);
    target.tvSceneAutoPeriodStartTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_sceneAuto_period_startTimeOnOff, "field 'tvSceneAutoPeriodStartTimeOnOff'", TextView.class);
    target.ivSceneAutoIcon = Utils.findRequiredViewAsType(source, R.id.iv_scene_auto_icon, "field 'ivSceneAutoIcon'", ImageView.class);
    // The style id is cast to LinearLayout, so the activity's rlSceneAutoStyle field must be
    // declared with a type that LinearLayout satisfies, or this assignment will not compile.
    view = Utils.findRequiredView(source, R.id.ll_scene_auto_style, "field 'rlSceneAutoStyle' and method 'onViewClicked'");
    target.rlSceneAutoStyle = Utils.castView(view, R.id.ll_scene_auto_style, "field 'rlSceneAutoStyle'", LinearLayout.class);
    styleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike views bound only for clicks, the delete button is both stored in tv_delete and
    // listened to, so unbind() clears it in both places.
    view = Utils.findRequiredView(source, R.id.tv_scene_auto_delete, "field 'tv_delete' and method 'onViewClicked'");
    target.tv_delete = Utils.castView(view, R.id.tv_scene_auto_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last lookup; reaching the end means every required view was found with the expected
    // class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scene_auto, "field 'scrollView'", LockableNestedScrollView.class);
  }

  /**
   * The target is cleared before anything else so that a repeated call throws; fields are nulled
   * next, and listeners are removed last to break the link from each view back to the activity.
   */
  @Override
  public void unbind() {
    SceneAutoActivity target = this.target;
    // Rejects a second unbind(), which would otherwise dereference view references already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's hold on its views even if the activity object is
    // kept.
    target.ivHeaderBack = null;
    target.tvSceneAutoName = null;
    target.tvAddSceneCondition = null;
    target.llSceneAutoConditionType = null;
    target.rvSceneAutoTask = null;
    target.tvSceneAutoAddTask = null;
    target.tvSceneAutoSave = null;
    target.rl_header = null;
    target.rl_top = null;
    target.tv_des = null;
    target.rvSceneAutoCondition = null;
    target.tvSceneAutoAddCondition = null;
    target.tvSceneAutoPeriodEndTime = null;
    target.tvSceneAutoPeriodEndTimeOnOff = null;
    target.rlSceneAutoPeriodTime = null;
    target.rlSceneAutoPeriod = null;
    target.tvSceneAutoPeriodName = null;
    target.tvSceneAutoPeriodDay = null;
    target.tvSceneAutoPeriodAllday = null;
    target.tvSceneAutoPeriodStartTime = null;
    target.tvSceneAutoPeriodStartTimeOnOff = null;
    target.ivSceneAutoIcon = null;
    target.rlSceneAutoStyle = null;
    target.tv_delete = null;
    target.scrollView = null;

    // None of these can be null here, because a constructor that returned normally assigned every
    // one of them.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    conditionTypeView.setOnClickListener(null);
    conditionTypeView = null;
    addTaskView.setOnClickListener(null);
    addTaskView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addConditionView.setOnClickListener(null);
    addConditionView = null;
    periodView.setOnClickListener(null);
    periodView = null;
    styleView.setOnClickListener(null);
    styleView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
