/*
 * Drives the smart bulb page from Home and checks both its widgets and the state the server stores
 * for the bulb. The test switches the bulb on, slides brightness and colour temperature, and picks
 * a mode. It then reopens the page to see that state read back, switches the bulb off, and finally
 * delivers a push straight to the messaging service. state() reads the server's device state, and
 * modeIcon() reads the icon of a mode button.
 */
package com.veldenia.imagicliving.ui.smartBulb;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.slide;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.cloudPush.MyFirebaseMessagingService;
import com.veldenia.imagicliving.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The smart bulb: on and off, brightness, colour temperature and its modes. */
@RunWith(RobolectricTestRunner.class)
public class SmartBulbActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Keys appear in the bulb's status.state only once a command has reached the server.
     */
    private JsonObject state(String mac) {
        return app.server.deviceInfo(mac).getAsJsonObject("status").getAsJsonObject("state");
    }

    /**
     * Mode buttons are children of ll_bulb_color_fun, and each holds its icon as its first child.
     */
    private static ImageView modeIcon(SmartBulbActivity bulb, int index) {
        return (ImageView) ((ViewGroup) ((ViewGroup) bulb.findViewById(R.id.ll_bulb_color_fun)).getChildAt(index)).getChildAt(0);
    }

    @Test
    public void theBulbTurnsOnDimsWarmsAndTakesAModeThroughTheCloud() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(65, "Bedside bulb");
        SmartBulbActivity bulb = openFromHome(main, "Bedside bulb", SmartBulbActivity.class);
        // The bulb starts off, and the switch shows the zapper_off drawable.
        waitFor(() -> drawable(bulb.findViewById(R.id.iv_bulb_switch)) == R.drawable.zapper_off);

        click(bulb, R.id.iv_bulb_switch);
        waitFor(() -> drawable(bulb.findViewById(R.id.iv_bulb_switch)) == R.drawable.zapper_on);
        // slide sets each bar's progress; the label shows the brightness as a percentage, and the
        // server stores each value as a string such as "40".
        slide(bulb.findViewById(R.id.sb_bulb_brightness), 40);
        slide(bulb.findViewById(R.id.sb_bulb_tem), 30);
        assertEquals("40% " + bulb.getString(R.string.brightness),
                ((TextView) bulb.findViewById(R.id.tv_zapper_light_brightness)).getText().toString());
        // The colour button reveals the mode row; tapping its second button shows that button's
        // white icon, and the server's MODE becomes "3".
        click(bulb, R.id.iv_bulb_color);
        ((ViewGroup) bulb.findViewById(R.id.ll_bulb_color_fun)).getChildAt(1).performClick();
        waitFor(() -> drawable(modeIcon(bulb, 1)) == R.drawable.bulb_read_white);
        // The brightness and temperature are sent without waiting for each other.
        waitFor(() -> state(mac).has("BRIGHTNESS") && state(mac).has("COLOR_TEMPERATURE"));
        // Both keys are awaited first because the two slides are sent separately and either may
        // arrive last.
        JsonObject state = state(mac);
        assertEquals("ON", state.get("SWITCH").getAsString());
        assertEquals("40", state.get("BRIGHTNESS").getAsString());
        assertEquals("30", state.get("COLOR_TEMPERATURE").getAsString());
        assertEquals("3", state.get("MODE").getAsString());
        bulb.finish();

        // Opened again it shows all of it.
        SmartBulbActivity again = openFromHome(main, "Bedside bulb", SmartBulbActivity.class);
        // The reopened page loads the switch, both bars and the mode from the server, and the
        // first mode, not chosen, shows grey.
        waitFor(() -> drawable(modeIcon(again, 1)) == R.drawable.bulb_read_white);
        assertEquals(R.drawable.zapper_on, drawable(again.findViewById(R.id.iv_bulb_switch)));
        assertEquals(40, ((SeekBar) again.findViewById(R.id.sb_bulb_brightness)).getProgress());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.sb_bulb_tem)).getProgress());
        assertEquals(R.drawable.bulb_sleep_grey, drawable(modeIcon(again, 0)));

        // Off, its dimming controls go.
        click(again, R.id.iv_bulb_switch);
        waitFor(() -> drawable(again.findViewById(R.id.iv_bulb_switch)) == R.drawable.zapper_off);
        // Once the bulb is off, the brightness bar is no longer shown.
        assertTrue(!again.findViewById(R.id.sb_bulb_brightness).isShown());

        // On again, the bulb reports it at once, before the cloud answers the tap.
        again.findViewById(R.id.iv_bulb_switch).performClick();
        // The tap is sent with performClick, and the push carrying the bulb's mac and ON is
        // delivered straight to the service before the cloud replies; after waitForReplies, the
        // switch must still show on.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(
                new RemoteMessage.Builder("cloud@fcm.googleapis.com").addData("data", mac + "#10009#ON").build());
        waitForReplies();
        assertEquals(R.drawable.zapper_on, drawable(again.findViewById(R.id.iv_bulb_switch)));
    }
}
