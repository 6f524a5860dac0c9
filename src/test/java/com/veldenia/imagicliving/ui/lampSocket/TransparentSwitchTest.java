/*
 * Checks three switch pages from one table. For each row it adds a device of that type, opens its
 * page from Home, taps the status icon and waits for the on drawable. It also checks the ON text
 * and the server's SWITCH state. It then reopens the page to see the on state again, taps off and
 * delivers a push carrying the MAC, 10000 and OFF to the messaging service. The page must read OFF
 * once pending replies are done.
 */
package com.veldenia.imagicliving.ui.lampSocket;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.cloudPush.MyFirebaseMessagingService;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.inwallSwitch.InwallSwitchActivity;
import com.veldenia.imagicliving.ui.plug.TransparentPlugActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The switches that send their on and off as a Transparent command and read it back from their
 * log: the Transparent plug, the lamp socket and the in-wall switch.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentSwitchTest {
    /**
     * Supplies the sign-in, device adding and server used below.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void eachSwitchTurnsOnThroughTheCloudAndShowsItWhenOpenedAgain() throws Exception {
        MainActivity main = app.signIn();
        // Each row holds the device type, page class, status icon id, drawable shown when on and
        // status text id; they are unpacked by position below, so the column order must match.
        Object[][] pages = {
                {30031, TransparentPlugActivity.class, R.id.iv_plug_status, R.mipmap.plug_blue, R.id.tv_plug_status},
                {30066, LampSocketActivity.class, R.id.iv_lamp_socket_status, R.drawable.lamp_socket_on, R.id.tv_lamp_socket_status},
                {30041, InwallSwitchActivity.class, R.id.iv_inwall_switch_status, R.drawable.inwall_switch_on, R.id.tv_inwall_switch_status},
        };
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) page[1];
            int icon = (int) page[2], on = (int) page[3], status = (int) page[4];
            // The type goes into the name, so each device is distinct on Home and openFromHome
            // finds it, e.g. Switch 30066.
            String name = "Switch " + page[0];
            String mac = app.addDevice((int) page[0], name);
            Activity screen = openFromHome(main, name, type);
            // The tap waits until the header reads online, so the command goes to a device the
            // page treats as reachable.
            waitFor(() -> ((TextView) screen.findViewById(R.id.tv_deviceHeader_status)).getText().toString()
                    .equals(screen.getString(R.string.Deviceisonline)));

            click(screen, icon);
            waitFor(() -> drawable(screen.findViewById(icon)) == on);
            // The page's simple name is the failure message, naming which row failed.
            assertEquals(type.getSimpleName(), screen.getString(R.string.ON),
                    ((TextView) screen.findViewById(status)).getText().toString());
            assertEquals(type.getSimpleName(), "ON", app.server.deviceInfo(mac).getAsJsonObject("status")
                    .getAsJsonObject("state").get("SWITCH").getAsString());
            // Finishing the page makes the next openFromHome start a new one, which must show the
            // on state again.
            screen.finish();

            Activity again = openFromHome(main, name, type);
            waitFor(() -> drawable(again.findViewById(icon)) == on);

            // Turned off, the switch reports it at once, before the cloud answers the tap.
            again.findViewById(icon).performClick();
            // Delivers a push in the form the cloud sends, with data mac#10000#OFF; waitForReplies
            // lets pending replies finish before the text is read.
            Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(
                    new RemoteMessage.Builder("cloud@fcm.googleapis.com").addData("data", mac + "#10000#OFF").build());
            waitForReplies();
            assertEquals(type.getSimpleName(), again.getString(R.string.OFF),
                    ((TextView) again.findViewById(status)).getText().toString());
            again.finish();
        }
    }
}
