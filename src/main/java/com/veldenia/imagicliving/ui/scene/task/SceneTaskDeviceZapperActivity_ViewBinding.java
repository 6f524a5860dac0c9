/*
 * Connects SceneTaskDeviceZapperActivity to its layout. The constructor looks up each bound view
 * under a source view and assigns it to the activity field. For the back button and every option
 * row, it also installs a listener that forwards the click to onViewClicked. Those clickable views
 * are kept in private fields so unbind can detach their listeners. unbind nulls the activity's
 * fields and may run only once. Utils here is the library's internal helper, not the app's class
 * of the same name.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneTaskDeviceZapperActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private SceneTaskDeviceZapperActivity target;

  /**
   * Each view field below holds one clickable view so unbind can remove its listener. Views
   * without click handling (the title, the brightness label and the UV container) are assigned
   * straight to the activity and not kept here.
   */
  private View view2131231004;

  private View view2131231590;

  private View view2131231589;

  private View view2131231591;

  private View view2131231583;

  private View view2131231582;

  private View view2131231584;

  private View view2131231585;

  private View view2131231587;

  private View view2131231588;

  private View view2131231586;

  private View view2131231592;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run; in
   * onCreate, bind follows setContentView.
   */
  public SceneTaskDeviceZapperActivity_ViewBinding(SceneTaskDeviceZapperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneTaskDeviceZapperActivity_ViewBinding(final SceneTaskDeviceZapperActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. The description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageButton and fails with a described error
    // otherwise.
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks and then passes the view on.
    // onViewClicked tells the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is only assigned. It is not clickable, so no listener or stored view is kept for
    // it.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // Each row below repeats the back button's steps: find it, cast it to RelativeLayout, keep it
    // in its own field and attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_on, "field 'rlSceneTaskZapperOn' and method 'onViewClicked'");
    target.rlSceneTaskZapperOn = Utils.castView(view, R.id.rl_sceneTask_zapper_on, "field 'rlSceneTaskZapperOn'", RelativeLayout.class);
    view2131231590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_off, "field 'rlSceneTaskZapperOff' and method 'onViewClicked'");
    target.rlSceneTaskZapperOff = Utils.castView(view, R.id.rl_sceneTask_zapper_off, "field 'rlSceneTaskZapperOff'", RelativeLayout.class);
    view2131231589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_onoff, "field 'rlSceneTaskZapperOnoff' and method 'onViewClicked'");
    target.rlSceneTaskZapperOnoff = Utils.castView(view, R.id.rl_sceneTask_zapper_onoff, "field 'rlSceneTaskZapperOnoff'", RelativeLayout.class);
    view2131231591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_UVon, "field 'rlSceneTaskZapperUVon' and method 'onViewClicked'");
    target.rlSceneTaskZapperUVon = Utils.castView(view, R.id.rl_sceneTask_zapper_UVon, "field 'rlSceneTaskZapperUVon'", RelativeLayout.class);
    view2131231583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_UVoff, "field 'rlSceneTaskZapperUVoff' and method 'onViewClicked'");
    target.rlSceneTaskZapperUVoff = Utils.castView(view, R.id.rl_sceneTask_zapper_UVoff, "field 'rlSceneTaskZapperUVoff'", RelativeLayout.class);
    view2131231582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_UVonoff, "field 'rlSceneTaskZapperUVonoff' and method 'onViewClicked'");
    target.rlSceneTaskZapperUVonoff = Utils.castView(view, R.id.rl_sceneTask_zapper_UVonoff, "field 'rlSceneTaskZapperUVonoff'", RelativeLayout.class);
    view2131231584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The brightness row forwards clicks like the others; onViewClicked is where it opens the
    // popup instead of posting.
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_brightness, "field 'rlSceneTaskZapperBrightness' and method 'onViewClicked'");
    target.rlSceneTaskZapperBrightness = Utils.castView(view, R.id.rl_sceneTask_zapper_brightness, "field 'rlSceneTaskZapperBrightness'", RelativeLayout.class);
    view2131231585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_daymode, "field 'rlSceneTaskZapperDaymode' and method 'onViewClicked'");
    target.rlSceneTaskZapperDaymode = Utils.castView(view, R.id.rl_sceneTask_zapper_daymode, "field 'rlSceneTaskZapperDaymode'", RelativeLayout.class);
    view2131231587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_nightmode, "field 'rlSceneTaskZapperNightmode' and method 'onViewClicked'");
    target.rlSceneTaskZapperNightmode = Utils.castView(view, R.id.rl_sceneTask_zapper_nightmode, "field 'rlSceneTaskZapperNightmode'", RelativeLayout.class);
    view2131231588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_colormode, "field 'rlSceneTaskZapperColormode' and method 'onViewClicked'");
    target.rlSceneTaskZapperColormode = Utils.castView(view, R.id.rl_sceneTask_zapper_colormode, "field 'rlSceneTaskZapperColormode'", RelativeLayout.class);
    view2131231586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_zapper_varietymode, "field 'rlSceneTaskZapperVarietymode' and method 'onViewClicked'");
    target.rlSceneTaskZapperVarietymode = Utils.castView(view, R.id.rl_sceneTask_zapper_varietymode, "field 'rlSceneTaskZapperVarietymode'", RelativeLayout.class);
    view2131231592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are only assigned. Whether ll_uv is visible is decided later in onCreate
    // from deviceType.
    target.ll_uv = Utils.findRequiredViewAsType(source, R.id.ll_scene_task_zapper_uv, "field 'll_uv'", LinearLayout.class);
    target.tvSceneTaskZapperBrightness = Utils.findRequiredViewAsType(source, R.id.tv_sceneTask_zapper_brightness, "field 'tvSceneTaskZapperBrightness'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so a second call finds null and
    // throws.
    SceneTaskDeviceZapperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout once the binding is
    // released.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rlSceneTaskZapperOn = null;
    target.rlSceneTaskZapperOff = null;
    target.rlSceneTaskZapperOnoff = null;
    target.rlSceneTaskZapperUVon = null;
    target.rlSceneTaskZapperUVoff = null;
    target.rlSceneTaskZapperUVonoff = null;
    target.rlSceneTaskZapperBrightness = null;
    target.rlSceneTaskZapperDaymode = null;
    target.rlSceneTaskZapperNightmode = null;
    target.rlSceneTaskZapperColormode = null;
    target.rlSceneTaskZapperVarietymode = null;
    target.ll_uv = null;
    target.tvSceneTaskZapperBrightness = null;

    // Each listener is removed before its stored view is dropped, so the views no longer hold a
    // listener that refers back to the activity.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231590.setOnClickListener(null);
    view2131231590 = null;
    view2131231589.setOnClickListener(null);
    view2131231589 = null;
    view2131231591.setOnClickListener(null);
    view2131231591 = null;
    view2131231583.setOnClickListener(null);
    view2131231583 = null;
    view2131231582.setOnClickListener(null);
    view2131231582 = null;
    view2131231584.setOnClickListener(null);
    view2131231584 = null;
    view2131231585.setOnClickListener(null);
    view2131231585 = null;
    view2131231587.setOnClickListener(null);
    view2131231587 = null;
    view2131231588.setOnClickListener(null);
    view2131231588 = null;
    view2131231586.setOnClickListener(null);
    view2131231586 = null;
    view2131231592.setOnClickListener(null);
    view2131231592 = null;
  }
}
