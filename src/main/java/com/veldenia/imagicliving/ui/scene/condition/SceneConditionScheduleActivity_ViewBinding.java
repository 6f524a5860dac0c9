/*
 * Connects SceneConditionScheduleActivity's bound fields and its onViewClicked handler to views
 * found under a root view, and undoes this in unbind. Each required view is looked up by id and
 * cast to its field's type. The four clickable views (header back, time row, repeat row and save)
 * also get a DebouncingOnClickListener that forwards to onViewClicked. They are kept in their own
 * fields so unbind can remove those listeners.
 */
package com.veldenia.imagicliving.ui.scene.condition;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneConditionScheduleActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private SceneConditionScheduleActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners.
   */
  private View view7f08011c;

  private View view7f080351;

  private View view7f080350;

  private View view7f0805cf;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public SceneConditionScheduleActivity_ViewBinding(SceneConditionScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneConditionScheduleActivity_ViewBinding(final SceneConditionScheduleActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the field and method
    // being bound.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // Forwards debounced clicks to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only assigned and get no listener.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvSceneConditionScheduleTime = Utils.findRequiredViewAsType(source, R.id.tv_sceneCondition_schedule_time, "field 'tvSceneConditionScheduleTime'", TextView.class);
    target.ivSceneConditionScheduleTimeArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_sceneCondition_schedule_timeArrowDown, "field 'ivSceneConditionScheduleTimeArrowDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sceneCondition_schedule_time, "field 'rlSceneConditionScheduleTime' and method 'onViewClicked'");
    target.rlSceneConditionScheduleTime = Utils.castView(view, R.id.rl_sceneCondition_schedule_time, "field 'rlSceneConditionScheduleTime'", RelativeLayout.class);
    view7f080351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.repeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat'", TextView.class);
    target.tvSceneConditionScheduleRepeat = Utils.findRequiredViewAsType(source, R.id.tv_sceneCondition_schedule_repeat, "field 'tvSceneConditionScheduleRepeat'", TextView.class);
    target.ivSceneConditionScheduleRepeatArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_sceneCondition_schedule_repeatArrowDown, "field 'ivSceneConditionScheduleRepeatArrowDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sceneCondition_schedule_repeat, "field 'rlSceneConditionScheduleRepeat' and method 'onViewClicked'");
    target.rlSceneConditionScheduleRepeat = Utils.castView(view, R.id.rl_sceneCondition_schedule_repeat, "field 'rlSceneConditionScheduleRepeat'", RelativeLayout.class);
    view7f080350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneCondition_schedule_save, "field 'tvSceneConditionScheduleSave' and method 'onViewClicked'");
    target.tvSceneConditionScheduleSave = Utils.castView(view, R.id.tv_sceneCondition_schedule_save, "field 'tvSceneConditionScheduleSave'", TextView.class);
    view7f0805cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneConditionScheduleActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds these views.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneConditionScheduleTime = null;
    target.ivSceneConditionScheduleTimeArrowDown = null;
    target.rlSceneConditionScheduleTime = null;
    target.repeat = null;
    target.tvSceneConditionScheduleRepeat = null;
    target.ivSceneConditionScheduleRepeatArrowDown = null;
    target.rlSceneConditionScheduleRepeat = null;
    target.tvSceneConditionScheduleSave = null;

    // Removes the listeners so clicks can no longer reach the released activity.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f080351.setOnClickListener(null);
    view7f080351 = null;
    view7f080350.setOnClickListener(null);
    view7f080350 = null;
    view7f0805cf.setOnClickListener(null);
    view7f0805cf = null;
  }
}
