/*
 * Connects SettingsActivity's fields to views found by id under a root view, casting each one to
 * its field type. It gives the six clickable views a debouncing listener that forwards to
 * onViewClicked. Those six views are also kept in fields here so unbind can detach their
 * listeners. unbind clears everything once; a second call throws.
 */
package com.veldenia.imagicliving.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind and serves as the marker that the bindings were already cleared.
   */
  private SettingsActivity target;

  private View view2131231603;

  private View view2131231004;

  private View view2131231601;

  private View view2131231602;

  private View view2131231142;

  private View view2131232285;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole content of the
   * activity.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error quoting this field and method description if the layout lacks the id;
    // castView then checks that the view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not open two
    // screens or show the popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and type-checked in one call, and no reference to
    // them is kept here.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvSettingsName = Utils.findRequiredViewAsType(source, R.id.tv_settings_name, "field 'tvSettingsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_settings_modifyname, "field 'rlSettingsModifyname' and method 'onViewClicked'");
    target.rlSettingsModifyname = Utils.castView(view, R.id.rl_settings_modifyname, "field 'rlSettingsModifyname'", RelativeLayout.class);
    view2131231601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings_modifypsw, "field 'rlSettingsModifypsw' and method 'onViewClicked'");
    target.rlSettingsModifypsw = Utils.castView(view, R.id.rl_settings_modifypsw, "field 'rlSettingsModifypsw'", RelativeLayout.class);
    view2131231602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings_pushswitch, "field 'ivSettingsPushswitch' and method 'onViewClicked'");
    target.ivSettingsPushswitch = Utils.castView(view, R.id.iv_settings_pushswitch, "field 'ivSettingsPushswitch'", ImageView.class);
    view2131231142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_sighout, "field 'tvSettingsSighout' and method 'onViewClicked'");
    target.tvSettingsSighout = Utils.castView(view, R.id.tv_settings_sighout, "field 'tvSettingsSighout'", TextView.class);
    view2131232285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings_privacyService, "field 'rl_privacyService' and method 'onViewClicked'");
    target.rl_privacyService = Utils.castView(view, R.id.rl_settings_privacyService, "field 'rl_privacyService'", RelativeLayout.class);
    view2131231603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind fails fast instead of dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSettingsName = null;
    target.rlSettingsModifyname = null;
    target.rlSettingsModifypsw = null;
    target.ivSettingsPushswitch = null;
    target.tvSettingsSighout = null;
    target.rl_privacyService = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer keep it reachable through this object.
    view2131231603.setOnClickListener(null);
    view2131231603 = null;
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231601.setOnClickListener(null);
    view2131231601 = null;
    view2131231602.setOnClickListener(null);
    view2131231602 = null;
    view2131231142.setOnClickListener(null);
    view2131231142 = null;
    view2131232285.setOnClickListener(null);
    view2131232285 = null;
  }
}
