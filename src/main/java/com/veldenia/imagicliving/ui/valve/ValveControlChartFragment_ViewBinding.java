/*
 * Connects a chart fragment's layout to its fields and click handlers: the constructor looks up
 * each view in the given root by resource id, stores it on the fragment, and attaches debounced
 * click listeners to three of those views that forward to the fragment's onViewClicked methods.
 * The three clicked views are also kept in this object so that unbind can detach their listeners
 * later. unbind is meant to run once, after the constructor; it clears every field and listener
 * the constructor set, and a second call throws.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.widges.PressureViewV2;
import com.veldenia.imagicliving.widges.ValveView;

public class ValveControlChartFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private ValveControlChartFragment target;

  /**
   * Kept apart from the fragment's own field so the listener can still be removed after unbind has
   * nulled that field.
   */
  private View switchClickView;
  private View pressureClickView;
  private View changeClickView;

  public ValveControlChartFragment_ViewBinding(final ValveControlChartFragment target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id makes the utility throw, and the quoted text
    // names the field in that error, so each view must exist in the inflated layout.
    target.valveView = Utils.findRequiredViewAsType(source, R.id.doublescaleview, "field 'valveView'", ValveView.class);
    target.tvValveControlFSpent = Utils.findRequiredViewAsType(source, R.id.tv_valveControlF_spent, "field 'tvValveControlFSpent'", TextView.class);
    target.tvValveControlFSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_valveControlF_switchStatus, "field 'tvValveControlFSwitchStatus'", TextView.class);
    // Looked up as a plain View first because the same reference is cast into the fragment's
    // field, given the listener and saved as the click view.
    View view = Utils.findRequiredView(source, R.id.iv_valveControlF_switch, "field 'ivValveControlFSwitch' and method 'onViewClicked'");
    target.ivValveControlFSwitch = Utils.castView(view, R.id.iv_valveControlF_switch, "field 'ivValveControlFSwitch'", ImageView.class);
    switchClickView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been let through again, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.GifImageView, "field 'gifImageView'", ImageView.class);
    target.tvValveCOntrolFTem = Utils.findRequiredViewAsType(source, R.id.tv_valveCOntrolF_tem, "field 'tvValveCOntrolFTem'", TextView.class);
    target.tvValveCOntrolFTemUnit = Utils.findRequiredViewAsType(source, R.id.tv_valveCOntrolF_temUnit, "field 'tvValveCOntrolFTemUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.PressureView, "field 'PressureView' and method 'onViewClicked'");
    target.PressureView = Utils.castView(view, R.id.PressureView, "field 'PressureView'", PressureViewV2.class);
    pressureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlValveControlFTem = Utils.findRequiredViewAsType(source, R.id.rl_valveControlF_tem, "field 'rlValveControlFTem'", RelativeLayout.class);
    target.iv_snow = Utils.findRequiredViewAsType(source, R.id.iv_valveControlF_snow, "field 'iv_snow'", ImageView.class);
    target.rl_switch = Utils.findRequiredViewAsType(source, R.id.rl_valveControlF_switch, "field 'rl_switch'", RelativeLayout.class);
    target.tv_dailyGoal = Utils.findRequiredViewAsType(source, R.id.tv_valveControlF_dailyGoal, "field 'tv_dailyGoal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_valveControlF_change, "field 'ivValveControlFChange', method 'onViewClicked', and method 'onViewClicked'");
    target.ivValveControlFChange = Utils.castView(view, R.id.iv_valveControlF_change, "field 'ivValveControlFChange'", ImageView.class);
    changeClickView = view;
    // A click here calls two overloads in order: first onViewClicked with the clicked view, then
    // the no-argument onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ValveControlChartFragment target = this.target;
    // After a first unbind the target is null, so a second call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referring to the fragment before the fields are reset.
    this.target = null;

    target.valveView = null;
    target.tvValveControlFSpent = null;
    target.tvValveControlFSwitchStatus = null;
    target.ivValveControlFSwitch = null;
    target.gifImageView = null;
    target.tvValveCOntrolFTem = null;
    target.tvValveCOntrolFTemUnit = null;
    target.PressureView = null;
    target.rlValveControlFTem = null;
    target.iv_snow = null;
    target.rl_switch = null;
    target.tv_dailyGoal = null;
    target.ivValveControlFChange = null;

    // Listeners are removed through the saved references because the fragment's matching fields
    // were nulled just above.
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    pressureClickView.setOnClickListener(null);
    pressureClickView = null;
    changeClickView.setOnClickListener(null);
    changeClickView = null;
  }
}
