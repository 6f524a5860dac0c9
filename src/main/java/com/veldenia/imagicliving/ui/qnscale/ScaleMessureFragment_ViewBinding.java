/*
 * Connects the measurement fragment's fields to views found under a root view, and sends taps on
 * thirteen of those views to one handler. The constructor looks up each required id and casts the
 * view to the field's declared type. It stores the view on the fragment, and for clickable views
 * it also keeps its own reference and attaches a listener that forwards to onViewClicked. unbind
 * reverses this: it nulls the fragment's fields, detaches those listeners and drops its own
 * references. The constructor needs a layout that already contains every id, and unbind may run
 * only once per instance.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ScaleMessureFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on a null here to reject a second
   * release.
   */
  private ScaleMessureFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind can still reach
   * them to remove listeners after it has nulled those fields.
   */
  private View tvScaleNameView;
  private View tvScaleManualinputView;
  private View llScaleWeightView;
  private View llScaleBmiView;
  private View llScaleBodyfatView;
  private View llScaleFatfreeView;
  private View llScaleBodywaterView;
  private View llScaleSkeMuscleView;
  private View llScaleMuscleMassView;
  private View llScaleBoneMassView;
  private View llScaleProteinView;
  private View llScaleMetaAgeView;
  private View llScaleBmrView;

  /**
   * Every id is searched under source, so the fragment's layout must already be inflated. A
   * missing id makes findRequiredView throw IllegalStateException that names the field from the
   * quoted description, and a view of another class makes castView throw. The layout and these ids
   * therefore have to change together.
   */
  public ScaleMessureFragment_ViewBinding(final ScaleMessureFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found first as a plain View so the same instance
    // can be cast into the field, saved for unbind and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_scale_name, "field 'tvScaleName' and method 'onViewClicked'");
    target.tvScaleName = Utils.castView(view, R.id.tv_scale_name, "field 'tvScaleName'", TextView.class);
    tvScaleNameView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a fast
    // double tap reaches onViewClicked once. Every clickable view here shares that one handler,
    // which must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views: findRequiredViewAsType does the lookup and the cast in one call and
    // attaches no listener, so unbind only nulls these fields.
    target.tvScaleWeight = Utils.findRequiredViewAsType(source, R.id.tv_scale_weight, "field 'tvScaleWeight'", TextView.class);
    target.tvScaleUnit = Utils.findRequiredViewAsType(source, R.id.tv_scale_unit, "field 'tvScaleUnit'", TextView.class);
    target.tvScaleTime = Utils.findRequiredViewAsType(source, R.id.tv_scale_time, "field 'tvScaleTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_scale_Manualinput, "field 'tvScaleManualinput' and method 'onViewClicked'");
    target.tvScaleManualinput = Utils.castView(view, R.id.tv_scale_Manualinput, "field 'tvScaleManualinput'", TextView.class);
    tvScaleManualinputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleWeight2 = Utils.findRequiredViewAsType(source, R.id.tv_scale_weight2, "field 'tvScaleWeight2'", TextView.class);
    target.ivScaleWeightWin = Utils.findRequiredViewAsType(source, R.id.tv_scale_weight_win, "field 'ivScaleWeightWin'", ImageView.class);
    target.tvScaleWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_scale_weightUnit, "field 'tvScaleWeightUnit'", TextView.class);
    target.tvScaleBmi = Utils.findRequiredViewAsType(source, R.id.tv_scale_bmi, "field 'tvScaleBmi'", TextView.class);
    target.tvScaleBodyfat = Utils.findRequiredViewAsType(source, R.id.tv_scale_bodyfat, "field 'tvScaleBodyfat'", TextView.class);
    target.tvScaleFatfree = Utils.findRequiredViewAsType(source, R.id.tv_scale_fatfree, "field 'tvScaleFatfree'", TextView.class);
    target.tvScaleFatfreeUnit = Utils.findRequiredViewAsType(source, R.id.tv_scale_fatfreeUnit, "field 'tvScaleFatfreeUnit'", TextView.class);
    target.tvScaleBodywater = Utils.findRequiredViewAsType(source, R.id.tv_scale_bodywater, "field 'tvScaleBodywater'", TextView.class);
    target.tvScaleSkeletalMuscle = Utils.findRequiredViewAsType(source, R.id.tv_scale_SkeletalMuscle, "field 'tvScaleSkeletalMuscle'", TextView.class);
    target.tvScaleMusclemass = Utils.findRequiredViewAsType(source, R.id.tv_scale_musclemass, "field 'tvScaleMusclemass'", TextView.class);
    target.tvScaleMusclemassUnit = Utils.findRequiredViewAsType(source, R.id.tv_scale_musclemassUnit, "field 'tvScaleMusclemassUnit'", TextView.class);
    target.tvScaleBonemass = Utils.findRequiredViewAsType(source, R.id.tv_scale_bonemass, "field 'tvScaleBonemass'", TextView.class);
    target.tvScaleProtein = Utils.findRequiredViewAsType(source, R.id.tv_scale_protein, "field 'tvScaleProtein'", TextView.class);
    target.tvScaleBmr = Utils.findRequiredViewAsType(source, R.id.tv_scale_bmr, "field 'tvScaleBmr'", TextView.class);
    target.tvScaleMetabolicAge = Utils.findRequiredViewAsType(source, R.id.tv_scale_metabolic_age, "field 'tvScaleMetabolicAge'", TextView.class);
    target.iv_unsteady = Utils.findRequiredViewAsType(source, R.id.iv_scale_unsteady, "field 'iv_unsteady'", ImageView.class);
    target.iv_bodyfat_goal = Utils.findRequiredViewAsType(source, R.id.tv_scale_weight_bodyfatGoal, "field 'iv_bodyfat_goal'", ImageView.class);
    target.tv_boneMassUnit = Utils.findRequiredViewAsType(source, R.id.tv_scale_bonemassUnit, "field 'tv_boneMassUnit'", TextView.class);
    target.ivScaleFoot = Utils.findRequiredViewAsType(source, R.id.iv_scale_foot, "field 'ivScaleFoot'", ImageView.class);
    // llScaleDes and llScaleData are bound for the fragment's own use and take no clicks.
    target.llScaleDes = Utils.findRequiredViewAsType(source, R.id.ll_scale_des, "field 'llScaleDes'", LinearLayout.class);
    target.llScaleData = Utils.findRequiredViewAsType(source, R.id.ll_scale_data, "field 'llScaleData'", LinearLayout.class);
    target.center = Utils.findRequiredViewAsType(source, R.id.center, "field 'center'", TextView.class);
    // From here each metric row follows the same four steps: find, cast into the field, save the
    // view, attach a listener that forwards to onViewClicked. Adding a row means a new saved-view
    // field above, a block like this, and matching lines in unbind, or its listener is never
    // removed.
    view = Utils.findRequiredView(source, R.id.ll_scale_weight, "field 'llScaleWeight' and method 'onViewClicked'");
    target.llScaleWeight = Utils.castView(view, R.id.ll_scale_weight, "field 'llScaleWeight'", LinearLayout.class);
    llScaleWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_bmi, "field 'llScaleBmi' and method 'onViewClicked'");
    target.llScaleBmi = Utils.castView(view, R.id.ll_scale_bmi, "field 'llScaleBmi'", LinearLayout.class);
    llScaleBmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_bodyfat, "field 'llScaleBodyfat' and method 'onViewClicked'");
    target.llScaleBodyfat = Utils.castView(view, R.id.ll_scale_bodyfat, "field 'llScaleBodyfat'", LinearLayout.class);
    llScaleBodyfatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_fatfree, "field 'llScaleFatfree' and method 'onViewClicked'");
    target.llScaleFatfree = Utils.castView(view, R.id.ll_scale_fatfree, "field 'llScaleFatfree'", LinearLayout.class);
    llScaleFatfreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_bodywater, "field 'llScaleBodywater' and method 'onViewClicked'");
    target.llScaleBodywater = Utils.castView(view, R.id.ll_scale_bodywater, "field 'llScaleBodywater'", LinearLayout.class);
    llScaleBodywaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_skeMuscle, "field 'llScaleSkeMuscle' and method 'onViewClicked'");
    target.llScaleSkeMuscle = Utils.castView(view, R.id.ll_scale_skeMuscle, "field 'llScaleSkeMuscle'", LinearLayout.class);
    llScaleSkeMuscleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_muscleMass, "field 'llScaleMuscleMass' and method 'onViewClicked'");
    target.llScaleMuscleMass = Utils.castView(view, R.id.ll_scale_muscleMass, "field 'llScaleMuscleMass'", LinearLayout.class);
    llScaleMuscleMassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_boneMass, "field 'llScaleBoneMass' and method 'onViewClicked'");
    target.llScaleBoneMass = Utils.castView(view, R.id.ll_scale_boneMass, "field 'llScaleBoneMass'", LinearLayout.class);
    llScaleBoneMassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_protein, "field 'llScaleProtein' and method 'onViewClicked'");
    target.llScaleProtein = Utils.castView(view, R.id.ll_scale_protein, "field 'llScaleProtein'", LinearLayout.class);
    llScaleProteinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_metaAge, "field 'llScaleMetaAge' and method 'onViewClicked'");
    target.llScaleMetaAge = Utils.castView(view, R.id.ll_scale_metaAge, "field 'llScaleMetaAge'", LinearLayout.class);
    llScaleMetaAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_bmr, "field 'llScaleBmr' and method 'onViewClicked'");
    target.llScaleBmr = Utils.castView(view, R.id.ll_scale_bmr, "field 'llScaleBmr'", LinearLayout.class);
    llScaleBmrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScaleMessureFragment target = this.target;
    // Calling unbind a second time is a precondition failure here, not a no-op, so callers must
    // track whether they already released this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines every bound field on the fragment is null, so any fragment code that runs
    // after unbind must not dereference them.
    target.tvScaleName = null;
    target.tvScaleWeight = null;
    target.tvScaleUnit = null;
    target.tvScaleTime = null;
    target.tvScaleManualinput = null;
    target.tvScaleWeight2 = null;
    target.ivScaleWeightWin = null;
    target.tvScaleWeightUnit = null;
    target.tvScaleBmi = null;
    target.tvScaleBodyfat = null;
    target.tvScaleFatfree = null;
    target.tvScaleFatfreeUnit = null;
    target.tvScaleBodywater = null;
    target.tvScaleSkeletalMuscle = null;
    target.tvScaleMusclemass = null;
    target.tvScaleMusclemassUnit = null;
    target.tvScaleBonemass = null;
    target.tvScaleProtein = null;
    target.tvScaleBmr = null;
    target.tvScaleMetabolicAge = null;
    target.iv_unsteady = null;
    target.iv_bodyfat_goal = null;
    target.tv_boneMassUnit = null;
    target.ivScaleFoot = null;
    target.llScaleDes = null;
    target.llScaleData = null;
    target.center = null;
    target.llScaleWeight = null;
    target.llScaleBmi = null;
    target.llScaleBodyfat = null;
    target.llScaleFatfree = null;
    target.llScaleBodywater = null;
    target.llScaleSkeMuscle = null;
    target.llScaleMuscleMass = null;
    target.llScaleBoneMass = null;
    target.llScaleProtein = null;
    target.llScaleMetaAge = null;
    target.llScaleBmr = null;

    // Listeners are removed through the saved View references because the fragment's own fields
    // were nulled above. Each removed listener also held the fragment, so clearing it ends the
    // views' reference to it; then the saved references are dropped too.
    tvScaleNameView.setOnClickListener(null);
    tvScaleNameView = null;
    tvScaleManualinputView.setOnClickListener(null);
    tvScaleManualinputView = null;
    llScaleWeightView.setOnClickListener(null);
    llScaleWeightView = null;
    llScaleBmiView.setOnClickListener(null);
    llScaleBmiView = null;
    llScaleBodyfatView.setOnClickListener(null);
    llScaleBodyfatView = null;
    llScaleFatfreeView.setOnClickListener(null);
    llScaleFatfreeView = null;
    llScaleBodywaterView.setOnClickListener(null);
    llScaleBodywaterView = null;
    llScaleSkeMuscleView.setOnClickListener(null);
    llScaleSkeMuscleView = null;
    llScaleMuscleMassView.setOnClickListener(null);
    llScaleMuscleMassView = null;
    llScaleBoneMassView.setOnClickListener(null);
    llScaleBoneMassView = null;
    llScaleProteinView.setOnClickListener(null);
    llScaleProteinView = null;
    llScaleMetaAgeView.setOnClickListener(null);
    llScaleMetaAgeView = null;
    llScaleBmrView.setOnClickListener(null);
    llScaleBmrView = null;
  }
}
