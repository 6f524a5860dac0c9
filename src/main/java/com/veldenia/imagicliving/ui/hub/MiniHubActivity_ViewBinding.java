/*
 * Wires the views of a MiniHubActivity to its fields and routes taps on seven of them to its
 * onViewClicked method, then undoes all of that on unbind. The constructor looks up each id under
 * one root view, casts it to the field's widget type and stores it directly in the activity's
 * fields. The clickable views are also kept in private fields here, because unbind still needs
 * them after the activity's fields are cleared. Every tap reaches the same onViewClicked(View), so
 * the activity tells the taps apart by view id. One instance binds once, in its constructor, and
 * can be unbound once.
 */
package com.veldenia.imagicliving.ui.hub;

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

/**
 * Holds the bound activity until unbind, and each instance binds exactly once.
 */
public class MiniHubActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private MiniHubActivity target;

  /**
   * This and the six View fields below each keep one clickable view found in the constructor, so
   * that unbind can take its listener off.
   */
  private View headerBackView;

  private View deviceSettingView;

  private View logStatusView;

  private View securityView;

  private View devicesView;

  private View logView;

  private View statusView;

  /**
   * Uses the window's decor view as the search root, so every id must be in the activity's view
   * hierarchy, which means its layout must already be set.
   */
  public MiniHubActivity_ViewBinding(MiniHubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException, quoting the description string, when an id is
   * missing. castView throws when the view has another class. A layout change that drops or
   * retypes one of these ids therefore fails here at bind time rather than later with a
   * NullPointerException.
   */
  public MiniHubActivity_ViewBinding(final MiniHubActivity target, View source) {
    this.target = target;

    View view;
    // The local view is reused for each clickable item: it is cast into the activity field,
    // remembered in a private field for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so onViewClicked must switch on its id to tell the
        // seven sources apart.
        target.onViewClicked(p0);
      }
    });
    // Views that only display state get no listener and are bound with findRequiredViewAsType,
    // which does the lookup and the cast in one call.
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    deviceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceHeaderManage = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_manage, "field 'ivDeviceHeaderManage'", ImageView.class);
    target.ivDeviceHeaderBadge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge'", ImageView.class);
    target.rlDeviceHeader = Utils.findRequiredViewAsType(source, R.id.rl_deviceHeader, "field 'rlDeviceHeader'", RelativeLayout.class);
    target.ivMinihubAlrmStatus = Utils.findRequiredViewAsType(source, R.id.iv_minihub_alrmStatus, "field 'ivMinihubAlrmStatus'", ImageView.class);
    target.tvMiniHubLogStatus = Utils.findRequiredViewAsType(source, R.id.tv_miniHub_logStatus, "field 'tvMiniHubLogStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_miniHub_logStatus, "field 'rlMiniHubLogStatus' and method 'onViewClicked'");
    target.rlMiniHubLogStatus = Utils.castView(view, R.id.rl_miniHub_logStatus, "field 'rlMiniHubLogStatus'", RelativeLayout.class);
    logStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMiniHubAlarmBg = Utils.findRequiredViewAsType(source, R.id.iv_miniHub_alarmBg, "field 'ivMiniHubAlarmBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_miniHub_security, "field 'llMiniHubSecurity' and method 'onViewClicked'");
    target.llMiniHubSecurity = Utils.castView(view, R.id.ll_miniHub_security, "field 'llMiniHubSecurity'", LinearLayout.class);
    securityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_miniHub_devices, "field 'llMiniHubDevices' and method 'onViewClicked'");
    target.llMiniHubDevices = Utils.castView(view, R.id.ll_miniHub_devices, "field 'llMiniHubDevices'", LinearLayout.class);
    devicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_miniHub_log, "field 'llMiniHubLog' and method 'onViewClicked'");
    target.llMiniHubLog = Utils.castView(view, R.id.ll_miniHub_log, "field 'llMiniHubLog'", LinearLayout.class);
    logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_miniHub_status, "field 'llMiniHubStatus' and method 'onViewClicked'");
    target.llMiniHubStatus = Utils.castView(view, R.id.ll_miniHub_status, "field 'llMiniHubStatus'", LinearLayout.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMiniHubAlarmStatus = Utils.findRequiredViewAsType(source, R.id.tv_miniHub_alarmStatus, "field 'tvMiniHubAlarmStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before nulling the field lets the rest of the method keep using
    // it, while any second call fails at the check below.
    MiniHubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views; any activity code that
    // runs after unbind and touches them gets null.
    target.ivHeaderBack = null;
    target.ivHeaderRight = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.ivDeviceHeaderManage = null;
    target.ivDeviceHeaderBadge = null;
    target.rlDeviceHeader = null;
    target.ivMinihubAlrmStatus = null;
    target.tvMiniHubLogStatus = null;
    target.rlMiniHubLogStatus = null;
    target.ivMiniHubAlarmBg = null;
    target.llMiniHubSecurity = null;
    target.llMiniHubDevices = null;
    target.llMiniHubLog = null;
    target.llMiniHubStatus = null;
    target.tvMiniHubAlarmStatus = null;

    // The anonymous listeners capture the activity as target, so removing them keeps these
    // retained views from still reaching the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    deviceSettingView.setOnClickListener(null);
    deviceSettingView = null;
    logStatusView.setOnClickListener(null);
    logStatusView = null;
    securityView.setOnClickListener(null);
    securityView = null;
    devicesView.setOnClickListener(null);
    devicesView = null;
    logView.setOnClickListener(null);
    logView = null;
    statusView.setOnClickListener(null);
    statusView = null;
  }
}
