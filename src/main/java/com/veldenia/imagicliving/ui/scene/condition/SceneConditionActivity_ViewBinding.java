/*
 * Connects the views of SceneConditionActivity's layout to its fields and routes clicks on the
 * back button and the four condition rows to onViewClicked. The title view is looked up without a
 * listener. Each clickable view is kept in its own field so unbind can detach its listener later.
 * Unbind clears the target's fields and may run only once.
 */
package com.veldenia.imagicliving.ui.scene.condition;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneConditionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private SceneConditionActivity target;

  private View ivHeaderBackView;

  private View mannualView;

  private View scheduleView;

  private View deviceView;

  private View weatherView;

  public SceneConditionActivity_ViewBinding(SceneConditionActivity target) {
    // Uses the window's decor view as the root for every lookup, so the layout must already be
    // set; the activity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SceneConditionActivity_ViewBinding(final SceneConditionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree; the description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after a handled click, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one step; the title takes no click handler.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scene_condition_mannual, "field 'llSceneConditionMannual' and method 'onViewClicked'");
    target.llSceneConditionMannual = Utils.castView(view, R.id.ll_scene_condition_mannual, "field 'llSceneConditionMannual'", LinearLayout.class);
    mannualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_condition_schedule, "field 'llSceneConditionSchedule' and method 'onViewClicked'");
    target.llSceneConditionSchedule = Utils.castView(view, R.id.ll_scene_condition_schedule, "field 'llSceneConditionSchedule'", LinearLayout.class);
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_condition_device, "field 'llSceneConditionDevice' and method 'onViewClicked'");
    target.llSceneConditionDevice = Utils.castView(view, R.id.ll_scene_condition_device, "field 'llSceneConditionDevice'", LinearLayout.class);
    deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_condition_weather, "field 'llSceneConditionWeather' and method 'onViewClicked'");
    target.llSceneConditionWeather = Utils.castView(view, R.id.ll_scene_condition_weather, "field 'llSceneConditionWeather'", LinearLayout.class);
    weatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneConditionActivity target = this.target;
    // A second call throws IllegalStateException instead of failing on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.llSceneConditionMannual = null;
    target.llSceneConditionSchedule = null;
    target.llSceneConditionDevice = null;
    target.llSceneConditionWeather = null;

    // Detaching listeners stops the views from holding the anonymous listeners, each of which
    // references the target.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    mannualView.setOnClickListener(null);
    mannualView = null;
    scheduleView.setOnClickListener(null);
    scheduleView = null;
    deviceView.setOnClickListener(null);
    deviceView = null;
    weatherView.setOnClickListener(null);
    weatherView = null;
  }
}
