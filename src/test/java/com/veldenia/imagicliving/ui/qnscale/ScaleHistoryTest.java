/*
 * Drives the scale screen's history views under Robolectric. Each test starts from the member that
 * openWithReadings sets up; the assertions show two readings from today, 70.2 kg in the morning
 * and a later 70.6 kg, plus one of 71.0 kg two days back. The trend tab's calendar and day list
 * are checked by finding cells by date through days() and dotted(), and the records tab's charts
 * are read through points(). The compare and detail screens are reached from the trend list's
 * manage mode. Some tests also query the server through ApiGS or ScaleSteps to check what the
 * screens sent.
 */
package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.at;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity;
import com.veldenia.imagicliving.widges.ScaleDataView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/** The scale's history: the trend calendar and its day lists, records charts, compare and detail. */
@RunWith(RobolectricTestRunner.class)
public class ScaleHistoryTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Every test here begins from this shared setup, so a change to the seeded readings moves
     * every expected figure below.
     */
    private ScaleActivity openWithReadings() throws Exception {
        return ScaleSteps.openWithReadings(app);
    }

    @Test
    public void theTrendCalendarMarksMeasuredDaysListsADayAndDeletes() throws Exception {
        ScaleActivity scale = openWithReadings();
        // Tab index 2 holds the calendar and day list; index 1, used in the records test, holds
        // the charts.
        ScaleSteps.tab(scale, 2);
        RecyclerView list = scale.findViewById(R.id.rv_scale_trend);
        // The list opens on today, one row for each of today's two readings.
        waitFor(() -> list.getChildCount() == 2);
        // Today's readings, the latest first.
        assertEquals("70.6kg", text(list.getChildAt(0), R.id.tv_item_scale_trend_weight));
        assertEquals("70.2kg", text(list.getChildAt(1), R.id.tv_item_scale_trend_weight));
        assertEquals("20.6%", text(list.getChildAt(0), R.id.tv_item_scale_trend_bodyfat));

        // at(-2, 8) is the earlier reading's day; when it falls in last month, the calendar steps
        // back one month so that day's cell is on screen.
        Calendar earlier = at(-2, 8);
        if (earlier.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(scale, R.id.iv_scale_trend_month_pre);
        }
        // Only cells on screen are collected, so after a step back today's cell may be absent,
        // which is why today and yesterday are checked only when present.
        Map<CalendarDay, CheckedTextView> days = days(scale.findViewById(R.id.calendarView));
        CalendarDay today = CalendarDay.today();
        CalendarDay before = CalendarDay.from(earlier);
        assertTrue(dotted(days.get(before)));
        if (days.containsKey(today)) assertTrue(dotted(days.get(today)));
        // Yesterday has no reading, so its cell must carry no dot.
        CalendarDay plain = CalendarDay.from(at(-1, 8));
        if (days.containsKey(plain)) assertFalse(dotted(days.get(plain)));

        // The earlier day.
        days.get(before).performClick();
        ScaleSteps.idle();
        // The list reloads for the clicked day and shrinks to that day's single reading.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("71.0kg", text(list.getChildAt(0), R.id.tv_item_scale_trend_weight));

        // Manage: choose it and delete it; the server forgets it and the day loses its dot.
        click(scale, R.id.iv_deviceHeader_manage);
        assertTrue(scale.findViewById(R.id.rl_scale_header_manage).isShown());
        // Ticking the row's check icon marks it for the manage bar's delete.
        list.getChildAt(0).findViewById(R.id.iv_item_scale_trend_chose).performClick();
        ScaleSteps.idle();
        click(scale, R.id.ll_scale_manage_delete);
        // Three seeded readings minus the deleted one leaves two on the server.
        waitFor(() -> ScaleSteps.readings().size() == 2);
        // days() is called afresh on each poll rather than reusing the earlier map, so the check
        // sees the calendar's current cells.
        waitFor(() -> !dotted(days(scale.findViewById(R.id.calendarView)).get(before)));
    }

    @Test
    public void aDayOfAMonthWithoutReadingsEmptiesTheDayList() throws Exception {
        ScaleActivity scale = openWithReadings();
        ScaleSteps.tab(scale, 2);
        RecyclerView list = scale.findViewById(R.id.rv_scale_trend);
        waitFor(() -> list.getChildCount() == 2);
        // Two months back, before the earliest reading: today's rows leave the list.
        click(scale, R.id.iv_scale_trend_month_pre);
        click(scale, R.id.iv_scale_trend_month_pre);
        // The first of the month two months back, for example 1 January when run on 15 March; the
        // earliest reading is only two days old, so this day has none and the list must empty.
        Calendar first = at(0, 8);
        first.add(Calendar.MONTH, -2);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // If that cell is not on screen, get returns null and performClick throws, which fails the
        // test here.
        days(scale.findViewById(R.id.calendarView)).get(CalendarDay.from(first)).performClick();
        ScaleSteps.idle();
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void chosenReadingsAreComparedAndOneOpensWithItsRangeAndGoal() throws Exception {
        // The figures' ranges depend on the member's build, which the scale SDK's user holds:
        // behind its licence check.
        ScaleSteps.pastLicenceCheck();
        // The finally block calls beforeLicenceCheck whether or not an assertion fails, so later
        // tests don't start past the check.
        try {
            ScaleActivity scale = openWithReadings();
            // A 70 kg goal is stored through the API before any screen reads it; the test treats
            // reply code 200 as success.
            assertEquals(200, ApiGS.service().uploadScaleGoal(IMagicApplication.instance.userId,
                    ScaleSteps.currentMember().get("memberId").getAsString(), "70 kg", "18").blockingFirst().getCode());
            ScaleSteps.tab(scale, 2);
            RecyclerView list = scale.findViewById(R.id.rv_scale_trend);
            waitFor(() -> list.getChildCount() == 2);
            click(scale, R.id.iv_deviceHeader_manage);
            // Select all marks both rows shown, and compare opens the compare screen with them.
            click(scale, R.id.tv_scale_header_selectAll);
            click(scale, R.id.ll_scale_manage_compare);

            ScaleDataCompareActivity compare = next(scale, ScaleDataCompareActivity.class);
            RecyclerView rows = compare.findViewById(R.id.rv_scale_dataCompare);
            waitFor(() -> rows.getChildCount() == 2);
            assertEquals("70.6kg", text(rows.getChildAt(0), R.id.tv_item_scale_trend_weight));
            assertEquals("70.2kg", text(rows.getChildAt(1), R.id.tv_item_scale_trend_weight));
            // Tapping the first row's content opens the detail of the 70.6 kg reading.
            rows.getChildAt(0).findViewById(R.id.sv_item_scale_trend).performClick();

            ScaleDataDetailActivity detail = next(compare, ScaleDataDetailActivity.class);
            assertEquals("70.6kg", text(detail, R.id.tv_scaleDataDetail_weight));
            assertEquals("20.6%", text(detail, R.id.tv_scaleDataDetail_bodyFat));
            assertEquals("1650Kcal", text(detail, R.id.tv_scaleDataDetail_bmr));
            click(detail, R.id.rl_scaleDataDetail_weight);

            ScaleWeightDetailActivity weight = next(detail, ScaleWeightDetailActivity.class);
            assertEquals("70.6", text(weight, R.id.tv_scaleDataDetail_weight));
            assertEquals("kg", text(weight, R.id.tv_scaleDataDetail_unit));
            // A man of 175 cm: standard weight 66.5 kg; 70.6 lies in the middle (standard) band.
            ScaleDataView bar = weight.findViewById(R.id.scaledataView);
            // The limits are 80, 90, 110 and 120 % of 66.5 kg, giving 53.2, 59.85, 73.15 and 79.8
            // and five bands whose middles are 0.1, 0.3, 0.5, 0.7 and 0.9. 70.6 falls in the third
            // band, so progress is 0.5.
            assertEquals(Arrays.asList("53.2kg", "59.85kg", "73.15kg", "79.8kg"), ScaleSteps.field(bar, "list_split"));
            // list_des holds one label per band; index 2 is the standard band's label.
            assertEquals(weight.getString(R.string.type_standar), ((List<?>) ScaleSteps.field(bar, "list_des")).get(2));
            assertEquals(0.5f, (float) ScaleSteps.field(bar, "progress"), 0);
            // With the 70 kg goal stored above, the 70.6 kg reading shows the goal as achieved.
            waitFor(() -> text(weight, R.id.tv_scaleDataDetail_goal).equals(weight.getString(R.string.Weightgoalachieved)));
        } finally {
            ScaleSteps.beforeLicenceCheck();
        }
    }

    @Test
    public void theRecordsChartOneReadingADayByWeekMonthAndYear() throws Exception {
        ScaleActivity scale = openWithReadings();
        ScaleSteps.tab(scale, 1);
        LineChart week = scale.findViewById(R.id.lineChart_week);
        assertTrue(week.isShown());
        // All day: the day's last reading, afternoon first; oldest on the left.
        assertEquals(Arrays.asList(71.0f, 70.6f), points(week));
        // Entry 1 is the right-hand point, today. The label's first line is the day of the month,
        // for example "14\n" on the 14th, and only that line is compared.
        String label = ((IndexAxisValueFormatter) week.getXAxis().getValueFormatter()).getFormattedValue(1);
        assertEquals(at(0, 20).get(Calendar.DAY_OF_MONTH) + "\n", label.substring(0, label.indexOf('\n') + 1));

        click(scale, R.id.tv_scale_record_choseTime);
        // AM keeps each day's morning reading: today's becomes 70.2 kg, and the earlier day's 71.0
        // kg stays.
        ScaleSteps.clickInPopup(R.id.tv_ppw_ampm_am);
        assertEquals(Arrays.asList(71.0f, 70.2f), points(week));
        // Body fat in place of weight.
        ((ViewGroup) scale.findViewById(R.id.ll_scale_record_mode)).getChildAt(2).performClick();
        assertEquals(scale.getString(R.string.BodyFat), text(scale, R.id.tv_scale_record_mode));
        // Body fat of the same two morning readings.
        assertEquals(Arrays.asList(21.0f, 20.4f), points(week));

        ViewGroup periods = scale.findViewById(R.id.tl_scale_record);
        // Child 1 is the month period and child 2 the year period. Each has its own chart, and the
        // week chart hides when another period is chosen.
        periods.getChildAt(1).performClick();
        LineChart month = scale.findViewById(R.id.lineChart_month);
        assertTrue(month.isShown() && !week.isShown());
        // The month chart keeps the AM and body-fat choices, so it holds the same two points.
        assertEquals(Arrays.asList(21.0f, 20.4f), points(month));
        periods.getChildAt(2).performClick();
        LineChart year = scale.findViewById(R.id.lineChart_year);
        assertTrue(year.isShown());
        // One reading a month: this month's is today's.
        List<Float> months = points(year);
        // The last point is the current month; with AM body fat chosen, it is today's morning 20.4
        // %.
        assertEquals(20.4f, months.get(months.size() - 1), 0);
    }

    /**
     * Collects the y values of the chart's first data set, left to right. mData is read by
     * reflection and polled until it is set, because the chart fills only once the records have
     * loaded.
     */
    private static List<Float> points(LineChart chart) {
        List<Float> values = new ArrayList<>();
        waitFor(() -> ScaleSteps.field(chart, "mData") != null);
        DataSet<?> set = ((LineData) ScaleSteps.field(chart, "mData")).getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }

    /** The calendar's day cells by their date. */
    private static Map<CalendarDay, CheckedTextView> days(View view) {
        // Walks the view tree depth first. A shown CheckedTextView is a day cell, and its date
        // comes from its getDate method through reflection; any other ViewGroup is searched child
        // by child. If a date is found twice, the cell found later replaces the earlier one in the
        // map.
        Map<CalendarDay, CheckedTextView> days = new HashMap<>();
        if (view instanceof CheckedTextView && view.isShown()) {
            try {
                // setAccessible lets invoke reach the public method even when the cell's own class
                // is not public.
                Method date = view.getClass().getMethod("getDate");
                date.setAccessible(true);
                days.put((CalendarDay) date.invoke(view), (CheckedTextView) view);
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test as an assertion error instead of escaping as
                // a checked exception.
                throw new AssertionError(e);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.putAll(days(((ViewGroup) view).getChildAt(i)));
            }
        }
        return days;
    }

    /**
     * A measured day's label carries a DotSpan; a plain String label, or a Spanned label without a
     * DotSpan, counts as undotted.
     */
    private static boolean dotted(CheckedTextView day) {
        CharSequence label = day.getText();
        return label instanceof Spanned && ((Spanned) label).getSpans(0, label.length(), DotSpan.class).length > 0;
    }
}
