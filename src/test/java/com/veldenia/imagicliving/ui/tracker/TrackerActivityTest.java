package com.veldenia.imagicliving.ui.tracker;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.back;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.idle;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.text;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.until;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.picture;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.wellelio.nut.api.model.BleDevice;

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
    private TrackerOnAccount user;

    @Before
    public void setUp() throws Exception {
        user = new TrackerOnAccount(app).signInWithTracker("Keys");
    }

    @After
    public void tearDown() throws Exception {
        user.close();
    }


    @Test
    public void pageFollowsTheTagRingsItAndShowsItsBattery() {
        TrackerActivity page = user.openFromHome("Keys");
        // The SDK reports the level (the tag's battery notification is never switched on: the SDK
        // writes that descriptor while its first one is pending).
        user.service.get().onBatteryChangedEvent(new BleDevice("nut", user.tag.getMac(), -45, "", 1), 42);
        assertEquals("Keys", text(page, R.id.tv_deviceHeader_name));
        assertEquals(page.getString(R.string.Near), text(page, R.id.tv_tracker_near));

        click(page, R.id.tv_tracker_call);
        idle(1000);
        assertTrue(user.tag.isBeeping());
        assertEquals(page.getString(R.string.DONE), text(page, R.id.tv_tracker_call));
        click(page, R.id.tv_tracker_call);
        idle(1000);
        assertFalse(user.tag.isBeeping());
        assertEquals(page.getString(R.string.CALL), text(page, R.id.tv_tracker_call));

        click(page, R.id.iv_deviceHeader_setting);
        PopupWindow settings = shadowOf(page.getApplication()).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.ll_setting_deviceInfo).performClick();
        TrackerInfoActivity info = next(page, TrackerInfoActivity.class);
        assertEquals(page.getString(R.string.trackerInfo_battery, "42"), text(info, R.id.tv_valveInfo_battery));
        assertEquals(page.getString(R.string.trackerInfo_mac, user.mac), text(info, R.id.tv_valveInfo_macAddress));
    }

    @Test
    public void iconAndNameChosenOnTheirScreensShowOnThePage() {
        TrackerActivity page = user.openFromHome("Keys");
        click(page, R.id.iv_deviceHeader_setting);
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_setting_modifyIcon).performClick();
        TrackerModifyIconActivity icons = next(page, TrackerModifyIconActivity.class);
        row(icons, R.id.rv_tracker_modifyIcon, 2).performClick();
        until(() -> row(icons, R.id.rv_tracker_modifyIcon, 2).findViewById(R.id.iv_item_modifyIcon_chose).isShown());
        assertEquals("2", ApiGS.service().getTrackerInfo(IMagicApplication.instance.userId, user.mac).blockingFirst().getData().getLogoId());
        back(icons);
        assertEquals(R.drawable.tracker_settings_t3, picture(page, R.id.iv_tracker_icon));

        click(page, R.id.iv_deviceHeader_setting);
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_setting_modifyname).performClick();
        SetDeviceNameActivity rename = next(page, SetDeviceNameActivity.class);
        type(rename, R.id.et_setDeviceName, "Bag");
        click(rename, R.id.tv_setDeviceName_down);
        until(() -> "Bag".equals(text(page, R.id.tv_deviceHeader_name)));
        assertEquals("Bag", SPUtils.get(page, user.mac + ValueFinal.Tracker.TRACKERNAME, ""));
        assertEquals("Bag", app.server.deviceInfo(user.mac).get("deviceName").getAsString());
    }

    @Test
    public void addressOfTheLastPlaceSeenLeadsToTheMapAndTheHistory() throws Exception {
        TrackerActivity page = user.openFromHome("Keys");
        user.fix(51.5071, -0.1275);
        until(() -> "12 Library Lane, Riverton".equals(text(page, R.id.tv_tracker_address)));

        // The tag is carried away: the SDK tells of the lost link after its 15 s of grace.
        user.tag.walkAway();
        until(() -> shadowOf(page.getApplication()).getLatestPopupWindow() != null, 25);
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
        until(() -> row(history, R.id.rv_trackerHistory, 1) != null);
        assertEquals("12 Library Lane, Riverton", ((TextView) row(history, R.id.rv_trackerHistory, 0).findViewById(R.id.tv_item_trackerHistory_address)).getText().toString());
    }
}
