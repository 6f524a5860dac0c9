/*
 * Drives DeviceConfigManager's two provisioning paths, startApProvision and startProvision,
 * against a Plug and a StatusServer made fresh for each test, and checks the one event each run
 * reports. The listener turns its three callbacks into items on one queue: the Device on success,
 * the error code on failure, and the string "cancel" on cancel. Tests poll that queue with a
 * timeout. The manager comes from getInstance, so tearDown stops both paths on it before the Plug
 * and StatusServer close and Plug's settings are cleared.
 */
package com.norvoro.device.config;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norvoro.device.config.bean.Device;
import com.norvoro.standin.Plug;
import com.norvoro.standin.StatusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Wi-Fi provisioning of a plug through DeviceConfigManager, called as WifiConfigActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigManagerTest {
    private static final String HOME_SSID = "HomeNet";
    private static final String HOME_BSSID = "0a:1b:2c:3d:4e:5f";
    private static final String HOME_PASSWORD = "home-secret";
    /**
     * poll with a timeout returns null when nothing arrives, so a missing report fails
     * assertEquals against null instead of blocking the test.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final DeviceConfigListener listener = new DeviceConfigListener() {
        @Override
        public void onConfigSuccessful(Device device) {
            events.add(device);
        }

        @Override
        public void onConfigFailed(int errorCode, String errorMessage) {
            events.add(errorCode);
        }

        @Override
        public void onConfigCancel() {
            events.add("cancel");
        }
    };
    /**
     * Taken from getInstance rather than constructed; tearDown stops both provisioning paths on it
     * after every test, whichever path the test used.
     */
    private final DeviceConfigManager manager = DeviceConfigManager.getInstance();
    private Context context;
    private StatusServer statusServer;
    private Plug plug;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        statusServer = new StatusServer();
        plug = new Plug("A4:7B:9D:01:02:03", "plug-key-0001", HOME_SSID, HOME_BSSID, HOME_PASSWORD, statusServer);
        plug.pointSettingsHere(statusServer);
    }

    @After
    public void tearDown() throws Exception {
        // The stops come first, while the Plug and StatusServer are still open.
        manager.stopApProvision();
        manager.stopProvision();
        plug.close();
        statusServer.close();
        Plug.clearSettings();
    }

    /**
     * The Device a successful run is expected to report: the plug's mac, its password and
     * Plug.TYPE, compared by assertEquals with what onConfigSuccessful queued.
     */
    private Device plugDevice() {
        return new Device(plug.getMac(), plug.getPassword(), Plug.TYPE);
    }

    @Test
    public void apProvisioningReportsThePlug() throws Exception {
        manager.startApProvision(context, HOME_SSID, HOME_PASSWORD, ConnectServiceType.JUXING, listener);

        assertEquals(plugDevice(), events.poll(15, SECONDS));
    }

    @Test
    public void smartLinkProvisioningReportsThePlug() throws Exception {
        // The phone is on the home Wi-Fi; this machine stands for the gateway and the broadcast address.
        WifiManager wifiManager = context.getSystemService(WifiManager.class);
        DhcpInfo dhcpInfo = new DhcpInfo();
        // DhcpInfo keeps IPv4 addresses low byte first, so 0x0100007f is 127.0.0.1. With the
        // all-ones netmask, the broadcast address ip | ~mask is also 127.0.0.1.
        dhcpInfo.ipAddress = 0x0100007f;
        dhcpInfo.gateway = 0x0100007f;
        dhcpInfo.netmask = 0xffffffff;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        // The connection info reports the home SSID and BSSID, so the phone appears to be joined
        // to the network being provisioned.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(HOME_SSID);
        shadowOf(wifiInfo).setBSSID(HOME_BSSID);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        manager.startProvision(context, HOME_SSID, HOME_PASSWORD, ConnectServiceType.JUXING, listener);

        assertEquals(plugDevice(), events.poll(15, SECONDS));
    }

    @Test
    public void apProvisioningFailsWithTheStateCode() throws Exception {
        // A Wi-Fi name holding the field separator makes a command the plug cannot read: it answers "error".
        manager.startApProvision(context, "Home%Net", HOME_PASSWORD, ConnectServiceType.JUXING, listener);
        assertEquals(StateCode.UNKNOWN_DEVICE_TYPE, events.poll(15, SECONDS));
        // The first run is stopped and the queue emptied, so that the second run's report is the
        // next item polled.
        manager.stopApProvision();
        events.clear();

        // No plug on the hotspot: nothing listens on the port (port 1, which no test server takes).
        System.setProperty("norvoro.ap.port", "1");
        // With the port property set to 1, connecting to the hotspot fails, and onConfigFailed
        // queues DEVICE_TCP_CONNECT_FAILED.
        manager.startApProvision(context, HOME_SSID, HOME_PASSWORD, ConnectServiceType.JUXING, listener);
        assertEquals(StateCode.DEVICE_TCP_CONNECT_FAILED, events.poll(15, SECONDS));
    }

    @Test
    public void stoppingCancels() throws Exception {
        // With a wrong password the plug never joins, so the status server keeps answering "400".
        manager.startApProvision(context, HOME_SSID, "wrong-password", ConnectServiceType.JUXING, listener);
        // Waits at most 150 × 100 ms = 15 s for the StatusServer's first check, so the stop below
        // lands while provisioning is under way.
        for (int i = 0; i < 150 && statusServer.getChecks() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(statusServer.getChecks() > 0);

        manager.stopApProvision();

        // poll has no timeout here, so the cancel must already be queued when stopApProvision
        // returns. The second poll shows that no success or failure followed it.
        assertEquals("cancel", events.poll());
        assertNull(events.poll());
    }
}
