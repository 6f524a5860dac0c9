/*
 * Connects WifiConnectActivity's annotated fields to views in a layout and routes clicks on five
 * of them to onViewClicked. The constructor looks up each required view by id and casts it to the
 * field's type. It keeps the five clickable views in its own fields so unbind can detach their
 * listeners. unbind clears the target's view fields and these listeners, and it may be called only
 * once.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class WifiConnectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private WifiConnectActivity target;

  /**
   * The clickable views are held here rather than read from the target, because unbind nulls the
   * target fields before it removes the listeners.
   */
  private View ivHeaderBackView;

  private View tvWifiConnectSsidView;

  private View ivWifiConnectArrowDownView;

  private View ivWifiConnectEyeView;

  private View tvWifiConnectNextView;

  /**
   * Binds against the activity's decor view, so ids anywhere in its window resolve.
   */
  public WifiConnectActivity_ViewBinding(WifiConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when the id is missing and names the field in its message. The
   * local view is reused for each clickable id before its listener is set.
   */
  public WifiConnectActivity_ViewBinding(final WifiConnectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // A DebouncingOnClickListener ignores clicks that arrive right after one it has already
    // handled, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifiConnect_ssid, "field 'tvWifiConnectSsid' and method 'onViewClicked'");
    target.tvWifiConnectSsid = Utils.castView(view, R.id.tv_wifiConnect_ssid, "field 'tvWifiConnectSsid'", TextView.class);
    tvWifiConnectSsidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etWifiConnectSsidLine = Utils.findRequiredViewAsType(source, R.id.et_wifiConnect_ssid_line, "field 'etWifiConnectSsidLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wifiConnect_arrowDown, "field 'ivWifiConnectArrowDown' and method 'onViewClicked'");
    target.ivWifiConnectArrowDown = Utils.castView(view, R.id.iv_wifiConnect_arrowDown, "field 'ivWifiConnectArrowDown'", ImageView.class);
    ivWifiConnectArrowDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etWifiConnectPsw = Utils.findRequiredViewAsType(source, R.id.et_wifiConnect_psw, "field 'etWifiConnectPsw'", EditText.class);
    target.etWifiConnectPswLine = Utils.findRequiredViewAsType(source, R.id.et_wifiConnect_psw_line, "field 'etWifiConnectPswLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wifiConnect_eye, "field 'ivWifiConnectEye' and method 'onViewClicked'");
    target.ivWifiConnectEye = Utils.castView(view, R.id.iv_wifiConnect_eye, "field 'ivWifiConnectEye'", ImageView.class);
    ivWifiConnectEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifiConnect_next, "field 'tvWifiConnectNext' and method 'onViewClicked'");
    target.tvWifiConnectNext = Utils.castView(view, R.id.tv_wifiConnect_next, "field 'tvWifiConnectNext'", TextView.class);
    tvWifiConnectNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiConnectActivity target = this.target;
    // A second call throws, since target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the activity holds, so the released layout is not kept alive
    // through the activity.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.tvWifiConnectSsid = null;
    target.etWifiConnectSsidLine = null;
    target.ivWifiConnectArrowDown = null;
    target.etWifiConnectPsw = null;
    target.etWifiConnectPswLine = null;
    target.ivWifiConnectEye = null;
    target.tvWifiConnectNext = null;

    // Removing the listeners releases the anonymous classes that captured the activity as the
    // final target.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvWifiConnectSsidView.setOnClickListener(null);
    tvWifiConnectSsidView = null;
    ivWifiConnectArrowDownView.setOnClickListener(null);
    ivWifiConnectArrowDownView = null;
    ivWifiConnectEyeView.setOnClickListener(null);
    ivWifiConnectEyeView = null;
    tvWifiConnectNextView.setOnClickListener(null);
    tvWifiConnectNextView = null;
  }
}
