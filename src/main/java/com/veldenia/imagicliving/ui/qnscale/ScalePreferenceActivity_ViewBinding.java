/*
 * Wires the preference screen's views to its fields and sends taps on six of them to its single
 * onViewClicked handler. The constructor finds each id under the given root, casts it and stores
 * it. For clickable views it also keeps a private reference and attaches a debouncing listener.
 * unbind nulls the activity's fields and then detaches those listeners; a second call on the same
 * instance throws.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ScalePreferenceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings were already released.
   */
  private ScalePreferenceActivity target;

  /**
   * Saved so unbind can detach listeners after it has already nulled the activity's matching
   * fields.
   */
  private View ivHeaderBackView;
  private View rlScalePreferenceGoalView;
  private View rlScalePreferenceUnitView;
  private View ivScalePreferenceSoundSwitchView;
  private View rlScalePreferenceSoundView;
  private View rlScalePreferenceReminderView;

  /**
   * Searches from the window's decor view, so it only works after setContentView has installed the
   * layout; the activity's onCreate binds immediately after that call.
   */
  public ScalePreferenceActivity_ViewBinding(ScalePreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes findRequiredView throw IllegalStateException with the quoted description,
   * and a view of another class fails in castView. The layout must therefore hold every id here
   * with a matching type.
   */
  public ScalePreferenceActivity_ViewBinding(final ScalePreferenceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // Every listener forwards to the same onViewClicked, whose switch on getId picks the action.
    // The debouncing wrapper drops repeat taps that come before it re-enables, which keeps a quick
    // double tap on the sound row from sending two toggles.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is display-only, so it gets no listener and no saved view.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scalePreference_goal, "field 'rlScalePreferenceGoal' and method 'onViewClicked'");
    target.rlScalePreferenceGoal = Utils.castView(view, R.id.rl_scalePreference_goal, "field 'rlScalePreferenceGoal'", RelativeLayout.class);
    rlScalePreferenceGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scalePreference_unit, "field 'rlScalePreferenceUnit' and method 'onViewClicked'");
    target.rlScalePreferenceUnit = Utils.castView(view, R.id.rl_scalePreference_unit, "field 'rlScalePreferenceUnit'", RelativeLayout.class);
    rlScalePreferenceUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch image and its row both get listeners, so a tap on either one starts the same
    // upload.
    view = Utils.findRequiredView(source, R.id.iv_scalePreference_soundSwitch, "field 'ivScalePreferenceSoundSwitch' and method 'onViewClicked'");
    target.ivScalePreferenceSoundSwitch = Utils.castView(view, R.id.iv_scalePreference_soundSwitch, "field 'ivScalePreferenceSoundSwitch'", ImageView.class);
    ivScalePreferenceSoundSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scalePreference_sound, "field 'rlScalePreferenceSound' and method 'onViewClicked'");
    target.rlScalePreferenceSound = Utils.castView(view, R.id.rl_scalePreference_sound, "field 'rlScalePreferenceSound'", RelativeLayout.class);
    rlScalePreferenceSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scalePreference_reminder, "field 'rlScalePreferenceReminder' and method 'onViewClicked'");
    target.rlScalePreferenceReminder = Utils.castView(view, R.id.rl_scalePreference_reminder, "field 'rlScalePreferenceReminder'", RelativeLayout.class);
    rlScalePreferenceReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so a repeated call fails at the check instead of
    // running the clean-up again.
    ScalePreferenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rlScalePreferenceGoal = null;
    target.rlScalePreferenceUnit = null;
    target.ivScalePreferenceSoundSwitch = null;
    target.rlScalePreferenceSound = null;
    target.rlScalePreferenceReminder = null;

    // Listeners are removed through the saved views because the activity's fields were nulled
    // above. This also drops the views' hold on the activity through those listeners.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    rlScalePreferenceGoalView.setOnClickListener(null);
    rlScalePreferenceGoalView = null;
    rlScalePreferenceUnitView.setOnClickListener(null);
    rlScalePreferenceUnitView = null;
    ivScalePreferenceSoundSwitchView.setOnClickListener(null);
    ivScalePreferenceSoundSwitchView = null;
    rlScalePreferenceSoundView.setOnClickListener(null);
    rlScalePreferenceSoundView = null;
    rlScalePreferenceReminderView.setOnClickListener(null);
    rlScalePreferenceReminderView = null;
  }
}
