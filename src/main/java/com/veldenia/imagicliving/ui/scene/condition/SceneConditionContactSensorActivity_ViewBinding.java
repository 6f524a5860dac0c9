/*
 * Connects SceneConditionContactSensorActivity's views to its fields and wires the back button and
 * the open and close options to its onViewClicked. The title view gets no listener. Every
 * clickable view is stored so unbind can remove its listener. Unbind may run only once, then every
 * bound field is null.
 */
package com.veldenia.imagicliving.ui.scene.condition;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneConditionContactSensorActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is caught.
   */
  private SceneConditionContactSensorActivity target;

  private View ivHeaderBackView;

  private View openView;

  private View closeView;

  public SceneConditionContactSensorActivity_ViewBinding(
      SceneConditionContactSensorActivity target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SceneConditionContactSensorActivity_ViewBinding(
      final SceneConditionContactSensorActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing, with the field and method names in the message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // Debouncing ignores a second click until the main thread re-enables it, so a quick double tap
    // posts one trigger.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is found and cast in one call, with no click handler.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sceneCondition_contactSensor_open, "field 'tvSceneConditionContactSensorOpen' and method 'onViewClicked'");
    target.tvSceneConditionContactSensorOpen = Utils.castView(view, R.id.tv_sceneCondition_contactSensor_open, "field 'tvSceneConditionContactSensorOpen'", TextView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneCondition_contactSensor_close, "field 'tvSceneConditionContactSensorClose' and method 'onViewClicked'");
    target.tvSceneConditionContactSensorClose = Utils.castView(view, R.id.tv_sceneCondition_contactSensor_close, "field 'tvSceneConditionContactSensorClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneConditionContactSensorActivity target = this.target;
    // A repeated call throws IllegalStateException instead of failing on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneConditionContactSensorOpen = null;
    target.tvSceneConditionContactSensorClose = null;

    // Removing the listeners drops the views' references to the activity held through them.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    openView.setOnClickListener(null);
    openView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
