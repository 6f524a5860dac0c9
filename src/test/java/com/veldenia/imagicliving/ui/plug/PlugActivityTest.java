package com.veldenia.imagicliving.ui.plug;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plug's page, opened from Home, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlugActivityTest {
    @Rule
    public AppRule app = new AppRule();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlugSwitchesOnAndOffThroughTheCloud() throws Exception {
        MainActivity main = app.signIn();
        String mac = app.addDevice(3, "Desk plug");
        PlugActivity plug = openFromHome(main, "Desk plug", PlugActivity.class);
        waitFor(() -> text(plug, R.id.tv_plug_status).equals(plug.getString(R.string.OFF)));
        assertEquals("Desk plug", text(plug, R.id.tv_deviceHeader_name));

        click(plug, R.id.iv_plug_status);
        waitFor(() -> text(plug, R.id.tv_plug_status).equals(plug.getString(R.string.ON)));
        assertEquals("ON", app.server.deviceInfo(mac).getAsJsonObject("status").getAsJsonObject("state").get("SWITCH").getAsString());
    }
}
