/*
 * Tests PowerbarActivity, the page of a device added with type 30040, and PowebarSocketsActivity,
 * one socket's own page. State is checked two ways: the drawable resource on the switch and light
 * icons, read with AppRule.drawable, and the "powerbar" string app.server keeps for the mac, made
 * of sN*on or sN*off parts joined by '#'. The socket page and its timer page are opened from the
 * bar page with next, and changes made there are checked back on the bar page.
 */
package com.veldenia.imagicliving.ui.powerbar;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.pick;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The power bar: its three sockets and the master switch, and one socket's own page. */
@RunWith(RobolectricTestRunner.class)
public class PowerbarActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by the test before any sockets() call; sockets() reads through it.
     */
    private String mac;

    /**
     * Gives the server's stored socket states, e.g. "s1*off#s2*on#s3*off" after socket 2 alone is
     * turned on.
     */
    private String sockets() {
        return app.server.transparent(mac, "powerbar");
    }

    @Test
    public void socketsAndTheMasterSwitchTurnThroughTheCloud() throws Exception {
        MainActivity main = app.signIn();
        mac = app.addDevice(30040, "Desk bar");
        PowerbarActivity bar = openFromHome(main, "Desk bar", PowerbarActivity.class);
        // Waiting for socket 2 to show off makes the first click start from the state the server
        // sent.
        waitFor(() -> drawable(bar.findViewById(R.id.iv_pb_switch2)) == R.drawable.power_bar_off);

        click(bar, R.id.iv_pb_switch2);
        waitFor(() -> drawable(bar.findViewById(R.id.iv_pb_light2)) == R.drawable.light_on);
        assertEquals("s1*off#s2*on#s3*off", sockets());
        // Socket 2 alone being on already makes the master switch show power_bar_on.
        assertEquals(R.drawable.power_bar_on, drawable(bar.findViewById(R.id.iv_pb_switch)));

        // With one socket on, the master switch turns them all off; then all on.
        click(bar, R.id.iv_pb_switch);
        waitFor(() -> drawable(bar.findViewById(R.id.iv_pb_switch)) == R.drawable.power_bar_off);
        assertEquals("s1*off#s2*off#s3*off", sockets());
        click(bar, R.id.iv_pb_switch);
        waitFor(() -> drawable(bar.findViewById(R.id.iv_pb_light3)) == R.drawable.light_on);
        assertEquals("s1*on#s2*on#s3*on", sockets());

        // Socket 1's own page turns it off, and the bar's page follows.
        click(bar, R.id.ll_pb_s1);
        // The socket page is titled "S1" and shows ON, since the master switch turned all three on
        // just before.
        PowebarSocketsActivity socket = next(bar, PowebarSocketsActivity.class);
        assertEquals("S1", ((TextView) socket.findViewById(R.id.tv_deviceHeader_name)).getText().toString());
        assertEquals(socket.getString(R.string.ON), ((TextView) socket.findViewById(R.id.tv_plug_status)).getText().toString());
        click(socket, R.id.iv_plug_status);
        waitFor(() -> ((TextView) socket.findViewById(R.id.tv_plug_status)).getText().toString().equals(socket.getString(R.string.OFF)));
        assertEquals("s1*off#s2*on#s3*on", sockets());
        // Moves the main looper's clock on a second before waiting, so the bar page can take in
        // the change made on the socket page; light 1 goes off while light 2 stays on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> drawable(bar.findViewById(R.id.iv_pb_light1)) == R.drawable.light_off);
        assertEquals(R.drawable.light_on, drawable(bar.findViewById(R.id.iv_pb_light2)));

        // The socket's delay is its own.
        click(socket, R.id.ll_plug_timer);
        TimerActivity timer = next(socket, TimerActivity.class);
        // With no delay set, the cancel row stays hidden.
        waitFor(() -> !timer.findViewById(R.id.ll_timer_cancel).isShown());
        click(timer, R.id.ll_timerAdd_openTime);
        // Enters 0 and 45 in the picker confirmed by tv_finish.
        pick(timer, R.id.tv_finish, 0, 45);
        click(timer, R.id.tv_timerAdd_save);
        waitFor(timer::isFinishing);
        // After saving, the server holds no "setdelay" value for the bar's mac.
        assertEquals(null, app.server.transparent(mac, "setdelay"));
        click(socket, R.id.ll_plug_timer);
        // Reopened, the timer page shows the delay as running: the add row hidden, the cancel row
        // shown.
        TimerActivity running = next(socket, TimerActivity.class);
        waitFor(() -> !running.findViewById(R.id.ll_timer_add).isShown());
        assertTrue(running.findViewById(R.id.ll_timer_cancel).isShown());
    }
}
