/*
 * Connects TrackerSilentModeActivity's six views. Each is looked up by id under source and
 * assigned to the activity's field. Five of them, the back button, the two switch images and the
 * two rows, get DebouncingOnClickListeners that forward to onViewClicked, which chooses the action
 * by view id. The title is only assigned. Each clickable view is also kept in a private field so
 * unbind can detach its listener. unbind clears everything once, and a second call throws.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class TrackerSilentModeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private TrackerSilentModeActivity target;

  /**
   * This field and the four below hold the clickable views, so unbind can remove their listeners
   * without looking them up again.
   */
  private View headerBackView;

  private View silentZoneView;

  private View rlZoneView;

  private View periodView;

  private View rlPeriodView;

  public TrackerSilentModeActivity_ViewBinding(TrackerSilentModeActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set; onCreate
    // binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public TrackerSilentModeActivity_ViewBinding(final TrackerSilentModeActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title needs no click handling, so it is looked up and cast in one step.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The region switch image; onViewClicked maps its clicks to uploadRegion.
    view = Utils.findRequiredView(source, R.id.iv_tracker_silentZone, "field 'ivTrackerSilentZone' and method 'onViewClicked'");
    target.ivTrackerSilentZone = Utils.castView(view, R.id.iv_tracker_silentZone, "field 'ivTrackerSilentZone'", ImageView.class);
    silentZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The region row; onViewClicked maps its clicks to opening TrackerSilentRegionActivity.
    view = Utils.findRequiredView(source, R.id.rl_trackerSilent_zone, "field 'rlTrackerSilentZone' and method 'onViewClicked'");
    target.rlTrackerSilentZone = Utils.castView(view, R.id.rl_trackerSilent_zone, "field 'rlTrackerSilentZone'", RelativeLayout.class);
    rlZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The period switch image; onViewClicked maps its clicks to uploadPeriod.
    view = Utils.findRequiredView(source, R.id.iv_tracker_period, "field 'ivTrackerPeriod' and method 'onViewClicked'");
    target.ivTrackerPeriod = Utils.castView(view, R.id.iv_tracker_period, "field 'ivTrackerPeriod'", ImageView.class);
    periodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The period row; onViewClicked maps its clicks to TrackerSilentPeriodActivity.start.
    view = Utils.findRequiredView(source, R.id.rl_trackerSilent_period, "field 'rlTrackerSilentPeriod' and method 'onViewClicked'");
    target.rlTrackerSilentPeriod = Utils.castView(view, R.id.rl_trackerSilent_period, "field 'rlTrackerSilentPeriod'", RelativeLayout.class);
    rlPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrackerSilentModeActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds the views after unbinding.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivTrackerSilentZone = null;
    target.rlTrackerSilentZone = null;
    target.ivTrackerPeriod = null;
    target.rlTrackerSilentPeriod = null;

    // Removes each listener, since every listener keeps a reference to the activity through the
    // final target.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    silentZoneView.setOnClickListener(null);
    silentZoneView = null;
    rlZoneView.setOnClickListener(null);
    rlZoneView = null;
    periodView.setOnClickListener(null);
    periodView = null;
    rlPeriodView.setOnClickListener(null);
    rlPeriodView = null;
  }
}
