/*
 * Robolectric tests for adding Wi-Fi devices from Home: a plug through the hotspot flow
 * (catalogue, pairing-mode screen, home Wi-Fi and password, the plug's hotspot, configuration) and
 * a bulb through a flow with no hotspot step. A Plug object plays the device and a StatusServer
 * made fresh in setUp answers its checks; plugIn records the plug so tearDown can close it before
 * closing the server and clearing the shared settings. join fakes the phone joining a network by
 * setting the WifiManager connection info and sending the network-state broadcast. The failure
 * tests move the plug's set-up port through a system property to a port nothing listens on.
 */
package com.veldenia.imagicliving.ui.addDevice;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvoro.standin.Plug;
import com.norvoro.standin.StatusServer;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** Adding Wi-Fi devices from Home, provisioned through the Wi-Fi SDK on the stand-in plug and bulb. */
@RunWith(RobolectricTestRunner.class)
public class WifiAddTest {
    /**
     * Network each Plug is told to join; join reports this SSID with the BSSID below.
     */
    private static final String HOME_SSID = "HomeNet";
    private static final String HOME_BSSID = "0a:1b:2c:3d:4e:5f";
    /**
     * The password each Plug is given for HOME_SSID; the wrong-password test types something else
     * on the Wi-Fi screen.
     */
    private static final String HOME_PASSWORD = "home-secret";
    @Rule
    public AppRule app = new AppRule();
    private Application context;
    /**
     * Made in setUp, handed to each Plug, and closed in tearDown.
     */
    private StatusServer statusServer;
    /**
     * Null until plugIn runs; tearDown closes it only when set.
     */
    private Plug device;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Location permissions are granted to the application before any screen opens.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        statusServer = new StatusServer();
    }

    /** The device in pairing mode, its hotspot and heartbeat on this machine. */
    private void plugIn(Plug plug) {
        device = plug;
        // Plug.clearSettings in tearDown runs after this plug is closed, so the next test's plugIn
        // starts from cleared settings.
        plug.pointSettingsHere(statusServer);
    }

    @After
    public void tearDown() throws Exception {
        // Order: the plug, then the status server it reports to, then the shared settings.
        if (device != null) device.close();
        statusServer.close();
        Plug.clearSettings();
    }

    /** The phone joins a Wi-Fi network: the system's connection broadcast. */
    private void join(String ssid) {
        // ShadowWifiInfo builds a WifiInfo with no real connection; every SSID passed in, the
        // hotspot's included, gets HOME_BSSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(HOME_BSSID);
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // A connected TYPE_WIFI NetworkInfo, the same on every call whatever the SSID.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The broadcast carries both the network info and the Wi-Fi info, as the system's
        // NETWORK_STATE_CHANGED_ACTION does; the idle after it lets main-looper receivers run
        // before the caller reads the screen.
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceAddActivity catalogue(MainActivity main) {
        new HomeScreen(main).tapAdd();
        return next(main, DeviceAddActivity.class);
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From Home to the plug's provisioning screen: its catalogue entry, pairing mode, the home Wi-Fi and password, its hotspot. */
    private WifiConfigActivity provisionPlug(MainActivity main, String password) {
        DeviceAddActivity add = catalogue(main);
        HomeScreen.tapRow(add.rvAddDevice, "Mini Plug", R.id.rl_item_homef);
        DeviceAddEnsureSettingModeActivity ensure = next(add, DeviceAddEnsureSettingModeActivity.class);
        click(ensure, R.id.tv_deviceAdd_startPairing);

        WifiConnectActivity wifi = next(ensure, WifiConnectActivity.class);
        // The Wi-Fi screen shows the SSID only after the broadcast is handled, which the assertion
        // below depends on.
        join(HOME_SSID);
        assertEquals(HOME_SSID, text(wifi, R.id.tv_wifiConnect_ssid));
        type(wifi, R.id.et_wifiConnect_psw, password);
        click(wifi, R.id.tv_wifiConnect_next);

        ConnectDeviceWifiActivity hotspot = next(wifi, ConnectDeviceWifiActivity.class);
        // Joining the plug's hotspot SSID moves the hotspot screen on to the configuration screen.
        join("MiniPlug");
        return next(hotspot, WifiConfigActivity.class);
    }

    /** The success shown, then the naming screen three seconds later. */
    private SetDeviceNameActivity provisioned(WifiConfigActivity config) {
        // The status line must read Success before the clock moves; three seconds of looper time
        // then reach the naming screen.
        waitFor(() -> text(config, R.id.tv_wifiConfig_wifi).equals(config.getString(R.string.Success)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(config, SetDeviceNameActivity.class);
    }

    /** Names the new device and waits for Home to list it. */
    private void name(SetDeviceNameActivity naming, String name, MainActivity main) {
        type(naming, R.id.et_setDeviceName, name);
        click(naming, R.id.tv_setDeviceName_down);
        // Done once MainActivity has been started from the naming screen and Home lists the new
        // name.
        waitFor(() -> opened(naming, MainActivity.class) != null);
        HomeScreen home = new HomeScreen(main);
        waitFor(() -> home.names().contains(name));
    }

    @Test
    public void aPlugProvisionedOnItsHotspotIsNamedAndShownOnHome() throws Exception {
        // The plug is built with the home network's SSID, BSSID and password and reports to this
        // test's status server.
        plugIn(new Plug("A4:7B:9D:01:02:03", "plug-key-0001", HOME_SSID, HOME_BSSID, HOME_PASSWORD, statusServer));
        MainActivity main = app.signIn();
        SetDeviceNameActivity naming = provisioned(provisionPlug(main, HOME_PASSWORD));
        waitFor(() -> text(naming, R.id.et_setDeviceName).equals("Mini Plug1"));
        // A single space is refused: the done button disables and the warning line shows the
        // passwordisinvalid string.
        type(naming, R.id.et_setDeviceName, " ");
        assertFalse(naming.findViewById(R.id.tv_setDeviceName_down).isEnabled());
        assertEquals(naming.getString(R.string.passwordisinvalid), text(naming, R.id.tv_setdevicename_warn));
        name(naming, "Desk plug", main);

        // The server keeps the plug under its MAC with type 3, and its stored password equals the
        // one the plug holds after provisioning.
        JsonObject added = app.server.deviceInfo("A4:7B:9D:01:02:03");
        assertEquals(3, added.get("deviceType").getAsInt());
        assertEquals(device.getPassword(), added.get("devicePassword").getAsString());
    }

    @Test
    public void aWrongWifiPasswordEndsOnTheFailPageWhenTheTimeIsUp() throws Exception {
        plugIn(new Plug("A4:7B:9D:01:02:04", "plug-key-0002", HOME_SSID, HOME_BSSID, HOME_PASSWORD, statusServer));
        MainActivity main = app.signIn();
        WifiConfigActivity config = provisionPlug(main, "wrong-password");
        // The plug took the set-up but cannot join the home Wi-Fi: the status server keeps saying so.
        waitFor(() -> statusServer.getChecks() > 0);
        // Rather than waiting in real time, the screen's timerTask is run directly 102 times (0
        // through 101), one run per simulated second, enough for the screen to give up; the idle
        // below then runs what those runs posted.
        for (int second = 0; second <= 101; second++) {
            config.timerTask.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isFinishing());
        ConfigFailActivity fail = next(config, ConfigFailActivity.class);
        // The fail page gets type "3" as a string extra; its try-again button returns to the
        // catalogue with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals("3", fail.getIntent().getStringExtra("type"));
        click(fail, R.id.tv_configfail_tryagain);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened(fail, DeviceAddActivity.class).getFlags());
        // Nothing was registered on the server for this MAC.
        assertEquals(null, app.server.deviceInfo("A4:7B:9D:01:02:04"));
    }

    @Test
    public void aFailedAttemptIsTriedAgainInTheFirstMinute() throws Exception {
        Plug plug = new Plug("A4:7B:9D:01:02:05", "plug-key-0003", HOME_SSID, HOME_BSSID, HOME_PASSWORD, statusServer);
        plugIn(plug);
        // The plug's set-up service is not up yet when the phone first calls it.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("norvoro.ap.port", String.valueOf(closed.getLocalPort()));
        closed.close();
        MainActivity main = app.signIn();
        WifiConfigActivity config = provisionPlug(main, HOME_PASSWORD);
        // The toast shows the screen caught the failure and is retrying; the property is then
        // pointed at the plug's real port so the next attempt can connect.
        waitFor(() -> "config fail, trying reconfig...".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        System.setProperty("norvoro.ap.port", String.valueOf(plug.getApPort()));
        // Two seconds of looper time for the retry before the success wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        name(provisioned(config), "Hall plug", main);
    }

    @Test
    public void aPlugThatNeverAnswersEndsOnTheFailPageAfterItsRetries() throws Exception {
        plugIn(new Plug("A4:7B:9D:01:02:06", "plug-key-0004", HOME_SSID, HOME_BSSID, HOME_PASSWORD, statusServer));
        // The plug's set-up service never comes up.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        // The property stays on the closed port for the whole test, so every attempt fails.
        System.setProperty("norvoro.ap.port", String.valueOf(closed.getLocalPort()));
        closed.close();
        MainActivity main = app.signIn();
        WifiConfigActivity config = provisionPlug(main, HOME_PASSWORD);
        // The screen runs its retries until it finishes; by then its progress has stayed at 60 or
        // below and the fail page has been started.
        waitForLater(config::isFinishing, 30);
        assertTrue(config.percent <= 60);
        assertNotNull(opened(config, ConfigFailActivity.class));
    }

    @Test
    public void aBulbProvisionedBySmartLinkIsNamedAndShownOnHome() throws Exception {
        // This Plug constructor also takes 65 and a model string; the server is later checked for
        // device type 65.
        plugIn(new Plug("A4:7B:9D:01:06:01", "bulb-key-0001", 65, "kbulb_hv1", HOME_SSID, HOME_BSSID, HOME_PASSWORD, statusServer));
        // On the home Wi-Fi, this machine stands for the gateway and the broadcast address.
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.gateway = 0x0100007f;
        dhcp.netmask = 0xffffffff;
        // With an all-ones netmask, (address AND mask) OR NOT mask gives back the address itself,
        // so a broadcast worked out from this DhcpInfo goes to the same host as the gateway.
        shadowOf(context.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        MainActivity main = app.signIn();
        DeviceAddActivity add = catalogue(main);
        HomeScreen.tapRow(add.rvAddDevice, "LED Bulb", R.id.rl_item_homef);
        BulbAddActivity bulb = next(add, BulbAddActivity.class);
        // The bulb's start button leads straight to the Wi-Fi screen.
        click(bulb, R.id.tv_bulb_add_start_yellow);
        WifiConnectActivity wifi = next(bulb, WifiConnectActivity.class);
        join(HOME_SSID);
        type(wifi, R.id.et_wifiConnect_psw, HOME_PASSWORD);
        click(wifi, R.id.tv_wifiConnect_next);

        // After the password the flow goes straight to configuration, with no hotspot step.
        SetDeviceNameActivity naming = provisioned(next(wifi, WifiConfigActivity.class));
        waitFor(() -> text(naming, R.id.et_setDeviceName).equals("LED Bulb1"));
        name(naming, "Porch bulb", main);
        assertEquals(65, app.server.deviceInfo("A4:7B:9D:01:06:01").get("deviceType").getAsInt());
        HomeScreen home = new HomeScreen(main);
        // On the Light tab the new bulb is the only entry.
        home.tab(main.getString(R.string.Light));
        assertEquals(java.util.Arrays.asList("Porch bulb"), home.names());
    }
}
