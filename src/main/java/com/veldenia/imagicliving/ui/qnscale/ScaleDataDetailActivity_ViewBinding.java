/*
 * Binds the scale data detail screen's views into a ScaleDataDetailActivity and removes those
 * bindings later. The constructor looks up the header back button, the header title and, for each
 * measurement row, a value TextView and a clickable RelativeLayout, then writes each view into a
 * field of the activity. Every click listener it installs sends the tapped View to the same
 * target.onViewClicked method. Each clickable view is also kept in a private field of this binder,
 * so unbind() can detach its listener after it has nulled the activity's view fields. A binder can
 * be unbound once; a second call throws.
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

/**
 * Implements ButterKnife's Unbinder for one activity instance; an instance holds the activity only
 * from construction until unbind().
 */
public class ScaleDataDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected and rejected.
   */
  private ScaleDataDetailActivity target;

  /**
   * This and the View fields below keep the clickable views in binder-private fields, since
   * unbind() clears the activity's own fields first and still needs these references to remove the
   * listeners.
   */
  private View headerBackView;

  private View weightView;

  private View bmiView;

  private View bodyFatView;

  private View fatfreeView;

  private View bodyWaterView;

  private View skeMuscleView;

  private View muscleMassView;

  private View boneMassView;

  private View proteinView;

  private View bmrView;

  private View wemetabolicAgeView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the activity's content view must already be set or the required lookups fail.
   */
  public ScaleDataDetailActivity_ViewBinding(ScaleDataDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Processes the header first and then the eleven measurement rows in the same order each time:
   * find the value text, find the row, cast it, keep it and attach a click listener. A missing id
   * or a view of the wrong type makes ButterKnife's Utils throw, so the layout must contain every
   * id used here.
   */
  public ScaleDataDetailActivity_ViewBinding(final ScaleDataDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into one doClick call, so
    // one tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share one handler method, so the activity has to tell them apart by
        // the View (its id) that is passed in.
        target.onViewClicked(p0);
      }
    });
    // The title is only bound, never made clickable, so it gets no private field and no listener.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvScaleDataDetailWeight = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_weight, "field 'tvScaleDataDetailWeight'", TextView.class);
    // From here on each row repeats this pattern; the RelativeLayout is the click target, and the
    // TextView bound just before it holds the row's value.
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_weight, "field 'rlScaleDataDetailWeight' and method 'onViewClicked'");
    target.rlScaleDataDetailWeight = Utils.castView(view, R.id.rl_scaleDataDetail_weight, "field 'rlScaleDataDetailWeight'", RelativeLayout.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailBMI = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_BMI, "field 'tvScaleDataDetailBMI'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_BMI, "field 'rlScaleDataDetailBMI' and method 'onViewClicked'");
    target.rlScaleDataDetailBMI = Utils.castView(view, R.id.rl_scaleDataDetail_BMI, "field 'rlScaleDataDetailBMI'", RelativeLayout.class);
    bmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailBodyFat = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_bodyFat, "field 'tvScaleDataDetailBodyFat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_bodyFat, "field 'rlScaleDataDetailBodyFat' and method 'onViewClicked'");
    target.rlScaleDataDetailBodyFat = Utils.castView(view, R.id.rl_scaleDataDetail_bodyFat, "field 'rlScaleDataDetailBodyFat'", RelativeLayout.class);
    bodyFatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailFatfree = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_fatfree, "field 'tvScaleDataDetailFatfree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_fatfree, "field 'rlScaleDataDetailFatfree' and method 'onViewClicked'");
    target.rlScaleDataDetailFatfree = Utils.castView(view, R.id.rl_scaleDataDetail_fatfree, "field 'rlScaleDataDetailFatfree'", RelativeLayout.class);
    fatfreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailBodyWater = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_bodyWater, "field 'tvScaleDataDetailBodyWater'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_bodyWater, "field 'rlScaleDataDetailBodyWater' and method 'onViewClicked'");
    target.rlScaleDataDetailBodyWater = Utils.castView(view, R.id.rl_scaleDataDetail_bodyWater, "field 'rlScaleDataDetailBodyWater'", RelativeLayout.class);
    bodyWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailSkeMuscle = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_skeMuscle, "field 'tvScaleDataDetailSkeMuscle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_skeMuscle, "field 'rlScaleDataDetailSkeMuscle' and method 'onViewClicked'");
    target.rlScaleDataDetailSkeMuscle = Utils.castView(view, R.id.rl_scaleDataDetail_skeMuscle, "field 'rlScaleDataDetailSkeMuscle'", RelativeLayout.class);
    skeMuscleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailMuscleMass = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_muscleMass, "field 'tvScaleDataDetailMuscleMass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_muscleMass, "field 'rlScaleDataDetailMuscleMass' and method 'onViewClicked'");
    target.rlScaleDataDetailMuscleMass = Utils.castView(view, R.id.rl_scaleDataDetail_muscleMass, "field 'rlScaleDataDetailMuscleMass'", RelativeLayout.class);
    muscleMassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailBoneMass = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_boneMass, "field 'tvScaleDataDetailBoneMass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_boneMass, "field 'rlScaleDataDetailBoneMass' and method 'onViewClicked'");
    target.rlScaleDataDetailBoneMass = Utils.castView(view, R.id.rl_scaleDataDetail_boneMass, "field 'rlScaleDataDetailBoneMass'", RelativeLayout.class);
    boneMassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailProtein = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_protein, "field 'tvScaleDataDetailProtein'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_protein, "field 'rlScaleDataDetailProtein' and method 'onViewClicked'");
    target.rlScaleDataDetailProtein = Utils.castView(view, R.id.rl_scaleDataDetail_protein, "field 'rlScaleDataDetailProtein'", RelativeLayout.class);
    proteinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleDataDetailBmr = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_bmr, "field 'tvScaleDataDetailBmr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_bmr, "field 'rlScaleDataDetailBmr' and method 'onViewClicked'");
    target.rlScaleDataDetailBmr = Utils.castView(view, R.id.rl_scaleDataDetail_bmr, "field 'rlScaleDataDetailBmr'", RelativeLayout.class);
    bmrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last row follows the same pattern; a new row needs its own private View field and the
    // matching lines in unbind(), or its listener is never removed.
    target.tvScaleDataDetailWemetabolicAge = Utils.findRequiredViewAsType(source, R.id.tv_scaleDataDetail_wemetabolicAge, "field 'tvScaleDataDetailWemetabolicAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleDataDetail_wemetabolicAge, "field 'rlScaleDataDetailWemetabolicAge' and method 'onViewClicked'");
    target.rlScaleDataDetailWemetabolicAge = Utils.castView(view, R.id.rl_scaleDataDetail_wemetabolicAge, "field 'rlScaleDataDetailWemetabolicAge'", RelativeLayout.class);
    wemetabolicAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields first and then removes each listener. Every anonymous
   * listener captured target, so detaching them drops the last references this binder created to
   * the activity.
   */
  @Override
  public void unbind() {
    ScaleDataDetailActivity target = this.target;
    // Calling unbind() twice fails here, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other work, so the guard above rejects every later call, including one
    // made after a failure partway through.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvScaleDataDetailWeight = null;
    target.rlScaleDataDetailWeight = null;
    target.tvScaleDataDetailBMI = null;
    target.rlScaleDataDetailBMI = null;
    target.tvScaleDataDetailBodyFat = null;
    target.rlScaleDataDetailBodyFat = null;
    target.tvScaleDataDetailFatfree = null;
    target.rlScaleDataDetailFatfree = null;
    target.tvScaleDataDetailBodyWater = null;
    target.rlScaleDataDetailBodyWater = null;
    target.tvScaleDataDetailSkeMuscle = null;
    target.rlScaleDataDetailSkeMuscle = null;
    target.tvScaleDataDetailMuscleMass = null;
    target.rlScaleDataDetailMuscleMass = null;
    target.tvScaleDataDetailBoneMass = null;
    target.rlScaleDataDetailBoneMass = null;
    target.tvScaleDataDetailProtein = null;
    target.rlScaleDataDetailProtein = null;
    target.tvScaleDataDetailBmr = null;
    target.rlScaleDataDetailBmr = null;
    target.tvScaleDataDetailWemetabolicAge = null;
    target.rlScaleDataDetailWemetabolicAge = null;

    // Each view is both stripped of its listener and dropped from the binder; the binder is
    // unusable after this point.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    bmiView.setOnClickListener(null);
    bmiView = null;
    bodyFatView.setOnClickListener(null);
    bodyFatView = null;
    fatfreeView.setOnClickListener(null);
    fatfreeView = null;
    bodyWaterView.setOnClickListener(null);
    bodyWaterView = null;
    skeMuscleView.setOnClickListener(null);
    skeMuscleView = null;
    muscleMassView.setOnClickListener(null);
    muscleMassView = null;
    boneMassView.setOnClickListener(null);
    boneMassView = null;
    proteinView.setOnClickListener(null);
    proteinView = null;
    bmrView.setOnClickListener(null);
    bmrView = null;
    wemetabolicAgeView.setOnClickListener(null);
    wemetabolicAgeView = null;
  }
}
