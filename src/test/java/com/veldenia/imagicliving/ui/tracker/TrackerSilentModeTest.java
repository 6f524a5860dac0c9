/*
 * Drives the silent-mode screens reached from a connected tracker's settings and checks that a
 * silent period, a silent Wi-Fi network or a silent zone each suppresses the disconnect alert.
 * setUp signs in with a tag named "Keys" and opens its page. Each test then opens silent mode
 * through silentMode(), switches one kind on, adds an entry on its add screen and reads the saved
 * copy back through ApiGS. linkLost calls the service's onDisconnect for the page's tag, after
 * which no pop-up and no sound player are expected. The period and Wi-Fi tests also delete the
 * entry with swipeDelete; the zone test compares a fix outside the zone with one inside.
 */
package com.veldenia.imagicliving.ui.tracker;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.pick;
import static com.veldenia.imagicliving.AppRule.settings;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.gone;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.idle;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.row;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.SilentWifiAddActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentModeActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentPeriodActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentPeriodAddActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentRegionActivity;
import com.wellelio.nut.api.model.BleDevice;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.tracker.ShadowTrackerGatt;

/** Silent mode, opened from the tracker's settings: periods, Wi-Fi networks and zones. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackerGatt.class)
public class TrackerSilentModeTest {
    @Rule
    public AppRule app = new AppRule();
    private final TrackerOnAccount user = new TrackerOnAccount(app);
    /**
     * Set in setUp and used by each test both for its tag (mDevice) and as the screen that opens
     * the settings.
     */
    private TrackerActivity page;

    @Before
    public void setUp() throws Exception {
        user.signInWithTracker("Keys");
        page = user.openFromHome("Keys");
    }

    @After
    public void tearDown() throws Exception {
        user.close();
    }


    private TrackerSilentModeActivity silentMode() {
        // Opens the silent-mode row of the tracker page's settings.
        settings(page, R.id.ll_setting_silentMode);
        TrackerSilentModeActivity mode = next(page, TrackerSilentModeActivity.class);
        // Lets the screen load its state from the server before the check. The period switch must
        // start off, because the period test taps it once to turn it on.
        waitForReplies();
        assertEquals(R.drawable.greenswitch_off, drawable(mode.findViewById(R.id.iv_tracker_period)));
        return mode;
    }

    /** The tracker's link is lost as the SDK reports it to TrackerService (without its 15 s of grace). */
    private void linkLost(BleDevice tag) {
        // Calls the service's handler directly with the tag and the second argument 8. idle(500)
        // lets work posted by the handler run before callers look for a pop-up or a player.
        user.service.get().onDisconnect(tag, 8);
        idle(500);
    }

    private static void time(Activity screen, int field, int hour, int minute) {
        // Tapping the field opens the time picker; pick sets the hour and minute and confirms with
        // tv_finish.
        click(screen, field);
        pick(screen, R.id.tv_finish, hour, minute);
    }

    /** The user swipes the row open and taps its delete button. */
    private static void swipeDelete(Activity screen, int list, int position) {
        ((SwipeRecyclerView) screen.findViewById(list)).smoothOpenRightMenu(position);
        // Lets the menu's opening finish before its button is looked up.
        idle(500);
        ViewGroup row = (ViewGroup) row(screen, list, position);
        // Only the row's direct children are checked, unlike Steps.menuItem, which searches the
        // whole tree; the first item of each non-empty SwipeMenuView is tapped.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof SwipeMenuView && ((ViewGroup) row.getChildAt(i)).getChildCount() > 0) {
                ((ViewGroup) row.getChildAt(i)).getChildAt(0).performClick();
            }
        }
    }

    private TrackerSilentPeriodEntity periodsOnServer() {
        // The returned entity holds both the switch flag (getEnableX, a String) and the list of
        // saved periods (getDormantList).
        return ApiGS.service().getTrackerSilentPeriod(IMagicApplication.instance.userId).blockingFirst().getData();
    }

    @Test
    public void silentPeriodAddedInSilentModeSilencesTheDisconnectAlert() throws Exception {
        // Taken before leaving the tracker page, for linkLost later.
        BleDevice tag = page.mDevice;
        TrackerSilentModeActivity mode = silentMode();
        click(mode, R.id.iv_tracker_period);
        // The switch change goes to the server; the drawable flips only after that, so the server
        // check that follows reads the new value.
        waitForLater(() -> drawable(mode.findViewById(R.id.iv_tracker_period)) == R.drawable.greenswitch_on, 30);
        assertEquals("true", periodsOnServer().getEnableX());

        click(mode, R.id.rl_trackerSilent_period);
        TrackerSilentPeriodActivity periods = next(mode, TrackerSilentPeriodActivity.class);
        click(periods, R.id.iv_header_add);
        TrackerSilentPeriodAddActivity add = next(periods, TrackerSilentPeriodAddActivity.class);
        type(add, R.id.et_silentPeriod_name, "All day");
        // 00:00 to 23:59 covers the whole day, so the link loss later falls inside the period
        // whatever time the test runs.
        time(add, R.id.tv_silentPeriodAdd_openTime, 0, 0);
        time(add, R.id.tv_silentPeriodAdd_closeTime, 23, 59);
        // Monday ticked in the repeat pop-up, then cancelled: no repeat day is saved.
        click(add, R.id.tv_silentPeriodAdd_repeat);
        View days = shadowOf(add.getApplication()).getLatestPopupWindow().getContentView();
        // Lets the day list lay out its rows, so findViewByPosition(1) returns a view instead of
        // null.
        idle(100);
        ((RecyclerView) days.findViewById(R.id.rv_daypicker)).getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_item_daypicker).performClick();
        days.findViewById(R.id.iv_cancel).performClick();
        click(add, R.id.tv_silentPeriodAdd_save);
        // Saving is asynchronous; the add screen finishes only once the save has gone through.
        waitForLater(add::isFinishing, 30);
        gone(add);
        assertEquals("0", periodsOnServer().getDormantList().get(0).getDormantDate());
        // The periods list reloads after the add screen closes, so its first row may show up late.
        waitForLater(() -> row(periods, R.id.rv_tracker_silent_period, 0) != null, 30);
        assertEquals("All day", ((TextView) row(periods, R.id.rv_tracker_silent_period, 0).findViewById(R.id.tv_item_slientPeriod_name)).getText().toString());

        linkLost(tag);
        // No pop-up and no player shows that the alert was silenced, not just left unshown.
        assertNull(user.popUp());
        assertTrue(user.players.isEmpty());

        swipeDelete(periods, R.id.rv_tracker_silent_period, 0);
        // The empty-list view shows once the deletion has reloaded the list; the server check
        // follows after that.
        waitForLater(() -> periods.findViewById(R.id.rl_emptylist).isShown(), 30);
        assertTrue(periodsOnServer().getDormantList().isEmpty());
    }

    @Test
    public void silentPeriodWithoutNameOrEndingBeforeItStartsIsNotSaved() throws Exception {
        TrackerSilentModeActivity mode = silentMode();
        click(mode, R.id.rl_trackerSilent_period);
        TrackerSilentPeriodActivity periods = next(mode, TrackerSilentPeriodActivity.class);
        click(periods, R.id.iv_header_add);
        TrackerSilentPeriodAddActivity add = next(periods, TrackerSilentPeriodAddActivity.class);
        // The open-time picker confirmed as it opens keeps the time shown.
        String open = text(add, R.id.tv_silentPeriodAdd_openTime);
        click(add, R.id.tv_silentPeriodAdd_openTime);
        pick(add, R.id.tv_finish);
        assertEquals(open, text(add, R.id.tv_silentPeriodAdd_openTime));

        click(add, R.id.tv_silentPeriodAdd_save);
        // With no name, the save is refused before either time is checked.
        assertEquals(add.getString(R.string.LabelNameEmpty), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_silentPeriod_name, "Night");
        time(add, R.id.tv_silentPeriodAdd_openTime, 22, 0);
        // 22:00 to 07:00 crosses midnight; the close time is earlier than the open time, and the
        // save is refused with the away-time warning.
        time(add, R.id.tv_silentPeriodAdd_closeTime, 7, 0);
        click(add, R.id.tv_silentPeriodAdd_save);
        assertEquals(add.getString(R.string.awaytimewarn), ShadowToast.getTextOfLatestToast());
        // A close time equal to the open time gets its own message.
        time(add, R.id.tv_silentPeriodAdd_closeTime, 22, 0);
        click(add, R.id.tv_silentPeriodAdd_save);
        assertEquals(add.getString(R.string.Pleasesettwodifferenttime), ShadowToast.getTextOfLatestToast());

        // Gives any request from the three refused saves time to reach the server before the
        // screen and server checks.
        idle(1000);
        assertFalse(add.isFinishing());
        assertTrue(periodsOnServer().getDormantList().isEmpty());
    }

    /** The phone joins the Wi-Fi network named ssid, as Android tells the app. */
    private void joinWifi(String ssid) {
        // Builds the connection info with the SSID and hands it to the shadow WifiManager, so
        // getConnectionInfo returns it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) user.phone.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // A connected Wi-Fi NetworkInfo, which goes into the broadcast together with the WifiInfo.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sent sticky, so a receiver registered after this call still gets the latest network
        // state.
        user.phone.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        // Lets the receivers run and update the screen.
        idle(100);
    }

    @Test
    public void silentWifiTakesTheJoinedNetworksNameAndSilencesTheAlertThere() throws Exception {
        // Taken before leaving the tracker page, for linkLost later.
        BleDevice tag = page.mDevice;
        TrackerSilentModeActivity mode = silentMode();
        click(mode, R.id.iv_tracker_silentZone);
        // The zone switch also covers Wi-Fi entries here; its change is confirmed by the drawable
        // before going on.
        waitForLater(() -> drawable(mode.findViewById(R.id.iv_tracker_silentZone)) == R.drawable.greenswitch_on, 30);
        click(mode, R.id.rl_trackerSilent_zone);
        TrackerSilentRegionActivity region = next(mode, TrackerSilentRegionActivity.class);
        click(region, R.id.iv_silentRegion_wifi_add);
        SilentWifiAddActivity wifi = next(region, SilentWifiAddActivity.class);

        // No Wi-Fi name while the phone is on no network: nothing to save.
        type(wifi, R.id.et_silentWifiAdd_name, "Home");
        // The name is typed while no network is joined; save stays disabled because the Wi-Fi name
        // is empty.
        assertFalse(wifi.findViewById(R.id.et_silentWifiAdd_save).isEnabled());
        joinWifi("HomeNet");
        // The Wi-Fi name field is filled from the SSID in the broadcast.
        assertEquals("HomeNet", ((TextView) wifi.findViewById(R.id.et_silentWifiAdd_wifiname)).getText().toString());
        type(wifi, R.id.et_silentWifiAdd_name, "");
        // Clearing the name disables save again, so both the name and the Wi-Fi name are needed.
        assertFalse(wifi.findViewById(R.id.et_silentWifiAdd_save).isEnabled());
        type(wifi, R.id.et_silentWifiAdd_name, "Home");
        click(wifi, R.id.et_silentWifiAdd_save);
        waitForLater(wifi::isFinishing, 30);
        gone(wifi);
        waitForLater(() -> row(region, R.id.rv_silentRegion_wifi, 0) != null, 30);
        // The row shows the network's SSID, while the server stores the name the user typed as the
        // zone name.
        assertEquals("HomeNet", ((TextView) row(region, R.id.rv_silentRegion_wifi, 0).findViewById(R.id.tv_item_silentregion_address)).getText().toString());
        TrakcerSilentRegionEntity onServer = ApiGS.service().getTrackerSilentRegion(IMagicApplication.instance.userId).blockingFirst().getData();
        assertEquals("Home", onServer.getWifiList().get(0).getZoneName());

        linkLost(tag);
        assertNull(user.popUp());
        assertTrue(user.players.isEmpty());

        swipeDelete(region, R.id.rv_silentRegion_wifi, 0);
        // Waits on the adapter's count, since this screen is checked without an empty-list view.
        waitForLater(() -> ((RecyclerView) region.findViewById(R.id.rv_silentRegion_wifi)).getAdapter().getItemCount() == 0, 30);
        assertTrue(ApiGS.service().getTrackerSilentRegion(IMagicApplication.instance.userId).blockingFirst().getData().getWifiList().isEmpty());
    }

    @Test
    public void disconnectAlertIsSilencedOnlyInsideASilentZone() {
        BleDevice tag = page.mDevice;
        // A zone as its screen sends it: 500 m around the library.
        ApiGS.service().addSilentZone(IMagicApplication.instance.userId, "12 Library Lane, Riverton", "Library", "51.5072", "-0.1276", "500").blockingFirst();
        TrackerSilentModeActivity mode = silentMode();
        click(mode, R.id.iv_tracker_silentZone);
        waitForLater(() -> drawable(mode.findViewById(R.id.iv_tracker_silentZone)) == R.drawable.greenswitch_on, 30);
        click(mode, R.id.rl_trackerSilent_zone);
        TrackerSilentRegionActivity region = next(mode, TrackerSilentRegionActivity.class);
        // Waits for the zone to be listed, so the zone is loaded before any fix is given.
        waitForLater(() -> row(region, R.id.rv_silentRegion_area, 0) != null, 30);

        // About 0.79 degrees of latitude south of the zone's centre, roughly 88 km away, so far
        // outside the 500 m.
        user.fix(50.7190, -1.8800);
        linkLost(tag);
        assertNotNull(user.popUp());
        // The alert's left button is tapped before the number of players is taken.
        user.popUp().findViewById(R.id.tv_ppw_tracker_left).performClick();
        int sounds = user.players.size();

        // The tag is linked again before the second loss, so that loss is a new disconnect.
        user.service.get().onConnect(tag);
        // 0.0018 degrees north (about 200 m) and 0.0026 degrees east (about 180 m at this
        // latitude), roughly 270 m from the centre, inside the 500 m.
        user.fix(51.5090, -0.1250);
        linkLost(tag);
        assertNull(user.popUp());
        // No new player was started for the loss inside the zone.
        assertEquals(sounds, user.players.size());
    }
}
