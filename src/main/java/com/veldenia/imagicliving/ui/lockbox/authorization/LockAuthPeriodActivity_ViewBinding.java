/*
 * Connects the activity's annotated fields and click handler to views in its layout, in the Butter
 * Knife binding style. The constructor looks up each id in the source view and casts it into the
 * matching activity field. It gives the six clickable views a debouncing listener that forwards to
 * onViewClicked, and keeps those six views so unbind can detach their listeners. unbind clears
 * every bound field and may run only once per binding.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class LockAuthPeriodActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null here marks a binding that has already been released.
   */
  private LockAuthPeriodActivity target;

  /**
   * The six clickable views are held only so that unbind can remove their click listeners.
   */
  private View headerBackView;

  private View rlEffectivePeriodOpenView;

  private View rlEffectivePeriodCloseView;

  private View llEffectivePeriodView;

  private View rlAffectvePeriodrepeatView;

  private View tvAffectivePeriodSaveView;

  /**
   * Binds against the window's decor view, so every id must already exist in the content set by
   * setContentView; onCreate binds only after that call.
   */
  public LockAuthPeriodActivity_ViewBinding(LockAuthPeriodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockAuthPeriodActivity_ViewBinding(final LockAuthPeriodActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.iv_header_back, "field 'imageView'", ImageView.class);
    headerBackView = view;
    // The debouncing listener collapses rapid repeat clicks into one call of onViewClicked, so a
    // quick double tap does not run a handler such as save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Label views get no listener, so lookup and cast happen in a single call.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_effective_period_open, "field 'rlSceneEffectivePeriodOpen' and method 'onViewClicked'");
    target.rlSceneEffectivePeriodOpen = Utils.castView(view, R.id.rl_scene_effective_period_open, "field 'rlSceneEffectivePeriodOpen'", RelativeLayout.class);
    rlEffectivePeriodOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSceneEffectivePeriodClose = Utils.findRequiredViewAsType(source, R.id.tv_scene_effective_period_close, "field 'tvSceneEffectivePeriodClose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_effective_period_close, "field 'rlSceneEffectivePeriodClose' and method 'onViewClicked'");
    target.rlSceneEffectivePeriodClose = Utils.castView(view, R.id.rl_scene_effective_period_close, "field 'rlSceneEffectivePeriodClose'", RelativeLayout.class);
    rlEffectivePeriodCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_effective_period, "field 'llSceneEffectivePeriod' and method 'onViewClicked'");
    target.llSceneEffectivePeriod = Utils.castView(view, R.id.ll_scene_effective_period, "field 'llSceneEffectivePeriod'", LinearLayout.class);
    llEffectivePeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSceneAffectvePeriodrepeat = Utils.findRequiredViewAsType(source, R.id.tv_scene_affectvePeriodrepeat, "field 'tvSceneAffectvePeriodrepeat'", TextView.class);
    target.ivSceneAffectvePeriodrepeatArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_scene_affectvePeriodrepeatArrowDown, "field 'ivSceneAffectvePeriodrepeatArrowDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_affectvePeriodrepeat, "field 'rlSceneAffectvePeriodrepeat' and method 'onViewClicked'");
    target.rlSceneAffectvePeriodrepeat = Utils.castView(view, R.id.rl_scene_affectvePeriodrepeat, "field 'rlSceneAffectvePeriodrepeat'", RelativeLayout.class);
    rlAffectvePeriodrepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene_affectivePeriod_save, "field 'tvSceneAffectivePeriodSave' and method 'onViewClicked'");
    target.tvSceneAffectivePeriodSave = Utils.castView(view, R.id.tv_scene_affectivePeriod_save, "field 'tvSceneAffectivePeriodSave'", TextView.class);
    tvAffectivePeriodSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last, yet still before the binding returns, which is before onCreate builds the
    // pickers that write into this label.
    target.tvSceneEffectivePeriodOpen = Utils.findRequiredViewAsType(source, R.id.tv_scene_effective_period_open, "field 'tvSceneEffectivePeriodOpen'", TextView.class);
  }

  @Override
  public void unbind() {
    LockAuthPeriodActivity target = this.target;
    // A second unbind throws here instead of failing on the already nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's hold on its views.
    target.imageView = null;
    target.tvHeaderTitle = null;
    target.rlSceneEffectivePeriodOpen = null;
    target.tvSceneEffectivePeriodClose = null;
    target.rlSceneEffectivePeriodClose = null;
    target.llSceneEffectivePeriod = null;
    target.tvSceneAffectvePeriodrepeat = null;
    target.ivSceneAffectvePeriodrepeatArrowDown = null;
    target.rlSceneAffectvePeriodrepeat = null;
    target.tvSceneAffectivePeriodSave = null;
    target.tvSceneEffectivePeriodOpen = null;

    // Listeners are removed before the references are dropped, so these views stop calling back
    // into the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    rlEffectivePeriodOpenView.setOnClickListener(null);
    rlEffectivePeriodOpenView = null;
    rlEffectivePeriodCloseView.setOnClickListener(null);
    rlEffectivePeriodCloseView = null;
    llEffectivePeriodView.setOnClickListener(null);
    llEffectivePeriodView = null;
    rlAffectvePeriodrepeatView.setOnClickListener(null);
    rlAffectvePeriodrepeatView = null;
    tvAffectivePeriodSaveView.setOnClickListener(null);
    tvAffectivePeriodSaveView = null;
  }
}
