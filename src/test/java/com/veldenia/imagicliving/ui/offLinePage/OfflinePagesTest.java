/*
 * Drives, under Robolectric, the pages a Home device opens when it cannot be opened normally:
 * OfflineActivity when app.server reports the device offline, NetErrorActivity when the server
 * cannot be reached, and OfflineDetailActivity started directly. Each test signs in through
 * AppRule, seeds a plug on app.server with tapPlug, changes the server's state, then taps the plug
 * on Home and follows the activities that open, using next and opened. The assertions check both
 * what each screen shows and what app.server holds afterwards, so UI state and server state are
 * verified together at each step.
 */
package com.veldenia.imagicliving.ui.offLinePage;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;
import com.veldenia.imagicliving.ui.plug.PlugActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pages a tapped device opens when it is offline or the cloud cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePagesTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets its own AppRule,
     * app.server and signed-in state.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * The cast throws if the id is not a TextView, and a missing id fails with a
     * NullPointerException rather than an empty string.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the header's right icon, then returns the newest PopupWindow Robolectric recorded for
     * the application, taken to be the panel the click just opened.
     */
    private static PopupWindow settings(Activity page) {
        click(page, R.id.iv_header_right);
        return shadowOf(page.getApplication()).getLatestPopupWindow();
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, so an activity start
     * or a follow-up popup exists before the caller checks for it.
     */
    private static void tap(PopupWindow panel, int id) {
        panel.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home lists the plug; the user taps it. */
    private HomeScreen tapPlug(MainActivity main, String mac) {
        // The device is put on the server before the pull-down, so the refresh finds it; the
        // method returns only once "Desk plug" is listed.
        HomeScreen.addDevice(app.server, 3, mac, "Desk plug");
        HomeScreen home = new HomeScreen(main);
        home.pullDown();
        waitFor(() -> home.names().contains("Desk plug"));
        return home;
    }

    @Test
    public void anOfflineDevicesPageRenamesShowsInfoReaddsAndDeletesIt() throws Exception {
        MainActivity main = app.signIn();
        HomeScreen home = tapPlug(main, "A4:7B:9D:04:00:01");
        // Going offline only after Home has listed the plug makes the tap open OfflineActivity,
        // where the online tap in the next test opens PlugActivity.
        app.server.setOnline("A4:7B:9D:04:00:01", false);
        home.tap("Desk plug");
        OfflineActivity offline = next(main, OfflineActivity.class);
        assertEquals("Desk plug", text(offline, R.id.tv_header_title));

        // Saving on the naming page must change both this page's header and the deviceName stored
        // on app.server.
        tap(settings(offline), R.id.rl_valveset_modifyname);
        SetDeviceNameActivity naming = next(offline, SetDeviceNameActivity.class);
        type(naming, R.id.et_setDeviceName, "Spare plug");
        click(naming, R.id.tv_setDeviceName_down);
        waitFor(() -> text(offline, R.id.tv_header_title).equals("Spare plug"));
        assertEquals("Spare plug", app.server.deviceInfo("A4:7B:9D:04:00:01").get("deviceName").getAsString());
        // Home's reload after the rename has ended (two loads at once add up).
        waitFor(() -> home.names().contains("Spare plug"));

        // The Intent carries type 3, the new name and the mac, so DeviceInfoActivity gets the
        // renamed value, not the name Home first showed.
        tap(settings(offline), R.id.rl_valveset_deviceInfo);
        Intent info = opened(offline, DeviceInfoActivity.class);
        assertEquals(3, info.getIntExtra("deviceType", 0));
        assertEquals("Spare plug", info.getStringExtra("name"));
        assertEquals("A4:7B:9D:04:00:01", info.getStringExtra("mac"));
        click(offline, R.id.tv_reconfigure);
        assertNotNull(opened(offline, DeviceAddActivity.class));

        // Delete asks again in a second popup whose right button confirms; the page then finishes,
        // the server forgets the mac and Home's list empties.
        tap(settings(offline), R.id.rl_valveset_delete);
        shadowOf(offline.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        waitFor(offline::isFinishing);
        assertNull(app.server.deviceInfo("A4:7B:9D:04:00:01"));
        waitFor(home::isEmpty);
    }

    @Test
    public void theNetErrorPageOpensTheDeviceOnceTheCloudAnswers() throws Exception {
        MainActivity main = app.signIn();
        HomeScreen home = tapPlug(main, "A4:7B:9D:04:00:02");
        // The finally restores reachability even when an assertion inside fails, so the reload
        // below runs against a server that answers.
        app.server.setReachable(false);
        NetErrorActivity error;
        try {
            home.tap("Desk plug");
            error = next(main, NetErrorActivity.class);
            assertEquals("Desk plug", text(error, R.id.tv_header_title));
            // While the cloud is still unreachable, reload only shows the request_network_error
            // toast and the page stays open.
            click(error, R.id.tv_neterror_relaod);
            waitFor(() -> error.getString(R.string.request_network_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(error.isFinishing());
        } finally {
            app.server.setReachable(true);
        }
        // With the server answering, the same reload finishes the error page and opens
        // PlugActivity for the same mac.
        click(error, R.id.tv_neterror_relaod);
        waitFor(error::isFinishing);
        assertEquals("A4:7B:9D:04:00:02", opened(error, PlugActivity.class).getStringExtra("mac"));
    }

    @Test
    public void theOfflineHelpPageLeadsToAddingTheDeviceAgain() {
        // Nothing in the app opens this page; it is started here as the system would start it.
        OfflineDetailActivity help = Robolectric.buildActivity(OfflineDetailActivity.class).setup().get();
        // Unlike the offline page, reconfiguring here also finishes the help page.
        click(help, R.id.tv_reconfigure);
        assertNotNull(opened(help, DeviceAddActivity.class));
        assertTrue(help.isFinishing());
    }
}
