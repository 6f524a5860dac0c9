/*
 * Drives the Home tab under Robolectric against the rule's server. Each test signs in and builds a
 * HomeScreen over MainActivity's first fragment. It puts devices or a scene on the account through
 * the API or server helpers, then pulls to refresh, taps or switches tabs. It checks the tabs,
 * device names, opened intents, toasts or the state the server records. waitFor polls until an
 * asynchronous result lands. Tests that make the server unreachable restore it in a finally block,
 * so later steps see it reachable again.
 */
package com.veldenia.imagicliving.ui.home;

import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.cloudPush.MyFirebaseMessagingService;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.ui.mine.AboutActivity;
import com.veldenia.imagicliving.ui.mine.ContactUsActivity;
import com.veldenia.imagicliving.ui.mine.ModifyUserInfoActivity;
import com.veldenia.imagicliving.ui.mine.SettingsActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentModeActivity;
import com.veldenia.imagicliving.ui.offLinePage.NetErrorActivity;
import com.veldenia.imagicliving.ui.offLinePage.OfflineActivity;
import com.veldenia.imagicliving.ui.plug.PlugActivity;
import com.veldenia.imagicliving.ui.valve.ValveActivity;
import com.veldenia.imagicliving.ui.voiceAssistant.VoiceAssistantActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The Home tab: the signed-in user's devices, their pages, the home scenes and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Supplies the sign-in, the server (app.server) and the refresh helpers that every test here
     * uses; JUnit applies it around each test.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The intent of the screen of type opened from from (waiting for it), not yet created. */
    static Intent waitOpened(Activity from, Class<? extends Activity> type) {
        // A one-slot array, because the lambda may only capture effectively final locals: the
        // predicate stores the intent it finds, and it is returned once waitFor stops polling.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = opened(from, type)) != null);
        return intent[0];
    }

    @Test
    public void aNewUsersHomeFillsWithTheAccountsDevicesByCategory() throws Exception {
        MainActivity main = app.signIn();
        HomeScreen home = new HomeScreen(main);
        // A new account has no devices, so the empty view shows after the first load; tapping it
        // must open the add-device screen.
        waitFor(() -> home.fragment.rlEmptyview.isShown());
        home.fragment.rlEmptyview.performClick();
        assertNotNull(opened(main, DeviceAddActivity.class));

        // These devices go onto the account after Home has already loaded, so they appear only
        // after the pull to refresh below.
        HomeScreen.addDevice(app.server, 3, "A4:7B:9D:00:00:01", "Desk plug");
        HomeScreen.addDevice(app.server, 30011, "A4:7B:9D:00:00:02", "Garden valve");
        HomeScreen.addDevice(app.server, 201, "A4:7B:9D:00:00:03", "Hall motion");
        HomeScreen.addDevice(app.server, 30081, "04A1B2C3D4E5F6", "Front door");
        // Four more type-201 devices with MACs ending 04 to 07, for eight in all, the count the
        // wait below expects.
        for (int i = 4; i < 8; i++) HomeScreen.addDevice(app.server, 201, "A4:7B:9D:00:00:0" + i, "Motion " + i);
        home.pullDown();
        waitFor(() -> home.names().size() == 8);
        // A tab appears after the fixed All devices tab only for a category holding a device; the
        // asserted order is not the order the devices were added (the plug came before the valve).
        assertEquals(Arrays.asList("All devices", "Valve", "Switch", "Sensor", "NFC"), home.tabs());
        // Front door, put on through the account server API, heads the list; the rest follow in
        // the order they were added.
        assertEquals(Arrays.asList("Front door", "Desk plug", "Garden valve", "Hall motion", "Motion 4", "Motion 5", "Motion 6", "Motion 7"), home.names());
        // tab clicks and idles the main looper, so names reads the newly shown page at once.
        home.tab("Switch");
        assertEquals(Arrays.asList("Desk plug"), home.names());
        home.tab("Sensor");
        assertEquals(Arrays.asList("Hall motion", "Motion 4", "Motion 5", "Motion 6", "Motion 7"), home.names());
        home.tab("NFC");
        assertEquals(Arrays.asList("Front door"), home.names());
    }

    @Test
    public void aRefreshEndsWhenTheCloudIsUnreachableAndDropsTheTabOfAnEmptiedCategory() throws Exception {
        MainActivity main = app.signIn();
        HomeScreen home = new HomeScreen(main);
        HomeScreen.addDevice(app.server, 3, "A4:7B:9D:00:03:01", "Desk plug");
        int valve = HomeScreen.addDevice(app.server, 30011, "A4:7B:9D:00:03:02", "Garden valve");
        // The refresh layout's last child is the content it moves during a pull; the wait below
        // takes its translationY back at 0 as the refresh having ended, even though the request
        // failed.
        View content = home.fragment.smartRefreshLayout.getChildAt(home.fragment.smartRefreshLayout.getChildCount() - 1);
        // Restored in finally, so a failed wait does not leave the server down for the rest of the
        // test.
        app.server.setReachable(false);
        try {
            home.pullDown();
            waitFor(() -> content.getTranslationY() == 0);
        } finally {
            app.server.setReachable(true);
        }

        // With the server back, a refresh shows a tab for each category still holding a device.
        AppRule.refreshHome();
        assertEquals(Arrays.asList("All devices", "Valve", "Switch"), home.tabs());
        // Deleting the valve empties its category; after the next refresh its tab is gone, and the
        // pager keeps one page per remaining tab (All devices and Switch, so 2).
        assertEquals(200, Api.service().deleteKDevice(valve).blockingFirst().getCode());
        AppRule.refreshHome();
        assertEquals(Arrays.asList("All devices", "Switch"), home.tabs());
        assertEquals(2, home.fragment.vpHomeframent.getAdapter().getCount());
    }

    @Test
    public void aTappedDeviceOpensItsPageOnlyWhenTheCloudSaysItIsOnline() throws Exception {
        MainActivity main = app.signIn();
        HomeScreen home = new HomeScreen(main);
        int plug = HomeScreen.addDevice(app.server, 3, "A4:7B:9D:00:01:01", "Desk plug");
        HomeScreen.addDevice(app.server, 30011, "A4:7B:9D:00:01:02", "Garden valve");
        home.pullDown();
        waitFor(() -> home.names().size() == 2);

        // While the server reports the plug online, the tap opens PlugActivity carrying its device
        // id as kid and its MAC.
        home.tap("Desk plug");
        Intent page = waitOpened(main, PlugActivity.class);
        assertEquals(plug, page.getIntExtra("kid", 0));
        assertEquals("A4:7B:9D:00:01:01", page.getStringExtra("mac"));

        // Once the server marks the plug offline, the same tap opens OfflineActivity instead,
        // passing the name and device type 3.
        app.server.setOnline("A4:7B:9D:00:01:01", false);
        home.tap("Desk plug");
        Intent offline = waitOpened(main, OfflineActivity.class);
        assertEquals("Desk plug", offline.getStringExtra("name"));
        assertEquals(3, offline.getIntExtra("deviceType", 0));

        // With the server unreachable, the plug's online check fails and the tap opens
        // NetErrorActivity with the plug's kid; finally restores reachability.
        app.server.setReachable(false);
        try {
            home.tap("Desk plug");
            assertEquals(plug, waitOpened(main, NetErrorActivity.class).getIntExtra("kid", 0));
            // A valve is a gateway: its page opens without asking the cloud.
            home.tap("Garden valve");
            assertNotNull(opened(main, ValveActivity.class));
        } finally {
            app.server.setReachable(true);
        }
    }

    @Test
    public void aSceneShownOnHomeRunsWhenTapped() throws Exception {
        MainActivity main = app.signIn();
        HomeScreen home = new HomeScreen(main);
        int plug = HomeScreen.addDevice(app.server, 3, "A4:7B:9D:00:02:01", "Desk plug");
        // Single quotes are accepted because Gson parses leniently; showOnHomePage is 1, which is
        // what lets the card reach Home, and the one action turns the plug on.
        String json = "{'summary':{'sceneName':'Movie night','automatic':'0','defaultScene':'0','defaultHubScene':'0',"
                + "'enable':'1','notification':'0','showOnHomePage':'1','styleIcon':'1','styleColor':'1','num':'0','userid':'"
                + IMagicApplication.instance.userId + "'},'actionList':[{'deviceId':'" + plug + "','deviceMac':'A4:7B:9D:00:02:01',"
                + "'deviceType':'3','deviceName':'Desk plug','cmd':'Turn on','num':'1'}],"
                + "'timerList':[],'sceneLinkList':[],'deviceTriggerList':[]}";
        assertEquals(200, ApiGS.service().updateScene(new Gson().fromJson(json, SceneEntity.class)).blockingFirst().getCode());
        // The user finds it on the Scene tab and comes back Home.
        ViewGroup tabs = main.findViewById(R.id.tablayout_main);
        // Tab 1 holds the scene fragment; pulling its list refreshes the scenes before tab 0
        // brings Home back.
        tabs.getChildAt(1).performClick();
        // Idling lets the tab switch create the scene fragment's view before its refresh layout is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AppRule.pullDown(main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.smartrefreshlayout_sceneF));
        tabs.getChildAt(0).performClick();
        // Home shows it beside the default scenes; a tap on its card runs it.
        HomeFSceneAdapter scenes = (HomeFSceneAdapter) home.fragment.rvHomefragmentScene.getAdapter();
        // Scene cards load asynchronously, so the adapter's data is polled until the saved scene
        // is in it.
        waitFor(() -> scenes.getData().stream().anyMatch(scene -> "Movie night".equals(scene.getSummary().getSceneName())));
        // clickId 0 taps the row itself.
        HomeScreen.tapRow(home.fragment.rvHomefragmentScene, "Movie night", 0);
        // The toast confirms the run started; by then the server has recorded the plug's SWITCH
        // state as ON.
        waitFor(() -> main.getString(R.string.Thescenestartstorun).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ON", app.server.deviceInfo("A4:7B:9D:00:02:01").getAsJsonObject("status")
                .getAsJsonObject("state").get("SWITCH").getAsString());
    }

    @Test
    public void aPushTokenRefreshedWhileHomeIsOpenReachesTheCloud() throws Exception {
        String email = app.newAccount();
        app.signIn(email);
        // Hands the messaging service a new token, as the push service would; the wait passes once
        // the server holds it for the signed-in account's email.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("renewed-token");
        waitFor(() -> "renewed-token".equals(app.server.deviceToken(email)));
    }

    @Test
    public void theDrawersLinksOpenTheirScreens() throws Exception {
        MainActivity main = app.signIn();
        HomeScreen home = new HomeScreen(main);
        DrawerLayout drawer = home.view().findViewById(R.id.drawer_layout);
        // Opening the drawer and idling lays out its links so their clicks take effect.
        drawer.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        // links and screens are parallel arrays: link i must open screen i.
        int[] links = {R.id.ll_drawer_voiceAssistant, R.id.ll_drawer_trackerSilent, R.id.ll_drawer_personalInfo,
                R.id.ll_drawer_setting, R.id.ll_drawer_about, R.id.ll_drawer_contact};
        // Java cannot create a generic array directly, hence the raw Class array and the
        // suppressed unchecked warning.
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[]{VoiceAssistantActivity.class, TrackerSilentModeActivity.class, ModifyUserInfoActivity.class,
                SettingsActivity.class, AboutActivity.class, ContactUsActivity.class};
        for (int i = 0; i < links.length; i++) {
            View link = home.view().findViewById(links[i]);
            link.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The screen's simple name is the failure message, so a broken link is named.
            assertNotNull(screens[i].getSimpleName(), opened(main, screens[i]));
        }
    }
}
