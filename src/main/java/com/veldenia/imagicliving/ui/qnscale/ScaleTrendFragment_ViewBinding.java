/*
 * Connects ScaleTrendFragment to its layout. The constructor looks up each required view by id and
 * assigns it to the matching fragment field. It also sets debouncing click listeners on the two
 * month arrows and the mode arrow, and each listener forwards to onViewClicked. unbind reverses
 * this by clearing the fields and removing the listeners, and it may run only once.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ScaleTrendFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, so a second call throws IllegalStateException.
   */
  private ScaleTrendFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view7f080194;

  private View view7f080193;

  private View view7f080192;

  @UiThread
  public ScaleTrendFragment_ViewBinding(final ScaleTrendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and its message names the field.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.tvScaleTrendMonth = Utils.findRequiredViewAsType(source, R.id.tv_scale_trend_month, "field 'tvScaleTrendMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_scale_trend_month_pre, "field 'ivScaleTrendMonthPre' and method 'onViewClicked'");
    target.ivScaleTrendMonthPre = Utils.castView(view, R.id.iv_scale_trend_month_pre, "field 'ivScaleTrendMonthPre'", ImageView.class);
    view7f080194 = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession before forwarding
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scale_trend_month_next, "field 'ivScaleTrendMonthNext' and method 'onViewClicked'");
    target.ivScaleTrendMonthNext = Utils.castView(view, R.id.iv_scale_trend_month_next, "field 'ivScaleTrendMonthNext'", ImageView.class);
    view7f080193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scale_trend_arrow, "field 'ivScaleTrendArrow' and method 'onViewClicked'");
    target.ivScaleTrendArrow = Utils.castView(view, R.id.iv_scale_trend_arrow, "field 'ivScaleTrendArrow'", ImageView.class);
    view7f080192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvScaleTrend = Utils.findRequiredViewAsType(source, R.id.rv_scale_trend, "field 'rvScaleTrend'", RecyclerView.class);
    target.ll_scale_trend_month = Utils.findRequiredViewAsType(source, R.id.ll_scale_trend_month, "field 'll_scale_trend_month'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleTrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.tvScaleTrendMonth = null;
    target.ivScaleTrendMonthPre = null;
    target.ivScaleTrendMonthNext = null;
    target.ivScaleTrendArrow = null;
    target.rvScaleTrend = null;
    target.ll_scale_trend_month = null;

    // Removing the listeners stops the views from calling into the fragment after it is unbound.
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f080193.setOnClickListener(null);
    view7f080193 = null;
    view7f080192.setOnClickListener(null);
    view7f080192 = null;
  }
}
