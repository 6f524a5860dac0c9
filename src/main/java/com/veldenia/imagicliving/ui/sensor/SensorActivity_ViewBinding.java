/*
 * Binds the views of a SensorActivity's layout into the activity's fields, sends clicks on the
 * back and settings header views to the activity's onViewClicked, and undoes all of it in unbind.
 * The one-argument constructor searches from the window's decor view, so the activity's content
 * must already be set; the two-argument constructor accepts any root view. Every lookup is
 * required, so a missing or wrongly typed view fails while binding, with the quoted field
 * description in the error. unbind may run only once per binding, because a second call throws.
 */
package com.veldenia.imagicliving.ui.sensor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SensorActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, and that null is how unbind detects a
   * repeated call.
   */
  private SensorActivity target;

  /**
   * Keeps the clickable back view so unbind can remove its listener without looking it up again.
   */
  private View view7f08010a;

  /**
   * Keeps the clickable settings view for the same reason, so its listener can be removed in
   * unbind.
   */
  private View view7f08017f;

  public SensorActivity_ViewBinding(SensorActivity target) {
    // Uses the decor view as the root so that the whole window hierarchy is searched for the ids
    // below.
    this(target, target.getWindow().getDecorView());
  }

  public SensorActivity_ViewBinding(final SensorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then checks that the view really
    // is an ImageView before it is stored in the field.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageView.class);
    view7f08010a = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so each click
    // is passed to the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both header views use this one handler, so the activity has to tell them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    view7f08017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivWaterSensorStatus = Utils.findRequiredViewAsType(source, R.id.iv_waterSensor_status, "field 'ivWaterSensorStatus'", ImageView.class);
    target.rlWaterSensor = Utils.findRequiredViewAsType(source, R.id.rl_waterSensor, "field 'rlWaterSensor'", RelativeLayout.class);
    target.rvWaterSensor = Utils.findRequiredViewAsType(source, R.id.rv_waterSensor, "field 'rvWaterSensor'", RecyclerView.class);
    target.smartrefreshlayoutWaterSensor = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_waterSensor, "field 'smartrefreshlayoutWaterSensor'", SmartRefreshLayout.class);
    target.iv_header_badge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'iv_header_badge'", ImageView.class);
    target.iv_device = Utils.findRequiredViewAsType(source, R.id.iv_sensor_device, "field 'iv_device'", ImageView.class);
  }

  @Override
  public void unbind() {
    SensorActivity target = this.target;
    // Fails fast on a second unbind instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind hits the guard above even
    // though the views are already released.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.ivWaterSensorStatus = null;
    target.rlWaterSensor = null;
    target.rvWaterSensor = null;
    target.smartrefreshlayoutWaterSensor = null;
    target.iv_header_badge = null;
    target.iv_device = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
  }
}
