/*
 * Binds the views of ValveDataFragment's layout to its fields by id and routes back-button clicks
 * to the fragment's no-argument onViewClicked. The constructor looks up each view in the given
 * source view and casts it to the field's type, so a missing id or a wrong view type fails while
 * binding, not later. unbind reverses the work by nulling the fragment's fields and removing the
 * click listener. It works only once and throws on a second call.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.veldenia.imagicliving.R;

public class ValveDataFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared, and unbind checks for
   * that.
   */
  private ValveDataFragment target;

  /**
   * Keeps the back-button view so unbind can remove its click listener after the fragment's field
   * has been nulled.
   */
  private View view7f08011c;

  public ValveDataFragment_ViewBinding(final ValveDataFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source. The description string names the
    // field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // The debouncing listener filters rapid repeat clicks. doClick calls the fragment's
    // no-argument onViewClicked, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tl2 = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'tl2'", SegmentTabLayout.class);
    target.lineChartValve = Utils.findRequiredViewAsType(source, R.id.lineChart_valve, "field 'lineChartValve'", LineChart.class);
    // The field names differ from the layout ids: barChart_month comes from barChart_valve and
    // barChart_year from barChart_valve_year. Match on the ids when editing the layout.
    target.barChart_month = Utils.findRequiredViewAsType(source, R.id.barChart_valve, "field 'barChart_month'", BarChart.class);
    target.barChart_year = Utils.findRequiredViewAsType(source, R.id.barChart_valve_year, "field 'barChart_year'", BarChart.class);
    target.tvValueusageFChartGallon_day = Utils.findRequiredViewAsType(source, R.id.tv_valueusageF_chartGallon_day, "field 'tvValueusageFChartGallon_day'", TextView.class);
    target.tvValueusageFChartTime_day = Utils.findRequiredViewAsType(source, R.id.tv_valueusageF_chartTime_day, "field 'tvValueusageFChartTime_day'", TextView.class);
    target.tvValueusageFChartGallon_month = Utils.findRequiredViewAsType(source, R.id.tv_valueusageF_chartGallon_month, "field 'tvValueusageFChartGallon_month'", TextView.class);
    target.tvValueusageFChartTime_month = Utils.findRequiredViewAsType(source, R.id.tv_valueusageF_chartTime_month, "field 'tvValueusageFChartTime_month'", TextView.class);
    target.tvValueusageFChartGallon_year = Utils.findRequiredViewAsType(source, R.id.tv_valueusageF_chartGallon_year, "field 'tvValueusageFChartGallon_year'", TextView.class);
    target.tvValueusageFChartTime_year = Utils.findRequiredViewAsType(source, R.id.tv_valueusageF_chartTime_year, "field 'tvValueusageFChartTime_year'", TextView.class);
    target.llValueUsageDay = Utils.findRequiredViewAsType(source, R.id.ll_valueUsage_day, "field 'llValueUsageDay'", LinearLayout.class);
    target.llValueUsageMonth = Utils.findRequiredViewAsType(source, R.id.ll_valueUsage_month, "field 'llValueUsageMonth'", LinearLayout.class);
    target.llValueUsageYear = Utils.findRequiredViewAsType(source, R.id.ll_valueUsage_year, "field 'llValueUsageYear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ValveDataFragment target = this.target;
    // Rejects a second unbind, because the fields and listener were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call to unbind hits the check above.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tl2 = null;
    target.lineChartValve = null;
    target.barChart_month = null;
    target.barChart_year = null;
    target.tvValueusageFChartGallon_day = null;
    target.tvValueusageFChartTime_day = null;
    target.tvValueusageFChartGallon_month = null;
    target.tvValueusageFChartTime_month = null;
    target.tvValueusageFChartGallon_year = null;
    target.tvValueusageFChartTime_year = null;
    target.llValueUsageDay = null;
    target.llValueUsageMonth = null;
    target.llValueUsageYear = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the fragment reachable.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
  }
}
