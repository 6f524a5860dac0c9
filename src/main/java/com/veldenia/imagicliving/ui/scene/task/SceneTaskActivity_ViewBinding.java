/*
 * Connects SceneTaskActivity to its layout: the constructor looks up each view by id, stores it in
 * the activity's fields, and routes clicks on six of them to onViewClicked. Each clickable view is
 * also kept here so that unbind can remove its listener and drop every reference, after which the
 * binding cannot be used again.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneTaskActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as finished.
   */
  private SceneTaskActivity target;

  private View ivHeaderBackView;

  private View llSceneTaskRunMannualView;

  private View llSceneTaskSwitchView;

  private View llSceneTaskTimerView;

  private View llSceneTaskDeviceView;

  private View llSceneTaskNotificationView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public SceneTaskActivity_ViewBinding(SceneTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneTaskActivity_ViewBinding(final SceneTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a double tap on back or on a task row does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title gets only a field and no click listener, so it has no matching View field for
    // unbind to clear.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scene_task_runMannual, "field 'llSceneTaskRunMannual' and method 'onViewClicked'");
    // The remaining rows follow the same find, cast, store and listen steps as the back button;
    // castView throws if the view is not a LinearLayout.
    target.llSceneTaskRunMannual = Utils.castView(view, R.id.ll_scene_task_runMannual, "field 'llSceneTaskRunMannual'", LinearLayout.class);
    llSceneTaskRunMannualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_task_switch, "field 'llSceneTaskSwitch' and method 'onViewClicked'");
    target.llSceneTaskSwitch = Utils.castView(view, R.id.ll_scene_task_switch, "field 'llSceneTaskSwitch'", LinearLayout.class);
    llSceneTaskSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_task_timer, "field 'llSceneTaskTimer' and method 'onViewClicked'");
    target.llSceneTaskTimer = Utils.castView(view, R.id.ll_scene_task_timer, "field 'llSceneTaskTimer'", LinearLayout.class);
    llSceneTaskTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_task_device, "field 'llSceneTaskDevice' and method 'onViewClicked'");
    target.llSceneTaskDevice = Utils.castView(view, R.id.ll_scene_task_device, "field 'llSceneTaskDevice'", LinearLayout.class);
    llSceneTaskDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_task_notification, "field 'llSceneTaskNotification' and method 'onViewClicked'");
    target.llSceneTaskNotification = Utils.castView(view, R.id.ll_scene_task_notification, "field 'llSceneTaskNotification'", LinearLayout.class);
    llSceneTaskNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneTaskActivity target = this.target;
    // A second call throws rather than running again, since the stored views are already null and
    // would fail below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields makes a later access fail at once instead of touching detached
    // views.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.llSceneTaskRunMannual = null;
    target.llSceneTaskSwitch = null;
    target.llSceneTaskTimer = null;
    target.llSceneTaskDevice = null;
    target.llSceneTaskNotification = null;

    // Removing each listener before dropping the reference stops the views from calling back into
    // an activity that is being torn down.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    llSceneTaskRunMannualView.setOnClickListener(null);
    llSceneTaskRunMannualView = null;
    llSceneTaskSwitchView.setOnClickListener(null);
    llSceneTaskSwitchView = null;
    llSceneTaskTimerView.setOnClickListener(null);
    llSceneTaskTimerView = null;
    llSceneTaskDeviceView.setOnClickListener(null);
    llSceneTaskDeviceView = null;
    llSceneTaskNotificationView.setOnClickListener(null);
    llSceneTaskNotificationView = null;
  }
}
