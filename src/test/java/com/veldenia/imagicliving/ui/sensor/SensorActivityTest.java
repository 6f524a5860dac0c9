/*
 * Fills the server with sensor states and logs, opens each sensor's page from Home, and checks the
 * readings, day charts, timeline rows and the popup a push brings up. Each test instance formats a
 * new gateway mac from a static counter, and its sensors are named as that gateway plus "#" plus a
 * suffix. The @Before method signs in, so every test opens its pages from the MainActivity held in
 * main. Temperature is checked in Celsius and, after the settings popup's unit row is tapped, in
 * Fahrenheit; leak, contact and button sensors are checked through their timelines, and a leak
 * push through its details popup.
 */
package com.veldenia.imagicliving.ui.sensor;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.valve.Steps.row;
import static com.veldenia.imagicliving.ui.valve.Steps.shown;
import static com.veldenia.imagicliving.ui.valve.Steps.tap;
import static com.veldenia.imagicliving.ui.valve.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.google.firebase.messaging.RemoteMessage;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.cloudPush.MyFirebaseMessagingService;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The sensors' pages (types 201, 202, 203, 217, 218), opened from Home, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorActivityTest {
    /**
     * Static, so the count carries across test instances; JUnit builds a fresh instance for each
     * test, and the GATEWAY initializer increments the count once per instance. %02X prints it as
     * two upper-case hex digits, so the tenth instance ends in 0A.
     */
    private static int sensors;
    /** The gateway the sensors joined; each test's is another device, as the cloud outlives a test. */
    final String GATEWAY = String.format("A0:B1:C5:00:00:%02X", ++sensors);

    @Rule
    public AppRule app = new AppRule();

    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // main is the Home activity that every test opens its device pages from.
        main = app.signIn();
    }

    @Test
    public void temperatureAndHumidityWithTheirDayChartSwitchToFahrenheit() throws Exception {
        // A sensor's mac is the gateway's mac, "#", and a suffix.
        String mac = GATEWAY + "#00158D0010";
        AppRule.addDevice(mac, 203, "Bedroom climate");
        // The states give the header's values; the two logs fill the day charts.
        app.server.setState(mac, "TEMPERATURE", "22.5"); // what the sensor reports
        app.server.setState(mac, "HUMIDITY", "41");
        app.server.addLog(mac, 10031, "", 22.5f);
        app.server.addLog(mac, 10032, "", 41f);
        TemHumSensorActivity page = AppRule.openDevice(main, "Bedroom climate", TemHumSensorActivity.class);
        View root = page.getWindow().getDecorView();
        // The page counts as loaded once the header shows 22.5°C and both charts hold 24 hourly
        // entries.
        waitFor(() -> text(root, R.id.tv_temHum_tem).equals("22.5°C") && page.entries_tem.size() == 24 && page.entries_hum.size() == 24);
        assertEquals("41.0%", text(root, R.id.tv_temHum_hum));
        assertEquals(page.getString(R.string.Deviceisonline), text(root, R.id.tv_deviceHeader_status));
        // The charts end at this hour, with this hour's reading.
        String hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00";
        // The x labels are hours without padding, so 9 gives "9:00", and index 23 is the last of
        // the 24 entries.
        assertEquals(hour, page.list_xAxis_tem.get(23));
        assertEquals(22.5f, page.entries_tem.get(23).getY(), 0);
        // Only the current hour has a log, so entry 22 stays 0.
        assertEquals(0f, page.entries_tem.get(22).getY(), 0);
        assertEquals(41f, page.entries_hum.get(23).getY(), 0);

        // The header's settings icon opens a popup whose unit row toggles the temperature unit.
        click(page, R.id.iv_deviceHeader_setting);
        PopupWindow settings = shadowOf(page.getApplication()).getLatestPopupWindow();
        tap(settings.getContentView().findViewById(R.id.rl_valveset_unit));
        // 22.5 × 9 / 5 + 32 = 72.5, applied both to the header and to the chart entry, and the
        // choice is stored as TEMUNIT 1.
        assertEquals("72.5°F", text(root, R.id.tv_temHum_tem));
        assertEquals("°F", text(root, R.id.tv_temHum_unit));
        assertEquals(72.5f, page.entries_tem.get(23).getY(), 0);
        assertEquals(0f, page.entries_tem.get(22).getY(), 0); // an hour without a reading stays empty
        assertEquals(1, (int) SPUtils.get(page, "TEMUNIT", 0));

        // Tapping the unit row a second time returns to Celsius, using the same popup's content
        // view again.
        click(page, R.id.iv_deviceHeader_setting);
        tap(settings.getContentView().findViewById(R.id.rl_valveset_unit));
        assertEquals("22.5°C", text(root, R.id.tv_temHum_tem));
        assertEquals(22.5f, page.entries_tem.get(23).getY(), 0);

        // A reading of exactly 0 °C is a reading too.
        String cellar = GATEWAY + "#00158D0012";
        // A second sensor, whose only logged value is 0.
        AppRule.addDevice(cellar, 203, "Cellar climate");
        app.server.addLog(cellar, 10031, "", 0f);
        TemHumSensorActivity cold = AppRule.openDevice(main, "Cellar climate", TemHumSensorActivity.class);
        waitFor(() -> cold.entries_tem.size() == 24);
        click(cold, R.id.iv_deviceHeader_setting);
        tap(shadowOf(cold.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_valveset_unit));
        // In Fahrenheit its last entry must be 32 (0 × 9 / 5 + 32), which proves the 0 was taken
        // as a reading, unlike the empty entry 22 above.
        assertEquals(32f, cold.entries_tem.get(23).getY(), 0);
    }

    @Test
    public void aLeakAlarmIsShownOnTheTimelineAndItsPushOpensTheDetails() throws Exception {
        // The valve is added at the bare gateway mac, so the leak sensor's mac is the valve's mac
        // plus a suffix.
        AppRule.addDevice(GATEWAY, 30011, "Garden valve");
        String mac = GATEWAY + "#00158D0011";
        AppRule.addDevice(mac, 218, "Leak sensor"); // joined through the valve
        // The logs are added oldest first, and the first row, with the ALARM added last, is the
        // one checked as newest.
        app.server.addLog(mac, 10038, "NORMAL", 0);  // what the sensor reported
        app.server.addLog(mac, 10038, "ALARM", 0);
        SensorActivity page = AppRule.openDevice(main, "Leak sensor", SensorActivity.class);
        View newest = row(page.findViewById(R.id.rv_waterSensor), R.id.tv_waterSensor_status);
        assertEquals(2, page.list.size());
        assertEquals(page.getString(R.string.Waterleakdetected), text(newest, R.id.tv_waterSensor_status));
        assertEquals(page.getString(R.string.Today), text(newest, R.id.tv_waterSensor_date));
        assertEquals(R.drawable.ws_leak, shown(newest.findViewById(R.id.iv_item_waterSensor_circlr)));
        // The resource ids the drawables were created from are compared, because the page's
        // background is a different instance from a newly loaded drawable.
        assertEquals(shadowOf(page.getResources().getDrawable(R.drawable.ws_bg_leak)).getCreatedFromResId(),
                shadowOf(page.findViewById(R.id.rl_waterSensor).getBackground()).getCreatedFromResId());

        // The cloud pushes the leak for the valve the sensor joined.
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).get();
        // The push's data string begins with the gateway mac, and the details popup then names
        // both the valve and the sensor.
        push.onMessageReceived(new RemoteMessage.Builder("cloud@fcm.googleapis.com").addData("data", GATEWAY + "#10038#1").build());
        waitFor(() -> shadowOf(page.getApplication()).getLatestPopupWindow() != null
                && shadowOf(page.getApplication()).getLatestPopupWindow().isShowing());
        View details = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Garden valve", text(details, R.id.tv_ppw_ws_valveName));
        assertEquals("Leak sensor", text(details, R.id.tv_ppw_ws_deviceName));
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11, and (HOUR + 11) % 12 + 1 maps 0 to 12 and keeps 1 to
        // 11, padded to two digits, so 9 PM expects "09:mm PM" and midnight "12:mm AM"; the
        // minutes may be any two digits.
        assertTrue(text(details, R.id.tv_ppw_ws_time).matches(String.format("%02d:\\d\\d %s",
                (now.get(Calendar.HOUR) + 11) % 12 + 1, now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM")));
        // The push does not add a row to the page's list.
        assertEquals(2, page.list.size());
    }

    @Test
    public void contactAndButtonSensorsListWhatTheyReported() throws Exception {
        // Both sensors hang off the same gateway.
        String door = GATEWAY + "#00158D0012", button = GATEWAY + "#00158D0013";
        AppRule.addDevice(door, 202, "Back door");
        AppRule.addDevice(button, 217, "Panic button");
        app.server.addLog(door, 10034, "OFF", 0);
        app.server.addLog(door, 10034, "ON", 0);
        app.server.addLog(button, 10035, "DOUBLE", 0);

        SensorActivity doorPage = AppRule.openDevice(main, "Back door", SensorActivity.class);
        // The door logged OFF and then ON; its newest row shows the opened text and icon, and the
        // older entry's description reads closed.
        View opened = row(doorPage.findViewById(R.id.rv_waterSensor), R.id.tv_waterSensor_status);
        assertEquals(doorPage.getString(R.string.DoorWindowOpened), text(opened, R.id.tv_waterSensor_status));
        assertEquals(R.drawable.cs_alarm_open, shown(opened.findViewById(R.id.iv_waterSensor_fist)));
        assertEquals(doorPage.getString(R.string.DoorWindowClosed), doorPage.list.get(1).des);

        SensorActivity buttonPage = AppRule.openDevice(main, "Panic button", SensorActivity.class);
        View pressed = row(buttonPage.findViewById(R.id.rv_waterSensor), R.id.tv_waterSensor_status);
        // The button's single log shows the double-click text and the pressed icon.
        assertEquals(buttonPage.getString(R.string.DoubleClicked), text(pressed, R.id.tv_waterSensor_status));
        assertEquals(R.drawable.bs_alarm_press, shown(pressed.findViewById(R.id.iv_waterSensor_fist)));
    }
}
