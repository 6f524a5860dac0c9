/*
 * Connects the views of ScaleSetGoalActivity's layout to its fields and routes their clicks to
 * onViewClicked. The constructor looks up each view by id inside source, casts it to the field's
 * type, and gives the back button, the two goal rows and the save button a debouncing click
 * listener. Those four views are also kept here so unbind can detach their listeners. unbind may
 * run once: it clears every field it set and drops the target reference, and a second call throws.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.widges.ScaleSetGoalView;

public class ScaleSetGoalActivity_ViewBinding implements Unbinder {
  private ScaleSetGoalActivity target;

  private View view7f08011c;

  private View view7f080251;

  private View view7f08034a;

  private View view7f0805b0;

  /**
   * Uses the activity's window root as the view to search, so the layout must already be set on
   * the activity.
   */
  public ScaleSetGoalActivity_ViewBinding(ScaleSetGoalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScaleSetGoalActivity_ViewBinding(final ScaleSetGoalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time when the id is absent, naming the field and method in
    // its message, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one it has
    // passed on, so rapid repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step, and are not kept here
    // since there is no listener to remove.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvScaleSetGoalWeight = Utils.findRequiredViewAsType(source, R.id.tv_scale_setGoal_weight, "field 'tvScaleSetGoalWeight'", TextView.class);
    target.tvScaleSetGoalUnit = Utils.findRequiredViewAsType(source, R.id.tv_scale_setGoal_unit, "field 'tvScaleSetGoalUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scale_setGola_weightGoal, "field 'llScaleSetGolaWeightGoal' and method 'onViewClicked'");
    target.llScaleSetGolaWeightGoal = Utils.castView(view, R.id.ll_scale_setGola_weightGoal, "field 'llScaleSetGolaWeightGoal'", RelativeLayout.class);
    view7f080251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleSetGoalCurWeight = Utils.findRequiredViewAsType(source, R.id.tv_scale_setGoal_curWeight, "field 'tvScaleSetGoalCurWeight'", TextView.class);
    target.tvScaleSetGoalBodyfat = Utils.findRequiredViewAsType(source, R.id.tv_scale_setGoal_bodyfat, "field 'tvScaleSetGoalBodyfat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scale_setGoal_bodyfat, "field 'rlScaleSetGoalBodyfat' and method 'onViewClicked'");
    target.rlScaleSetGoalBodyfat = Utils.castView(view, R.id.rl_scale_setGoal_bodyfat, "field 'rlScaleSetGoalBodyfat'", RelativeLayout.class);
    view7f08034a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scale_setGoal_save, "field 'tvScaleSetGoalSave' and method 'onViewClicked'");
    target.tvScaleSetGoalSave = Utils.castView(view, R.id.tv_scale_setGoal_save, "field 'tvScaleSetGoalSave'", TextView.class);
    view7f0805b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The range row and its bar view are bound last; the activity hides the row when no weighing
    // is stored.
    target.rl_seekbar = Utils.findRequiredViewAsType(source, R.id.rl_scale_setGoal_seekBar, "field 'rl_seekbar'", RelativeLayout.class);
    target.scaleSetGoalView = Utils.findRequiredViewAsType(source, R.id.ScaleSetGoalView, "field 'scaleSetGoalView'", ScaleSetGoalView.class);
  }

  @Override
  public void unbind() {
    ScaleSetGoalActivity target = this.target;
    // The target doubles as the bound flag: it is nulled before the fields are cleared, so a
    // repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvScaleSetGoalWeight = null;
    target.tvScaleSetGoalUnit = null;
    target.llScaleSetGolaWeightGoal = null;
    target.tvScaleSetGoalCurWeight = null;
    target.tvScaleSetGoalBodyfat = null;
    target.rlScaleSetGoalBodyfat = null;
    target.tvScaleSetGoalSave = null;
    target.rl_seekbar = null;
    target.scaleSetGoalView = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the listeners that reference the activity.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f080251.setOnClickListener(null);
    view7f080251 = null;
    view7f08034a.setOnClickListener(null);
    view7f08034a = null;
    view7f0805b0.setOnClickListener(null);
    view7f0805b0 = null;
  }
}
