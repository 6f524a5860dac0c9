/*
 * Robolectric tests for adding a motion sensor through a hub. pairOnTheHub puts a hub on the
 * rule's server, pulls Home down until it lists it, picks the sensor and that hub, and starts
 * pairing, which it confirms by the hub's permit flag on the server. The first test has the server
 * report a joined sensor, then follows it through naming, including one save refused while the
 * server is unreachable. The second shows the screen for a missing hub, then the fail page after a
 * minute of polls with no sensor, and its try-again intent.
 */
package com.veldenia.imagicliving.ui.addDevice.subDevice;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Adding a Zigbee sensor to the user's Mini Hub from Home. */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceAddTest {

    @Rule
    public AppRule app = new AppRule();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * True once the hub's server status has permit set, which pairOnTheHub waits for after tapping
     * start; a hub missing from the server makes this throw rather than return false.
     */
    private static boolean discovering(AppRule app, String hub) {
        return app.server.deviceInfo(hub).getAsJsonObject("status").get("permit").getAsBoolean();
    }

    private DeviceAddActivity catalogue(MainActivity main) {
        new HomeScreen(main).tapAdd();
        return next(main, DeviceAddActivity.class);
    }

    /** Home lists the hub; the sensor's entry, the hub chosen, pairing started. */
    private SubDeviceConfigActivity pairOnTheHub(MainActivity main, String hub) {
        HomeScreen home = new HomeScreen(main);
        // Type 19 is added on the server only, so Home is pulled down and the test waits until it
        // lists the hub.
        HomeScreen.addDevice(app.server, 19, hub, "Hall hub");
        home.pullDown();
        waitFor(() -> home.names().contains("Hall hub"));
        DeviceAddActivity add = catalogue(main);
        // With a hub listed, the sensor's row opens the hub chooser; without one it opens
        // DeviceEmptyActivity, as the second test shows.
        HomeScreen.tapRow(add.findViewById(R.id.rv_addDevice), "Motion Sensor", R.id.rl_item_homef);
        SelectDeviceActivity select = next(add, SelectDeviceActivity.class);
        HomeScreen.tapRow(select.recyclerView, "Hall hub", R.id.ll_item_selectDevice);
        SubDeviceConfigActivity pairing = next(select, SubDeviceConfigActivity.class);
        assertEquals("Add Motion Sensor", text(pairing, R.id.tv_header_title));
        click(pairing, R.id.tv_deviceAdd_startPairing);
        // Returns only once the hub is open to joins, so callers can add a sensor or start
        // counting polls.
        waitFor(() -> discovering(app, hub));
        return pairing;
    }

    @Test
    public void aSensorThatJoinsTheHubIsNamedAndShownOnHome() throws Exception {
        MainActivity main = app.signIn();
        SubDeviceConfigActivity pairing = pairOnTheHub(main, "A4:7B:9D:02:00:01");
        // The sensor, reset, joins the discovering hub; the screen finds it and names it 3 s later.
        app.server.addSubDevice("A4:7B:9D:02:00:01", "00124B0001A2B3C4", 201, "7E21");
        waitFor(() -> {
            // Full progress marks the sensor found; three looper seconds below then reach the
            // naming screen.
            return pairing.circleProgress.getValue() == 100;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SetDeviceNameActivity naming = next(pairing, SetDeviceNameActivity.class);
        waitFor(() -> text(naming, R.id.et_setDeviceName).equals("Motion Sensor1"));
        type(naming, R.id.et_setDeviceName, "Hall motion");
        // The first try does not reach the cloud; the user taps done again.
        app.server.setReachable(false);
        try {
            click(naming, R.id.tv_setDeviceName_down);
            waitFor(() -> naming.getString(R.string.networkerror).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            app.server.setReachable(true);
        }
        click(naming, R.id.tv_setDeviceName_down);
        waitFor(() -> opened(naming, MainActivity.class) != null);

        assertEquals(201, app.server.deviceInfo("A4:7B:9D:02:00:01#7E21").get("deviceType").getAsInt());
        HomeScreen home = new HomeScreen(main);
        waitFor(() -> home.names().contains("Hall motion"));
        home.tab(main.getString(R.string.Sensor));
        assertEquals(Arrays.asList("Hall motion"), home.names());
    }

    @Test
    public void withoutAHubOrAJoinedSensorTheScreensSayWhatToDo() throws Exception {
        MainActivity main = app.signIn();
        DeviceAddActivity add = catalogue(main);
        HomeScreen.tapRow(add.findViewById(R.id.rv_addDevice), "Motion Sensor", R.id.rl_item_homef);
        DeviceEmptyActivity empty = next(add, DeviceEmptyActivity.class);
        assertEquals("Add a Mini Hub first, then add the motion sensor to it", text(empty, R.id.tv_deviceEmpty));
        // Finished so pairOnTheHub starts from a fresh catalogue.
        add.finish();

        SubDeviceConfigActivity pairing = pairOnTheHub(main, "A4:7B:9D:02:00:02");
        // No sensor joins: a minute of the screen's one-second polls (once its polling has begun),
        // then the fail page.
        waitFor(() -> pairing.timer != null);
        for (int second = 0; second <= 61; second++) {
            pairing.handler.sendEmptyMessage(0);
        }
        SubDeviceConfigFailActivity fail = next(pairing, SubDeviceConfigFailActivity.class);
        click(fail, R.id.tv_subdeviceFail_try);
        Intent again = opened(fail, SubDeviceConfigActivity.class);
        // Try again reopens pairing with the sensor type 201 and the same hub MAC.
        assertEquals(201, again.getIntExtra("type", 0));
        assertEquals("A4:7B:9D:02:00:02", again.getStringExtra("mac"));
    }
}
