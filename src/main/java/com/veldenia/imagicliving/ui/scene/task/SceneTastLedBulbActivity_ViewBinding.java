/*
 * Connects the LED bulb scene task screen's views to fields of the activity and sends every
 * clickable row to one click handler. The constructor looks up each view by id in the source
 * hierarchy and casts it to the field's type. For each clickable view it also keeps a private
 * reference and attaches a debouncing listener that calls target.onViewClicked. unbind undoes all
 * of this: it clears the target's fields, removes the listeners and drops the kept references. It
 * may run only once, because a second call throws IllegalStateException.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneTastLedBulbActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared, and unbind checks that.
   */
  private SceneTastLedBulbActivity target;

  /**
   * One kept reference per view that gets a click listener, so unbind can detach it later. The
   * header title and the brightness text have no such field because nothing listens on them.
   */
  private View view7f08011c;

  private View view7f08035a;

  private View view7f080359;

  private View view7f08035b;

  private View view7f080357;

  private View view7f08035d;

  private View view7f08035c;

  private View view7f080358;

  public SceneTastLedBulbActivity_ViewBinding(SceneTastLedBulbActivity target) {
    // Searches from the window's decor view, so every bound id must be somewhere in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public SceneTastLedBulbActivity_ViewBinding(final SceneTastLedBulbActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error that findRequiredView raises when the id is not
    // in the hierarchy. A missing or renamed id therefore fails here, at bind time, rather than
    // later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // Debouncing suppresses a second click that arrives before the first one is processed, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views share this handler, which must tell them apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    // Bound by type only, with no listener, because the title is display-only.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_led_bulb_on, "field 'rlSceneTaskLedBulbOn' and method 'onViewClicked'");
    target.rlSceneTaskLedBulbOn = Utils.castView(view, R.id.rl_sceneTask_led_bulb_on, "field 'rlSceneTaskLedBulbOn'", RelativeLayout.class);
    view7f08035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_led_bulb_off, "field 'rlSceneTaskLedBulbOff' and method 'onViewClicked'");
    target.rlSceneTaskLedBulbOff = Utils.castView(view, R.id.rl_sceneTask_led_bulb_off, "field 'rlSceneTaskLedBulbOff'", RelativeLayout.class);
    view7f080359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_led_bulb_onoff, "field 'rlSceneTaskLedBulbOnoff' and method 'onViewClicked'");
    target.rlSceneTaskLedBulbOnoff = Utils.castView(view, R.id.rl_sceneTask_led_bulb_onoff, "field 'rlSceneTaskLedBulbOnoff'", RelativeLayout.class);
    view7f08035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The brightness text is display-only; clicks go to the surrounding brightness row bound just
    // below.
    target.tvSceneTaskLedBulbBrightness = Utils.findRequiredViewAsType(source, R.id.tv_sceneTask_led_bulb_brightness, "field 'tvSceneTaskLedBulbBrightness'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_led_bulb_brightness, "field 'rlSceneTaskLedBulbBrightness' and method 'onViewClicked'");
    target.rlSceneTaskLedBulbBrightness = Utils.castView(view, R.id.rl_sceneTask_led_bulb_brightness, "field 'rlSceneTaskLedBulbBrightness'", RelativeLayout.class);
    view7f080357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_led_bulb_sleep, "field 'rlSceneTaskLedBulbSleep' and method 'onViewClicked'");
    target.rlSceneTaskLedBulbSleep = Utils.castView(view, R.id.rl_sceneTask_led_bulb_sleep, "field 'rlSceneTaskLedBulbSleep'", RelativeLayout.class);
    view7f08035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_led_bulb_readmode, "field 'rlSceneTaskLedBulbReadmode' and method 'onViewClicked'");
    target.rlSceneTaskLedBulbReadmode = Utils.castView(view, R.id.rl_sceneTask_led_bulb_readmode, "field 'rlSceneTaskLedBulbReadmode'", RelativeLayout.class);
    view7f08035c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sceneTask_led_bulb_cozymode, "field 'rlSceneTaskLedBulbCozymode' and method 'onViewClicked'");
    target.rlSceneTaskLedBulbCozymode = Utils.castView(view, R.id.rl_sceneTask_led_bulb_cozymode, "field 'rlSceneTaskLedBulbCozymode'", RelativeLayout.class);
    view7f080358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneTastLedBulbActivity target = this.target;
    // Guards against a second unbind, which would otherwise try to null out fields a second time
    // and call setOnClickListener on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the check above.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rlSceneTaskLedBulbOn = null;
    target.rlSceneTaskLedBulbOff = null;
    target.rlSceneTaskLedBulbOnoff = null;
    target.tvSceneTaskLedBulbBrightness = null;
    target.rlSceneTaskLedBulbBrightness = null;
    target.rlSceneTaskLedBulbSleep = null;
    target.rlSceneTaskLedBulbReadmode = null;
    target.rlSceneTaskLedBulbCozymode = null;

    // Removing the listeners matters because each anonymous listener captures target. While a
    // listener stays attached, the view keeps the activity reachable.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08035a.setOnClickListener(null);
    view7f08035a = null;
    view7f080359.setOnClickListener(null);
    view7f080359 = null;
    view7f08035b.setOnClickListener(null);
    view7f08035b = null;
    view7f080357.setOnClickListener(null);
    view7f080357 = null;
    view7f08035d.setOnClickListener(null);
    view7f08035d = null;
    view7f08035c.setOnClickListener(null);
    view7f08035c = null;
    view7f080358.setOnClickListener(null);
    view7f080358 = null;
  }
}
