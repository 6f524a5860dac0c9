package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.service.TrackerService;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;
import com.wellelio.nut.api.BleDeviceManager;
import com.wellelio.nut.api.ble.BleService;
import com.wellelio.nut.api.ble.oauth.OAuthUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import stubs.tracker.ShadowTrackerGatt;
import stubs.tracker.StandInTracker;

/**
 * Adding the tracker from Home. The tracker SDK's licence check refuses the app (no manager), so
 * its search ends on the not-found page; past the check (in this test's code) TrackerService finds
 * and connects the stand-in tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackerGatt.class)
public class TrackerSearchTest {
    /**
     * Upper case with colons as the tag advertises it; the server stores it differently, as the
     * last test shows.
     */
    private static final String MAC = "C4:7C:8D:6A:12:01";

    @Rule
    public AppRule app = new AppRule();
    private Application context;
    /**
     * Each controller is created only in the passing test and destroyed in tearDown if it was set.
     */
    private ServiceController<BleService> sdkService;
    private ServiceController<TrackerService> trackerService;

    @Before
    public void phoneWithBluetooth() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() throws Exception {
        if (trackerService != null) trackerService.destroy();
        if (sdkService != null) sdkService.destroy();
        // Puts the manager back to null so that the next test starts with the licence check not
        // passed.
        manager(null);
    }

    /** Sets the SDK's manager, as getInstance keeps it once the licence check passes (null: not passed). */
    private static void manager(BleDeviceManager manager) throws Exception {
        Field client = BleDeviceManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, manager);
    }

    private TrackerSearchActivity trackerSearch(MainActivity main) {
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        HomeScreen.tapRow(add.findViewById(R.id.rv_addDevice), "Tracker", R.id.rl_item_homef);
        return next(add, TrackerSearchActivity.class);
    }

    @Test
    public void whileTheLicenceCheckRefusesTheSearchEndsOnTheNotFoundPage() throws Exception {
        MainActivity main = app.signIn();
        TrackerSearchActivity search = trackerSearch(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // 30071 is the tracker's device type, sent to the not-found page after the 60 s timeout.
        assertEquals(30071, opened(search, BluetoothNotFoundActivity.class).getIntExtra("deviceType", 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void pastTheLicenceCheckAFoundTagIsConnectedNamedAndShownOnHome() throws Exception {
        // Both location and Bluetooth scan/connect permissions are granted, so neither Home nor
        // the service stops to ask.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        sdkService = Robolectric.buildService(BleService.class).create();
        Intent bind = new Intent(context, BleService.class);
        // Any bindService with this intent is handed the binder of the service created just above,
        // so the SDK talks to that instance.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, BleService.class), sdkService.get().onBind(bind));
        Constructor<BleDeviceManager> constructor = BleDeviceManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The private constructor builds a manager, which is set as getInstance would keep it
        // after a passed check.
        manager(constructor.newInstance());

        MainActivity main = app.signIn();
        // Home starts TrackerService once the location permission is there; Android runs it.
        Intent started;
        // Started intents that are not for TrackerService are taken off the queue and dropped,
        // until the TrackerService intent is reached.
        while ((started = shadowOf(context).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(TrackerService.class.getName())) {
        }
        trackerService = Robolectric.buildService(TrackerService.class, started).create();
        // A short idle lets the new service finish its start-up posts before the tag is switched
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        new StandInTracker(MAC, "nut", 0x0102, OAuthUtils.DEFAULT_KEY).switchOn();
        TrackerSearchActivity search = trackerSearch(main);
        // Two seconds of looper time let the scan find the tag and switch the page to its found
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(search.ll_found.isShown());
        assertFalse(search.findViewById(R.id.rl_bleSearch_noDevice).isShown());
        HomeScreen.tapRow(search.rvBleSearch, "Tracker", 0);
        // A further two seconds for the connection to the tag, after which the naming page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SetDeviceNameActivity naming = next(search, SetDeviceNameActivity.class);
        // The default name offered is Tracker1.
        waitFor(() -> "Tracker1".equals(((TextView) naming.findViewById(R.id.et_setDeviceName)).getText().toString()));
        type(naming, R.id.et_setDeviceName, "Keys");
        click(naming, R.id.tv_setDeviceName_down);
        waitFor(() -> opened(naming, MainActivity.class) != null);
        // Added under the MAC as the app keeps a tag's (lower case, dashes), as TrackerService looks it up.
        assertEquals(30071, app.server.deviceInfo("c4-7c-8d-6a-12-01").get("deviceType").getAsInt());
        HomeScreen home = new HomeScreen(main);
        waitFor(() -> home.names().contains("Keys"));
        home.tab(main.getString(R.string.Bluetooth));
        // The Bluetooth tab lists only the new tracker.
        assertEquals(Arrays.asList("Keys"), home.names());
    }
}
