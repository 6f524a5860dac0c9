/*
 * Drives the double wall switch page, device type 205, and the panel switch's detail and list
 * pages against the app's server. The first test opens the switch from Home, checks the badge,
 * opens the schedule, timer and rename pages from its settings, renames it through the server, and
 * closes the page. The second starts the detail and list pages with the device's server id and
 * checks what they load.
 */
package com.veldenia.imagicliving.ui.wallSwitch;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.settings;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The double wall switch's page and the panel switch's configuration pages. */
@RunWith(RobolectricTestRunner.class)
public class WallSwitchTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Reads a TextView's text on the given screen by id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDoubleSwitchOpensFromHomeIsRenamedFromItsSettingsAndCloses() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(205, "Hall switch");
        // The server's deviceId, which the timer and panel pages take as "kid".
        int kid = app.server.deviceInfo(mac).get("deviceId").getAsInt();
        WallSwitchDoubleActivity page = openFromHome(main, "Hall switch", WallSwitchDoubleActivity.class);
        assertEquals("Hall switch", text(page, R.id.tv_deviceHeader_name));
        // The badge depends on server replies, so it is checked only after they have all been
        // handled.
        waitForReplies();
        assertTrue(page.findViewById(R.id.iv_deviceHeader_badge).isShown());

        // Each settings call reaches a row on the settings page, whose rows here share the valve
        // settings ids.
        settings(page, R.id.rl_valveset_schedule);
        assertEquals(205, opened(page, ScheduleActivity.class).getIntExtra("deviceType", 0));
        settings(page, R.id.rl_valveset_timer);
        // Unlike the schedule page, which gets the device type, the timer page gets the device's
        // id.
        assertEquals(kid, opened(page, TimerActivity.class).getIntExtra("kid", 0));
        settings(page, R.id.rl_valveset_modifyname);
        SetDeviceNameActivity rename = next(page, SetDeviceNameActivity.class);
        type(rename, R.id.et_setDeviceName, "Landing switch");
        click(rename, R.id.tv_setDeviceName_down);
        // The switch page's header follows the new name once the server accepts it, and the server
        // record holds it too.
        waitFor(() -> text(page, R.id.tv_deviceHeader_name).equals("Landing switch"));
        assertEquals("Landing switch", app.server.deviceInfo(mac).get("deviceName").getAsString());

        // Its switch rows, bound by number, take taps without doing anything; back closes it.
        click(page, R.id.ll_wallSwitchDouble_switch1_click);
        assertFalse(page.isFinishing());
        click(page, R.id.iv_header_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePanelSwitchPagesLoadItsConfiguration() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(205, "Stair switch");
        int kid = app.server.deviceInfo(mac).get("deviceId").getAsInt();
        WallSwitchDoubleActivity page = openFromHome(main, "Stair switch", WallSwitchDoubleActivity.class);

        // The detail page is started straight from the switch page with the device id, and its
        // name field fills from the server's record.
        WallSwtichDetailActivity.start(page, kid);
        WallSwtichDetailActivity detail = next(page, WallSwtichDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_wallSwtichDetail_name).equals("Stair switch"));
        // The icon, bound by number, takes a tap.
        click(detail, R.id.iv_wallSwtichDetail_icon);

        WallSwitchListActivity.start(page, kid);
        WallSwitchListActivity list = next(page, WallSwitchListActivity.class);
        assertEquals(list.getString(R.string.SelectConnectedDevice), text(list, R.id.tv_header_title));
        // runUntil returns false when its condition never holds within the 1000 limit, so the list
        // page loads without raising any toast.
        assertFalse(AppRule.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 1000));
        click(list, R.id.iv_header_back);
        assertTrue(list.isFinishing());
        // Closing the list must not raise a toast either.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
