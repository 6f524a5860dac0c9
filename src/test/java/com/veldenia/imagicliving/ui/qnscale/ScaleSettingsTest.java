/*
 * Drives the scale's preference screens and manual input under Robolectric, checking each change
 * both on screen and in what the server returns through ApiGS. server() turns a reply's data into
 * a JsonObject for those checks, while reminders(), reminder() and points() read the reminder list
 * and a chart's values. Tests that open with readings start from a member whose latest reading is
 * 70.6 kg at 20.6 % body fat. Tests that go past the licence check rely on tearDown to return
 * before it.
 */
package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.currentMember;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.standin.Scale;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.widges.ScaleSetGoalView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The scale's settings (sound, unit, goal, reminders) and manual input. */
@RunWith(RobolectricTestRunner.class)
public class ScaleSettingsTest {
    @Rule
    public AppRule app = new AppRule();

    @After
    public void tearDown() throws Exception {
        ScaleSteps.beforeLicenceCheck();
    }

    /**
     * Round-trips the reply's data through Gson, so whatever object the service returns can be
     * read as JSON fields by name.
     */
    private static JsonObject server(Object reply) {
        return JsonParser.parseString(new com.google.gson.Gson().toJson(reply)).getAsJsonObject();
    }

    @Test
    public void withTheSoundOffAReadingComesWithoutTheChime() throws Exception {
        ScaleSteps.pastLicenceCheck();
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);
        ScalePreferenceActivity preferences = ScaleSteps.preferences(scale);
        ImageView sound = preferences.findViewById(R.id.iv_scalePreference_soundSwitch);
        // The switch starts on; its state is read from the resource its drawable was created from.
        waitFor(() -> shadowOf(sound.getDrawable()).getCreatedFromResId() == R.drawable.greenswitch_on);
        click(preferences, R.id.iv_scalePreference_soundSwitch);
        waitFor(() -> shadowOf(sound.getDrawable()).getCreatedFromResId() == R.drawable.greenswitch_off);
        // After the tap, the server holds soundEnable as false.
        assertEquals("false", server(ApiGS.service().getScaleSound(IMagicApplication.instance.userId).blockingFirst().getData())
                .get("soundEnable").getAsString());
        preferences.finish();

        Scale device = new Scale(ScaleSteps.mac, "QN-Scale", 100, 0x0A12);
        ScaleSteps.stepNear(device);
        device.weigh(70.0, 450, 420);
        waitFor(() -> ScaleSteps.readings().size() == 1);
        // With the sound off, the measure fragment's mPlayer stays null after the reading arrives,
        // so no chime was set up.
        assertNull(ScaleSteps.field(ScaleSteps.field(scale, "scaleMessureFragment"), "mPlayer"));
    }

    @Test
    public void poundsChosenShowInEveryWeightAfter() throws Exception {
        ScaleActivity scale = ScaleSteps.openWithReadings(app);
        // The unit screen opens from the preferences screen, with kg as the starting weight unit.
        ScaleUnitSettingActivity unit = ScaleSteps.open(ScaleSteps.preferences(scale), R.id.rl_scalePreference_unit, ScaleUnitSettingActivity.class);
        waitFor(() -> text(unit, R.id.tv_scale_unit_weight).equals("kg"));
        click(unit, R.id.rl_scale_unitsetting_weight);
        ScaleSteps.clickInPopup(R.id.tv_ppw_unit_lb);
        // The choice must be saved on the server before any screen is checked.
        waitFor(() -> "lb".equals(server(ApiGS.service().getScaleUnit(IMagicApplication.instance.userId).blockingFirst().getData())
                .get("weightUnit").getAsString()));
        assertEquals("lb", text(unit, R.id.tv_scale_unit_weight));

        // Measure tab, trend list, records and a reading's detail, all in lb.
        assertEquals("155.6", text(scale, R.id.tv_scale_weight2));
        assertEquals("lb", text(scale, R.id.tv_scale_unit));
        ScaleSteps.tab(scale, 2);
        RecyclerView list = scale.findViewById(R.id.rv_scale_trend);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("155.6lb", text(list.getChildAt(0), R.id.tv_item_scale_trend_weight));
        ScaleSteps.tab(scale, 1);
        // The week chart in lb: 71.0 kg gives 156.5 and 70.6 kg gives 155.6.
        assertEquals(Arrays.asList(156.5f, 155.6f), points(scale.findViewById(R.id.lineChart_week)));
        ScaleSteps.tab(scale, 2);
        list.getChildAt(0).findViewById(R.id.sv_item_scale_trend).performClick();
        ScaleDataDetailActivity detail = next(scale, ScaleDataDetailActivity.class);
        assertEquals("155.6lb", text(detail, R.id.tv_scaleDataDetail_weight));
        // Body fat has no weight unit, so it is unchanged.
        assertEquals("20.6%", text(detail, R.id.tv_scaleDataDetail_bodyFat));
    }

    @Test
    public void theGoalIsSavedAndShownAgainstTheStandardBand() throws Exception {
        // The band comes from the member's build, which the scale SDK's user holds.
        ScaleSteps.pastLicenceCheck();
        ScaleActivity scale = ScaleSteps.openWithReadings(app);
        ScalePreferenceActivity preferences = ScaleSteps.preferences(scale);
        ScaleSetGoalActivity goal = ScaleSteps.open(preferences, R.id.rl_scalePreference_goal, ScaleSetGoalActivity.class);
        // The current weight shown is the latest reading.
        assertEquals(goal.getString(R.string.CurrentWeight) + ":70.6kg", text(goal, R.id.tv_scale_setGoal_curWeight));
        // A man of 175 cm: 80 to 120 % of 66.5 kg; 70.6 kg sits inside.
        ScaleSetGoalView band = goal.findViewById(R.id.ScaleSetGoalView);
        assertTrue(band.isShown());
        // 80 and 120 % of 66.5 kg are 53.2 and 79.8; 70.6 lies between them, at the middle, 0.5.
        assertEquals(Arrays.asList("53.2", "79.8"), ScaleSteps.field(band, "list_des"));
        assertEquals(0.5f, (float) ScaleSteps.field(band, "progress"), 0);

        click(goal, R.id.ll_scale_setGola_weightGoal);
        // Each tile opens a number popup, and enterNumber fills the latest popup and confirms it.
        enterNumber("68");
        click(goal, R.id.rl_scale_setGoal_bodyfat);
        enterNumber("18");
        click(goal, R.id.tv_scale_setGoal_save);
        String member = currentMember().get("memberId").getAsString();
        // The goal weight is stored with its unit, as "68 kg", and body fat as a bare number.
        waitFor(() -> "68 kg".equals(server(ApiGS.service().getScaleGoal(IMagicApplication.instance.userId, member)
                .blockingFirst().getData()).get("weight").getAsString()));
        assertEquals("18", server(ApiGS.service().getScaleGoal(IMagicApplication.instance.userId, member).blockingFirst().getData())
                .get("bodyFat").getAsString());
        goal.finish();

        // Opened again, it shows the goal; the weight tile's detail tells how far it is.
        ScaleSetGoalActivity again = ScaleSteps.open(preferences, R.id.rl_scalePreference_goal, ScaleSetGoalActivity.class);
        waitFor(() -> text(again, R.id.tv_scale_setGoal_weight).equals("68"));
        assertEquals("18", text(again, R.id.tv_scale_setGoal_bodyfat));
        // The weight tile on the scale screen opens the detail screen, which states the 68 kg
        // goal.
        click(scale, R.id.ll_scale_weight);
        // The full name selects the dataDetail class; without an import, a simple name would
        // resolve to a class in this package first.
        com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity detail =
                next(scale, com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_scaleDataDetail_goal).equals(detail.getString(R.string.Weightgoal) + "68kg"));
    }

    @Test
    public void inPoundsTheStandardBandAndTheGoalAreShownInPounds() throws Exception {
        ScaleSteps.pastLicenceCheck();
        ScaleActivity scale = ScaleSteps.openWithReadings(app);
        // A 70 kg goal is stored through the API in kilograms, before the unit changes.
        assertEquals(200, ApiGS.service().uploadScaleGoal(IMagicApplication.instance.userId,
                currentMember().get("memberId").getAsString(), "70 kg", "18").blockingFirst().getCode());
        ScalePreferenceActivity preferences = ScaleSteps.preferences(scale);
        ScaleUnitSettingActivity unit = ScaleSteps.open(preferences, R.id.rl_scalePreference_unit, ScaleUnitSettingActivity.class);
        waitFor(() -> text(unit, R.id.tv_scale_unit_weight).equals("kg"));
        click(unit, R.id.rl_scale_unitsetting_weight);
        ScaleSteps.clickInPopup(R.id.tv_ppw_unit_lb);
        // The scale screen's unit must have switched to lb before the goal screen opens.
        waitFor(() -> text(scale, R.id.tv_scale_unit).equals("lb"));
        unit.finish();

        // 80 to 120 % of 66.5 kg, that is of 146.6 lb; 155.6 lb sits inside.
        ScaleSetGoalActivity goal = ScaleSteps.open(preferences, R.id.rl_scalePreference_goal, ScaleSetGoalActivity.class);
        ScaleSetGoalView band = goal.findViewById(R.id.ScaleSetGoalView);
        // 66.5 kg is first converted to 146.6 lb at one decimal, then scaled: 0.8 × 146.6 = 117.28
        // and 1.2 × 146.6 = 175.92, shown to two decimals.
        assertEquals(Arrays.asList("117.28", "175.92"), ScaleSteps.field(band, "list_des"));
        assertEquals(0.5f, (float) ScaleSteps.field(band, "progress"), 0);
        goal.finish();
        // The goal of 70 kg is 154.3 lb.
        click(scale, R.id.ll_scale_weight);
        com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity detail =
                next(scale, com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity.class);
        // The stored 70 kg goal is converted for display: 70 × 2.20462 = 154.32, shown as 154.3lb.
        waitFor(() -> text(detail, R.id.tv_scaleDataDetail_goal).equals(detail.getString(R.string.Weightgoal) + "154.3lb"));
    }

    @Test
    public void remindersAreAddedSwitchedAndDeleted() throws Exception {
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);
        ScaleReminderActivity reminders = ScaleSteps.open(ScaleSteps.preferences(scale), R.id.rl_scalePreference_reminder, ScaleReminderActivity.class);
        // With no reminders yet, the empty-list view is shown.
        waitFor(() -> reminders.findViewById(R.id.rl_emptylist).isShown());
        click(reminders, R.id.iv_header_add);
        // Adding opens a time picker, and 7 and 30 give 07:30.
        ScaleSteps.pick(reminders, 7, 30);
        RecyclerView list = reminders.findViewById(R.id.rv_scale_reminder);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("07:30", text(list.getChildAt(0), R.id.tv_item_scale_reminder_time));
        // A new reminder is stored as enabled.
        assertEquals("true", reminder().get("enable").getAsString());

        list.getChildAt(0).findViewById(R.id.iv_item_scale_reminder_switch).performClick();
        waitFor(() -> "false".equals(reminder().get("enable").getAsString()));
        // The switch's tap sets enable to false on the server and turns its icon off.
        waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_item_scale_reminder_switch)).getDrawable())
                .getCreatedFromResId() == R.drawable.greenswitch_off);

        ((SwipeRecyclerView) list).smoothOpenRightMenu(0);
        ScaleSteps.idle();
        // The menu, opened by code in place of a swipe, has delete as its first item; the reminder
        // leaves both the list and the server.
        ScaleSteps.swipeMenu(list.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, reminders().size());
    }

    @Test
    public void aManualReadingNeedsItsWeightAndDateAndIsUploaded() throws Exception {
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);
        click(scale, R.id.tv_scale_Manualinput);
        ScaleManualInputActivity input = next(scale, ScaleManualInputActivity.class);
        assertEquals("kg", text(input, R.id.tv_mamualInput_unit));
        click(input, R.id.tv_manualInput_save);
        // The weight is asked for first; the toast is compared with literal text, not a string
        // resource.
        assertEquals("Please input your weight", ShadowToast.getTextOfLatestToast());
        click(input, R.id.rl_manualinput_weight);
        // The weight field opens an edit popup, and the popup shown last is the one filled in.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.EditText) popup.getContentView().findViewById(R.id.et_ppw_edit_text)).setText("72");
        ScaleSteps.clickInPopup(R.id.btn_ppw_edit_right);
        assertEquals("72", text(input, R.id.tv_manualinput_weight));
        click(input, R.id.tv_manualInput_save);
        assertEquals("Please input the date", ShadowToast.getTextOfLatestToast());
        click(input, R.id.rl_manualinput_date);
        // The date picker's Confirm accepts its preset date.
        ScaleSteps.clickText(input, input.getString(R.string.Confirm));
        click(input, R.id.tv_manualInput_save);

        waitFor(() -> ScaleSteps.readings().size() == 1);
        JsonObject reading = ScaleSteps.readings().get(0).getAsJsonObject();
        assertEquals("72", reading.get("weight").getAsString());
        // A manual reading is sent with an empty body fat, and the measure tab then shows -- for
        // it.
        assertEquals("", reading.get("bodyFat").getAsString());
        // The measure tab shows it once the history is fetched again.
        waitFor(() -> text(scale, R.id.tv_scale_weight2).equals("72"));
        assertEquals("--", text(scale, R.id.tv_scale_bodyfat));
    }

    /**
     * Fetches the reminder list from the server as a JsonArray; reminder() takes its first entry.
     */
    private static JsonArray reminders() {
        return JsonParser.parseString(new com.google.gson.Gson().toJson(ApiGS.service()
                .getScaleReminder(IMagicApplication.instance.userId).blockingFirst().getData())).getAsJsonArray();
    }

    private static JsonObject reminder() {
        return reminders().get(0).getAsJsonObject();
    }

    /**
     * Reads the y values of the chart's first data set, left to right, at once without polling for
     * mData.
     */
    private static List<Float> points(LineChart chart) {
        List<Float> values = new java.util.ArrayList<>();
        DataSet<?> set = ((LineData) ScaleSteps.field(chart, "mData")).getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }

    /** The number popup shown last: typed in and confirmed. */
    private static void enterNumber(String number) {
        // Fills et_ppw_numberInput in the popup shown last and confirms with tv_finish, so each
        // call must follow the click that opened its popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.EditText) popup.getContentView().findViewById(R.id.et_ppw_numberInput)).setText(number);
        ScaleSteps.clickInPopup(R.id.tv_finish);
    }
}
