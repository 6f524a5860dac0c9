/*
 * Drives the valve controller page, device type 30016, against the app's server from AppRule. Each
 * test signs in, adds a controller under a fresh MAC, and opens it from Home. The first test
 * switches the valve through the server, follows the arm animation on Robolectric's main looper
 * clock, and reads the operations log. The second opens the schedule and timer pages, opens a
 * sub-valve joined under the controller, and removes it.
 */
package com.veldenia.imagicliving.ui.valveControler;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.valve.Steps.menuItem;
import static com.veldenia.imagicliving.ui.valve.Steps.pull;
import static com.veldenia.imagicliving.ui.valve.Steps.row;
import static com.veldenia.imagicliving.ui.valve.Steps.shown;
import static com.veldenia.imagicliving.ui.valve.Steps.tap;
import static com.veldenia.imagicliving.ui.valve.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.ui.valve.ValveActivity;
import com.veldenia.imagicliving.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The valve controller's page (type 30016), opened from Home, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValveControlerActivityTest {
    /**
     * Static, so it keeps counting across the fresh instance JUnit makes for each test, and each
     * test gets its own controller.
     */
    private static int controllers;
    /**
     * "%02X" gives the counter in two hex digits: the first instance ends in 01, the second in 02.
     */
    final String MAC = String.format("A0:B1:C3:00:00:%02X", ++controllers);

    @Rule
    public AppRule app = new AppRule();

    private MainActivity main;

    @Before
    public void addController() throws Exception {
        main = app.signIn();
        // The page checked below opens from the Home list by this name.
        AppRule.addDevice(MAC, 30016, "Yard controller");
    }

    /**
     * Reads the server's recorded switch value from status.state.SWITCH, which is what the page's
     * commands change.
     */
    private String switchState() {
        return app.server.deviceInfo(MAC).getAsJsonObject("status").getAsJsonObject("state").get("SWITCH").getAsString();
    }

    @Test
    public void theControllerOpensAndShutsAfterItsArmTurnsAndLogsIt() throws Exception {
        app.server.addLog(MAC, 10000, "OFF", 0); // the controller reports itself shut
        ValveControlerActivity page = AppRule.openDevice(main, "Yard controller", ValveControlerActivity.class);
        View root = page.getWindow().getDecorView();
        // The label, secure text, header status and badge are filled from separate server replies,
        // so the wait lasts until all four have arrived.
        waitFor(() -> text(root, R.id.tv_valvecontroler_switch).equals(page.getString(R.string.SHUT))
                && text(root, R.id.tv_valveControler_secure).length() > 0 && text(root, R.id.tv_deviceHeader_status).length() > 0
                && page.findViewById(R.id.iv_deviceHeader_badge).isShown());
        assertEquals(page.getString(R.string.Deviceisonline), text(root, R.id.tv_deviceHeader_status));
        assertEquals(page.getString(R.string.Unknown), text(root, R.id.tv_valveControler_secure));
        // The badge: firmware 1.0.1 is out and not seen yet.

        ImageView arm = page.findViewById(R.id.iv_valveControler_arm);
        // The arm's current drawable is kept so the wait below can spot a new one by identity,
        // which is the first sign the command was taken.
        Drawable before = arm.getDrawable();
        click(page, R.id.ll_valveControler_swtich);
        waitFor(() -> arm.getDrawable() != before); // the cloud took it: the arm starts turning
        assertEquals("ON", switchState());
        // The arm turns for 9 s before the page shows the valve open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(page.getString(R.string.SHUT), text(root, R.id.tv_valvecontroler_switch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page.getString(R.string.OPEN), text(root, R.id.tv_valvecontroler_switch));
        // The arm ends on its last frame, with the water image shown.
        assertEquals(R.drawable.controller_arm29, shown(arm));
        assertTrue(page.findViewById(R.id.iv_valvecontroler_water1).isShown());

        Drawable open = arm.getDrawable();
        click(page, R.id.ll_valveControler_swtich);
        waitFor(() -> arm.getDrawable() != open);
        assertEquals("OFF", switchState());
        // Closing runs the same 9 s animation before SHUT shows and the water image hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(page.getString(R.string.SHUT), text(root, R.id.tv_valvecontroler_switch));
        assertFalse(page.findViewById(R.id.iv_valvecontroler_water1).isShown());

        // Its log lists the operations, newest first.
        click(page, R.id.ll_valveControler_alert);
        ValveAlertActivity log = next(page, ValveAlertActivity.class);
        // Tapping the second child of tl_2 switches the log to the tab that lists switch
        // operations.
        tap(((android.view.ViewGroup) log.findViewById(R.id.tl_2)).getChildAt(1));
        View newest = row(log.findViewById(R.id.rv_valveAlertF_switch), R.id.tv_item_valvealert_des);
        // Three entries: the seeded OFF, then the ON and OFF sent by the two clicks.
        assertEquals(3, log.list_opr.size());
        assertEquals(page.getString(R.string.valveclosed), text(newest, R.id.tv_item_valvealert_des));
        // Newest first means index 1 is the middle entry, the opening.
        assertEquals(page.getString(R.string.Opening), log.list_opr.get(1).des);
    }

    @Test
    public void subValvesOpenAndAreRemovedAndTheScheduleAndTimerOpen() throws Exception {
        // The sub-valve's MAC is the controller's MAC plus a "#" suffix, the form in which it is
        // listed under the controller.
        String sub = MAC + "#00158D0002";
        AppRule.addDevice(sub, 30011, "Zone 1 valve"); // joined through the controller
        ValveControlerActivity page = AppRule.openDevice(main, "Yard controller", ValveControlerActivity.class);

        click(page, R.id.ll_valveControler_schedule);
        // The schedule page is given the controller's type in its deviceType extra.
        assertEquals(30016, opened(page, ScheduleActivity.class).getIntExtra("deviceType", 0));
        click(page, R.id.ll_valveControler_timer);
        assertNotNull(opened(page, TimerActivity.class));

        click(page, R.id.ll_valveControler_device);
        SubValveListActivity subs = next(page, SubValveListActivity.class);
        View zone = row(subs.findViewById(R.id.rv_subDevice), R.id.tv_item_selectDevice);
        assertEquals("Zone 1 valve", text(zone, R.id.tv_item_selectDevice));
        tap(zone.findViewById(R.id.ll_item_subdevicelist));
        // Tapping the row opens the valve page for the sub-valve's own MAC, not the controller's.
        assertEquals(sub, next(subs, ValveActivity.class).getIntent().getStringExtra("mac"));

        // Removal goes through the row's menu item and then the confirm popup's right button.
        menuItem(zone).performClick();
        PopupWindow confirm = shadowOf(subs.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        waitFor(() -> subs.findViewById(R.id.rl_emptylist).isShown());
        assertNull(app.server.deviceInfo(sub));
        // Only the sub-valve is deleted; the controller stays on the server and in the app's local
        // device list.
        assertNotNull(app.server.deviceInfo(MAC));
        assertTrue(Utils.getDeviceList(subs).stream().anyMatch(d -> MAC.equals(d.getDeviceMac())));
        // Pulling to refresh reloads from the server, and the list must stay empty.
        pull(subs.findViewById(R.id.smartrefreshlayout_subDevice));
        assertTrue(subs.findViewById(R.id.rl_emptylist).isShown());
    }
}
