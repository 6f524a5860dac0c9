/*
 * Looks up the views of the manual scene editing screen inside a root view, assigns them to the
 * activity's fields, and sends clicks on five of them to the activity's onViewClicked. The lookups
 * run once, in the constructor. unbind nulls the same fields, detaches those five listeners
 * through the View fields held here, and may run only once. The views bound include a
 * SwipeRecyclerView for the task list and a LockableNestedScrollView for the page.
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
import com.veldenia.imagicliving.widges.LockableNestedScrollView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SceneManualActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null check there relies on it.
   */
  private SceneManualActivity target;

  /**
   * These references exist only so unbind can remove the click listeners attached below.
   */
  private View ivHeaderBackView;

  private View llSceneManualConditionTypeView;

  private View tvSceneManualAddTaskView;

  private View ivAddSceneShowView;

  private View tvSceneManualSaveView;

  /**
   * Uses the decor view as root, so setContentView must come first, or every required lookup
   * throws.
   */
  public SceneManualActivity_ViewBinding(SceneManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneManualActivity_ViewBinding(final SceneManualActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field and method names if the id is missing, and castView throws if
    // the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // All five listeners call the same onViewClicked, so that method must branch on the clicked
    // view. The debouncing drops a second tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvSceneManualName = Utils.findRequiredViewAsType(source, R.id.tv_scene_manual_name, "field 'tvSceneManualName'", TextView.class);
    target.tvAddSceneCondition = Utils.findRequiredViewAsType(source, R.id.tv_addScene_condition, "field 'tvAddSceneCondition'", TextView.class);
    // The condition-type row is a LinearLayout that acts as a button, bound both as a field and
    // for clicks.
    view = Utils.findRequiredView(source, R.id.ll_scene_manual_ConditionType, "field 'llSceneManualConditionType' and method 'onViewClicked'");
    target.llSceneManualConditionType = Utils.castView(view, R.id.ll_scene_manual_ConditionType, "field 'llSceneManualConditionType'", LinearLayout.class);
    llSceneManualConditionTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddSceneManual = Utils.findRequiredViewAsType(source, R.id.ll_addScene_manual, "field 'llAddSceneManual'", LinearLayout.class);
    // Cast to the library's SwipeRecyclerView type; a plain RecyclerView at this id would make the
    // lookup throw.
    target.rvSceneManualTask = Utils.findRequiredViewAsType(source, R.id.rv_scene_manual_Task, "field 'rvSceneManualTask'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_scene_manual_addTask, "field 'tvSceneManualAddTask' and method 'onViewClicked'");
    target.tvSceneManualAddTask = Utils.castView(view, R.id.tv_scene_manual_addTask, "field 'tvSceneManualAddTask'", TextView.class);
    tvSceneManualAddTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_addScene_show, "field 'ivAddSceneShow' and method 'onViewClicked'");
    target.ivAddSceneShow = Utils.castView(view, R.id.iv_addScene_show, "field 'ivAddSceneShow'", ImageView.class);
    ivAddSceneShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAddSceneShowHomepage = Utils.findRequiredViewAsType(source, R.id.rl_addScene_showHomepage, "field 'rlAddSceneShowHomepage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_scene_manual_Save, "field 'tvSceneManualSave' and method 'onViewClicked'");
    target.tvSceneManualSave = Utils.castView(view, R.id.tv_scene_manual_Save, "field 'tvSceneManualSave'", TextView.class);
    tvSceneManualSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields use underscored names that differ from the ids, so the ids decide what is
    // bound.
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_scene_manual_des, "field 'tv_des'", TextView.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_scene_manual_top, "field 'rl_top'", RelativeLayout.class);
    // The view at this id must be the custom LockableNestedScrollView class, or the typed lookup
    // throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scene_manual, "field 'scrollView'", LockableNestedScrollView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the rest makes a second call fail at the check rather than
    // repeat the work.
    SceneManualActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneManualName = null;
    target.tvAddSceneCondition = null;
    target.llSceneManualConditionType = null;
    target.llAddSceneManual = null;
    target.rvSceneManualTask = null;
    target.tvSceneManualAddTask = null;
    target.ivAddSceneShow = null;
    target.rlAddSceneShowHomepage = null;
    target.tvSceneManualSave = null;
    target.rl_header = null;
    target.tv_des = null;
    target.rl_top = null;
    target.scrollView = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners hold.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    llSceneManualConditionTypeView.setOnClickListener(null);
    llSceneManualConditionTypeView = null;
    tvSceneManualAddTaskView.setOnClickListener(null);
    tvSceneManualAddTaskView = null;
    ivAddSceneShowView.setOnClickListener(null);
    ivAddSceneShowView = null;
    tvSceneManualSaveView.setOnClickListener(null);
    tvSceneManualSaveView = null;
  }
}
