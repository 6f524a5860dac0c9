/*
 * Connects the views of a TemHumSensorActivity's layout (header controls, the reading text views
 * and two LineChart views) to the activity's fields. It also forwards clicks on the back and
 * settings header views to the activity's onViewClicked. unbind reverses this once, clearing the
 * fields and detaching both listeners. A missing view, or a view of the wrong type, makes the
 * constructor throw with the quoted field description.
 */
package com.veldenia.imagicliving.ui.sensor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.veldenia.imagicliving.R;

public class TemHumSensorActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, and a null value here marks the binding as already cleared.
   */
  private TemHumSensorActivity target;

  /**
   * Keeps the back view so its click listener can be removed during unbind.
   */
  private View view7f08010a;

  /**
   * Keeps the settings view so its click listener can be removed during unbind.
   */
  private View view7f08017f;

  public TemHumSensorActivity_ViewBinding(TemHumSensorActivity target) {
    // Searches from the decor view, so the content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TemHumSensorActivity_ViewBinding(final TemHumSensorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageView.class);
    view7f08010a = view;
    // Clicks that follow each other too quickly are filtered before reaching the activity, which
    // avoids a double navigation from one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    // This view is both stored in a field and made clickable, so it is fetched untyped first and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    view7f08017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceHeaderBadge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge'", ImageView.class);
    target.tvTemHumTem = Utils.findRequiredViewAsType(source, R.id.tv_temHum_tem, "field 'tvTemHumTem'", TextView.class);
    target.tvTemHumHum = Utils.findRequiredViewAsType(source, R.id.tv_temHum_hum, "field 'tvTemHumHum'", TextView.class);
    target.tvTemHumUnit = Utils.findRequiredViewAsType(source, R.id.tv_temHum_unit, "field 'tvTemHumUnit'", TextView.class);
    // The charts are bound like any other view, so a layout without LineChart instances at these
    // ids fails here.
    target.linechartTem = Utils.findRequiredViewAsType(source, R.id.linechart_tem, "field 'linechartTem'", LineChart.class);
    target.linechartHum = Utils.findRequiredViewAsType(source, R.id.linechart_hum, "field 'linechartHum'", LineChart.class);
  }

  @Override
  public void unbind() {
    TemHumSensorActivity target = this.target;
    // Throws on a second unbind, because the fields have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.ivDeviceHeaderBadge = null;
    target.tvTemHumTem = null;
    target.tvTemHumHum = null;
    target.tvTemHumUnit = null;
    target.linechartTem = null;
    target.linechartHum = null;

    // Removing the listeners breaks the chain from these views to the activity that the listeners
    // capture.
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
  }
}
