/*
 * Displays a user's scale history as three line charts (week, month, year) of one chosen body
 * metric. Data comes in through setHistoryData, or through setLocalData before the view exists, in
 * which case onViewCreated replays it. initWeekData, initMonthData and initYearData pick readings
 * that match the AM/PM filter, then each rebuilds its own chart from parallel label and entry
 * lists. The chosen metric (mode), time filter (timeMode), visible tab (tab) and display weight
 * unit are shared fields that every rebuild reads. Metric icon taps, the time popup and EventBus
 * unit messages all lead back to rebuilding the three datasets.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.entity.ScaleUnitEntity;
import com.veldenia.imagicliving.entity.ScaleWeightUnitMsg;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.ValveUsageMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleRecordFragment extends BaseFragment {
    @BindView(R.id.ll_scale_record_mode)
    LinearLayout llScaleRecordMode;
    @BindView(R.id.tv_scale_record_mode)
    TextView tvScaleRecordMode;
    @BindView(R.id.tv_scale_record_choseTime)
    TextView tvScaleRecordChoseTime;
    @BindView(R.id.tl_scale_record)
    SegmentTabLayout tlScaleRecord;
    @BindView(R.id.iv_emptylist)
    ImageView ivEmptylist;
    @BindView(R.id.tv_emptylist)
    TextView tvEmptylist;
    @BindView(R.id.rl_emptylist)
    RelativeLayout rlEmptylist;
    @BindView(R.id.lineChart_week)
    LineChart lineChartWeek;
    @BindView(R.id.lineChart_month)
    LineChart lineChartMonth;
    @BindView(R.id.lineChart_year)
    LineChart lineChartYear;

    Unbinder unbinder;
    /**
     * Index of the selected metric, 0 to 10. It is both the position of the tapped icon in
     * llScaleRecordMode and the case number used by initModeView and getScaleParam, so the icon
     * order and both switches must stay aligned.
     */
    int mode = 0;
    /**
     * Time filter used by getTimeModeData: 0 for all day (PM reading preferred, AM as fallback), 1
     * for AM only, 2 for PM only. Any other value makes every day yield null, which leaves all
     * charts empty.
     */
    int timeMode = 0;
    /**
     * Index of the visible tab: 0 for week, 1 for month, 2 for year. It is set by the tab listener
     * and read by refreshView to decide which empty-state check applies.
     */
    int tab = 0;
    /**
     * Working copy of the history that all three data builders read. It is replaced wholesale in
     * setHistoryData rather than kept as the caller's list.
     */
    ArrayList<ScaleDataEntity> list = new ArrayList<>();
    /**
     * Time-of-day chooser. It is built once in initPpw and shown from onViewClicked.
     */
    private PopupWindow ppw;

    private TextView tvPpwAmpmAm;
    private TextView tvPpwAmpmPm;
    private TextView tvPpwAmpmAllday;
    private TextView tvPpwAmpmCacel;

    /**
     * Tab labels, in the same order as the tab indices 0, 1 and 2 used by the listener and by
     * refreshView.
     */
    private String[] mTitles_2 = {"Week", "Month", "Year"};
    /**
     * One flag per chart (week, month, year), because zoom in this library multiplies the
     * current scale each time it is called.
     */
    private boolean isDayChartZoomed = false;
    private boolean isMonthChartZoomed = false;
    private boolean isYearChartZoomed = false;

    /**
     * Readings chosen for each chart, filled by the init*Data methods and reversed in place by the
     * chart builders before plotting.
     */
    List<ScaleDataEntity.DayDatas.DayDatasBean> list_week = new ArrayList<>();
    List<ScaleDataEntity.DayDatas.DayDatasBean> list_month = new ArrayList<>();
    List<ScaleDataEntity.DayDatas.DayDatasBean> list_year = new ArrayList<>();
    /**
     * Holds data handed over by setLocalData before the view is created, so that onViewCreated can
     * plot it once the bound views exist.
     */
    private ArrayList<ScaleDataEntity> list_local = new ArrayList<>();
    /**
     * Display unit for weight-type metrics. It is compared case-insensitively against each
     * record's own unit in getScaleParam, and only "kg" or "lb" trigger a conversion.
     */
    private String weightUnit;

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For weightUnitChange below; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //为fragment绑定布局文件
        View view = inflater.inflate(R.layout.fragment_scale_record, null);
        // Binding must happen before onViewCreated, which uses the bound tab layout, charts and
        // empty-state views straight away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The titles array must be set before the listener and setCurrentTab below, because the
        // tab count comes from it.
        tlScaleRecord.setTabData(mTitles_2);
        tlScaleRecord.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Kept so that refreshView, which runs later from the metric icons or the popup,
                // knows which tab's empty state to check.
                tab = position;
                // Switching tabs always hides the placeholder. Only refreshView, or initWeek when
                // the week list is empty, shows it again.
                rlEmptylist.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        lineChartWeek.setVisibility(View.VISIBLE);
                        lineChartMonth.setVisibility(View.GONE);
                        lineChartYear.setVisibility(View.GONE);
                        lineChartWeek.invalidate();
                        // The X animation lasts 0 ms and the Y animation 1000 ms, so the line
                        // rises vertically rather than sweeping across.
                        lineChartWeek.animateXY(0,1000);
                        break;
                    case 1:
                        lineChartWeek.setVisibility(View.GONE);
                        lineChartYear.setVisibility(View.GONE);
                        lineChartMonth.setVisibility(View.VISIBLE);
                        lineChartMonth.invalidate();
                        lineChartMonth.animateXY(0,1000);
                        break;
                    case 2:
                        lineChartWeek.setVisibility(View.GONE);
                        lineChartMonth.setVisibility(View.GONE);
                        lineChartYear.setVisibility(View.VISIBLE);
                        lineChartYear.invalidate();
                        lineChartYear.animateXY(0,1000);
                        break;
                }

            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Tab 0 matches the tab field's initial value of 0, so the week chart is the one
        // refreshView checks until the user switches.
        tlScaleRecord.setCurrentTab(0);
        initModeSelector();
        initModeView();
        initPpw();
        // The placeholder text and image are fixed here. Only its visibility changes afterwards.
        tvEmptylist.setText(getString(R.string.Nodata));
        ivEmptylist.setImageResource(R.drawable.schedule_empty);

        // The label starts as All Day to match timeMode 0.
        tvScaleRecordChoseTime.setText(getString(R.string.PreferTime)+":"+getString(R.string.AllDay));
        // Read per user from shared preferences, with "" as the default. This replaces any unit
        // stored earlier by setUnit. With "", getScaleParam converts nothing and plots raw
        // figures.
        weightUnit = (String) SPUtils.get(mContext, "weightUnit" + IMagicApplication.instance.userId, "");
        // Data delivered before the view existed is plotted now. Doing it earlier would touch the
        // unbound chart and placeholder views.
        if (list_local.size() > 0) {
            setHistoryData(list_local);
        }
    }

    /**
     * Inflates the AM, PM, All Day and cancel popup. Each time option sets the label, sets
     * timeMode, rebuilds all charts and closes the popup, in that order, so the rebuild already
     * sees the new filter.
     */
    private void initPpw() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.ppw_ampm, null);
        ppw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it, which in turn runs the dismiss listener below.
        ppw.setBackgroundDrawable(new ColorDrawable());
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        tvPpwAmpmAm = contentView.findViewById(R.id.tv_ppw_ampm_am);
        tvPpwAmpmPm = contentView.findViewById(R.id.tv_ppw_ampm_pm);
        tvPpwAmpmAllday = contentView.findViewById(R.id.tv_ppw_ampm_allday);
        tvPpwAmpmCacel = contentView.findViewById(R.id.tv_ppw_ampm_cacel);

        tvPpwAmpmAm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleRecordChoseTime.setText(getString(R.string.PreferTime)+":" + tvPpwAmpmAm.getText().toString());
                // AM only. The three option handlers differ only in this value and the label text
                // they copy.
                timeMode = 1;
                refreshView();
                ppw.dismiss();
            }
        });
        tvPpwAmpmPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleRecordChoseTime.setText(getString(R.string.PreferTime)+":" + tvPpwAmpmPm.getText().toString());
                timeMode = 2;
                refreshView();
                ppw.dismiss();
            }
        });
        tvPpwAmpmAllday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleRecordChoseTime.setText(getString(R.string.PreferTime)+":" + tvPpwAmpmAllday.getText().toString());
                timeMode = 0;
                refreshView();
                ppw.dismiss();
            }
        });
        tvPpwAmpmCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });

        // Restores the full background alpha that onViewClicked lowered to 0.6. It runs on every
        // dismissal, including cancel and outside taps.
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }


    /**
     * 选择模式
     */
    private void initModeSelector() {
        // Every child of llScaleRecordMode is cast to ImageView, so the layout must hold only
        // ImageViews, one per metric, in the order of the mode cases.
        for (int i = 0; i < llScaleRecordMode.getChildCount(); i++) {
            ImageView iv = (ImageView) llScaleRecordMode.getChildAt(i);
            // The tag stores the child's index, which the shared click handler reads back as the
            // new mode.
            iv.setTag(i);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icons are repainted before the rebuild, and refreshView then re-plots
                    // every range with the new metric.
                    mode = (Integer) v.getTag();
                    initModeView();
                    refreshView();
                }
            });
        }
    }

    /**
     * Rebuilds all three charts under the current mode and timeMode, then decides the placeholder
     * only for the visible tab. It shows the chart when that tab's list has data and shows the
     * placeholder when it is empty.
     */
    private void refreshView() {
        initWeekData();
        initMonthData();
        initYearData();
        // Only the active tab's chart is made visible here. Hiding the other two is left to the
        // tab listener.
        switch (tab) {
            case 0:
                if (list_week.size() > 0) {
                    rlEmptylist.setVisibility(View.GONE);
                    lineChartWeek.setVisibility(View.VISIBLE);
                } else {
                    rlEmptylist.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (list_month.size() > 0) {
                    lineChartMonth.setVisibility(View.VISIBLE);
                    rlEmptylist.setVisibility(View.GONE);
                } else {
                    rlEmptylist.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (list_year.size() > 0) {
                    lineChartYear.setVisibility(View.VISIBLE);
                    rlEmptylist.setVisibility(View.GONE);
                } else {
                    rlEmptylist.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 初始化模式更多选项图标
     */
    private void initModeView() {
        // First paints every icon grey, then repaints only the selected one in colour and sets the
        // metric title. mode must be below the child count, or getChildAt returns null.
        for (int i = 0; i < llScaleRecordMode.getChildCount(); i++) {
            ImageView iv = (ImageView) llScaleRecordMode.getChildAt(i);
            switch (i) {
                case 0:
                    iv.setImageResource(R.drawable.scale_weight_gray);
                    break;
                case 1:
                    iv.setImageResource(R.drawable.scale_bmi_gray);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.scale_bodyfay_gray);
                    break;
                case 3:
                    iv.setImageResource(R.drawable.fatfree_body_weight_grey);
                    break;
                case 4:
                    iv.setImageResource(R.drawable.scale_water_gray);
                    break;
                case 5:
                    iv.setImageResource(R.drawable.scale_skemuscle_gray);
                    break;
                case 6:
                    iv.setImageResource(R.drawable.scale_musclemass_gray);
                    break;
                case 7:
                    iv.setImageResource(R.drawable.bone_mass_grey);
                    break;
                case 8:
                    iv.setImageResource(R.drawable.protein_grey);
                    break;
                case 9:
                    iv.setImageResource(R.drawable.bmr_grey);
                    break;
                case 10:
                    iv.setImageResource(R.drawable.metabolic_age_grey);
                    break;
            }
        }

        // With mode 2, child 2 gets body_fat and the title becomes the BodyFat string, while the
        // other ten icons stay grey from the loop above.
        ImageView iv = (ImageView) llScaleRecordMode.getChildAt(mode);
        switch (mode) {
            case 0:
                iv.setImageResource(R.drawable.weight);
                tvScaleRecordMode.setText(getString(R.string.Weight));
                break;
            case 1:
                iv.setImageResource(R.drawable.bmi);
                tvScaleRecordMode.setText("BMI");
                break;
            case 2:
                iv.setImageResource(R.drawable.body_fat);
                tvScaleRecordMode.setText(getString(R.string.BodyFat));
                break;
            case 3:
                iv.setImageResource(R.drawable.fatfreebodyweight);
                tvScaleRecordMode.setText(getString(R.string.FatfreeBodyWeight));
                break;
            case 4:
                iv.setImageResource(R.drawable.body_water);
                tvScaleRecordMode.setText(getString(R.string.BodyWater));
                break;
            case 5:
                iv.setImageResource(R.drawable.skeletal_muscle);
                tvScaleRecordMode.setText(getString(R.string.SkeletalMuscle));
                break;
            case 6:
                iv.setImageResource(R.drawable.muscle_mass);
                tvScaleRecordMode.setText(getString(R.string.MuscleMass));
                break;
            case 7:
                iv.setImageResource(R.drawable.bone_mass);
                tvScaleRecordMode.setText(getString(R.string.BoneMass));
                break;
            case 8:
                iv.setImageResource(R.drawable.protein);
                tvScaleRecordMode.setText(getString(R.string.Protein));
                break;
            case 9:
                iv.setImageResource(R.drawable.bmr);
                tvScaleRecordMode.setText("BMR");
                break;
            case 10:
                iv.setImageResource(R.drawable.metabolic_age);
                tvScaleRecordMode.setText(getString(R.string.MetabolicAge));
                break;
        }
    }

    /**
     * Turns list_week into x labels and entries with one point per reading, styles the week chart,
     * applies the one-time zoom, then scrolls to and highlights the last point.
     */
    private void initWeek() {
        list_xAxis_week.clear();
        entries_week.clear();

        // With no readings the chart is hidden in favour of the placeholder, but the rest still
        // runs, so the chart is left holding an empty dataset.
        if (list_week.size() == 0) {
            rlEmptylist.setVisibility(View.VISIBLE);
            lineChartWeek.setVisibility(View.GONE);
        }
        // The builders collect readings starting from the last day index of each month. Reversing
        // puts the first-gathered reading at the highest x, which is where the view scrolls and
        // the highlight lands below.
        Collections.reverse(list_week); //将list逆向排序
        for (int i = 0; i < list_week.size(); i++) {
            ScaleDataEntity.DayDatas.DayDatasBean dayDatasBean = list_week.get(i);
            // Timestamps are stored as second strings, so they are multiplied by 1000 for the
            // millisecond-based DateUtils helpers. A non-numeric value throws
            // NumberFormatException.
            String day = DateUtils.longToDay(Long.parseLong(dayDatasBean.getTimestamp()) * 1000);
            String month = DateUtils.longToMonth(Long.parseLong(dayDatasBean.getTimestamp()) * 1000);
            // The month number is converted to zero-based before the name lookup, as with
            // Calendar.MONTH elsewhere. Labels look like the day, a line break, then the short
            // month name.
            list_xAxis_week.add(day + "\n" + DateUtils.getMonthInEngShort(Integer.parseInt(month) - 1));
            // The x value is the list index, not the time, so points are evenly spaced whatever
            // the gap between readings, and each x matches the label at the same index.
            entries_week.add(new Entry(i, (float) getScaleParam(dayDatasBean)));

        }

        // The empty label suits a legend that is drawn with no form.
        LineDataSet set1 = new LineDataSet(entries_week, "");
        set1.setColor(mContext.getResources().getColor(R.color.wificonfig_circle)); //设置线1的颜色
        set1.setCircleColor(mContext.getResources().getColor(R.color.none_color));
        set1.setCircleHoleColor(mContext.getResources().getColor(R.color.none_color));
        // Zero radii hide the point markers, so only the smooth line and its gradient fill show.
        set1.setCircleRadius(0); //设置圆点的大小
        set1.setCircleHoleRadius(0); //设置空心圆的大小
        set1.setLineWidth(5f); //设置线宽
        // The 1-decimal formatter only applies if drawn values are turned back on, because
        // drawValues is false just below.
        set1.setValueFormatter(new DefaultValueFormatter(1));
        set1.setDrawValues(false); //设置折点值
        set1.setDrawFilled(true); //设置填充
        // Cubic Bezier smoothing can make the drawn curve swing slightly past the real values
        // between points.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setFillAlpha(100); //填充的透明度

        set1.setHighLightColor(mContext.getResources().getColor(R.color.wificonfig_circle));
        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighlightLineWidth(1.5f);
        // Draws a dashed vertical line at the selected point, while the horizontal indicator stays
        // off.
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_chart));

        YAxis rightAxis = lineChartWeek.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = lineChartWeek.getAxisLeft();
        leftAxis.setEnabled(false);
        // The left axis is hidden but still sets the Y range. The 20 percent padding above and
        // below keeps the curve peaks and the marker clear of the edges.
        leftAxis.setSpaceBottom(20f);
        leftAxis.setSpaceTop(20f);
        XAxis xAxis = lineChartWeek.getXAxis();  //x坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴位置在底部
        xAxis.setDrawGridLines(true);
        xAxis.setYOffset(20);
        xAxis.setGridColor(Color.parseColor("#F4F4F4"));//x轴网格虚线配置
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{2, 1}, 0));
        xAxis.setGridLineWidth(1.5f);//x轴网格虚线配置
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.none_color));
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(getResources().getColor(R.color.grey_ccc));
        // Combined with the zoom below, this aims for about eight labelled days across the visible
        // width.
        xAxis.setLabelCount(8);
        xAxis.setSpaceMin(0.05f);
        xAxis.setSpaceMax(0.05f);

        // The formatter maps each integer x back to list_xAxis_week, so this list and entries_week
        // must keep the same length and order.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(list_xAxis_week));
        Legend l = lineChartWeek.getLegend(); //图例
        l.setForm(Legend.LegendForm.NONE);
        l.setTextColor(Color.WHITE);
        Description description = new Description();
        description.setEnabled(false);
        lineChartWeek.setDescription(description);
        LineData lineData = new LineData(set1);
        // New data replaces the previous dataset on every rebuild. The listener and marker below
        // are also set again each time.
        lineChartWeek.setData(lineData);


        /**
         * 折线的选择事件监听
         */
        lineChartWeek.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Checks that x is within the label list before indexing it.
                if (e.getX() <= list_xAxis_week.size() - 1) {
                    String time = list_xAxis_week.get((int) e.getX());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Only horizontal dragging is allowed and pinch scaling is off, so the one-time zoom below
        // fixes the visible window width.
        lineChartWeek.setDragEnabled(true);
        lineChartWeek.setDragXEnabled(true);
        lineChartWeek.setDragYEnabled(false);
        lineChartWeek.setTouchEnabled(true);
        lineChartWeek.setScaleEnabled(false);
        if (!isDayChartZoomed) {
            // The zoom is applied once for the week chart because isDayChartZoomed is never
            // cleared here. The month and year charts keep their own flags. The factor is the label count divided
            // by 8 to 0 decimal places, so about 8 points fill the view, matching
            // setLabelCount(8).
            lineChartWeek.zoom(BigDecimalUtils.div(list_xAxis_week.size(), 8f, 0), 1f, 0f, 0f);
            isDayChartZoomed = true;
        }
        // A new marker is attached on each rebuild. Binding it to the chart lets it keep within
        // the chart bounds.
        ValveUsageMarkerView mv = new ValveUsageMarkerView(getContext(), R.layout.layout_markerview, true);
        mv.setChartView(lineChartWeek); // For bounds control
        lineChartWeek.setMarker(mv); // Set the marker to the chart
        lineChartWeek.setMaxVisibleValueCount(10);
        // Scrolls so the newest point, the highest x after the reverse, is in view.
        if (entries_week.size() > 0) {
            lineChartWeek.moveViewToX(entries_week.get(entries_week.size() - 1).getX());
        }
        lineChartWeek.invalidate();
        lineChartWeek.animateXY(0,1000);
        // highlightValue with callListener true selects the last point through the same path as a
        // user tap, so the marker shows the latest reading. Index 0 is the only dataset.
        if (list_week.size() > 0) {
            lineChartWeek.highlightValue(list_xAxis_week.size() - 1, 0, true);
        }
    }

    /**
     * 图标横坐标
     */
    List<String> list_xAxis_week = new ArrayList<>();
    /**
     * Label lists for the month and year charts, rebuilt by their builders in step with the
     * matching entry lists.
     */
    List<String> list_xAxis_month = new ArrayList<>();
    List<String> list_xAxis_year = new ArrayList<>();
    /**
     * Chart points whose x is the index into the matching label list. They are cleared and
     * refilled on every rebuild.
     */
    List<Entry> entries_week = new ArrayList<>();
    List<Entry> entries_month = new ArrayList<>();
    List<Entry> entries_year = new ArrayList<>();

    /**
     * Same pipeline as initWeek applied to list_month, but an empty list does not hide this chart
     * here; refreshView's placeholder handles that case.
     */
    private void initMonthChart() {
        DateUtils.getLastMonthLastDay();
        DateUtils.getMonthInEngShort(Calendar.getInstance().get(Calendar.MONTH));
        DateUtils.getLastMonthInEngShort(Calendar.getInstance().get(Calendar.MONTH));
        list_xAxis_month.clear();
        entries_month.clear();

        // Reversed in place, as in initWeek, so the first-collected reading ends up rightmost.
        // initMonthData clears and refills the list before each call, so repeated rebuilds do not
        // flip it back and forth.
        Collections.reverse(list_month);
        for (int i = 0; i < list_month.size(); i++) {
            String day = DateUtils.longToDay(Long.parseLong(list_month.get(i).getTimestamp()) * 1000);
            String month = DateUtils.longToMonth(Long.parseLong(list_month.get(i).getTimestamp()) * 1000);
            list_xAxis_month.add(day + "\n" + DateUtils.getMonthInEngShort(Integer.parseInt(month) - 1));
            // The plotted value depends on the current mode and weightUnit, so changing either
            // requires this rebuild.
            entries_month.add(new Entry(i, (float) getScaleParam(list_month.get(i))));

        }

        LineDataSet set1 = new LineDataSet(entries_month, "");
        set1.setColor(mContext.getResources().getColor(R.color.wificonfig_circle)); //设置线1的颜色
        set1.setCircleColor(mContext.getResources().getColor(R.color.none_color));
        set1.setCircleHoleColor(mContext.getResources().getColor(R.color.none_color));
        set1.setCircleRadius(0); //设置圆点的大小
        set1.setCircleHoleRadius(0); //设置空心圆的大小
        set1.setLineWidth(5f); //设置线宽
        set1.setValueFormatter(new DefaultValueFormatter(1));
        set1.setDrawValues(false); //设置折点值
        set1.setDrawFilled(true); //设置填充
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setFillAlpha(100); //填充的透明度

        set1.setHighLightColor(mContext.getResources().getColor(R.color.wificonfig_circle));
        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighlightLineWidth(1.5f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_chart));

        YAxis rightAxis = lineChartMonth.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = lineChartMonth.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setSpaceBottom(20f);
        leftAxis.setSpaceTop(20f);
        XAxis xAxis = lineChartMonth.getXAxis();  //x坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴位置在底部
        xAxis.setDrawGridLines(true);
        xAxis.setYOffset(20);
        xAxis.setGridColor(Color.parseColor("#F4F4F4"));//x轴网格虚线配置
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{2, 1}, 0));
        xAxis.setGridLineWidth(1.5f);//x轴网格虚线配置
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.none_color));
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(getResources().getColor(R.color.grey_ccc));
        xAxis.setLabelCount(8);
        xAxis.setSpaceMin(0.05f);
        xAxis.setSpaceMax(0.05f);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(list_xAxis_month));
        Legend l = lineChartMonth.getLegend(); //图例
        l.setForm(Legend.LegendForm.NONE);
        l.setTextColor(Color.WHITE);
        Description description = new Description();
        description.setEnabled(false);
        lineChartMonth.setDescription(description);
        LineData lineData = new LineData(set1);
        lineChartMonth.setData(lineData);


        /**
         * 折线的选择事件监听
         */
        lineChartMonth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getX() <= list_xAxis_month.size() - 1) {
                    String time = list_xAxis_month.get((int) e.getX());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        lineChartMonth.setDragEnabled(true);
        lineChartMonth.setDragXEnabled(true);
        lineChartMonth.setDragYEnabled(false);
        lineChartMonth.setTouchEnabled(true);
        lineChartMonth.setScaleEnabled(false);
        if (!isMonthChartZoomed) {
            // Uses its own flag, so the month chart is zoomed on its first build only. With 16
            // labels the factor is 2, which shows half the points at a time.
            lineChartMonth.zoom(BigDecimalUtils.div(list_xAxis_month.size(), 8f, 0), 1f, 0f, 0f);
            isMonthChartZoomed = true;
        }
        ValveUsageMarkerView mv = new ValveUsageMarkerView(getContext(), R.layout.layout_markerview, true);
        mv.setChartView(lineChartMonth); // For bounds control
        lineChartMonth.setMarker(mv); // Set the marker to the chart
        lineChartMonth.setMaxVisibleValueCount(10);
        // Both the scroll and the highlight are skipped when there are no entries, so no highlight
        // is requested on an empty dataset.
        if (entries_month.size() > 0) {
            lineChartMonth.moveViewToX(entries_month.get(entries_month.size() - 1).getX());
            lineChartMonth.highlightValue(list_xAxis_month.size() - 1, 0, true);
        }
        lineChartMonth.invalidate();
        lineChartMonth.animateXY(0,1000);
    }

    /**
     * Same pipeline as initMonthChart applied to list_year, which holds at most one reading per
     * month of history.
     */
    private void initYearChart() {
        DateUtils.getLastMonthLastDay();
        DateUtils.getMonthInEngShort(Calendar.getInstance().get(Calendar.MONTH));
        DateUtils.getLastMonthInEngShort(Calendar.getInstance().get(Calendar.MONTH));
        list_xAxis_year.clear();
        entries_year.clear();

        // Reversed for the same reason as the week and month lists, putting the first-collected
        // month at the right end.
        Collections.reverse(list_year);
        for (int i = 0; i < list_year.size(); i++) {
            String day = DateUtils.longToDay(Long.parseLong(list_year.get(i).getTimestamp()) * 1000);
            String month = DateUtils.longToMonth(Long.parseLong(list_year.get(i).getTimestamp()) * 1000);
            list_xAxis_year.add(day + "\n" + DateUtils.getMonthInEngShort(Integer.parseInt(month) - 1));
            entries_year.add(new Entry(i, (float) getScaleParam(list_year.get(i))));

        }

        LineDataSet set1 = new LineDataSet(entries_year, "");
        set1.setColor(mContext.getResources().getColor(R.color.wificonfig_circle)); //设置线1的颜色
        set1.setCircleColor(mContext.getResources().getColor(R.color.none_color));
        set1.setCircleHoleColor(mContext.getResources().getColor(R.color.none_color));
        set1.setCircleRadius(0); //设置圆点的大小
        set1.setCircleHoleRadius(0); //设置空心圆的大小
        set1.setLineWidth(5f); //设置线宽
        set1.setValueFormatter(new DefaultValueFormatter(1));
        set1.setDrawValues(false); //设置折点值
        set1.setDrawFilled(true); //设置填充
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setFillAlpha(100); //填充的透明度

        set1.setHighLightColor(mContext.getResources().getColor(R.color.wificonfig_circle));
        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighlightLineWidth(1.5f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_chart));

        YAxis rightAxis = lineChartYear.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = lineChartYear.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setSpaceBottom(20f);
        leftAxis.setSpaceTop(20f);
        XAxis xAxis = lineChartYear.getXAxis();  //x坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴位置在底部
        xAxis.setDrawGridLines(true);
        xAxis.setYOffset(20);
        xAxis.setGridColor(Color.parseColor("#F4F4F4"));//x轴网格虚线配置
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{2, 1}, 0));
        xAxis.setGridLineWidth(1.5f);//x轴网格虚线配置
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.none_color));
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(getResources().getColor(R.color.grey_ccc));
        xAxis.setLabelCount(8);
        xAxis.setSpaceMin(0.05f);
        xAxis.setSpaceMax(0.05f);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(list_xAxis_year));
        Legend l = lineChartYear.getLegend(); //图例
        l.setForm(Legend.LegendForm.NONE);
        l.setTextColor(Color.WHITE);
        Description description = new Description();
        description.setEnabled(false);
        lineChartYear.setDescription(description);
        LineData lineData = new LineData(set1);
        lineChartYear.setData(lineData);

        /**
         * 折线的选择事件监听
         */
        lineChartYear.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getX() <= list_xAxis_year.size() - 1) {
                    String time = list_xAxis_year.get((int) e.getX());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lineChartYear.setDragEnabled(true);
        lineChartYear.setDragXEnabled(true);
        lineChartYear.setDragYEnabled(false);
        lineChartYear.setTouchEnabled(true);
        lineChartYear.setScaleEnabled(false);
        if (!isYearChartZoomed) {
            // Zoomed once per fragment instance. Later rebuilds, even with more or fewer months,
            // keep the first zoom factor.
            lineChartYear.zoom(BigDecimalUtils.div(list_xAxis_year.size(), 8f, 0), 1f, 0f, 0f);
            isYearChartZoomed = true;

        }
        ValveUsageMarkerView mv = new ValveUsageMarkerView(getContext(), R.layout.layout_markerview, true);
        mv.setChartView(lineChartYear); // For bounds control
        lineChartYear.setMarker(mv); // Set the marker to the chart
        lineChartYear.setMaxVisibleValueCount(10);
        if (entries_year.size() > 0) {
            lineChartYear.moveViewToX(entries_year.get(entries_year.size() - 1).getX());
        }
        lineChartYear.invalidate();
        lineChartYear.animateXY(0,1000);
        // Selects the newest month so its marker shows on first display.
        if (list_year.size() > 0) {
            lineChartYear.highlightValue(list_xAxis_year.size() - 1, 0, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. Any later rebuild that touches the bound views needs
        // a new view, which is why weightUnitChange checks getView first.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_scale_record_choseTime)
    public void onViewClicked() {
        // Anchored to the fragment's root view at the bottom of the screen. The popup's width
        // matches the parent.
        ppw.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        // Dims the background while the popup is open. The dismiss listener restores it to 1.0.
        Utils.setBackgroundAlpha(0.6f, mContext);
    }

    /**
     * Replaces the history and rebuilds all three charts. The rebuild uses the bound chart and
     * placeholder views, so callers that may run before onViewCreated should use setLocalData
     * instead.
     */
    public void setHistoryData(ArrayList<ScaleDataEntity> list) {
        // A null argument leaves the current data and charts unchanged.
        if (this.list == null || list == null) return;
        this.list.clear();
        // The entries are copied into the fragment's own list, so later changes to the caller's
        // list do not reach the charts.
        this.list.addAll(list);
        // All three ranges are rebuilt even when only one tab is visible, so switching tabs only
        // needs a show and animate step.
        initWeekData();
        initMonthData();
        initYearData();
    }

    /**
     * 年数据
     */
    private void initYearData() {  //每个月取一条数据
        // Takes at most one reading per element of list. In each month it walks the day lists from
        // the last index down and keeps the first day whose readings pass getTimeModeData, then
        // moves on to the next month.
        list_year.clear();
        for (int father = 0; father < list.size(); father++) {
            if (list.get(father).getMonthDatas().size() > 0) {
                //从该月最后一天往前找，取第一条符合时段的数据
                for (int son = list.get(father).getMonthDatas().size() - 1; son >= 0; son--) {
                    // Each element's month data is treated as a list of days, and each day holds
                    // that day's readings.
                    List<ScaleDataEntity.DayDatas.DayDatasBean> list_day = list.get(father).getMonthDatas().get(son).getDayDatas();

                    if (list_day.size() > 0) {
                        // A null result, for example with the AM filter on a day that has only PM
                        // readings, makes the loop try the next earlier day in the same month.
                        ScaleDataEntity.DayDatas.DayDatasBean data = getTimeModeData(list_day);
                        if (data != null) {
                            list_year.add(data);
                            // Ends the inner loop only, so the next month still contributes its
                            // own reading.
                            break;
                        }
                    }
                }
            }
        }
        // The year chart is rebuilt from this list straight away, so callers need not call
        // initYearChart themselves.
        initYearChart();
    }

    /**
     * 月数据
     */
    private void initMonthData() {  //最多只取30条数据
        // Gathers up to 30 readings, one per day that passes the time filter, walking each month's
        // days from the last index down and moving on to the next element of list.
        list_month.clear();
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The size check in the outer condition stops the walk once 30 readings are collected. If
        // the first month yields 25, the second month supplies only 5.
        for (int father = 0; father < list.size() && list_month.size() < 30; father++) {
            int size = list.get(father).getMonthDatas().size();
            for (int son = 0; son < size; son++) {
                // 从  最新的  日期向 以前   遍历  日的集合
                //  size-1-son   逆向遍历
                if (list.get(father).getMonthDatas().get(size - 1 - son).getDayDatas().size() > 0) {
                    // Days whose readings all fail the time filter are skipped and do not count
                    // toward the 30.
                    ScaleDataEntity.DayDatas.DayDatasBean data = getTimeModeData(list.get(father).getMonthDatas().get(size - 1 - son).getDayDatas());
                    if (data != null) {
                        list_month.add(data);
                        // This break leaves only the inner loop. The outer loop's condition then
                        // ends the walk.
                        if (list_month.size() == 30) {
                            break;
                        }
                    }
                }
            }
        }

        // Rebuilds the month chart from the newly gathered list.
        initMonthChart();
    }

    /**
     * 周数据
     */
    private void initWeekData() {  //最多只取7条数据
        // The same walk as initMonthData, capped at 7 readings for the week chart.
        list_week.clear();
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // With a cap of 7, the walk continues into the next month when the first one has fewer
        // than 7 qualifying days.
        for (int father = 0; father < list.size() && list_week.size() < 7; father++) {
            int size = list.get(father).getMonthDatas().size();
            for (int son = 0; son < size; son++) {
                // 从  最新的  日期向 以前   遍历  日的集合
                //  size-1-son   逆向遍历
                if (list.get(father).getMonthDatas().get(size - 1 - son).getDayDatas().size() > 0) {
                    // One reading per day at most, chosen by the AM/PM filter.
                    ScaleDataEntity.DayDatas.DayDatasBean data = getTimeModeData(list.get(father).getMonthDatas().get(size - 1 - son).getDayDatas());
                    if (data != null) {
                        list_week.add(data);
                        // Stops the inner loop at 7. The outer condition then prevents any further
                        // months from being read.
                        if (list_week.size() == 7) {
                            break;
                        }
                    }
                }
            }
        }
        // Rebuilds the week chart. An empty list at this point switches to the placeholder inside
        // initWeek.
        initWeek();
    }

    /**
     * Picks one reading from a day's list according to timeMode, or returns null when none fits.
     * Readings are split into AM and PM lists in their original order, and the last element of the
     * chosen list is returned.
     */
    private ScaleDataEntity.DayDatas.DayDatasBean getTimeModeData(List<ScaleDataEntity.DayDatas.DayDatasBean> daylist) {
        List<ScaleDataEntity.DayDatas.DayDatasBean> amList = new ArrayList<>();
        List<ScaleDataEntity.DayDatas.DayDatasBean> pmList = new ArrayList<>();
        for (int i = 0; i < daylist.size(); i++) {
            // Any result other than 0 counts as PM, so the AM list holds only readings DateUtils
            // reports as 0.
            int isAmOrPm = DateUtils.isAmPm(Long.parseLong(daylist.get(i).getTimestamp()) * 1000);
            if (isAmOrPm == 0) {
                amList.add(daylist.get(i));
            } else {
                pmList.add(daylist.get(i));
            }
        }

        Log.i(TAG, "getTimeModeData: amSize=" + amList.size() + " pmSize=" + pmList.size());

        // All day prefers PM. For readings [am1, pm1, am2], timeMode 0 returns pm1 and timeMode 1
        // returns am2, because the last element of each list is chosen.
        if (timeMode == 0) {
            if (pmList.size() > 0) {
                return pmList.get(pmList.size() - 1);
            } else {
                if (amList.size() > 0) {
                    return amList.get(amList.size() - 1);
                } else {
                    return null;
                }
            }
        } else if (timeMode == 1) {
            // The AM filter ignores PM readings entirely and returns null when the day has only PM
            // readings.
            if (amList.size() > 0) {
                return amList.get(amList.size() - 1);
            } else {
                return null;
            }
        } else if (timeMode == 2) {
            // The PM filter returns the last PM reading, or null when the day has none.
            if (pmList.size() > 0) {
                return pmList.get(pmList.size() - 1);
            } else {
                return null;
            }
        }
        // Reached only when timeMode is outside 0 to 2.
        return null;
    }

    /**
     * Turns a reading into the plotted value for the current mode. The placeholder "--" or an
     * empty string plots as 0. The weight-type metrics (modes 0, 3, 6 and 7) are converted when
     * the record's unit differs from weightUnit. A mode outside 0 to 10 plots 0.
     */
    private double getScaleParam(ScaleDataEntity.DayDatas.DayDatasBean DayDatasBean) {
        switch (mode) {
            case 0:
                // Missing values plot as 0 rather than being left out, so the curve dips to the
                // floor for that day.
                if (DayDatasBean.getWeight().equals("--") || DayDatasBean.getWeight().length() == 0) {
                    return 0;
                }
                // Compared case-insensitively, so "KG" and "kg" match and no conversion happens.
                if (!DayDatasBean.getWeightUnit().equalsIgnoreCase(weightUnit)) {
                    // The record's figure is taken to be in the other unit. A record in kg shown
                    // in lb goes through kg2lb, and a record in lb shown in kg goes through lb2kg.
                    if (weightUnit.equalsIgnoreCase("lb")) {
                        return Utils.kg2lb(Double.parseDouble(DayDatasBean.getWeight()));
                    } else if (weightUnit.equalsIgnoreCase("kg")) {
                        return Utils.lb2kg(Double.parseDouble(DayDatasBean.getWeight()));
                    }
                }
                // This point is reached when the units match, or when weightUnit is neither kg nor
                // lb (for example the "" default), and the stored figure is then plotted
                // unchanged.
                return Double.parseDouble(DayDatasBean.getWeight());
            case 1:
                if (DayDatasBean.getBmi().equals("--") || DayDatasBean.getBmi().length() == 0) return 0;
                return Double.parseDouble(DayDatasBean.getBmi());
            case 2:
                if (DayDatasBean.getBodyFat().equals("--") || DayDatasBean.getBodyFat().length() == 0) {
                    return 0;
                }
                return Double.parseDouble(DayDatasBean.getBodyFat());
            // Fat-free body weight uses the same missing-value rule and unit conversion as weight.
            // Muscle mass and bone mass below do the same.
            case 3:
                if (DayDatasBean.getFatFreeBodyWeight().equals("--") || DayDatasBean.getFatFreeBodyWeight().length() == 0) {
                    return 0;
                }
                if (!DayDatasBean.getWeightUnit().equalsIgnoreCase(weightUnit)) {
                    if (weightUnit.equalsIgnoreCase("lb")) {
                        return Utils.kg2lb(Double.parseDouble(DayDatasBean.getFatFreeBodyWeight()));
                    } else if (weightUnit.equalsIgnoreCase("kg")) {
                        return Utils.lb2kg(Double.parseDouble(DayDatasBean.getFatFreeBodyWeight()));
                    }
                }
                return Double.parseDouble(DayDatasBean.getFatFreeBodyWeight());
            case 4:
                if (DayDatasBean.getBodyWater().equals("--") || DayDatasBean.getBodyWater().length() == 0) {
                    return 0;
                }
                return Double.parseDouble(DayDatasBean.getBodyWater());
            case 5:
                if (DayDatasBean.getSkeletalMuscle().equals("--") || DayDatasBean.getSkeletalMuscle().length() == 0) {
                    return 0;
                }
                return Double.parseDouble(DayDatasBean.getSkeletalMuscle());
            case 6:
                if (DayDatasBean.getMuscleMass().equals("--") || DayDatasBean.getMuscleMass().length() == 0) {
                    return 0;
                }
                if (!DayDatasBean.getWeightUnit().equalsIgnoreCase(weightUnit)) {
                    if (weightUnit.equalsIgnoreCase("lb")) {
                        return Utils.kg2lb(Double.parseDouble(DayDatasBean.getMuscleMass()));
                    } else if (weightUnit.equalsIgnoreCase("kg")) {
                        return Utils.lb2kg(Double.parseDouble(DayDatasBean.getMuscleMass()));
                    }
                }
                return Double.parseDouble(DayDatasBean.getMuscleMass());
            case 7:
                if (DayDatasBean.getBoneMass().equals("--") || DayDatasBean.getBoneMass().length() == 0) {
                    return 0;
                }
                if (!DayDatasBean.getWeightUnit().equalsIgnoreCase(weightUnit)) {
                    if (weightUnit.equalsIgnoreCase("lb")) {
                        return Utils.kg2lb(Double.parseDouble(DayDatasBean.getBoneMass()));
                    } else if (weightUnit.equalsIgnoreCase("kg")) {
                        return Utils.lb2kg(Double.parseDouble(DayDatasBean.getBoneMass()));
                    }
                }
                return Double.parseDouble(DayDatasBean.getBoneMass());
            case 8:
                if (DayDatasBean.getProtein().equals("--") || DayDatasBean.getProtein().length() == 0) return 0;
                return Double.parseDouble(DayDatasBean.getProtein());
            case 9:
                if (DayDatasBean.getBmr().equals("--") || DayDatasBean.getBmr().length() == 0) return 0;
                return Double.parseDouble(DayDatasBean.getBmr());
            case 10:
                if (DayDatasBean.getMetabolicAge().equals("--") || DayDatasBean.getMetabolicAge().length() == 0) {
                    return 0;
                }
                return Double.parseDouble(DayDatasBean.getMetabolicAge());
        }
        // Reached only when mode has no matching case.
        return 0;
    }

    /**
     * Runs on the main thread because it rebuilds chart views. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weightUnitChange(ScaleWeightUnitMsg message) {
        weightUnit = message.getWeightUnit();
        // Without a view, only the unit is stored. onViewCreated rereads the unit from
        // preferences, and the next rebuild plots with that value.
        if (getView() == null) return;
        initWeekData();
        initMonthData();
        initYearData();
    }

    /**
     * Falls back to "kg" when checkIsEmpty reports the incoming unit empty. Nothing is redrawn
     * here, so the new unit appears on the next rebuild.
     */
    public void setUnit(ScaleUnitEntity scaleUnit) {
        weightUnit = checkIsEmpty(scaleUnit.getWeightUnit()) ? "kg" : scaleUnit.getWeightUnit();
    }

    /**
     * Only buffers the data. Nothing is drawn until onViewCreated passes list_local to
     * setHistoryData, so this must be called before the view is created to take effect.
     */
    public void setLocalData(ArrayList<ScaleDataEntity> scaleDataList) {
        // The buffer is copied, so later changes to the caller's list are not reflected.
        list_local.clear();
        list_local.addAll(scaleDataList);
    }
}
