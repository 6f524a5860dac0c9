/*
 * Robolectric test of the garage lamp page for a device the rule adds as type 30051 and opens from
 * Home. The switch, the brightness and colour-temperature bars and the motion sensing switch each
 * send a value the rule's server keeps under a key, read back with transparent. Reopening the page
 * and the sensing screen checks that both show what was set, and switching off hides the dimming
 * controls.
 */
package com.veldenia.imagicliving.ui.garageLamp;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.slide;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The garage lamp: on and off, brightness and colour temperature, and its sensing switches. */
@RunWith(RobolectricTestRunner.class)
public class GarageLampActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theLampTurnsOnDimsAndSensesThroughTheCloud() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(30051, "Garage");
        GarageLampActivity lamp = openFromHome(main, "Garage", GarageLampActivity.class);
        // Controls are used only after the header shows the device as online.
        waitFor(() -> ((TextView) lamp.findViewById(R.id.tv_deviceHeader_status)).getText().toString()
                .equals(lamp.getString(R.string.Deviceisonline)));

        click(lamp, R.id.iv_garageLamp_switch);
        // Once the icon shows plug_on, the server holds "on" under the plug key.
        waitFor(() -> drawable(lamp.findViewById(R.id.iv_garageLamp_switch)) == R.drawable.plug_on);
        assertEquals("on", app.server.transparent(mac, "plug"));
        slide(lamp.findViewById(R.id.sb_garagelamp_brightness), 128);
        slide(lamp.findViewById(R.id.sb_garagelamp_tem), 40);
        // A brightness bar at 128 is labelled 50 percent, shown at once without waiting for the
        // server.
        assertEquals("50%" + lamp.getString(R.string.brightness),
                ((TextView) lamp.findViewById(R.id.tv_zapper_light_brightness)).getText().toString());
        // The two are sent without waiting for each other.
        waitFor(() -> "colorTemperature*40".equals(app.server.transparent(mac, "colortemperature"))
                && "brightness*128".equals(app.server.transparent(mac, "brightness")));
        lamp.finish();

        // Opened again it shows what it was set to.
        GarageLampActivity again = openFromHome(main, "Garage", GarageLampActivity.class);
        // The reopened page's bars, label and switch are read only after waitForReplies returns.
        waitForReplies();
        SeekBar brightness = again.findViewById(R.id.sb_garagelamp_brightness);
        assertTrue(brightness.isShown());
        assertEquals(128, brightness.getProgress());
        assertEquals("50%" + again.getString(R.string.brightness),
                ((TextView) again.findViewById(R.id.tv_zapper_light_brightness)).getText().toString());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.sb_garagelamp_tem)).getProgress());
        assertEquals(R.drawable.plug_on, drawable(again.findViewById(R.id.iv_garageLamp_switch)));

        // Its sensing: motion on, light left off.
        click(again, R.id.ll_garagelamp_sensing);
        GarageLampSensingActivity sensing = next(again, GarageLampSensingActivity.class);
        // Motion on is stored as enable*y under bodyinduction; the untouched light switch stays
        // off.
        click(sensing, R.id.iv_garageLampSensing_motion);
        waitFor(() -> drawable(sensing.findViewById(R.id.iv_garageLampSensing_motion)) == R.drawable.greenswitch_on);
        assertEquals("enable*y", app.server.transparent(mac, "bodyinduction"));
        sensing.finish();
        // A fresh sensing screen must again show motion on.
        click(again, R.id.ll_garagelamp_sensing);
        GarageLampSensingActivity reopened = next(again, GarageLampSensingActivity.class);
        waitFor(() -> drawable(reopened.findViewById(R.id.iv_garageLampSensing_motion)) == R.drawable.greenswitch_on);
        assertEquals(R.drawable.greenswitch_off, drawable(reopened.findViewById(R.id.iv_garageLampSensing_light)));

        // Off again, its dimming controls go.
        click(again, R.id.iv_garageLamp_switch);
        waitFor(() -> drawable(again.findViewById(R.id.iv_garageLamp_switch)) == R.drawable.plug_off);
        // brightness still refers to the reopened page's bar; switched off, it is hidden and the
        // off image shows.
        assertFalse(brightness.isShown());
        assertTrue(again.findViewById(R.id.iv_garageLamp_off).isShown());
    }
}
