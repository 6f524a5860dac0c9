/*
 * Robolectric tests for a plug's settings panel. settings adds a type-3 plug on the rule's server,
 * waits until Home lists it, opens PlugActivity by tapping the name and opens the panel popup from
 * the header icon. One test goes from the panel to device information and runs a firmware upgrade
 * to the end; the other renames and then deletes the device, checking the server and Home each
 * time. Both recover the plug page from the panel's content view context and use it as the parent
 * screen for next.
 */
package com.veldenia.imagicliving.ui.device;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;
import com.veldenia.imagicliving.ui.plug.PlugActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A device page's settings panel, from Home: device information and firmware upgrade, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    @Rule
    public AppRule app = new AppRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The plug's page opened from Home, and its settings panel. */
    private PopupWindow settings(MainActivity main, String mac, String name) {
        // The device exists only on the server; pullDown and the wait bring it onto Home before it
        // is tapped.
        HomeScreen.addDevice(app.server, 3, mac, name);
        HomeScreen home = new HomeScreen(main);
        home.pullDown();
        waitFor(() -> home.names().contains(name));
        home.tap(name);
        PlugActivity page = next(main, PlugActivity.class);
        click(page, R.id.iv_deviceHeader_setting);
        // Read right after the settings click, so the latest popup is the panel.
        PopupWindow panel = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel;
    }

    /**
     * Panel rows are clicked directly on the popup's views; idle then runs what the click posted.
     */
    private static void tap(PopupWindow panel, int id) {
        panel.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInfoPageOffersTheServersFirmwareAndTheUpgradeRunsToTheEnd() throws Exception {
        MainActivity main = app.signIn();
        PopupWindow panel = settings(main, "A4:7B:9D:03:00:01", "Desk plug");
        // The cast succeeds because the panel's content view was made with the plug page as its
        // context.
        Activity page = (Activity) panel.getContentView().getContext();
        tap(panel, R.id.rl_valveset_deviceInfo);
        DeviceInfoActivity info = next(page, DeviceInfoActivity.class);
        // The latest version is awaited; once it shows, the installed version, the MAC and a
        // visible upgrade button are checked.
        waitFor(() -> text(info, R.id.tv_valveInfo_latestVersion).equals("1.0.1"));
        assertEquals("1.0.0", text(info, R.id.tv_valveInfo_firmwareV));
        assertEquals("A4:7B:9D:03:00:01", text(info, R.id.tv_valveInfo_mac));
        assertTrue(info.findViewById(R.id.tv_valveInfo_upgrade).isShown());

        click(info, R.id.tv_valveInfo_upgrade);
        DeviceUpgradeActivity upgrade = next(info, DeviceUpgradeActivity.class);
        assertEquals("1.0.0", text(upgrade, R.id.tv_deviceUpgrade_current));
        assertEquals("1.0.1", text(upgrade, R.id.tv_deviceUpgrade_new));
        click(upgrade, R.id.tv_deviceUpgrade_upgrade);
        // The upgrade asks for confirmation in a popup; its right button starts it.
        shadowOf(upgrade.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        // The ring shows the progress the device reports.
        waitFor(() -> upgrade.circleProgress.getValue() > 0);
        // The first value the ring shows is exactly 25.
        assertEquals(25f, upgrade.circleProgress.getValue(), 0f);
        // The device reports its progress to the cloud until it runs the new firmware.
        AppRule.waitFor(() -> upgrade.getString(R.string.Success).equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds after the success toast the upgrade screen is finishing, and the info screen
        // then shows 1.0.1 and hides its upgrade button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(upgrade.isFinishing());
        waitFor(() -> text(info, R.id.tv_valveInfo_firmwareV).equals("1.0.1"));
        waitFor(() -> !info.findViewById(R.id.tv_valveInfo_upgrade).isShown());
    }

    @Test
    public void aDeviceRenamedOrDeletedOnItsPageChangesOnHome() throws Exception {
        MainActivity main = app.signIn();
        PopupWindow panel = settings(main, "A4:7B:9D:03:00:02", "Desk plug");
        Activity page = (Activity) panel.getContentView().getContext();
        tap(panel, R.id.rl_valveset_modifyname);
        SetDeviceNameActivity naming = next(page, SetDeviceNameActivity.class);
        // The naming screen opens on the current name; done saves it on the server and closes the
        // screen.
        assertEquals("Desk plug", text(naming, R.id.et_setDeviceName));
        type(naming, R.id.et_setDeviceName, "Office plug");
        click(naming, R.id.tv_setDeviceName_down);
        waitFor(naming::isFinishing);
        assertEquals("Office plug", app.server.deviceInfo("A4:7B:9D:03:00:02").get("deviceName").getAsString());
        HomeScreen home = new HomeScreen(main);
        waitFor(() -> home.names().contains("Office plug"));

        // The panel is opened again, so the delete row is tapped on the newest popup and the
        // confirmation is the popup after that.
        click(page, R.id.iv_deviceHeader_setting);
        tap(shadowOf(page.getApplication()).getLatestPopupWindow(), R.id.rl_valveset_delete);
        View confirm = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(main.getString(R.string.Remove), ((TextView) confirm.findViewById(R.id.btn_ppw_notice_right)).getText().toString());
        // Confirming removes the device on the server, finishes the page, and leaves Home empty.
        confirm.findViewById(R.id.btn_ppw_notice_right).performClick();
        waitFor(page::isFinishing);
        assertNull(app.server.deviceInfo("A4:7B:9D:03:00:02"));
        waitFor(home::isEmpty);
    }
}
