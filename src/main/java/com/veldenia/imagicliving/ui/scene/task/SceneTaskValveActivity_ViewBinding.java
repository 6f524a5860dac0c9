/*
 * Connects SceneTaskValveActivity's view fields and click handling to its layout using
 * ButterKnife's helpers. The constructor finds each required view by id under the source view,
 * casts it to the field's type and stores it on the activity. For each of the seven clickable
 * views it also keeps its own reference and attaches a DebouncingOnClickListener that forwards the
 * click to onViewClicked. unbind undoes this once: it clears the activity fields, detaches the
 * listeners and drops the kept references, and a second call throws.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneTaskValveActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null so that a repeated unbind can be detected.
   */
  private SceneTaskValveActivity target;

  /**
   * Clickable views are held here as well as on the activity, because unbind clears the activity's
   * fields first and still needs these views to remove the listeners.
   */
  private View ivHeaderBackView;
  private View tvSceneTaskValveOnView;
  private View tvSceneTaskValveOffView;
  private View tvSceneTaskValveOnoffView;
  private View tvSceneTaskValveHomeView;
  private View tvSceneTaskValveAwayView;
  private View tvSceneTaskValveSleepView;

  public SceneTaskValveActivity_ViewBinding(SceneTaskValveActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public SceneTaskValveActivity_ViewBinding(final SceneTaskValveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under the source view; the description names
    // both the field and the method that need the view, so the error points to them.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is bound without a listener, so no separate reference is kept for it.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_valve_on, "field 'tvSceneTaskValveOn' and method 'onViewClicked'");
    target.tvSceneTaskValveOn = Utils.castView(view, R.id.tv_sceneTask_valve_on, "field 'tvSceneTaskValveOn'", TextView.class);
    tvSceneTaskValveOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_valve_off, "field 'tvSceneTaskValveOff' and method 'onViewClicked'");
    target.tvSceneTaskValveOff = Utils.castView(view, R.id.tv_sceneTask_valve_off, "field 'tvSceneTaskValveOff'", TextView.class);
    tvSceneTaskValveOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_valve_onoff, "field 'tvSceneTaskValveOnoff' and method 'onViewClicked'");
    target.tvSceneTaskValveOnoff = Utils.castView(view, R.id.tv_sceneTask_valve_onoff, "field 'tvSceneTaskValveOnoff'", TextView.class);
    tvSceneTaskValveOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_valve_home, "field 'tvSceneTaskValveHome' and method 'onViewClicked'");
    target.tvSceneTaskValveHome = Utils.castView(view, R.id.tv_sceneTask_valve_home, "field 'tvSceneTaskValveHome'", TextView.class);
    tvSceneTaskValveHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_valve_away, "field 'tvSceneTaskValveAway' and method 'onViewClicked'");
    target.tvSceneTaskValveAway = Utils.castView(view, R.id.tv_sceneTask_valve_away, "field 'tvSceneTaskValveAway'", TextView.class);
    tvSceneTaskValveAwayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_valve_sleep, "field 'tvSceneTaskValveSleep' and method 'onViewClicked'");
    target.tvSceneTaskValveSleep = Utils.castView(view, R.id.tv_sceneTask_valve_sleep, "field 'tvSceneTaskValveSleep'", TextView.class);
    tvSceneTaskValveSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneTaskValveActivity target = this.target;
    // A second call finds target already null and fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields first leaves the activity holding no references to views after unbinding.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneTaskValveOn = null;
    target.tvSceneTaskValveOff = null;
    target.tvSceneTaskValveOnoff = null;
    target.tvSceneTaskValveHome = null;
    target.tvSceneTaskValveAway = null;
    target.tvSceneTaskValveSleep = null;

    // Removing each listener drops the anonymous class, which captured the activity as its final
    // target.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvSceneTaskValveOnView.setOnClickListener(null);
    tvSceneTaskValveOnView = null;
    tvSceneTaskValveOffView.setOnClickListener(null);
    tvSceneTaskValveOffView = null;
    tvSceneTaskValveOnoffView.setOnClickListener(null);
    tvSceneTaskValveOnoffView = null;
    tvSceneTaskValveHomeView.setOnClickListener(null);
    tvSceneTaskValveHomeView = null;
    tvSceneTaskValveAwayView.setOnClickListener(null);
    tvSceneTaskValveAwayView = null;
    tvSceneTaskValveSleepView.setOnClickListener(null);
    tvSceneTaskValveSleepView = null;
  }
}
