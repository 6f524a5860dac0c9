/*
 * Looks up the views of the scene effective-period screen inside a root view, stores them in the
 * activity's fields, and routes clicks on six of them to the activity's single onViewClicked
 * method. The constructor runs the lookups once, after the layout is inflated. unbind then clears
 * the same fields and listeners, and may run only once. The View fields kept here exist so unbind
 * can detach the listeners, including the one on the save view, which has no matching field on the
 * activity.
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

public class SceneEffectivePeriodActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the already-cleared marker.
   */
  private SceneEffectivePeriodActivity target;

  /**
   * Each of these View fields keeps a clicked view only so unbind can remove its listener; the
   * activity's own fields are nulled separately.
   */
  private View ivHeaderBackView;

  private View rlSceneEffectivePeriodOpenView;

  private View rlSceneEffectivePeriodCloseView;

  private View rlSceneAffectvePeriodrepeatView;

  private View ivSceneAffectivePeriodSwitchView;

  private View tvSceneAffectivePeriodSaveView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * the required lookups below fail.
   */
  public SceneEffectivePeriodActivity_ViewBinding(SceneEffectivePeriodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneEffectivePeriodActivity_ViewBinding(final SceneEffectivePeriodActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, and the
    // description string names the field and method in that error; castView likewise throws if the
    // view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // Debounced so that a rapid double tap delivers one call. Every listener in this constructor
    // calls the same onViewClicked, which must tell the views apart by the view passed in, for
    // example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views needed only as fields are found and cast in one step, with no listener attached.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvSceneEffectivePeriodOpen = Utils.findRequiredViewAsType(source, R.id.tv_scene_effective_period_open, "field 'tvSceneEffectivePeriodOpen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_effective_period_open, "field 'rlSceneEffectivePeriodOpen' and method 'onViewClicked'");
    target.rlSceneEffectivePeriodOpen = Utils.castView(view, R.id.rl_scene_effective_period_open, "field 'rlSceneEffectivePeriodOpen'", RelativeLayout.class);
    rlSceneEffectivePeriodOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSceneEffectivePeriodClose = Utils.findRequiredViewAsType(source, R.id.tv_scene_effective_period_close, "field 'tvSceneEffectivePeriodClose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_effective_period_close, "field 'rlSceneEffectivePeriodClose' and method 'onViewClicked'");
    target.rlSceneEffectivePeriodClose = Utils.castView(view, R.id.rl_scene_effective_period_close, "field 'rlSceneEffectivePeriodClose'", RelativeLayout.class);
    rlSceneEffectivePeriodCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.repeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat'", TextView.class);
    target.tvSceneAffectvePeriodrepeat = Utils.findRequiredViewAsType(source, R.id.tv_scene_affectvePeriodrepeat, "field 'tvSceneAffectvePeriodrepeat'", TextView.class);
    target.ivSceneAffectvePeriodrepeatArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_scene_affectvePeriodrepeatArrowDown, "field 'ivSceneAffectvePeriodrepeatArrowDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_affectvePeriodrepeat, "field 'rlSceneAffectvePeriodrepeat' and method 'onViewClicked'");
    target.rlSceneAffectvePeriodrepeat = Utils.castView(view, R.id.rl_scene_affectvePeriodrepeat, "field 'rlSceneAffectvePeriodrepeat'", RelativeLayout.class);
    rlSceneAffectvePeriodrepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the id, so the layout id, not the field name, decides which view
    // is bound here.
    view = Utils.findRequiredView(source, R.id.iv_scene_affectivePeriod_switch, "field 'iv_switch' and method 'onViewClicked'");
    target.iv_switch = Utils.castView(view, R.id.iv_scene_affectivePeriod_switch, "field 'iv_switch'", ImageView.class);
    ivSceneAffectivePeriodSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_schedule = Utils.findRequiredViewAsType(source, R.id.ll_scene_effective_period, "field 'll_schedule'", LinearLayout.class);
    // The save button is bound only for its click. The activity gets no field for it, so
    // tvSceneAffectivePeriodSaveView is the only reference kept.
    view = Utils.findRequiredView(source, R.id.tv_scene_affectivePeriod_save, "method 'onViewClicked'");
    tvSceneAffectivePeriodSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared first, so a second unbind hits the exception
    // instead of nulling the fields again.
    SceneEffectivePeriodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneEffectivePeriodOpen = null;
    target.rlSceneEffectivePeriodOpen = null;
    target.tvSceneEffectivePeriodClose = null;
    target.rlSceneEffectivePeriodClose = null;
    target.repeat = null;
    target.tvSceneAffectvePeriodrepeat = null;
    target.ivSceneAffectvePeriodrepeatArrowDown = null;
    target.rlSceneAffectvePeriodrepeat = null;
    target.iv_switch = null;
    target.ll_schedule = null;

    // Listeners are removed because each anonymous listener captures the activity; leaving them
    // would keep the activity reachable from its views.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    rlSceneEffectivePeriodOpenView.setOnClickListener(null);
    rlSceneEffectivePeriodOpenView = null;
    rlSceneEffectivePeriodCloseView.setOnClickListener(null);
    rlSceneEffectivePeriodCloseView = null;
    rlSceneAffectvePeriodrepeatView.setOnClickListener(null);
    rlSceneAffectvePeriodrepeatView = null;
    ivSceneAffectivePeriodSwitchView.setOnClickListener(null);
    ivSceneAffectivePeriodSwitchView = null;
    tvSceneAffectivePeriodSaveView.setOnClickListener(null);
    tvSceneAffectivePeriodSaveView = null;
  }
}
