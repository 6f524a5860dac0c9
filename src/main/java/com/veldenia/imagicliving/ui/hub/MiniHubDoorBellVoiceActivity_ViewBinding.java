/*
 * Connects MiniHubDoorBellVoiceActivity's annotated fields to the views in its layout and sends
 * clicks on the back arrow and the ringtone row to onViewClicked. unbind later clears the same
 * fields and listeners, and a second call to it throws.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubDoorBellVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null here means the bindings are already cleared.
   */
  private MiniHubDoorBellVoiceActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View ivHeaderBackView;

  private View rlMiniHubDVolumeRingtoneView;

  public MiniHubDoorBellVoiceActivity_ViewBinding(MiniHubDoorBellVoiceActivity target) {
    // Uses the window's decor view as the root, so every required id must exist in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public MiniHubDoorBellVoiceActivity_ViewBinding(final MiniHubDoorBellVoiceActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched first and then cast, because the same reference also gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.sbMinuhubVolumePrompt = Utils.findRequiredViewAsType(source, R.id.sb_minuhubVolume_prompt, "field 'sbMinuhubVolumePrompt'", SeekBar.class);
    target.sbMinuhubVolumeAlarm = Utils.findRequiredViewAsType(source, R.id.sb_minuhubVolume_alarm, "field 'sbMinuhubVolumeAlarm'", SeekBar.class);
    target.tvMiniHubDoorbellRingtone = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorbell_ringtone, "field 'tvMiniHubDoorbellRingtone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHubDVolume_ringtone, "field 'rlMiniHubDVolumeRingtone' and method 'onViewClicked'");
    target.rlMiniHubDVolumeRingtone = Utils.castView(view, R.id.rl_miniHubDVolume_ringtone, "field 'rlMiniHubDVolumeRingtone'", RelativeLayout.class);
    rlMiniHubDVolumeRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbMinuhubVolumeDoorbell = Utils.findRequiredViewAsType(source, R.id.sb_minuhubVolume_doorbell, "field 'sbMinuhubVolumeDoorbell'", SeekBar.class);
  }

  @Override
  public void unbind() {
    MiniHubDoorBellVoiceActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail fast instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.sbMinuhubVolumePrompt = null;
    target.sbMinuhubVolumeAlarm = null;
    target.tvMiniHubDoorbellRingtone = null;
    target.rlMiniHubDVolumeRingtone = null;
    target.sbMinuhubVolumeDoorbell = null;

    // Detaching the listeners drops their references back to the activity.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    rlMiniHubDVolumeRingtoneView.setOnClickListener(null);
    rlMiniHubDVolumeRingtoneView = null;
  }
}
