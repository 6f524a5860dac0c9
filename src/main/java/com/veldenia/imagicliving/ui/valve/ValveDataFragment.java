/*
 * Shows a valve's water usage as three charts: an hourly line chart for the day, and bar charts
 * for the month and the year, all filled from the device-log endpoint. onViewCreated reads the
 * device arguments, requests all three log types at once, and sets up the segment tab so it
 * switches which chart and summary row are visible. Each response refills its own entry list, then
 * the matching init method builds axis labels from the current clock, styles the chart, zooms it,
 * scrolls to the newest entry and highlights it, which fills the summary texts. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and the subscriber only stores
 * the flow value.
 */
package com.veldenia.imagicliving.ui.valve;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veldenia.imagicliving.Message.ValveDataMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.entity.StataListEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.widges.ValveUsageMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ValveDataFragment extends BaseFragment {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.lineChart_valve)
    LineChart lineChartValve;
    @BindView(R.id.tl_2)
    SegmentTabLayout tl2;
    @BindView(R.id.barChart_valve)
    BarChart barChart_month;
    @BindView(R.id.barChart_valve_year)
    BarChart barChart_year;
    @BindView(R.id.ll_valueUsage_day)
    LinearLayout llValueUsageDay;
    @BindView(R.id.ll_valueUsage_month)
    LinearLayout llValueUsageMonth;
    @BindView(R.id.ll_valueUsage_year)
    LinearLayout llValueUsageYear;
    @BindView(R.id.tv_valueusageF_chartTime_day)
    TextView tvValueusageFChartTime_day;
    @BindView(R.id.tv_valueusageF_chartGallon_day)
    TextView tvValueusageFChartGallon_day;
    @BindView(R.id.tv_valueusageF_chartTime_month)
    TextView tvValueusageFChartTime_month;
    @BindView(R.id.tv_valueusageF_chartGallon_month)
    TextView tvValueusageFChartGallon_month;
    @BindView(R.id.tv_valueusageF_chartTime_year)
    TextView tvValueusageFChartTime_year;
    @BindView(R.id.tv_valueusageF_chartGallon_year)
    TextView tvValueusageFChartGallon_year;
    /**
     * Kept from ButterKnife.bind so the bound views can be released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Device key sent with every log request; read from the fragment arguments.
     */
    int kid;
    /**
     * Updated by setValveData whenever a ValveDataMsg is posted.
     */
    float flow = 0;
    String mac;
    String name;
    private String[] mTitles_2 = {"Day", "Month", "Year"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Guards the day chart's zoom. MPAndroidChart's zoom multiplies the current scale, so
     * re-running it on every day-tab reload would keep narrowing the view.
     */
    boolean isDayChartZoomed = false;


    /**
     * Each entry list is cleared and refilled per response; entry i is labelled by element i of
     * the matching axis-label list.
     */
    List<BarEntry> entries_year = new ArrayList<>();
    List<String> list_xAxis_year = new ArrayList<>();
    List<BarEntry> entries_month = new ArrayList<>();
    List<String> list_xAxis_month = new ArrayList<>();
    List<Entry> entries = new ArrayList<>();
    List<String> list_xAxis = new ArrayList<>();


    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lives in onCreate, not onCreateView, so the subscription outlives view
        // recreation; EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_value_usage, container, false);
        // Views are bound here and unbound in onDestroyView, so they are only valid between those
        // two calls.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvHeaderTitle.setText(getString(R.string.Usage));

        // Arguments must be set before the fragment is shown; a missing "kid" reads as 0.
        mac = getArguments().getString("mac");
        kid = getArguments().getInt("kid");
        name = getArguments().getString("name");
        // The three requests run concurrently and may return in any order; each response only
        // touches its own list and chart.
        loadValveData(0);
        loadValveData(1);
        loadValveData(2);
        tl2.setTabData(mTitles_2);
        tl2.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // The day tab re-fetches its data on every selection, while month and year only
                // replay their animation on the data already loaded.
                switch (position) {
                    case 0: {
                        lineChartValve.setVisibility(View.VISIBLE);
                        barChart_month.setVisibility(View.GONE);
                        barChart_year.setVisibility(View.GONE);
                        // setGone hides all three summary rows so that only the one re-shown below
                        // is visible.
                        setGone();

                        llValueUsageDay.setVisibility(View.VISIBLE);
                        // This reload rebuilds the line chart through initChart; isDayChartZoomed
                        // stops the zoom from compounding.
                        loadValveData(0);


                        break;
                    }
                    case 1: {
                        lineChartValve.setVisibility(View.GONE);
                        barChart_year.setVisibility(View.GONE);
                        barChart_month.setVisibility(View.VISIBLE);

                        setGone();
                        llValueUsageMonth.setVisibility(View.VISIBLE);
                        // Redraws and re-animates the month chart so switching tabs plays the
                        // grow-in effect again.
                        barChart_month.invalidate();
                        barChart_month.animateXY(0, 500);


                        break;
                    }
                    case 2: {
                        lineChartValve.setVisibility(View.GONE);
                        barChart_month.setVisibility(View.GONE);
                        barChart_year.setVisibility(View.VISIBLE);

                        setGone();
                        llValueUsageYear.setVisibility(View.VISIBLE);
                        barChart_year.invalidate();
                        barChart_year.animateXY(0, 500);

                        break;
                    }

                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Starts on the Day tab; the line chart is also made visible here so the initial state
        // matches tab 0.
        tl2.setCurrentTab(0);
        lineChartValve.setVisibility(View.VISIBLE);

    }

    /**
     * logType selects the series: 0 is the day line chart, 1 the month bars, 2 the year bars. The
     * request carries the device kid and the phone's time zone id.
     */
    public void loadValveData(int logType) {
        Api.beforeSub(baseActivity, Api.service().getDeviceLog2(1, 100, 10004, logType, kid, DateUtils.getTimeZoneId()))
                .safeSubscribe(new MObserverResponse<BaseEntity<StataListEntity>>(baseActivity) {
                    @Override
                    protected void onData(BaseEntity<StataListEntity> o) {
                        // Each branch turns the stat list into chart entries whose x is the list
                        // position and whose y is getRDataX.
                        switch (logType) {
                            case 0: {

                                entries.clear();
                                // Using the index as x lines entry i up with axis label i; for
                                // example, values -0.2 and 3.5 become entries (0, 0) and (1, 3.5).
                                for (int i = 0; i < o.getData().getStataList().size(); i++) {

                                    float x = o.getData().getStataList().get(i).getRDataX();

                                    //clamp negative values to zero
                                    if (x < 0) {
                                        x = 0;
                                    }


                                    entries.add(new Entry(i, x));
                                }


                                // The day chart is rebuilt from scratch after each response,
                                // including a new data set and a new marker.
                                initChart();
                                break;
                            }
                            case 1: {


                                entries_month.clear();
                                for (int i = 0; i < o.getData().getStataList().size(); i++) {

                                    float x = o.getData().getStataList().get(i).getRDataX();

                                    //clamp negative values to zero
                                    if (x < 0) {
                                        x = 0;
                                    }


                                    entries_month.add(new BarEntry(i, x));

                                }



                                // initMonthChart also rebuilds its 30 or 31 labels at the moment
                                // the response arrives.
                                initMonthChart();

                                break;
                            }
                            case 2: {
                                entries_year.clear();
                                for (int i = 0; i < o.getData().getStataList().size(); i++) {
                                    float x = o.getData().getStataList().get(i).getRDataX();

                                    //clamp negative values to zero
                                    if (x < 0) {
                                        x = 0;
                                    }



                                    entries_year.add(new BarEntry(i, x));

                                }
                                initYearChart();

                                break;
                            }

                            default:
                                break;
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Callers hide all rows first and then show the one row for the selected tab.
     */
    private void setGone() {
        llValueUsageDay.setVisibility(View.GONE);
        llValueUsageMonth.setVisibility(View.GONE);
        llValueUsageYear.setVisibility(View.GONE);
    }

    /**
     * Builds 12 month labels that end at the current month. Calendar.MONTH is zero-based, so if it
     * is 2 the labels run through indices 3 to 11 and then 0 to 2, and the last bar is the current
     * month.
     */
    private void initYearChart() {

        list_xAxis_year.clear();
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        // Months after the current one come first, as the older part of the trailing twelve
        // months.
        for (int i = currentMonth + 1; i < 12; i++) {
            list_xAxis_year.add(DateUtils.getMonthInEngShort(i));
        }

        for (int i = 0; i <= currentMonth; i++) {
            list_xAxis_year.add(DateUtils.getMonthInEngShort(i));
        }

        BarDataSet barDataSet = new BarDataSet(entries_year, "year");
        barDataSet.setValueFormatter(new DefaultValueFormatter(1));
        barDataSet.setDrawValues(false);
        barDataSet.setRoundBar(true);
        barDataSet.setHighlightEnabled(true);
        // A highlight alpha of 0 draws no overlay on the selected bar; the marker view shows the
        // selection instead.
        barDataSet.setHighLightAlpha(0);

        barDataSet.setColor(getResources().getColor(R.color.app_green));


        YAxis yAxis_r = barChart_year.getAxisRight();
        yAxis_r.setEnabled(false);

        YAxis yAxis = barChart_year.getAxisLeft();
        yAxis.setEnabled(false);
        // A zero minimum matches the clamping of negative readings, so bars always grow from the
        // baseline.
        yAxis.setAxisMinimum(0f);

        XAxis xAxis = barChart_year.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.none_color));
        xAxis.setAxisLineColor(getResources().getColor(R.color.none_color));
        xAxis.setTextSize(12);
        xAxis.setTextColor(getResources().getColor(R.color.grey_ccc));
        xAxis.setLabelCount(8);
        xAxis.setSpaceMin(0.05f);
        xAxis.setSpaceMax(0.05f);
        // IndexAxisValueFormatter maps each integer x to the label at that index in
        // list_xAxis_year.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(list_xAxis_year));



        Legend legend = barChart_year.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(getResources().getColor(R.color.none_color));

        Description description = new Description();
        description.setEnabled(false);

        barChart_year.setDescription(description);

        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.3f);
        barChart_year.setData(data);

        /**
         * zoom operations
         */
        barChart_year.setDragEnabled(true);
        barChart_year.setDragXEnabled(true);
        barChart_year.setTouchEnabled(true);
        barChart_year.setScaleEnabled(false);
        // Divides the label count by 10, so 12 labels give an x scale of 1.2 and about 10 bars fit
        // in the viewport; pinch scaling is off, leaving drag as the only way to scroll.
        barChart_year.zoom(BigDecimalUtils.div(list_xAxis_year.size(), 10f, 1), 1f, 0f, 0f);

        barChart_year.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Ignores an entry whose x has no label, which happens when the server returns
                // more points than there are months.
                if (e.getX() <= list_xAxis_year.size() - 1) {
                    String x = list_xAxis_year.get((int) e.getX());
                    // The raw float y is concatenated with the gallons string, so a value of 3.5
                    // is shown as "3.5" followed by that text.
                    tvValueusageFChartGallon_year.setText(e.getY() + getActivity().getResources().getString(R.string.gallons));
                    tvValueusageFChartTime_year.setText(String.format(getString(R.string.consumptionin), x));
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        ValveUsageMarkerView mv = new ValveUsageMarkerView(getContext(), R.layout.layout_markerview, false);
        mv.setChartView(barChart_year);
        // Scrolls so the newest bar is in view; skipped when there is no data, since get(size - 1)
        // would fail.
        if (!entries_year.isEmpty()) {
            barChart_year.moveViewToX(entries_year.get(entries_year.size()-1).getX());
        }
        barChart_year.setHighlightFullBarEnabled(true);
        barChart_year.setMarker(mv);
        barChart_year.setMaxVisibleValueCount(10);
        barChart_year.invalidate();
        barChart_year.animateXY(0, 1000);
        // Highlights the last label index with callListener true, which fires onValueSelected so
        // the year summary shows the current month without a tap.
        barChart_year.highlightValue(list_xAxis_year.size()-1,0,true);
    }

    /**
     * Builds month labels for the trailing days: 30 - thisDay days from the end of last month,
     * then days 1 to thisDay. For example, on the 5th with a 31-day last month, the first loop
     * gives days 7 to 31 (25 labels) and the second gives 1 to 5, 30 in total. On the 31st the
     * first loop is empty and 31 labels result.
     */
    private void initMonthChart() {


        list_xAxis_month.clear();
        int thisDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int lastMonthday_number = DateUtils.getLastMonthLastDay();

        String thisMonth = DateUtils.getMonthInEngShort(Calendar.getInstance().get(Calendar.MONTH));
        String lastMonth = DateUtils.getLastMonthInEngShort(Calendar.getInstance().get(Calendar.MONTH));


        for (int i = lastMonthday_number - (30 - thisDay) + 1; i <= lastMonthday_number; i++) {
            // Labels use "day\nmonth" so the axis prints two lines; the selection listener relies
            // on this format to split them back apart.
            list_xAxis_month.add(i + "\n" + lastMonth);
        }

        for (int i = 1; i <= thisDay; i++) {
            list_xAxis_month.add(i + "\n" + thisMonth);
        }

        BarDataSet barDataSet = new BarDataSet(entries_month, "Month");
        barDataSet.setValueFormatter(new DefaultValueFormatter(1));
        barDataSet.setDrawValues(false);
        barDataSet.setRoundBar(true);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(0);

        barDataSet.setColor(getResources().getColor(R.color.app_green));


        YAxis yAxis_r = barChart_month.getAxisRight();
        yAxis_r.setEnabled(false);

        YAxis yAxis = barChart_month.getAxisLeft();
        yAxis.setEnabled(false);

        // Bars start at zero, consistent with the clamped values.
        yAxis.setAxisMinimum(0f);
        XAxis xAxis = barChart_month.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.none_color));
        xAxis.setAxisLineColor(getResources().getColor(R.color.none_color));
        xAxis.setTextSize(12);
        xAxis.setTextColor(getResources().getColor(R.color.grey_ccc));
        xAxis.setLabelCount(8);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(list_xAxis_month));



        Legend legend = barChart_month.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(getResources().getColor(R.color.none_color));

        Description description = new Description();
        description.setEnabled(false);

        barChart_month.setDescription(description);

        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.3f);
        barChart_month.setData(data);

        /**
         * zoom operations
         */
        barChart_month.setDragEnabled(true);
        barChart_month.setDragXEnabled(true);
        barChart_month.setTouchEnabled(true);
        barChart_month.setScaleEnabled(false);
        // Highlighting on tap and on drag updates the summary texts while the user scrubs across
        // the bars.
        barChart_month.setHighlightPerTapEnabled(true);
        barChart_month.setHighlightPerDragEnabled(true);
        // Scales the x axis so about 8 bars are visible; with 30 labels the factor is 30 / 8,
        // about 3.75.
        barChart_month.zoom(BigDecimalUtils.div(list_xAxis_month.size(), 8f, 1), 1f, 0f, 0f);

        barChart_month.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getX() <= list_xAxis_month.size() - 1) {
                    String x = list_xAxis_month.get((int) e.getX());
                    // Turns "7\nM" into "7 M" and splits it, then reorders the parts as month then
                    // day, so the summary reads "M 7".
                    x = x.replace("\n", " ");
                    String[] xx = x.split(" ");
                    tvValueusageFChartGallon_month.setText(e.getY() + getActivity().getResources().getString(R.string.gallons));
                    tvValueusageFChartTime_month.setText(String.format(getString(R.string.consumptionon), xx[1] + " " + xx[0]));
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        ValveUsageMarkerView mv = new ValveUsageMarkerView(getContext(), R.layout.layout_markerview, false);
        mv.setChartView(barChart_month);
        if (!entries_month.isEmpty()) {
            // Scrolls to the latest day when data exists, before the highlight below selects it.
            barChart_month.moveViewToX(entries_month.get(entries_month.size()-1).getX());
        }
        barChart_month.setHighlightFullBarEnabled(true);
        barChart_month.setMarker(mv);
        barChart_month.setMaxVisibleValueCount(10);
        barChart_month.invalidate();
        barChart_month.animateXY(0, 1000);
        // Highlights the last label index with callListener true, so the month summary fills in
        // for today straight away.
        barChart_month.highlightValue(list_xAxis_month.size()-1,0,true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. The zoom flag is reset because the next view's chart starts
        // unzoomed and needs the zoom applied again.
        unbinder.unbind();
        isDayChartZoomed = false;
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        // The header back button asks the host activity to close itself.
        baseActivity.killMyself();
    }

    /**
     * Builds 24 hour labels ending at the current hour. For example, at 14 the labels run 15:00 to
     * 23:00 and then 0:00 to 14:00, so the last point is the current hour.
     */
    private void initChart() {
        list_xAxis.clear();
        int thisHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        for (int i = thisHour + 1; i < 24; i++) {
            list_xAxis.add(i + ":00");
        }

        for (int i = 0; i <= thisHour; i++) {
            list_xAxis.add(i + ":00");
        }


        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(mContext.getResources().getColor(R.color.wificonfig_circle));
        set.setCircleColor(mContext.getResources().getColor(R.color.none_color));
        set.setCircleHoleColor(mContext.getResources().getColor(R.color.none_color));
        // Zero-radius circles, drawn in the none colour, effectively hide the point markers and
        // leave only the curve.
        set.setCircleRadius(0f);
        set.setCircleHoleRadius(0f);
        set.setLineWidth(5f);
        set.setValueFormatter(new DefaultValueFormatter(1));
        set.setDrawValues(false);
        set.setDrawFilled(true);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // The fill alpha applies to the gradient drawable set below, which shades the area under
        // the curve.
        set.setFillAlpha(100);
        // 选中时候的交叉线
        set.setHighLightColor(mContext.getResources().getColor(R.color.wificonfig_circle));// 交叉线的颜色
        set.setHighlightEnabled(true);// 是否显示选中时的交叉线
        //选中时竖直的线
        set.setDrawVerticalHighlightIndicator(true);// 是否显示竖直的线
        //选中时水平的线
        set.setDrawHorizontalHighlightIndicator(false);// 是否显示水平的线
        set.setHighlightLineWidth(1.5f);// 高亮的线的宽度
        /**
         * 选中点的虚线
         */
        set.enableDashedHighlightLine(10f, 5f, 0f);
        set.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_chart));


        YAxis yAxis_r = lineChartValve.getAxisRight();
        yAxis_r.setEnabled(false);

        YAxis yAxis = lineChartValve.getAxisLeft();
        yAxis.setEnabled(false);
        yAxis.setSpaceMin(0.1f);

        // The axis floor is zero; setSpaceBottom adds room below the lowest value in the visible
        // range.
        yAxis.setAxisMinimum(0f);

        yAxis.setSpaceBottom(20f);
        XAxis xAxis = lineChartValve.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setYOffset(20f);
        xAxis.setGridColor(Color.parseColor("#F4F4F4"));
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{2, 1}, 0));
        xAxis.setGridLineWidth(1.5f);
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.none_color));
        // Granularity keeps the axis from labelling fractional x positions when zoomed, which
        // would repeat hour labels.
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(getResources().getColor(R.color.grey_ccc));
        xAxis.setLabelCount(8);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(list_xAxis));



        Legend legend = lineChartValve.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);

        Description description = new Description();
        description.setEnabled(false);

        lineChartValve.setDescription(description);

        LineData data = new LineData(set);
        lineChartValve.setData(data);

        lineChartValve.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            /**
             *
             * @param e 数据点
             * @param h 选中的坐标
             */
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Guards against entries beyond the 24 labels before looking up the hour text for
                // the summary.
                if (e.getX() <= list_xAxis.size() - 1) {
                    String x = list_xAxis.get((int) e.getX());
                    tvValueusageFChartGallon_day.setText(e.getY() + getActivity().getResources().getString(R.string.gallons));
                    tvValueusageFChartTime_day.setText(String.format(getString(R.string.consumptionat), x));
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        /**
         * zoom operations
         */
        lineChartValve.setDragEnabled(true);
        lineChartValve.setDragXEnabled(true);
        lineChartValve.setDragYEnabled(false);
        lineChartValve.setTouchEnabled(true);
        lineChartValve.setScaleEnabled(false);
        // Gives extra drag room at each end so the first and last points are not cut off at the
        // edges.
        lineChartValve.setDragOffsetX(15f);

        if (!isDayChartZoomed) {
            // With 24 labels the scale factor is 24 / 8 = 3, showing roughly 8 hours at once; this
            // runs only once per view.
            lineChartValve.zoom(BigDecimalUtils.div(list_xAxis.size(), 8f, 0), 1f, 0f, 0f);
            isDayChartZoomed=true;
        }
        ValveUsageMarkerView mv = new ValveUsageMarkerView(getContext(), R.layout.layout_markerview, true);
        mv.setChartView(lineChartValve);
        lineChartValve.setMarker(mv);
        lineChartValve.setMaxVisibleValueCount(10);
        // Scrolls to the most recent hour when there is data, so it is in view before it is
        // highlighted.
        if (!entries.isEmpty()) {
            lineChartValve.moveViewToX(entries.get(entries.size()-1).getX());
        }
        lineChartValve.invalidate();
        lineChartValve.animateXY(0, 1000);
        // Selects the last hour with callListener true, which fills the day summary with the
        // current hour's usage.
        lineChartValve.highlightValue(list_xAxis.size()-1,0,true);
    }

    @Subscribe
    public void setValveData(ValveDataMsg msg) {
        flow = msg.getFlow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the event bus stops holding a reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pairs a day label with its value, both held as strings.
     */
    class ChartValue {
        String day;
        String value;

        public ChartValue(String day, String value) {
            this.day = day;
            this.value = value;
        }

        public String getDay() {
            return day;
        }

        public String getValue() {
            return value;
        }
    }
}
