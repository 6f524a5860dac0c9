/*
 * Drives BleDeviceManager's tracker calls against StandInTracker tags under Robolectric, with
 * ShadowTrackerGatt in place of the platform GATT link. Setup creates BleService, routes bind
 * requests for it to that instance, builds a manager through its private constructor and binds a
 * Phone that records every callback in lists. Tests switch tags on, call the manager, then advance
 * the main looper's clock with run so queued scan, connect and command work finishes before
 * assertions read the lists or the tag's state. The Phone stays registered until tearDown unbinds
 * it, and the service is destroyed after that.
 */
package com.wellelio.nut.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.wellelio.nut.api.ble.BleService;
import com.wellelio.nut.api.ble.oauth.OAuthUtils;
import com.wellelio.nut.api.callback.ConnectStateChangedCallback;
import com.wellelio.nut.api.callback.EventCallback;
import com.wellelio.nut.api.callback.ScanResultCallback;
import com.wellelio.nut.api.model.BleDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.tracker.ShadowTrackerGatt;
import stubs.tracker.StandInTracker;

/**
 * The tracker SDK's jobs on a stand-in tag, through the public calls TrackerService makes. The
 * manager is made past its licence check, which the app cannot pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackerGatt.class)
public class TrackerSdkTest {

    /**
     * Address of the tag the connect helper and most tests use; the scan test's second tag differs
     * only in the last byte.
     */
    private static final String MAC = "C4:7C:8D:6A:12:01";

    private Application app;
    private ServiceController<BleService> service;
    /**
     * Built by reflection in setUp, so getInstance and its refusal play no part in the other
     * tests.
     */
    private BleDeviceManager manager;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reports BLE support and an enabled adapter, so the manager's startup checks find
        // Bluetooth usable.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service = Robolectric.buildService(BleService.class).create();
        Intent intent = new Intent(app, BleService.class);
        // Without this mapping, a bindService call for BleService would not reach the service
        // created above; with it, the binder from onBind is handed back to the caller.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, BleService.class), service.get().onBind(intent));

        // The constructor is not public; reflection gives a working manager while getInstance,
        // tested on its own, returns null for this app.
        Constructor<BleDeviceManager> constructor = BleDeviceManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        manager = constructor.newInstance();
        phone = new Phone(app);
        manager.addScanResultCallback(phone);
        manager.addConnectStateChangedCallback(phone);
        manager.addEventCallback(phone);
        // bind comes after the three callback registrations; run(100) then lets the bind's queued
        // work reach the Phone before any test starts.
        manager.bind(phone);
        run(100);
    }

    @After
    public void tearDown() {
        // Unbinds while the service still exists, then destroys it, reversing setUp's order so no
        // binding carries into the next test.
        manager.unbind(phone);
        service.destroy();
    }

    @Test
    public void getInstanceRefusesAnAppWithoutOpenId() {
        // Given the bare application, getInstance returns null.
        assertNull(BleDeviceManager.getInstance(app));
    }

    @Test
    public void scanFindsTheTrackerButNotOtherDevices() {
        // Both tags share product id 0x0102, so only the name tells them apart; a single listed
        // device shows the "band" tag is left out.
        new StandInTracker(MAC, "nut", 0x0102, null).switchOn();
        new StandInTracker("C4:7C:8D:6A:12:02", "band", 0x0102, null).switchOn();
        manager.startScan();
        run(1000);

        assertEquals(1, phone.scanned.size());
        BleDevice device = phone.scanned.get(0);
        assertEquals(MAC, device.address);
        assertEquals("nut", device.name);
        assertEquals(0x0102, device.productId);
    }

    @Test
    public void connectRunsThePasswordExchange() {
        // With DEFAULT_KEY the tag accepts the password exchange, so exactly one onConnect
        // arrives, for the scanned device.
        BleDevice device = connect(new StandInTracker(MAC, "nut", 1, OAuthUtils.DEFAULT_KEY));

        assertEquals(1, phone.connected.size());
        assertEquals(device, phone.connected.get(0));
    }

    @Test
    public void connectToATagWithAnotherKeyIsRefused() {
        // The tag holds an eight-byte key other than the one the manager sends, so the link closes
        // with no onConnect and a single onDisconnect.
        BleDevice device = connect(new StandInTracker(MAC, "nut", 1,
                new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));

        assertTrue(phone.connected.isEmpty());
        assertEquals(1, phone.disconnected.size());
        assertEquals(device, phone.disconnected.get(0));
    }

    @Test
    public void ringOnAndOff() {
        StandInTracker tracker = new StandInTracker(MAC, "nut", 1, null);
        BleDevice device = connect(tracker);

        manager.changeRingState(device, BleDevice.STATE_RING);
        run(500);
        assertTrue(tracker.isBeeping());
        // Ring changes are recorded as "state/times": the ring request is reported with state 0,
        // the quit request with state 1, both with 0 times.
        assertEquals("0/0", phone.rings.get(0));

        manager.changeRingState(device, BleDevice.STATE_QUIT);
        run(500);
        assertFalse(tracker.isBeeping());
        assertEquals("1/0", phone.rings.get(1));
    }

    @Test
    public void antiLostMakesTheTagBeepWhenTheLinkDrops() {
        StandInTracker tracker = new StandInTracker(MAC, "nut", 1, null);
        BleDevice device = connect(tracker);

        // Anti-lost is turned on while connected; walkAway then drops the link, and the checks
        // expect the tag to have anti-lost on and to be beeping afterwards.
        manager.enableAntiLost(device, true);
        run(500);
        tracker.walkAway();

        assertTrue(tracker.isAntiLostOn());
        assertTrue(tracker.isBeeping());
    }

    @Test
    public void clickOnTheTagReachesEventCallback() {
        StandInTracker tracker = new StandInTracker(MAC, "nut", 1, null);
        connect(tracker);

        // The tag's double click reaches onClickEvent carrying the same action constant.
        tracker.press(BleDevice.ACTION_DOUBLECLICK);
        run(500);

        assertEquals(1, phone.clicks.size());
        assertEquals(BleDevice.ACTION_DOUBLECLICK, (int) phone.clicks.get(0));
    }

    @Test
    public void readBatteryReportsTheLevel() {
        StandInTracker tracker = new StandInTracker(MAC, "nut", 1, null);
        BleDevice device = connect(tracker);

        tracker.setBattery(42);
        manager.readBattery(phone, device);
        run(500);

        // Reads the newest battery report, so any earlier report does not decide the result.
        assertEquals(Integer.valueOf(42), phone.battery.get(phone.battery.size() - 1));
    }

    @Test
    public void disconnectReportsOnDisconnect() {
        StandInTracker tracker = new StandInTracker(MAC, "nut", 1, null);
        BleDevice device = connect(tracker);

        manager.disconnect(phone, device);
        run(500);

        assertFalse(tracker.isConnected());
        assertEquals(1, phone.disconnected.size());
        assertEquals(device, phone.disconnected.get(0));
        // A disconnect the app asked for is reported with error code 0.
        assertEquals(Integer.valueOf(0), phone.disconnectCodes.get(0));
    }

    /**
     * Switches the tag on, finds it with a manual scan and connects to it, as TrackerService does.
     */
    private BleDevice connect(StandInTracker tracker) {
        tracker.switchOn();
        manager.startScan();
        run(1000);
        // Takes the first scanned device, so a test using this helper must have only one tag
        // switched on.
        BleDevice device = phone.scanned.get(0);
        manager.connect(phone, device, false);
        // Two seconds of looper time cover the connect and the password exchange before the caller
        // checks the results.
        run(2000);
        return device;
    }

    private static void run(long millis) {
        // idleFor advances the main looper's clock and runs each task that falls due in that span,
        // so delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The app's side, shaped like TrackerService: a Context that binds and records what the SDK
     * reports.
     */
    private static class Phone extends ContextWrapper implements BleDeviceConsumer,
            ScanResultCallback, ConnectStateChangedCallback, EventCallback {

        /**
         * Each list keeps reports in arrival order; tests index into them, so rings.get(1) is the
         * second ring change.
         */
        final List<BleDevice> scanned = new ArrayList<>();
        final List<BleDevice> connected = new ArrayList<>();
        final List<BleDevice> disconnected = new ArrayList<>();
        final List<Integer> disconnectCodes = new ArrayList<>();
        final List<Integer> clicks = new ArrayList<>();
        final List<String> rings = new ArrayList<>();
        final List<Integer> battery = new ArrayList<>();

        Phone(Application app) {
            super(app);
        }

        @Override
        public void onServiceBound() {
        }

        @Override
        public void onBleDeviceScanned(BleDevice device) {
            // contains relies on BleDevice.equals, so a tag that appears in several scan results
            // is listed once.
            if (!scanned.contains(device)) {
                scanned.add(device);
            }
        }

        @Override
        public void onConnect(BleDevice device) {
            connected.add(device);
        }

        @Override
        public void onDisconnect(BleDevice device, int errorCode) {
            disconnected.add(device);
            // disconnectCodes moves in step with disconnected: entry i of each comes from the same
            // call.
            disconnectCodes.add(errorCode);
        }

        @Override
        public void onClickEvent(BleDevice device, int type) {
            clicks.add(type);
        }

        @Override
        public void onDeviceRingStateChangedEvent(BleDevice device, int state, int times) {
            rings.add(state + "/" + times);
        }

        @Override
        public void onRssiChangedEvent(BleDevice device, int rssi) {
        }

        @Override
        public void onBatteryChangedEvent(BleDevice device, int power) {
            battery.add(power);
        }
    }
}
