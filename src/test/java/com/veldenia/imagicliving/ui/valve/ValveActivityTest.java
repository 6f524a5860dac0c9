/*
 * Exercises the valve's page, opened from Home, against the server held by AppRule. Tests seed
 * that server with addLog entries and read it back through deviceInfo and transparent. Each test
 * signs in a new user with a valve of its own MAC. It then drives one part of the page: the
 * control fragment's gauge and switch, renaming, the temperature unit, the sleep, home and away
 * modes, the flow alarm settings, the usage charts, the log or the sub-device list. Each test
 * checks both the views and what the server stored. Taps, touches, pulls and row lookups come from
 * Steps. Pushes are delivered by calling MyFirebaseMessagingService.onMessageReceived directly.
 */
package com.veldenia.imagicliving.ui.valve;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.valve.Steps.menuItem;
import static com.veldenia.imagicliving.ui.valve.Steps.pull;
import static com.veldenia.imagicliving.ui.valve.Steps.row;
import static com.veldenia.imagicliving.ui.valve.Steps.shown;
import static com.veldenia.imagicliving.ui.valve.Steps.tap;
import static com.veldenia.imagicliving.ui.valve.Steps.text;
import static com.veldenia.imagicliving.ui.valve.Steps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.cloudPush.MyFirebaseMessagingService;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.sensor.SensorActivity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.ValveView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** The valve's page (type 30011), opened from Home, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValveActivityTest {
    /**
     * Static, so the count carries over between test instances; JUnit builds a new instance for
     * each test.
     */
    private static int valves;
    /** Each test's valve is another device: the cloud outlives a test. */
    final String MAC = String.format("A0:B1:C2:00:00:%02X", ++valves);

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set in addValve and used by open() to reach the valve through Home.
     */
    private MainActivity main;

    /** A new user with the valve on his account. */
    @Before
    public void addValve() throws Exception {
        // Sign-in comes first, so the device is added to the new user's account.
        main = app.signIn();
        AppRule.addDevice(MAC, 30011, "Garden valve");
    }

    private ValveActivity open() {
        // Found by its name, which must match the name given to addDevice.
        return AppRule.openDevice(main, "Garden valve", ValveActivity.class);
    }

    private JsonObject state() {
        // The object under status.state in the server's device record; the SWITCH and TIMER
        // entries are read from it.
        return app.server.deviceInfo(MAC).getAsJsonObject("status").getAsJsonObject("state");
    }

    @Test
    public void theValveOpensFromItsGaugeAndClosesFromItsSwitch() throws Exception {
        app.server.addLog(MAC, 10000, "OFF", 0); // the valve reports itself closed
        ValveActivity valve = open();
        View control = valve.valveControlFragment.getView();
        // Both texts are filled asynchronously, so the test waits until neither is empty before
        // checking them.
        waitFor(() -> text(control, R.id.tv_valveControlF_secure).length() > 0 && text(control, R.id.tv_valveControlF_status).length() > 0);
        assertEquals(valve.getString(R.string.Deviceisonline), text(control, R.id.tv_valveControlF_status));
        assertEquals(valve.getString(R.string.youareSecure), text(control, R.id.tv_valveControlF_secure));
        assertEquals("Garden valve", text(control, R.id.tv_valveControlF_name));

        // The switch drawn at the foot of the flow gauge.
        View flow = valve.valveControlFragment.fragment_flow.getView();
        ValveView gauge = flow.findViewById(R.id.doublescaleview);
        waitFor(() -> !valve.valveControlFragment.fragment_flow.isSwitchOn);
        assertFalse(gauge.getIsSwichOn());
        // The y coordinate is also computed from the width: with a width of 400 the touch lands at
        // (200, 380).
        touch(gauge, gauge.getWidth() / 2f, gauge.getWidth() - 20);
        waitFor(gauge::getIsSwichOn);
        // The server records the switch as opened once the gauge shows it on.
        assertEquals("ON", state().get("SWITCH").getAsString());

        tap(flow.findViewById(R.id.iv_valveControlF_switch));
        waitFor(() -> !gauge.getIsSwichOn());
        assertEquals("OFF", state().get("SWITCH").getAsString());

        // Opened again, the valve reports it at once, before the cloud answers the tap.
        flow.findViewById(R.id.iv_valveControlF_switch).performClick();
        // The push's data is the MAC, the log type and the value joined by '#'; the test checks
        // that the gauge turns on from it.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(
                new RemoteMessage.Builder("cloud@fcm.googleapis.com").addData("data", MAC + "#10000#ON").build());
        AppRule.waitForReplies();
        assertTrue(gauge.getIsSwichOn());
    }

    @Test
    public void aRenamedValveIsRenamedAgainFromItsNewName() throws Exception {
        ValveActivity valve = open();
        View control = valve.valveControlFragment.getView();
        tap(control.findViewById(R.id.iv_valveControl_setting));
        // The settings pop-up is the latest popup window; its rename row opens the name screen.
        tap(shadowOf(valve.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_valveset_modifyname));
        SetDeviceNameActivity rename = next(valve, SetDeviceNameActivity.class);
        AppRule.type(rename, R.id.et_setDeviceName, "Lawn valve");
        click(rename, R.id.tv_setDeviceName_down);
        waitFor(() -> text(control, R.id.tv_valveControlF_name).equals("Lawn valve"));
        tap(control.findViewById(R.id.iv_valveControl_setting));
        tap(shadowOf(valve.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_valveset_modifyname));
        // The second rename screen receives the new name in its "name" extra, not the name the
        // valve was added with.
        assertEquals("Lawn valve", next(valve, SetDeviceNameActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void theWaterTemperatureSwitchesBetweenFahrenheitAndCelsius() throws Exception {
        app.server.addLog(MAC, 10001, "98.6", 98.6f);
        ValveActivity valve = open();
        View tem = valve.valveControlFragment.fragment_tem.getView();
        waitFor(() -> text(tem, R.id.tv_valveCOntrolF_tem).equals("98.6"));
        assertEquals("\u2109", text(tem, R.id.tv_valveCOntrolF_temUnit));

        tap(tem.findViewById(R.id.iv_valveControlF_change));
        assertEquals("37.0", text(tem, R.id.tv_valveCOntrolF_tem));
        assertEquals("\u2103", text(tem, R.id.tv_valveCOntrolF_temUnit));
        assertEquals(1, (int) SPUtils.get(valve, "TEM", 0));

        tap(tem.findViewById(R.id.iv_valveControlF_change));
        assertEquals("98.6", text(tem, R.id.tv_valveCOntrolF_tem));
        // A second tap returns to Fahrenheit; the choice is also kept in
        // IMagicApplication.TEM_MODE as 0.
        assertEquals(0, IMagicApplication.TEM_MODE);
    }

    private static int checkMark(TextView row) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the drawable after
        // the text; 0 stands for none.
        Drawable end = row.getCompoundDrawables()[2];
        return end == null ? 0 : shadowOf(end).getCreatedFromResId();
    }

    private ValveModelActivity modes(ValveActivity valve) {
        tap(valve.valveControlFragment.getView().findViewById(R.id.iv_valveControlF_modle));
        return next(valve, ValveModelActivity.class);
    }

    @Test
    public void sleepModeIsChosenInHoursAndSentInMinutes() throws Exception {
        ValveActivity valve = open();
        ValveModelActivity modes = modes(valve);
        click(modes, R.id.tv_valveModel_sleep);
        ValveSleepModeActivity sleep = next(modes, ValveSleepModeActivity.class);
        // A valve with no logged mode starts the sleep page at 0 hours.
        assertEquals("0 hr", text(sleep.getWindow().getDecorView(), R.id.tv_valve_sleepMode_hour));

        click(sleep, R.id.rl_valve_sleepMode);
        PopupWindow popup = shadowOf(sleep.getApplication()).getLatestPopupWindow();
        EditText hours = popup.getContentView().findViewById(R.id.et_ppw_flow);
        hours.setText("0");
        tap(popup.getContentView().findViewById(R.id.tv_finish));
        // 0 hours is replaced by 1 and the pop-up stays open, so the duration cannot be zero.
        assertEquals("1", hours.getText().toString());
        assertTrue(popup.isShowing());
        hours.setText("3");
        tap(popup.getContentView().findViewById(R.id.tv_finish));
        assertFalse(popup.isShowing());
        assertEquals("3 hr", text(sleep.getWindow().getDecorView(), R.id.tv_valve_sleepMode_hour));

        click(sleep, R.id.tv_valve_sleepMode_save);
        waitFor(sleep::isFinishing);
        // Saving closes both the sleep page and the mode picker below it, back to the control
        // page.
        assertTrue(modes.isFinishing());
        assertEquals(R.drawable.valve_sleep, shown(valve.valveControlFragment.getView().findViewById(R.id.iv_valveControlF_modle)));

        // The picker marks the mode the valve logged, and the sleep page shows its hours again.
        ValveModelActivity again = modes(valve);
        // The check mark is set once the picker has read the valve's mode, so the test waits for
        // it.
        waitFor(() -> checkMark(again.findViewById(R.id.tv_valveModel_sleep)) == R.drawable.checked);
        assertEquals(0, checkMark(again.findViewById(R.id.tv_valveModel_home)));
        click(again, R.id.tv_valveModel_sleep);
        assertEquals("3 hr", text(next(again, ValveSleepModeActivity.class).getWindow().getDecorView(), R.id.tv_valve_sleepMode_hour));
    }

    @Test
    public void aSleepDurationSavedUneditedIsSentBackAsItCame() throws Exception {
        // sMin is minutes: 90 minutes is an hour and a half.
        app.server.addLog(MAC, 10007, "mode*sleep#sMin*90", 0); // the valve sleeps an hour and a half
        ValveActivity valve = open();
        ValveModelActivity modes = modes(valve);
        waitFor(() -> checkMark(modes.findViewById(R.id.tv_valveModel_sleep)) == R.drawable.checked);
        click(modes, R.id.tv_valveModel_sleep);
        ValveSleepModeActivity sleep = next(modes, ValveSleepModeActivity.class);
        // 90 / 60 is shown whole, as "1 hr".
        assertEquals("1 hr", text(sleep.getWindow().getDecorView(), R.id.tv_valve_sleepMode_hour));
        click(sleep, R.id.tv_valve_sleepMode_save);
        waitFor(sleep::isFinishing);
        // The saved value matches what was logged; "1 hr" converted back would have been 60
        // minutes.
        assertEquals("mode*sleep#sMin*90", app.server.transparent(MAC, "valvemode"));
    }

    @Test
    public void homeAndAwayModesWithTheAwayTimers() throws Exception {
        ValveActivity valve = open();
        ValveModelActivity modes = modes(valve);
        click(modes, R.id.tv_valveModel_home);
        ValveHomeActivity home = next(modes, ValveHomeActivity.class);
        click(home, R.id.tv_home_mode_save);
        waitFor(home::isFinishing);
        // The control page's mode icon follows the saved mode.
        assertEquals(R.drawable.valve_home, shown(valve.valveControlFragment.getView().findViewById(R.id.iv_valveControlF_modle)));

        modes = modes(valve);
        // A copy the lambda below can capture, because modes is assigned again later.
        ValveModelActivity picker = modes;
        waitFor(() -> checkMark(picker.findViewById(R.id.tv_valveModel_home)) == R.drawable.checked);
        click(modes, R.id.tv_valveModel_away);
        ValveAwayActivity away = next(modes, ValveAwayActivity.class);
        // The watering timer, set from its switch, is kept on the valve, switched on; a second tap
        // switches it off.
        click(away, R.id.iv_away_mode_irrigate_switch);
        // The timer exists on the server only after the first tap, so timer() returns null until
        // then.
        waitFor(() -> timer("1020") != null);
        assertTrue(timer("1020").get("state").getAsBoolean());
        waitFor(() -> shown(away.findViewById(R.id.iv_away_mode_irrigate_switch)) == R.drawable.greenswitch_on);
        click(away, R.id.iv_away_mode_irrigate_switch);
        waitFor(() -> !timer("1020").get("state").getAsBoolean());
        // Read after the wait above, so on is false; the reopened page must show the switch off
        // and a tap must turn it on.
        boolean on = timer("1020").get("state").getAsBoolean();
        click(away, R.id.tv_away_mode_save);
        waitFor(away::isFinishing);
        assertEquals(R.drawable.modle_select_away, shown(valve.valveControlFragment.getView().findViewById(R.id.iv_valveControlF_modle)));

        modes = modes(valve);
        click(modes, R.id.tv_valveModel_away);
        ValveAwayActivity shown = next(modes, ValveAwayActivity.class);
        // The saved timer shows 07:00 to 08:00 every day when the away page opens again.
        waitFor(() -> text(shown.getWindow().getDecorView(), R.id.tv_away_mode_irrigate_startTime).equals("07:00"));
        assertEquals("08:00", text(shown.getWindow().getDecorView(), R.id.tv_away_mode_irrigate_endTime));
        assertEquals(shown.getString(R.string.Everyday), text(shown.getWindow().getDecorView(), R.id.tv_away_mode_irrigate_day));
        assertEquals(on ? R.drawable.greenswitch_on : R.drawable.greenswitch_off, shown(shown.findViewById(R.id.iv_away_mode_irrigate_switch)));
        click(shown, R.id.iv_away_mode_irrigate_switch);
        // The tap on the reopened page changes the timer's state on the server.
        waitFor(() -> timer("1020").get("state").getAsBoolean() != on);
    }

    private JsonObject timer(String id) {
        JsonObject state = state();
        // Returns null when the valve has no TIMER array yet or no entry has the given timerId.
        if (!state.has("TIMER")) return null;
        for (JsonElement t : state.getAsJsonArray("TIMER")) {
            if (id.equals(t.getAsJsonObject().get("timerId").getAsString())) return t.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void flowLimitsAreCheckedOnTheAlarmSettingsAndTheDailyGoalFollows() throws Exception {
        // As the assertions below show, the fields land as first 30, second 10, once 200 and day
        // 1000.
        app.server.addLog(MAC, 10008, "30#10#200#1000#enable", 0); // the valve reports its settings
        ValveActivity valve = open();
        View flow = valve.valveControlFragment.fragment_flow.getView();
        String goal = valve.getString(R.string.DailyGoal);
        // The daily goal on the flow page is read from the same logged settings.
        waitFor(() -> text(flow, R.id.tv_valveControlF_dailyGoal).equals(goal + "1000 gallons"));

        tap(flow.findViewById(R.id.tv_valveControlF_dailyGoal));
        ValveAlertSettingActivity settings = next(valve, ValveAlertSettingActivity.class);
        View page = settings.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.tv_alarmSetting_day).equals("1000"));
        assertEquals("30", text(page, R.id.tv_alarmSetting_first));
        assertEquals("10", text(page, R.id.tv_alarmSetting_secend));
        assertEquals("200", text(page, R.id.tv_alarmSetting_once));

        // A limit of 0 is refused and its field stays open; another is taken.
        click(settings, R.id.rl_alarmSetting_day);
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        EditText day = popup.getContentView().findViewById(R.id.et_ppw_flow);
        // The pop-up opens with the current daily limit.
        assertEquals("1000", day.getText().toString());
        day.setText("0");
        tap(popup.getContentView().findViewById(R.id.tv_finish));
        assertEquals(settings.getString(R.string.Maxflowday0), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // The refused 0 leaves the page's value unchanged.
        assertEquals("1000", text(page, R.id.tv_alarmSetting_day));
        day.setText("800");
        tap(popup.getContentView().findViewById(R.id.tv_finish));
        assertFalse(popup.isShowing());
        assertEquals("800", text(page, R.id.tv_alarmSetting_day));

        // The first interval, turned on its wheel to 45 minutes.
        click(settings, R.id.rl_alarmSetting_first);
        View content = settings.findViewById(android.R.id.content);
        // The wheel is found by searching the screen's content for a visible NumberPicker.
        NumberPicker wheel = shownWheel(content);
        assertEquals("30", wheel.getDisplayedValues()[wheel.getValue()]);
        // The wheel at index 29 displays "30", so its values are index + 1 and index 44 displays
        // "45".
        wheel.setValue(44);
        // setValue does not notify the listener, so the change is passed to it by hand.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 29, 44);
        tap(shownWheel(content).getRootView().findViewById(R.id.tv_finish));
        assertEquals("45", text(page, R.id.tv_alarmSetting_first));

        click(settings, R.id.iv_alarmSetting_switch); // alarms off: no confirmation needed
        click(settings, R.id.tv_alertSetting_save);
        waitFor(settings::isFinishing);
        // After the save the flow page shows the new daily goal.
        assertEquals(goal + "800", text(flow, R.id.tv_valveControlF_dailyGoal));

        tap(flow.findViewById(R.id.tv_valveControlF_dailyGoal));
        ValveAlertSettingActivity again = next(valve, ValveAlertSettingActivity.class);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_alarmSetting_day).equals("800"));
        assertEquals("45", text(again.getWindow().getDecorView(), R.id.tv_alarmSetting_first));
        // The reopened settings keep 800, 45 and the alarms switched off.
        assertEquals(R.drawable.greenswitch_off, shown(again.findViewById(R.id.iv_alarmSetting_switch)));
    }

    private static NumberPicker shownWheel(View v) {
        // Depth-first search that returns the first visible NumberPicker, or null when none is
        // shown.
        if (v instanceof NumberPicker && v.isShown()) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker found = shownWheel(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The tab of the valve page at index (0 control, 1 devices, 2 usage, 3 log), tapped. */
    static void tab(ValveActivity valve, int index) {
        // The tab is the child at that index of the tab layout; idling 100 ms afterwards lets the
        // tab switch take effect.
        tap(((ViewGroup) valve.findViewById(R.id.CommonTabLayout_valve)).getChildAt(index));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void usageIsShownByHourDayAndMonthEndingNow() throws Exception {
        app.server.addLog(MAC, 10004, "", 12.5f); // the valve reports water used
        // 12.5 + 7.5 = 20.0 gallons, the total each period below is expected to show.
        app.server.addLog(MAC, 10004, "", 7.5f);
        ValveActivity valve = open();
        View usage = valve.valveDataFragment.getView();
        tab(valve, 2);
        assertTrue(usage.isShown());
        Calendar now = Calendar.getInstance();
        String gallons = "20.0" + valve.getString(R.string.gallons);
        waitFor(() -> text(usage, R.id.tv_valueusageF_chartGallon_day).equals(gallons));
        // The hour is not zero-padded: at 9 in the morning the label reads "9:00".
        assertEquals(valve.getString(R.string.consumptionat, now.get(Calendar.HOUR_OF_DAY) + ":00"), text(usage, R.id.tv_valueusageF_chartTime_day));

        ViewGroup periods = usage.findViewById(R.id.tl_2);
        // The second period tab shows the month chart, labelled with the short month name and the
        // day.
        tap(periods.getChildAt(1));
        assertTrue(usage.findViewById(R.id.barChart_valve).isShown());
        waitFor(() -> text(usage, R.id.tv_valueusageF_chartGallon_month).equals(gallons));
        String month = DateUtils.getMonthInEngShort(now.get(Calendar.MONTH));
        assertEquals(valve.getString(R.string.consumptionon, month + " " + now.get(Calendar.DAY_OF_MONTH)), text(usage, R.id.tv_valueusageF_chartTime_month));

        // The third period tab shows the year chart, labelled with the month alone.
        tap(periods.getChildAt(2));
        assertTrue(usage.findViewById(R.id.barChart_valve_year).isShown());
        waitFor(() -> text(usage, R.id.tv_valueusageF_chartGallon_year).equals(gallons));
        assertEquals(valve.getString(R.string.consumptionin, month), text(usage, R.id.tv_valueusageF_chartTime_year));
    }

    @Test
    public void warningsAndOperationsAreListedInTheLog() throws Exception {
        app.server.addLog(MAC, 10006, "warn*burst", 0); // a warning the valve raised
        // Only the first entry counts as a warning, as the assertion on list_war below shows.
        app.server.addLog(MAC, 10006, "security", 0);   // and its all-clear, not a warning
        ValveActivity valve = open();
        tap(valve.valveControlFragment.fragment_flow.getView().findViewById(R.id.iv_valveControlF_switch));
        // The valve is closed after the log entries are seeded, so the closing is not in the log
        // the page first loads.
        waitFor(() -> "OFF".equals(state().get("SWITCH").getAsString()));

        // The security text opens the log.
        tap(valve.valveControlFragment.getView().findViewById(R.id.tv_valveControlF_secure));
        View page = valve.valveAlertFragment.getView();
        assertTrue(page.findViewById(R.id.rv_valveAlertF).isShown());
        View warning = row(page.findViewById(R.id.rv_valveAlertF), R.id.tv_item_valvealert_des);
        assertEquals(1, valve.valveAlertFragment.list_war.size());
        assertEquals(valve.getString(R.string.burst), text(warning, R.id.tv_item_valvealert_des));
        // The warning's day is today's date, formatted by DateUtils.getEDate.
        assertEquals(DateUtils.getEDate(DateUtils.getCurrentDateString("yyyy-MM-dd")), text(warning, R.id.tv_item_valvealert_day));
        assertTrue(warning.findViewById(R.id.tv_item_valvealert_day).isShown());
        assertEquals(R.drawable.alert_warning, shown(warning.findViewById(R.id.iv_item_valvealert_circle)));

        // The closing, done after the log was loaded, comes with a pull.
        tap(((ViewGroup) page.findViewById(R.id.tl_2)).getChildAt(1));
        // The pull reloads the log, which now holds the closing.
        pull(page.findViewById(R.id.smartrefreshlayout_valvealert));
        View operation = row(page.findViewById(R.id.rv_valveAlertF_switch), R.id.tv_item_valvealert_des);
        assertEquals(valve.getString(R.string.valveclosed), text(operation, R.id.tv_item_valvealert_des));
        assertEquals(R.drawable.alert_info_off, shown(operation.findViewById(R.id.iv_item_valvealert_circle)));

        // A new warning, pushed by the cloud, shows on the control page and reloads the log.
        app.server.addLog(MAC, 10006, "warn*waterleak", 0);
        Robolectric.buildService(MyFirebaseMessagingService.class).get()
                .onMessageReceived(new RemoteMessage.Builder("cloud@fcm.googleapis.com").addData("data", MAC + "#10006#warn*waterleak").build());
        // The control page shows the new warning from the push itself.
        assertEquals(valve.getString(R.string.waterleak), text(valve.valveControlFragment.getView(), R.id.tv_valveControlF_secure));
        waitFor(() -> valve.valveAlertFragment.list_war.stream().anyMatch(row -> row.des.equals(valve.getString(R.string.waterleak))));
        // The reloaded log holds the two warnings.
        assertEquals(2, valve.valveAlertFragment.list_war.size());
    }

    @Test
    public void aSubDeviceOfTheValveOpensAndIsRemoved() throws Exception {
        // The sub-device's MAC is the valve's MAC with '#' and a suffix.
        String sub = MAC + "#00158D0001";
        // Added to Home's list, since the sub-device page reads its list from there.
        app.addDeviceToHome(sub, 218, "Leak sensor"); // joined through the valve; its page reads Home's cached list
        ValveActivity valve = open();
        tab(valve, 1);
        View page = valve.valveDeviceFragment.getView();
        View row = row(page.findViewById(R.id.rv_subDevice), R.id.tv_item_selectDevice);
        assertEquals("Leak sensor", text(row, R.id.tv_item_selectDevice));
        tap(row.findViewById(R.id.ll_item_subdevicelist));
        // Tapping the row opens the sensor page with the sub-device's MAC in the "mac" extra.
        assertEquals(sub, next(valve, SensorActivity.class).getIntent().getStringExtra("mac"));

        // The delete item of the row's swipe menu, then the confirmation.
        menuItem(row).performClick();
        PopupWindow confirm = shadowOf(valve.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        waitFor(() -> page.findViewById(R.id.rl_emptylist).isShown());
        // The server no longer has the sub-device, while the valve itself stays in the app's
        // device list.
        assertNull(app.server.deviceInfo(sub));
        assertTrue(Utils.getDeviceList(valve).stream().anyMatch(d -> MAC.equals(d.getDeviceMac())));
        // Pulled at once, the list is read again from what the page cached.
        pull(page.findViewById(R.id.smartrefreshlayout_subDevice));
        // The list stays empty after the pull, since it is read again from the page's cached list.
        assertTrue(page.findViewById(R.id.rl_emptylist).isShown());
    }
}
