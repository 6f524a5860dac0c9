/*
 * Tests PlugActivity, the plug's page, reached by tapping a device added to app.server through the
 * Home list. One test toggles the switch and checks that the status label, the SWITCH state stored
 * on the server and an incoming push message agree. The other opens the settings panel, checks
 * which rows a plug hides, then follows each remaining row to its page and checks the extras each
 * page receives. All page opening, clicking, typing and waiting go through AppRule's static
 * helpers.
 */
package com.veldenia.imagicliving.ui.plug;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.settings;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.cloudPush.MyFirebaseMessagingService;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plug's page, opened from Home, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlugActivityTest {
    /**
     * A new rule per test method, so each test signs in and adds its own plug.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Throws if the id is not a TextView; gives the label's text at this moment.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlugSwitchesOnAndOffThroughTheCloud() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(3, "Desk plug");
        PlugActivity plug = openFromHome(main, "Desk plug", PlugActivity.class);
        // The first state arrives after the page opens, so the test waits for OFF before clicking;
        // an earlier click would start from an unknown state.
        waitFor(() -> text(plug, R.id.tv_plug_status).equals(plug.getString(R.string.OFF)));
        assertEquals("Desk plug", text(plug, R.id.tv_deviceHeader_name));

        // One click turns the plug on; the server then holds "ON" under status.state.SWITCH for
        // this mac.
        click(plug, R.id.iv_plug_status);
        waitFor(() -> text(plug, R.id.tv_plug_status).equals(plug.getString(R.string.ON)));
        assertEquals("ON", app.server.deviceInfo(mac).getAsJsonObject("status").getAsJsonObject("state").get("SWITCH").getAsString());

        // Turned off, the plug reports it at once, before the cloud answers the tap.
        plug.findViewById(R.id.iv_plug_status).performClick();
        // The push payload is the mac, a number and "close" joined by '#', delivered straight to
        // the messaging service; after the replies settle the label must read OFF whichever
        // reached the page first.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(
                new RemoteMessage.Builder("cloud@fcm.googleapis.com").addData("data", mac + "#10000#close").build());
        waitForReplies();
        assertEquals(plug.getString(R.string.OFF), text(plug, R.id.tv_plug_status));
    }

    @Test
    public void itsSettingsPanelLeadsToScheduleTimerInfoRenameAndRemoval() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(3, "Desk plug");
        // The server's deviceId for the plug; the schedule and timer pages must receive it as
        // their "kid" extra.
        int kid = app.server.deviceInfo(mac).get("deviceId").getAsInt();
        PlugActivity plug = openFromHome(main, "Desk plug", PlugActivity.class);
        waitForReplies();
        // The badge is expected to show once the first replies are in, so its clearing further
        // down can be seen.
        assertTrue(plug.findViewById(R.id.iv_deviceHeader_badge).isShown());
        // The panel shows no rows of other devices' pages.
        click(plug, R.id.iv_deviceHeader_setting);
        // isShown is false when a row or any parent is hidden, so a row inside a hidden group
        // passes too.
        View panel = shadowOf(plug.getApplication()).getLatestPopupWindow().getContentView();
        for (int row : new int[]{R.id.rl_valveset_sensing, R.id.ll_valveset_learning, R.id.rl_deviceSet_voiceService,
                R.id.rl_deviceSet_volume, R.id.rl_deviceSet_unassigned, R.id.rl_valveset_unit, R.id.ll_valveset_clearCount}) {
            assertFalse(panel.findViewById(row).isShown());
        }

        settings(plug, R.id.rl_valveset_schedule);
        assertEquals(kid, opened(plug, ScheduleActivity.class).getIntExtra("kid", 0));
        settings(plug, R.id.rl_valveset_timer);
        assertEquals(kid, opened(plug, TimerActivity.class).getIntExtra("kid", 0));
        // Seeing the device's info clears the new-firmware badge.
        settings(plug, R.id.rl_valveset_deviceInfo);
        assertNotNull(opened(plug, DeviceInfoActivity.class));
        assertFalse(plug.findViewById(R.id.iv_deviceHeader_badge).isShown());

        // Saving a new name updates the header and the server's deviceName; reopening rename must
        // then pass "Lounge plug" as the "name" extra, so the page holds the renamed value rather
        // than the one it opened with.
        settings(plug, R.id.rl_valveset_modifyname);
        SetDeviceNameActivity rename = next(plug, SetDeviceNameActivity.class);
        type(rename, R.id.et_setDeviceName, "Lounge plug");
        click(rename, R.id.tv_setDeviceName_down);
        waitFor(() -> text(plug, R.id.tv_deviceHeader_name).equals("Lounge plug"));
        assertEquals("Lounge plug", app.server.deviceInfo(mac).get("deviceName").getAsString());
        settings(plug, R.id.rl_valveset_modifyname);
        assertEquals("Lounge plug", opened(plug, SetDeviceNameActivity.class).getStringExtra("name"));

        // The confirming popup is the newest one recorded; confirming finishes the page and the
        // server's deviceInfo for the mac becomes null.
        settings(plug, R.id.rl_valveset_delete);
        PopupWindow confirm = shadowOf(plug.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        waitFor(plug::isFinishing);
        assertNull(app.server.deviceInfo(mac));
    }
}
