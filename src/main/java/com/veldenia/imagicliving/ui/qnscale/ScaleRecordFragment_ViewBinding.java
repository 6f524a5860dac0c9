/*
 * Connects the views of a ScaleRecordFragment's layout to its fields, attaches one click handler,
 * and later undoes both. The constructor looks up each field's view by id inside the source view;
 * ButterKnife's Utils throws, naming the field, if a view is missing or has the wrong type. Clicks
 * on the choose-time text view call the fragment's onViewClicked(). unbind() nulls every field and
 * removes that listener, and it may run only once per binding, because a second call throws.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.veldenia.imagicliving.R;

public class ScaleRecordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(); a null value is how unbind() recognises that the bindings
   * were already cleared.
   */
  private ScaleRecordFragment target;

  /**
   * Keeps the one view that got a click listener, so unbind() can detach it without looking it up
   * again.
   */
  private View view7f0805ac;

  public ScaleRecordFragment_ViewBinding(final ScaleRecordFragment target, View source) {
    this.target = target;

    View view;
    target.tlScaleRecord = Utils.findRequiredViewAsType(source, R.id.tl_scale_record, "field 'tlScaleRecord'", SegmentTabLayout.class
        );
    target.llScaleRecordMode = Utils.findRequiredViewAsType(source, R.id.ll_scale_record_mode, "field 'llScaleRecordMode'", LinearLayout.class
        );
    target.tvScaleRecordMode = Utils.findRequiredViewAsType(source, R.id.tv_scale_record_mode, "field 'tvScaleRecordMode'", TextView.class
        );
    // The view is fetched as a plain View first so that the same reference can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_scale_record_choseTime, "field 'tvScaleRecordChoseTime' and method 'onViewClicked'");
    target.tvScaleRecordChoseTime = Utils.castView(view, R.id.tv_scale_record_choseTime, "field 'tvScaleRecordChoseTime'", TextView.class);
    view7f0805ac = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap reaches onViewClicked() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.lineChartWeek = Utils.findRequiredViewAsType(source, R.id.lineChart_week, "field 'lineChartWeek'", LineChart.class);
    target.lineChartMonth = Utils.findRequiredViewAsType(source, R.id.lineChart_month, "field 'lineChartMonth'", LineChart.class);
    target.lineChartYear = Utils.findRequiredViewAsType(source, R.id.lineChart_year, "field 'lineChartYear'", LineChart.class);
    target.tvEmptylist = Utils.findRequiredViewAsType(source, R.id.tv_emptylist, "field 'tvEmptylist'", TextView.class
        );
    target.ivEmptylist = Utils.findRequiredViewAsType(source, R.id.iv_emptylist, "field 'ivEmptylist'", ImageView.class
        );
    target.rlEmptylist = Utils.findRequiredViewAsType(source, R.id.rl_emptylist, "field 'rlEmptylist'", RelativeLayout.class
        );
  }

  @Override
  public void unbind() {
    ScaleRecordFragment target = this.target;
    // Guards against a second unbind(), which would otherwise silently null fields that a newer
    // binding may own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlScaleRecord = null;
    target.llScaleRecordMode = null;
    target.tvScaleRecordMode = null;
    target.tvScaleRecordChoseTime = null;
    target.lineChartWeek = null;
    target.lineChartMonth = null;
    target.lineChartYear = null;
    target.tvEmptylist = null;
    target.ivEmptylist = null;
    target.rlEmptylist = null;

    // Detaching the listener matters because the anonymous listener captures target, and it would
    // otherwise keep the fragment reachable from the view.
    view7f0805ac.setOnClickListener(null);
    view7f0805ac = null;
  }
}
