/*
 * Wires MiniHubRingtoneActivity's views to its fields and sends taps on the back button and all
 * five ringtone rows to one onViewClicked handler. The two-argument constructor looks up each view
 * by id under a root view and stores it on the activity. It also keeps each clickable view in a
 * private field so unbind can later detach its listener. Binding must finish before the activity
 * reads those fields. unbind may run only once, and afterwards every bound activity field is null.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubRingtoneActivity_ViewBinding implements Unbinder {
  private MiniHubRingtoneActivity target;

  /**
   * These fields exist only so unbind can remove listeners. Ringtone row 1 is stored in
   * view7f080327 and row 5 in view7f08032b, so pair them by the assignments below, not by
   * declaration order.
   */
  private View view7f08011c;

  private View view7f08032b;

  private View view7f080328;

  private View view7f080327;

  private View view7f080329;

  private View view7f08032a;

  /**
   * Lookups start at the window's decor view, so this must run after setContentView or every
   * required lookup fails.
   */
  public MiniHubRingtoneActivity_ViewBinding(MiniHubRingtoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required lookup throws, naming the quoted field, if the id is absent from the layout.
   * castView throws if the view has another class. A layout edit that drops or retypes one of
   * these views therefore fails here at startup.
   */
  public MiniHubRingtoneActivity_ViewBinding(final MiniHubRingtoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // The debouncing listener drops a tap that arrives before its re-enable has run on the main
    // thread, so a double tap fires onViewClicked once. The tapped view is passed through so the
    // activity can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // Icon views are only stored. Taps are taken on the surrounding row layout bound next.
    target.ivMiniHubRingtone1 = Utils.findRequiredViewAsType(source, R.id.iv_miniHub_ringtone1, "field 'ivMiniHubRingtone1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHub_ringtone1, "field 'rlMiniHubRingtone1' and method 'onViewClicked'");
    target.rlMiniHubRingtone1 = Utils.castView(view, R.id.rl_miniHub_ringtone1, "field 'rlMiniHubRingtone1'", RelativeLayout.class);
    view7f080327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMiniHubRingtone2 = Utils.findRequiredViewAsType(source, R.id.iv_miniHub_ringtone2, "field 'ivMiniHubRingtone2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHub_ringtone2, "field 'rlMiniHubRingtone2' and method 'onViewClicked'");
    target.rlMiniHubRingtone2 = Utils.castView(view, R.id.rl_miniHub_ringtone2, "field 'rlMiniHubRingtone2'", RelativeLayout.class);
    view7f080328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMiniHubRingtone3 = Utils.findRequiredViewAsType(source, R.id.iv_miniHub_ringtone3, "field 'ivMiniHubRingtone3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHub_ringtone3, "field 'rlMiniHubRingtone3' and method 'onViewClicked'");
    target.rlMiniHubRingtone3 = Utils.castView(view, R.id.rl_miniHub_ringtone3, "field 'rlMiniHubRingtone3'", RelativeLayout.class);
    view7f080329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMiniHubRingtone4 = Utils.findRequiredViewAsType(source, R.id.iv_miniHub_ringtone4, "field 'ivMiniHubRingtone4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHub_ringtone4, "field 'rlMiniHubRingtone4' and method 'onViewClicked'");
    target.rlMiniHubRingtone4 = Utils.castView(view, R.id.rl_miniHub_ringtone4, "field 'rlMiniHubRingtone4'", RelativeLayout.class);
    view7f08032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMiniHubRingtone5 = Utils.findRequiredViewAsType(source, R.id.iv_miniHub_ringtone5, "field 'ivMiniHubRingtone5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHub_ringtone5, "field 'rlMiniHubRingtone5' and method 'onViewClicked'");
    target.rlMiniHubRingtone5 = Utils.castView(view, R.id.rl_miniHub_ringtone5, "field 'rlMiniHubRingtone5'", RelativeLayout.class);
    view7f08032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields first and then the listeners, so the views no longer hold
   * anonymous listeners that capture the activity.
   */
  @Override
  public void unbind() {
    MiniHubRingtoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the views are touched, so a second call throws even if this one
    // stops partway.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivMiniHubRingtone1 = null;
    target.rlMiniHubRingtone1 = null;
    target.ivMiniHubRingtone2 = null;
    target.rlMiniHubRingtone2 = null;
    target.ivMiniHubRingtone3 = null;
    target.rlMiniHubRingtone3 = null;
    target.ivMiniHubRingtone4 = null;
    target.rlMiniHubRingtone4 = null;
    target.ivMiniHubRingtone5 = null;
    target.rlMiniHubRingtone5 = null;

    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f080327.setOnClickListener(null);
    view7f080327 = null;
    view7f080328.setOnClickListener(null);
    view7f080328 = null;
    view7f080329.setOnClickListener(null);
    view7f080329 = null;
    view7f08032a.setOnClickListener(null);
    view7f08032a = null;
    view7f08032b.setOnClickListener(null);
    view7f08032b = null;
  }
}
