/*
 * Connects ScaleUnitSettingActivity to its layout. It looks up six views by id in the given root,
 * assigns them to the activity's fields with type checks, and routes clicks on the back button and
 * both setting rows to onViewClicked. unbind reverses all of this and may be called only once.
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

public class ScaleUnitSettingActivity_ViewBinding implements Unbinder {
  private ScaleUnitSettingActivity target;

  private View viewHeaderBack;

  private View viewUnitWeight;

  private View viewUnitHeight;

  /**
   * Uses the activity window's decor view as the root, so setContentView must already have run, as
   * it has when ButterKnife.bind is called in onCreate.
   */
  public ScaleUnitSettingActivity_ViewBinding(ScaleUnitSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScaleUnitSettingActivity_ViewBinding(final ScaleUnitSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is not in the
    // layout, and castView does the same when the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Kept so unbind can remove this click listener later.
    viewHeaderBack = view;
    // The debouncing listener ignores further clicks that arrive in quick succession after one has
    // been handled, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scale_unitsetting_weight, "field 'rlScaleUnitsettingWeight' and method 'onViewClicked'");
    target.rlScaleUnitsettingWeight = Utils.castView(view, R.id.rl_scale_unitsetting_weight, "field 'rlScaleUnitsettingWeight'", RelativeLayout.class);
    viewUnitWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scale_unitsetting_height, "field 'rlScaleUnitsettingHeight' and method 'onViewClicked'");
    target.rlScaleUnitsettingHeight = Utils.castView(view, R.id.rl_scale_unitsetting_height, "field 'rlScaleUnitsettingHeight'", RelativeLayout.class);
    viewUnitHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleUnitWeight = Utils.findRequiredViewAsType(source, R.id.tv_scale_unit_weight, "field 'tvScaleUnitWeight'", TextView.class);
    target.tvScaleUnitHeight = Utils.findRequiredViewAsType(source, R.id.tv_scale_unit_height, "field 'tvScaleUnitHeight'", TextView.class);
  }

  @Override
  public void unbind() {
    ScaleUnitSettingActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rlScaleUnitsettingWeight = null;
    target.rlScaleUnitsettingHeight = null;
    target.tvScaleUnitWeight = null;
    target.tvScaleUnitHeight = null;

    // Listeners are removed from the stored views as well as the fields being nulled, so the views
    // no longer reach the activity through the anonymous listeners.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewUnitWeight.setOnClickListener(null);
    viewUnitWeight = null;
    viewUnitHeight.setOnClickListener(null);
    viewUnitHeight = null;
  }
}
