package com.veldenia.imagicliving.ui.tracker;

import static com.veldenia.imagicliving.AppRule.waitForLater;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.service.TrackerService;
import com.veldenia.imagicliving.ui.GoogleMap.FetchAddressIntentService;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.wellelio.nut.api.BleDeviceManager;
import com.wellelio.nut.api.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.tracker.StandInTracker;

/**
 * For the tests of the tracker screens: a new user signed in from the launcher with a tracker tag
 * on his account. The phone has Bluetooth on and the user allows location and Bluetooth; the
 * tracker SDK's manager is made past its licence check, in test code only, as TrackerSdkTest
 * makes it. The stand-in tag is added through the server as the add flow adds it, under the
 * address formMac gives it, and the services the app starts run as Android runs them. The phone
 * plays sounds (the test hears which raw sound by its place in the resources).
 */
public class TrackerOnAccount {
    /** Tags numbered from C4:7C:8D:6A:12:02 (the cloud outlives a test; TrackerSearchTest adds :01). */
    private static int tags = 1;

    public final Application phone = RuntimeEnvironment.getApplication();
    public final List<MediaPlayer> players = new ArrayList<>();
    public final AppRule app;
    public StandInTracker tag;
    public MainActivity main;
    public ServiceController<TrackerService> service;
    /** The tag's MAC as the device list holds it. */
    public String mac;
    public int kid;
    private ServiceController<BleService> bleService;

    public TrackerOnAccount(AppRule app) {
        this.app = app;
    }

    /** The phone as the tests find it: Bluetooth on, permissions given, sounds playable. */
    public TrackerOnAccount phone(boolean sdkPastLicenceCheck) throws Exception {
        shadowOf(phone).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(phone.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        if (sdkPastLicenceCheck) {
            bleService = Robolectric.buildService(BleService.class).create();
            Intent bind = new Intent(phone, BleService.class);
            shadowOf(phone).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(phone, BleService.class), bleService.get().onBind(bind));
            Constructor<BleDeviceManager> constructor = BleDeviceManager.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            setManager(constructor.newInstance());
        }
        return this;
    }

    /**
     * Signs a new user in, adds the switched-on tag named name and lets TrackerService connect it.
     */
    public TrackerOnAccount signInWithTracker(String name) throws Exception {
        phone(true);
        main = app.signIn();
        addTag(name);
        runServices();
        // The SDK reports the tag connected, then switches its notifications on 100 ms later; a
        // write to the tag in between (the page's) leaves them off, so the page opens after.
        waitForLater(() -> shadowOf(phone).getBroadcastIntents().stream()
                .anyMatch(sent -> ValueFinal.Tracker.ACTION_CONNECT.equals(sent.getAction())), 30);
        idle(500);
        return this;
    }

    /**
     * Switches a tag on and adds it named name through the server, as SetDeviceNameActivity does
     * after TrackerSearchActivity, then refreshes Home as it then does.
     */
    public void addTag(String name) {
        tag = new StandInTracker(String.format("C4:7C:8D:6A:12:%02X", ++tags), "nut", 1, null);
        tag.setRssi(-45);
        tag.setBattery(37);
        tag.switchOn();
        mac = main.formMac(tag.getMac());
        // After Home's first load: two loads at once list the tag twice (and connect it twice).
        waitForLater(() -> !"".equals(SPUtils.get(main, "deviceList", "")), 30);
        kid = app.addDeviceToHome(mac, 30071, name);
    }

    /** The user taps the tracker on Home: its page, once it shows the tag connected. */
    public TrackerActivity openFromHome(String name) {
        TrackerActivity page = openFromHomeUnconnected(name);
        waitForLater(() -> page.findViewById(R.id.tv_tracker_call).isEnabled(), 30);
        return page;
    }

    public TrackerActivity openFromHomeUnconnected(String name) {
        return AppRule.openDevice(main, name, TrackerActivity.class);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row at position of the list with id on screen, as the user sees it. */
    public static View row(Activity screen, int id, int position) {
        RecyclerView list = screen.findViewById(id);
        if (position < list.getAdapter().getItemCount()) {
            list.scrollToPosition(position);
        }
        idle(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Runs the services the app has started since the last look, as Android would: TrackerService
     * once, each address lookup to its reply.
     */
    public void runServices() {
        for (Intent intent; (intent = shadowOf(phone).getNextStartedService()) != null; ) {
            String type = intent.getComponent().getClassName();
            if (type.equals(TrackerService.class.getName()) && service == null) {
                service = Robolectric.buildService(TrackerService.class, intent).create().startCommand(0, 1);
            } else if (type.equals(FetchAddressIntentService.class.getName())) {
                Robolectric.buildService(FetchAddressIntentService.class, intent).create().startCommand(0, 1);
            }
        }
        idle(1000);
    }

    /**
     * The phone's position as Google's fused location provider reports it to TrackerService (it
     * cannot run here), then the address lookup that follows.
     */
    public void fix(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        service.get().onLocationChanged(location);
        idle(1000);
        runServices();
    }

    /** The raw sound the player plays, as the player knows it. */
    public DataSource sound(int raw) throws Exception {
        return DataSource.toDataSource("raw@" + phone.getResources().openRawResourceFd(raw).getStartOffset());
    }

    public MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user leaves a screen by its back button. */
    public static void back(Activity screen) {
        screen.findViewById(R.id.iv_header_back).performClick();
        gone(screen);
    }

    /** A screen the one it opened covers: Android pauses and stops it. */
    public static void covered(Activity screen) {
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(screen);
        android.callActivityOnStop(screen);
    }

    /** The user leaves top by its back button: the covered screen under it shows again. */
    public static void backTo(Activity top, Activity under) {
        back(top);
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnRestart(under);
        android.callActivityOnStart(under);
        android.callActivityOnResume(under);
        idle(100);
    }

    /** A screen that finished: Android pauses, stops and destroys it. */
    public static void gone(Activity screen) {
        assertTrue(screen.isFinishing());
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(screen);
        android.callActivityOnStop(screen);
        android.callActivityOnDestroy(screen);
        idle(100);
    }

    /** The tracker pop-up showing now (disconnect, reconnect or call), or null. */
    public View popUp() {
        PopupWindow latest = shadowOf(phone).getLatestPopupWindow();
        return latest != null && latest.isShowing() && latest.getContentView().findViewById(R.id.tv_ppw_tracker_content) != null
                ? latest.getContentView() : null;
    }

    public void close() throws Exception {
        if (service != null) {
            service.destroy();
        }
        if (bleService != null) {
            bleService.destroy();
        }
        setManager(null);
    }

    private static void setManager(BleDeviceManager manager) throws Exception {
        Field client = BleDeviceManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, manager);
    }
}
