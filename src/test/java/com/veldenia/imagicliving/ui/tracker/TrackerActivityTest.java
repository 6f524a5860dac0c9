package com.veldenia.imagicliving.ui.tracker;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.settings;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.back;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.text;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.location.ShadowStandInGeocoder;
import stubs.tracker.ShadowTrackerGatt;

/** The tracker's page, opened from Home, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTrackerGatt.class, ShadowStandInGeocoder.class})
public class TrackerActivityTest {
    @Rule
    public AppRule app = new AppRule();
    private final TrackerOnAccount user = new TrackerOnAccount(app);

    @Before
    public void setUp() throws Exception {
        user.signInWithTracker("Keys");
    }

    @After
    public void tearDown() throws Exception {
        user.close();
    }


    @Test
    public void pageFollowsTheTagRingsItAndShowsItsBattery() {
        TrackerActivity page = user.openFromHome("Keys");
        assertEquals("Keys", text(page, R.id.tv_deviceHeader_name));
        // The SDK reads the tag's RSSI now and then.
        waitForLater(() -> page.getString(R.string.Near).equals(text(page, R.id.tv_tracker_near)), 30);

        click(page, R.id.tv_tracker_call);
        waitForLater(() -> user.tag.isBeeping() && page.getString(R.string.DONE).equals(text(page, R.id.tv_tracker_call)), 30);
        click(page, R.id.tv_tracker_call);
        waitForLater(() -> !user.tag.isBeeping() && page.getString(R.string.CALL).equals(text(page, R.id.tv_tracker_call)), 30);

        settings(page, R.id.ll_setting_deviceInfo);
        TrackerInfoActivity info = next(page, TrackerInfoActivity.class);
        assertEquals(page.getString(R.string.trackerInfo_battery, "37"), text(info, R.id.tv_valveInfo_battery));
        assertEquals(page.getString(R.string.trackerInfo_mac, user.mac), text(info, R.id.tv_valveInfo_macAddress));
    }

    @Test
    public void iconAndNameChosenOnTheirScreensShowOnThePage() {
        TrackerActivity page = user.openFromHome("Keys");
        settings(page, R.id.ll_setting_modifyIcon);
        TrackerModifyIconActivity icons = next(page, TrackerModifyIconActivity.class);
        row(icons, R.id.rv_tracker_modifyIcon, 2).performClick();
        waitForLater(() -> row(icons, R.id.rv_tracker_modifyIcon, 2).findViewById(R.id.iv_item_modifyIcon_chose).isShown(), 30);
        assertEquals("2", ApiGS.service().getTrackerInfo(IMagicApplication.instance.userId, user.mac).blockingFirst().getData().getLogoId());
        back(icons);
        assertEquals(R.drawable.tracker_settings_t3, drawable(page.findViewById(R.id.iv_tracker_icon)));

        settings(page, R.id.ll_setting_modifyname);
        SetDeviceNameActivity rename = next(page, SetDeviceNameActivity.class);
        type(rename, R.id.et_setDeviceName, "Bag");
        click(rename, R.id.tv_setDeviceName_down);
        waitForLater(() -> "Bag".equals(text(page, R.id.tv_deviceHeader_name)), 30);
        assertEquals("Bag", SPUtils.get(page, user.mac + ValueFinal.Tracker.TRACKERNAME, ""));
        assertEquals("Bag", app.server.deviceInfo(user.mac).get("deviceName").getAsString());
        settings(page, R.id.ll_setting_modifyname);
        assertEquals("Bag", next(page, SetDeviceNameActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void addressOfTheLastPlaceSeenLeadsToTheMapAndTheHistory() throws Exception {
        TrackerActivity page = user.openFromHome("Keys");
        user.fix(51.5071, -0.1275);
        waitForLater(() -> "12 Library Lane, Riverton".equals(text(page, R.id.tv_tracker_address)), 30);

        // The tag is carried away: the SDK tells of the lost link after its 15 s of grace.
        user.tag.walkAway();
        waitForLater(() -> shadowOf(page.getApplication()).getLatestPopupWindow() != null, 45);
        PopupWindow disconnected = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertEquals("Keys" + page.getString(R.string.trackerdisconnect),
                ((TextView) disconnected.getContentView().findViewById(R.id.tv_ppw_tracker_content)).getText().toString());
        assertTrue(disconnected.isShowing());
        assertEquals(user.sound(R.raw.def), shadowOf(user.lastPlayer()).getDataSource());
        assertTrue(user.lastPlayer().isPlaying());
        disconnected.getContentView().findViewById(R.id.tv_ppw_tracker_right).performClick();
        MapsActivity map = next(page, MapsActivity.class);
        assertEquals("12 Library Lane, Riverton", text(map, R.id.tv_maps_disconnectLocation));
        assertTrue(text(map, R.id.tv_maps_disconnectTime).startsWith(page.getString(R.string.Disconnectedat)));

        click(map, R.id.iv_header_right);
        TrackerHistoryActivity history = next(map, TrackerHistoryActivity.class);
        waitForLater(() -> row(history, R.id.rv_trackerHistory, 1) != null, 30);
        assertEquals("12 Library Lane, Riverton", ((TextView) row(history, R.id.rv_trackerHistory, 0).findViewById(R.id.tv_item_trackerHistory_address)).getText().toString());
    }
}
