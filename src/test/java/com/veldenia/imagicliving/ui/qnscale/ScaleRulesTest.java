/*
 * Checks the number rules behind the scale screens under Robolectric. A reading stored in pounds
 * must show in kilograms everywhere. Each figure type's detail bar must show the right limits and
 * progress. A member whose height is outside the scale's range must get no measurement. The band
 * test opens ScaleWeightDetailActivity directly through assertBand and reads the ScaleDataView's
 * list_split, progress and list_des fields by reflection.
 */
package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.at;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.reading;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.standin.Scale;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.widges.ScaleDataView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The rules the scale screens rest on: units, the levels and limits shown, the member's range. */
@RunWith(RobolectricTestRunner.class)
public class ScaleRulesTest {
    @Rule
    public AppRule app = new AppRule();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so a test that fails after going past the licence check still
        // leaves the next test before it.
        ScaleSteps.beforeLicenceCheck();
    }

    @Test
    public void aReadingStoredInPoundsShowsInKilograms() throws Exception {
        MainActivity main = ScaleSteps.addScale(app);
        ScaleSteps.storeProfile();
        // One reading of 154.3 lb with 20.0 body fat is uploaded for the current member before the
        // scale screen opens.
        ScaleSteps.upload(ScaleSteps.currentMember().get("memberId").getAsString(), ScaleSteps.kid(),
                reading("154.3", "20.0", "lb", at(0, 9)));
        ScaleActivity scale = ScaleSteps.openFromHome(main);
        // 154.3 lb at 2.20462 lb a kilogram, to one decimal.
        waitFor(() -> text(scale, R.id.tv_scale_weight2).equals("70.0"));
        assertEquals("kg", text(scale, R.id.tv_scale_unit));
        ScaleSteps.tab(scale, 1);
        LineChart week = scale.findViewById(R.id.lineChart_week);
        // The week chart's point holds the converted 70.0, not 154.3.
        assertEquals(70.0f, ((LineData) ScaleSteps.field(week, "mData")).getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        ScaleSteps.tab(scale, 2);
        RecyclerView list = scale.findViewById(R.id.rv_scale_trend);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("70.0kg", text(list.getChildAt(0), R.id.tv_item_scale_trend_weight));
        list.getChildAt(0).findViewById(R.id.sv_item_scale_trend).performClick();
        ScaleDataDetailActivity detail = next(scale, ScaleDataDetailActivity.class);
        assertEquals("70.0kg", text(detail, R.id.tv_scaleDataDetail_weight));
    }

    @Test
    public void eachFigureFallsInItsBandBetweenTheLimitsShown() throws Exception {
        // The limits come from the member's build as the scale SDK's user holds it (a man of 175 cm).
        ScaleSteps.pastLicenceCheck();
        ScaleActivity scale = ScaleSteps.openWithReadings(app);
        // Weight: standard 66.5 kg; very low up to 80 %, low under 90 %, standard to 110 %, high to 120 %.
        List<String> kg = Arrays.asList("53.2kg", "59.85kg", "73.15kg", "79.8kg");
        // A value exactly on a limit stays in the lower band: 53.2 gives the first band's middle,
        // 0.1, and 79.8 below gives the fourth band's middle, 0.7.
        assertBand(scale, "kg", 53.2, 1, null, 0.1f, kg);
        assertBand(scale, "kg", 59.0, 1, null, 0.3f, kg);
        assertBand(scale, "kg", 66.5, 1, null, 0.5f, kg);
        assertBand(scale, "kg", 79.8, 1, null, 0.7f, kg);
        // A weight far past the top: the last band.
        assertBand(scale, "kg", 250.0, 1, null, 0.9f, kg);
        // 155.6 lb is 70.6 kg. Each kg limit is multiplied by 2.20462 and shown to one decimal,
        // for example 53.2 × 2.20462 = 117.29, shown as 117.3.
        assertBand(scale, "lb", 155.6, 1, null, 0.5f, Arrays.asList("117.3lb", "131.9lb", "161.3lb", "175.9lb"));
        // BMI: 18.5 to 25 is standard. Body fat for a man: under 11 low, to 21 standard, to 26 high.
        assertBand(scale, "kg", 18.4, 2, null, 0.16f, Arrays.asList("18.5", "25"));
        // Two limits make three bands with middles near 1/6, 1/2 and 5/6; 18.4 falls below 18.5,
        // and 25.0 still counts as standard.
        assertBand(scale, "kg", 25.0, 2, null, 0.5f, Arrays.asList("18.5", "25"));
        List<String> fat = Arrays.asList("11%", "21%", "26%");
        // Three limits make four bands with middles 0.125, 0.375, 0.625 and 0.875. 21.0 and 26.0
        // sit at the top of their bands, while 26.1 moves into the last band.
        assertBand(scale, "kg", 10.9, 3, null, 0.125f, fat);
        assertBand(scale, "kg", 21.0, 3, null, 0.375f, fat);
        assertBand(scale, "kg", 26.0, 3, null, 0.625f, fat);
        assertBand(scale, "kg", 26.1, 3, null, 0.875f, fat);
        // Bone mass of a man of 60 to 75 kg: 2.7 to 3.1 kg is standard, in either unit.
        assertBand(scale, "kg", 3.0, 8, "70.0", 0.5f, Arrays.asList("2.7kg", "3.1kg"));
        // Bone mass also takes the body weight: 154.3 lb is the same 70 kg, and 2.7 and 3.1 kg
        // convert to 6.0 and 6.8 lb.
        assertBand(scale, "lb", 6.6, 8, "154.3", 0.5f, Arrays.asList("6.0lb", "6.8lb"));
        // Muscle mass of a man over 170 cm: 49.4 to 59.4 kg is standard.
        assertBand(scale, "kg", 48.0, 13, null, 0.16f, Arrays.asList("49.4kg", "59.4kg"));
        // 48.0 kg is below 49.4, so it lands in the first of three bands. 114.6 lb, about 52.0 kg,
        // is standard, and 49.4 and 59.4 kg become 108.9 and 131.0 lb.
        assertBand(scale, "lb", 114.6, 13, null, 0.5f, Arrays.asList("108.9lb", "131.0lb"));
    }

    /**
     * Opens the detail screen for one figure type and value, then checks its bar: the limit
     * labels, the progress point, and one description per band, which is one more than the number
     * of limits. what prefixes each failure message with the type and value. The screen is
     * finished at the end so the next call starts again from the scale screen.
     */
    private static void assertBand(ScaleActivity scale, String unit, double value, int type, String weight,
                                   float band, List<String> limits) {
        // Without a body weight the four-argument start is used; the bone-mass cases pass the
        // weight as well.
        if (weight == null) {
            ScaleWeightDetailActivity.start(scale, unit, value, type);
        } else {
            ScaleWeightDetailActivity.start(scale, unit, value, type, weight);
        }
        ScaleWeightDetailActivity detail = next(scale, ScaleWeightDetailActivity.class);
        ScaleDataView bar = detail.findViewById(R.id.scaledataView);
        String what = type + " " + value + unit;
        assertEquals(what, limits, ScaleSteps.field(bar, "list_split"));
        assertEquals(what, band, (float) ScaleSteps.field(bar, "progress"), 0);
        assertEquals(what, limits.size() + 1, ((List<?>) ScaleSteps.field(bar, "list_des")).size());
        detail.finish();
    }

    @Test
    public void aHeightOutsideTheScalesRangeGetsNoMeasuring() throws Exception {
        ScaleSteps.pastLicenceCheck();
        ScaleActivity scale = ScaleSteps.openScale(app);
        // A member with no profile yet is shown the first-input form.
        waitFor(() -> scale.findViewById(R.id.ll_scale_first).isShown());
        // The form offers 30 to 240 cm; the scale measures from 40 cm.
        AppRule.click(scale, R.id.rl_scale_firstinput_sex);
        ScaleSteps.clickInPopup(R.id.tv_ppw_sex_female);
        AppRule.click(scale, R.id.rl_scale_firstinput_birth);
        ScaleSteps.pick(scale, 120, 0, 0);
        AppRule.click(scale, R.id.rl_scale_firstinput_height);
        // The height wheel starts at 30 cm, so 35 cm is position 35 - 30 = 5.
        ScaleSteps.pick(scale, 1, 35 - 30, 0);
        AppRule.click(scale, R.id.tv_scale_ok);
        waitFor(() -> scale.findViewById(R.id.ll_scale).isShown());
        // The form accepts 35 cm and stores it, even though the scale cannot measure that height.
        assertEquals("35 cm", ScaleSteps.currentMember().get("height").getAsString().trim());

        Scale device = new Scale(ScaleSteps.mac, "QN-Scale", 100, 0x0A12);
        device.powerOn();
        // Twenty rounds of starting services, advertising and idling the main looper for 200 ms
        // give the app four seconds of looper time in which it could connect.
        for (int i = 0; i < 20; i++) {
            ScaleSteps.runStartedServices();
            device.advertise(-60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertFalse(device.isConnected());
        // The saved qnuser entry for this user reads "null", and the server holds no readings, so
        // no measurement was taken.
        assertEquals("null", SPUtils.get(scale, "qnuser" + IMagicApplication.instance.userId, ""));
        assertEquals(0, ScaleSteps.readings().size());
    }
}
