/*
 * Connects the views of SceneConditionButtonSensorActivity's layout to its fields and sends clicks
 * on the back button and the three press options to its onViewClicked. The header title is only
 * looked up. Every clickable view is kept in a field so unbind can remove its listener. Unbind
 * then nulls the activity's fields and may be called once.
 */
package com.veldenia.imagicliving.ui.scene.condition;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneConditionButtonSensorActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SceneConditionButtonSensorActivity target;

  private View ivHeaderBackView;

  private View singleView;

  private View doubleView;

  private View longView;

  public SceneConditionButtonSensorActivity_ViewBinding(SceneConditionButtonSensorActivity target) {
    // Looks views up under the window's decor view, which holds the layout only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SceneConditionButtonSensorActivity_ViewBinding(final SceneConditionButtonSensorActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled it
    // after the last one, so a double tap posts one trigger, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title needs no click handler, so the lookup and cast happen in one call.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sceneCondition_buttonSensor_single, "field 'tvSceneConditionButtonSensorSingle' and method 'onViewClicked'");
    target.tvSceneConditionButtonSensorSingle = Utils.castView(view, R.id.tv_sceneCondition_buttonSensor_single, "field 'tvSceneConditionButtonSensorSingle'", TextView.class);
    singleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneCondition_buttonSensor_double, "field 'tvSceneConditionButtonSensorDouble' and method 'onViewClicked'");
    target.tvSceneConditionButtonSensorDouble = Utils.castView(view, R.id.tv_sceneCondition_buttonSensor_double, "field 'tvSceneConditionButtonSensorDouble'", TextView.class);
    doubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneCondition_buttonSensor_long, "field 'tvSceneConditionButtonSensorLong' and method 'onViewClicked'");
    target.tvSceneConditionButtonSensorLong = Utils.castView(view, R.id.tv_sceneCondition_buttonSensor_long, "field 'tvSceneConditionButtonSensorLong'", TextView.class);
    longView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneConditionButtonSensorActivity target = this.target;
    // Guards against a second call, which would otherwise hit fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneConditionButtonSensorSingle = null;
    target.tvSceneConditionButtonSensorDouble = null;
    target.tvSceneConditionButtonSensorLong = null;

    // Listeners are removed so the views stop referencing the activity through them.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    singleView.setOnClickListener(null);
    singleView = null;
    doubleView.setOnClickListener(null);
    doubleView = null;
    longView.setOnClickListener(null);
    longView = null;
  }
}
