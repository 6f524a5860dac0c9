/*
 * Connects ValveSleepModeActivity's annotated fields and its onViewClicked method to views in the
 * inflated layout. The constructor looks up each required view by id, casts it and stores it on
 * the target. For the back button, duration row and save button it also installs a click listener
 * that forwards to onViewClicked, keeping those views here so unbind can detach them. unbind nulls
 * every field and listener.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ValveSleepModeActivity_ViewBinding implements Unbinder {
  private ValveSleepModeActivity target;

  private View ivHeaderBackView;

  private View rlValveSleepModeView;

  private View tvValveSleepModeSaveView;

  /**
   * Searches from the window's decor view, so setContentView must run first, as onCreate does
   * before ButterKnife.bind.
   */
  public ValveSleepModeActivity_ViewBinding(ValveSleepModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValveSleepModeActivity_ViewBinding(final ValveSleepModeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener ignores a click that arrives while a previous click is still
    // pending, so a quick double tap on Save sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvValveSleepModeHour = Utils.findRequiredViewAsType(source, R.id.tv_valve_sleepMode_hour, "field 'tvValveSleepModeHour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_valve_sleepMode, "field 'rlValveSleepMode' and method 'onViewClicked'");
    target.rlValveSleepMode = Utils.castView(view, R.id.rl_valve_sleepMode, "field 'rlValveSleepMode'", RelativeLayout.class);
    rlValveSleepModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_valve_sleepMode_save, "field 'tvValveSleepModeSave' and method 'onViewClicked'");
    target.tvValveSleepModeSave = Utils.castView(view, R.id.tv_valve_sleepMode_save, "field 'tvValveSleepModeSave'", TextView.class);
    tvValveSleepModeSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ValveSleepModeActivity target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvValveSleepModeHour = null;
    target.rlValveSleepMode = null;
    target.tvValveSleepModeSave = null;

    // Detaching listeners stops these views from holding references to the activity after
    // unbinding.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    rlValveSleepModeView.setOnClickListener(null);
    rlValveSleepModeView = null;
    tvValveSleepModeSaveView.setOnClickListener(null);
    tvValveSleepModeSaveView = null;
  }
}
