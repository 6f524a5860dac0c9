/*
 * Connects SceneTaskPowebarActivity to its layout for ButterKnife. The constructor finds each
 * required view under source, casts it into the matching activity field, and gives every clickable
 * one a DebouncingOnClickListener that forwards to onViewClicked. Each clickable view is also kept
 * in its own field so that unbind can detach its listener. unbind nulls the activity's view
 * fields, removes every listener and can run only once.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneTaskPowebarActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private SceneTaskPowebarActivity target;

  /**
   * One field per clickable view; they exist only so unbind can remove the listener it set.
   */
  private View headerBackClickView;
  private View onallClickView;
  private View offallClickView;
  private View onoffallClickView;
  private View ons1ClickView;
  private View offs1ClickView;
  private View onoffs1ClickView;
  private View ons2ClickView;
  private View offs2ClickView;
  private View onoffs2ClickView;
  private View ons3ClickView;
  private View offs3ClickView;
  private View onoffs3ClickView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, as onCreate does before ButterKnife.bind.
   */
  public SceneTaskPowebarActivity_ViewBinding(SceneTaskPowebarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneTaskPowebarActivity_ViewBinding(final SceneTaskPowebarActivity target, View source) {
    this.target = target;

    // Reused for each lookup that also needs a click listener.
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // missing view is reported at bind time instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageButton and names the field in the error if it
    // is not.
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackClickView = view;
    // The debouncing listener ignores rapid repeat clicks, which keeps a double tap from posting
    // the action twice before killMyself runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is not clickable, so it is found and typed in one step and gets no listener or
    // click-view field.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The twelve command buttons follow the same lookup, cast, store and listen pattern, and all
    // route to onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_onall, "field 'tvSceneTaskPowerbarOnall' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOnall = Utils.castView(view, R.id.tv_sceneTask_powerbar_onall, "field 'tvSceneTaskPowerbarOnall'", TextView.class);
    onallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_offall, "field 'tvSceneTaskPowerbarOffall' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOffall = Utils.castView(view, R.id.tv_sceneTask_powerbar_offall, "field 'tvSceneTaskPowerbarOffall'", TextView.class);
    offallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_onoffall, "field 'tvSceneTaskPowerbarOnoffall' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOnoffall = Utils.castView(view, R.id.tv_sceneTask_powerbar_onoffall, "field 'tvSceneTaskPowerbarOnoffall'", TextView.class);
    onoffallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Outlet s1 buttons: on, then off, then on\off.
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_ons1, "field 'tvSceneTaskPowerbarOns1' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOns1 = Utils.castView(view, R.id.tv_sceneTask_powerbar_ons1, "field 'tvSceneTaskPowerbarOns1'", TextView.class);
    ons1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_offs1, "field 'tvSceneTaskPowerbarOffs1' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOffs1 = Utils.castView(view, R.id.tv_sceneTask_powerbar_offs1, "field 'tvSceneTaskPowerbarOffs1'", TextView.class);
    offs1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_onoffs1, "field 'tvSceneTaskPowerbarOnoffs1' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOnoffs1 = Utils.castView(view, R.id.tv_sceneTask_powerbar_onoffs1, "field 'tvSceneTaskPowerbarOnoffs1'", TextView.class);
    onoffs1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Outlet s2 buttons, bound in the same order as the s1 group.
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_ons2, "field 'tvSceneTaskPowerbarOns2' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOns2 = Utils.castView(view, R.id.tv_sceneTask_powerbar_ons2, "field 'tvSceneTaskPowerbarOns2'", TextView.class);
    ons2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_offs2, "field 'tvSceneTaskPowerbarOffs2' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOffs2 = Utils.castView(view, R.id.tv_sceneTask_powerbar_offs2, "field 'tvSceneTaskPowerbarOffs2'", TextView.class);
    offs2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_onoffs2, "field 'tvSceneTaskPowerbarOnoffs2' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOnoffs2 = Utils.castView(view, R.id.tv_sceneTask_powerbar_onoffs2, "field 'tvSceneTaskPowerbarOnoffs2'", TextView.class);
    onoffs2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Outlet s3 buttons, bound in the same order as the s1 and s2 groups.
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_ons3, "field 'tvSceneTaskPowerbarOns3' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOns3 = Utils.castView(view, R.id.tv_sceneTask_powerbar_ons3, "field 'tvSceneTaskPowerbarOns3'", TextView.class);
    ons3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_offs3, "field 'tvSceneTaskPowerbarOffs3' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOffs3 = Utils.castView(view, R.id.tv_sceneTask_powerbar_offs3, "field 'tvSceneTaskPowerbarOffs3'", TextView.class);
    offs3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sceneTask_powerbar_onoffs3, "field 'tvSceneTaskPowerbarOnoffs3' and method 'onViewClicked'");
    target.tvSceneTaskPowerbarOnoffs3 = Utils.castView(view, R.id.tv_sceneTask_powerbar_onoffs3, "field 'tvSceneTaskPowerbarOnoffs3'", TextView.class);
    onoffs3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the view fields first, then the listeners, so the activity holds no views and no view
   * calls back into it.
   */
  @Override
  public void unbind() {
    SceneTaskPowebarActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so any later call hits the check above.
    this.target = null;

    // Nulling these drops the activity's references to the views; any use of them after unbind
    // would see null.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvSceneTaskPowerbarOnall = null;
    target.tvSceneTaskPowerbarOffall = null;
    target.tvSceneTaskPowerbarOnoffall = null;
    target.tvSceneTaskPowerbarOns1 = null;
    target.tvSceneTaskPowerbarOffs1 = null;
    target.tvSceneTaskPowerbarOnoffs1 = null;
    target.tvSceneTaskPowerbarOns2 = null;
    target.tvSceneTaskPowerbarOffs2 = null;
    target.tvSceneTaskPowerbarOnoffs2 = null;
    target.tvSceneTaskPowerbarOns3 = null;
    target.tvSceneTaskPowerbarOffs3 = null;
    target.tvSceneTaskPowerbarOnoffs3 = null;

    // Each listener captures target, so each one is detached and its stored view dropped to stop
    // clicks reaching onViewClicked after unbind.
    headerBackClickView.setOnClickListener(null);
    headerBackClickView = null;
    onallClickView.setOnClickListener(null);
    onallClickView = null;
    offallClickView.setOnClickListener(null);
    offallClickView = null;
    onoffallClickView.setOnClickListener(null);
    onoffallClickView = null;
    ons1ClickView.setOnClickListener(null);
    ons1ClickView = null;
    offs1ClickView.setOnClickListener(null);
    offs1ClickView = null;
    onoffs1ClickView.setOnClickListener(null);
    onoffs1ClickView = null;
    ons2ClickView.setOnClickListener(null);
    ons2ClickView = null;
    offs2ClickView.setOnClickListener(null);
    offs2ClickView = null;
    onoffs2ClickView.setOnClickListener(null);
    onoffs2ClickView = null;
    ons3ClickView.setOnClickListener(null);
    ons3ClickView = null;
    offs3ClickView.setOnClickListener(null);
    offs3ClickView = null;
    // The last of the twelve command buttons is released the same way as the rest.
    onoffs3ClickView.setOnClickListener(null);
    onoffs3ClickView = null;
  }
}
