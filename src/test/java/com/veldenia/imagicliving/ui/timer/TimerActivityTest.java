/*
 * Opens a device's timer page from the device's own page and checks the delay it sends, the
 * running view shown when it is reopened, cancelling, and the refusal of bad times. The plug's
 * page has no repeat row, and each of its delays here sends one side in minutes. A lamp socket's
 * page sets both sides and a repeat count. assertMinutesAfter allows for the minute changing
 * between the moment a test records and the moment it reads the shown time.
 */
package com.veldenia.imagicliving.ui.timer;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.pick;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.lampSocket.LampSocketActivity;
import com.veldenia.imagicliving.ui.plug.PlugActivity;
import com.veldenia.imagicliving.utils.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A device's delay timer: set, shown while it runs, cancelled; plain devices and Transparent ones. */
@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {
    @Rule
    public AppRule app = new AppRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The server stores a running delay under DELAY in the device's state, and the key is absent
     * when none runs.
     */
    private JsonObject state(String mac) {
        return app.server.deviceInfo(mac).getAsJsonObject("status").getAsJsonObject("state");
    }

    /** Asserts that shown is "HH:mm" minutes after a moment from savedAt till now. */
    private static void assertMinutesAfter(long savedAt, int minutes, String shown) {
        // The shown time must equal savedAt or now plus the minutes, so either end's minute is
        // accepted: saved at 10:59:59 and read at 11:00:01, a 75-minute delay may show 12:14 or
        // 12:15.
        String early = DateUtils.longToDateString(savedAt + minutes * 60000L, "HH:mm");
        String late = DateUtils.longToDateString(System.currentTimeMillis() + minutes * 60000L, "HH:mm");
        assertTrue(shown, shown.equals(early) || shown.equals(late));
    }

    @Test
    public void aPlugsDelayIsSetShownAndCancelled() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(3, "Fan plug");
        PlugActivity plug = openFromHome(main, "Fan plug", PlugActivity.class);
        click(plug, R.id.ll_plug_timer);
        TimerActivity timer = next(plug, TimerActivity.class);
        // A new timer page shows the add form with the cancel view hidden, and the plug's page has
        // no repeat row.
        waitFor(() -> !timer.findViewById(R.id.ll_timer_cancel).isShown());
        assertFalse(timer.findViewById(R.id.rl_timerAdd_repeat).isShown());

        // Off in 1 h 15 min: the close side is chosen instead of the open one.
        click(timer, R.id.iv_timerAdd_closeTimeSwitch);
        // The close side's switch is turned on first, so the delay switches the plug off.
        click(timer, R.id.ll_timerAdd_closeTime);
        // 1 hour and 15 minutes go as delayTime 75, and state false marks an off delay.
        pick(timer, R.id.tv_finish, 1, 15);
        // Recorded before saving, as the earliest moment the delay can count from.
        long savedAt = System.currentTimeMillis();
        click(timer, R.id.tv_timerAdd_save);
        waitFor(() -> state(mac).has("DELAY"));
        JsonObject delay = state(mac).getAsJsonObject("DELAY");
        assertEquals(75, delay.get("delayTime").getAsInt());
        assertFalse(delay.get("state").getAsBoolean());
        waitFor(timer::isFinishing);

        // Reopened, the page shows the running delay: the off time 75 minutes ahead, a waiting
        // status, and no open side.
        click(plug, R.id.ll_plug_timer);
        TimerActivity running = next(plug, TimerActivity.class);
        waitFor(() -> !running.findViewById(R.id.ll_timer_add).isShown());
        assertTrue(running.findViewById(R.id.ll_timer_cancel).isShown());
        assertMinutesAfter(savedAt, 75, text(running, R.id.tv_timerCancel_closeTime_hour));
        assertEquals(running.getString(R.string.Waitingforexecution), text(running, R.id.tv_timerCancel_closeStatus));
        assertFalse(running.findViewById(R.id.rl_timer_openTime).isShown());
        assertFalse(running.findViewById(R.id.tv_timerCancel_openStatus).isShown());

        // Cancelling clears DELAY on the server and brings the add form back on the same page.
        click(running, R.id.tv_timerCancel_cancel);
        waitFor(() -> !state(mac).has("DELAY") && running.findViewById(R.id.ll_timer_add).isShown());

        // On in 30 min, the unused close side's default: only the open side is sent.
        click(running, R.id.ll_timerAdd_openTime);
        // Only the open side is set now, and 30 minutes go as delayTime 30.
        pick(running, R.id.tv_finish, 0, 30);
        click(running, R.id.tv_timerAdd_save);
        waitFor(() -> state(mac).has("DELAY"));
        assertEquals(30, state(mac).getAsJsonObject("DELAY").get("delayTime").getAsInt());
    }

    @Test
    public void aTransparentDevicesDelayRunsBothSidesAndRepeats() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(30066, "Porch lamp");
        LampSocketActivity lamp = openFromHome(main, "Porch lamp", LampSocketActivity.class);
        click(lamp, R.id.ll_lamp_socket_timer);
        TimerActivity timer = next(lamp, TimerActivity.class);
        waitFor(() -> !timer.findViewById(R.id.ll_timer_cancel).isShown());
        // The lamp socket's page shows the repeat row that the plug's page lacks.
        assertTrue(timer.findViewById(R.id.rl_timerAdd_repeat).isShown());

        // On in 20 min, off in 1 h, three times.
        click(timer, R.id.ll_timerAdd_openTime);
        // The open side is set to 20 minutes and the close side to 1 hour, that is 60 minutes.
        pick(timer, R.id.tv_finish, 0, 20);
        click(timer, R.id.iv_timerAdd_closeTimeSwitch);
        click(timer, R.id.ll_timerAdd_closeTime);
        pick(timer, R.id.tv_finish, 1, 0);
        click(timer, R.id.tv_timerAdd_repeat);
        // pick with a single value sets the repeat count, shown as 3 followed by the times label.
        pick(timer, R.id.tv_finish, 3);
        assertEquals("3 " + timer.getString(R.string.times), text(timer, R.id.tv_timerAdd_repeat));
        long savedAt = System.currentTimeMillis();
        click(timer, R.id.tv_timerAdd_save);
        waitFor(timer::isFinishing);

        click(lamp, R.id.ll_lamp_socket_timer);
        TimerActivity running = next(lamp, TimerActivity.class);
        waitFor(() -> !running.findViewById(R.id.ll_timer_add).isShown());
        assertTrue(running.findViewById(R.id.ll_timer_cancel).isShown());
        // Both sides are checked against savedAt, 20 and 60 minutes ahead, and the running view
        // shows the repeat count too.
        assertMinutesAfter(savedAt, 20, text(running, R.id.tv_timerCancel_openTime_hour));
        assertMinutesAfter(savedAt, 60, text(running, R.id.tv_timerCancel_closeTime_hour));
        assertEquals("3 " + running.getString(R.string.times), text(running, R.id.tv_timerCancel_repeat));

        // After cancelling, a newly opened timer page shows the add form again, so the delay is
        // gone.
        click(running, R.id.tv_timerCancel_cancel);
        waitFor(() -> running.findViewById(R.id.ll_timer_add).isShown());
        click(lamp, R.id.ll_lamp_socket_timer);
        TimerActivity again = next(lamp, TimerActivity.class);
        waitFor(() -> !again.findViewById(R.id.ll_timer_cancel).isShown());
    }

    @Test
    public void aDelayWithNoTimeOrTheSameTimeIsRefused() throws Exception {
        MainActivity main = app.signIn();
        app.addDevice(30066, "Shed lamp");
        LampSocketActivity lamp = openFromHome(main, "Shed lamp", LampSocketActivity.class);
        click(lamp, R.id.ll_lamp_socket_timer);
        TimerActivity timer = next(lamp, TimerActivity.class);
        waitFor(() -> !timer.findViewById(R.id.ll_timer_cancel).isShown());

        // Zero on both sides is refused as no valid time.
        click(timer, R.id.ll_timerAdd_openTime);
        pick(timer, R.id.tv_finish, 0, 0);
        click(timer, R.id.ll_timerAdd_closeTime);
        pick(timer, R.id.tv_finish, 0, 0);
        click(timer, R.id.tv_timerAdd_save);
        assertEquals(timer.getString(R.string.Pleasesetvalidtime), ShadowToast.getTextOfLatestToast());

        // Equal non-zero times are refused as not different.
        click(timer, R.id.ll_timerAdd_openTime);
        pick(timer, R.id.tv_finish, 0, 30);
        click(timer, R.id.ll_timerAdd_closeTime);
        pick(timer, R.id.tv_finish, 0, 30);
        click(timer, R.id.tv_timerAdd_save);
        assertEquals(timer.getString(R.string.Pleasesettwodifferenttime), ShadowToast.getTextOfLatestToast());

        // runUntil gives the page 1000 to finish, and it must stay open after both refusals.
        assertFalse(AppRule.runUntil(timer::isFinishing, 1000));
    }
}
