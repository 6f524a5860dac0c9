/*
 * Checks the add-device catalogue and two add paths in Robolectric. names reads the entries in the
 * catalogue adapter, so tab clicks can be checked by what the list holds. The Mini Plug test
 * covers the pairing steps page and the location gate before Wi-Fi pairing. The lock box test
 * first has another account add a box through the API. The signed-in user then adds a box by typed
 * code, and typing the other user's code sends a request that the owner's request list returns.
 */
package com.veldenia.imagicliving.ui.addDevice;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.DeviceAddListEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The add-device catalogue, from Home, and the pairing steps of a Wi-Fi device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {
    @Rule
    public AppRule app = new AppRule();

    private static List<String> names(DeviceAddActivity add) {
        List<String> names = new ArrayList<>();
        // The names are read from the adapter's data, not from views, so entries that are not on
        // screen are counted too.
        for (DeviceAddListEntity entry : add.addAdapter.getData()) names.add(entry.getName());
        return names;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCatalogueListsEveryTypeOnceUnderOneCategory() throws Exception {
        MainActivity main = app.signIn();
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        List<String> all = names(add);
        // The "All" view holds 23 entries, starting with NFC Lock, Lock Box and LED Bulb.
        assertEquals(23, all.size());
        assertEquals(Arrays.asList("NFC Lock", "Lock Box", "LED Bulb"), all.subList(0, 3));

        // The tab strip is the TabLayout's first child. It has 8 tabs: tab 0 shows every entry and
        // tabs 1 to 7 are the categories.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) add.findViewById(R.id.tablayout_addDevice)).getChildAt(0);
        assertEquals(8, tabs.getChildCount());
        List<String> inCategories = new ArrayList<>();
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            inCategories.addAll(names(add));
        }
        // Across the categories the count matches and so does the set of names, so no category
        // adds or drops a type.
        assertEquals(all.size(), inCategories.size());
        assertEquals(new HashSet<>(all), new HashSet<>(inCategories));
        tabs.getChildAt(1).performClick();
        // Category 1 holds exactly the three Bluetooth-added types, in this order.
        assertEquals(Arrays.asList("Lock Box", "Tracker", "Body Scale"), names(add));
        tabs.getChildAt(0).performClick();
        // Going back to tab 0 restores the full list in its first order.
        assertEquals(all, names(add));
    }

    @Test
    public void aWifiDeviceShowsItsPairingStepsAndAsksForLocationFirst() throws Exception {
        MainActivity main = app.signIn();
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        HomeScreen.tapRow(add.rvAddDevice, "Mini Plug", R.id.rl_item_homef);
        DeviceAddEnsureSettingModeActivity ensure = next(add, DeviceAddEnsureSettingModeActivity.class);
        assertEquals("Add Mini Plug", text(ensure, R.id.tv_header_title));

        click(ensure, R.id.tv_deviceAdd_howToEnter);
        HowToEnterPairingActivity steps = next(ensure, HowToEnterPairingActivity.class);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < steps.adapter.getData().size(); i++) shown.add(steps.adapter.getData().get(i).getText());
        // The first step has no text, and the other three are the plug's steps.
        assertEquals(Arrays.asList("", steps.getString(R.string.valve_step1), steps.getString(R.string.valve_step2_smartplug),
                steps.getString(R.string.valve_step3_smartplug)), shown);

        // With location off the phone cannot see the device's Wi-Fi: a warning instead of the next step.
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off; turning on GPS alone later is enough to pass the gate.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(ensure, R.id.tv_deviceAdd_startPairing);
        PopupWindow warning = shadowOf(ensure.getApplication()).getLatestPopupWindow();
        assertTrue(warning.isShowing());
        assertNull(opened(ensure, WifiConnectActivity.class));
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        warning.dismiss();
        click(ensure, R.id.tv_deviceAdd_startPairing);
        // The Wi-Fi connect page is opened with type 3 for the Mini Plug.
        assertEquals(3, opened(ensure, WifiConnectActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void aLockBoxIsAddedByItsTypedCodeAndAnotherUsersAsksItsOwner() throws Exception {
        String owner = app.newAccount();
        // Another account owns LB-0000-77 with type 30073, so that code belongs to someone else
        // when the signed-in user types it.
        assertEquals(200, ApiGS.service().addDeviceByQrGs("LB-0000-77", "Shed box", "30073", owner + "kk11").blockingFirst().getCode());
        // The scanner page needs the camera and storage permissions granted before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = app.signIn();
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        click(add, R.id.iv_header_right);
        QRScanActivity scan = next(add, QRScanActivity.class);
        click(scan, R.id.tv_qrScan_confirm);
        // Confirming with no code typed gives only a toast and opens nothing.
        assertEquals(scan.getString(R.string.entercode), ShadowToast.getTextOfLatestToast());

        type(scan, R.id.et_qrScan_code, "LB-0000-42");
        click(scan, R.id.tv_qrScan_confirm);
        SetDeviceNameActivity naming = next(scan, SetDeviceNameActivity.class);
        // The naming page offers Lock Box1 once the typed code has been accepted.
        waitFor(() -> text(naming, R.id.et_setDeviceName).equals("Lock Box1"));
        type(naming, R.id.et_setDeviceName, "Garage box");
        click(naming, R.id.tv_setDeviceName_down);
        waitFor(() -> opened(naming, MainActivity.class) != null);
        HomeScreen home = new HomeScreen(main);
        waitFor(() -> home.names().contains("Garage box"));
        // A box added by typed code is stored under that code as its MAC, with type 30073.
        assertEquals(30073, app.server.deviceInfo("LB-0000-42").get("deviceType").getAsInt());

        // The catalogue is still open, so its scan button can be used again for the second code.
        click(add, R.id.iv_header_right);
        QRScanActivity again = next(add, QRScanActivity.class);
        type(again, R.id.et_qrScan_code, "LB-0000-77");
        click(again, R.id.tv_qrScan_confirm);
        waitFor(() -> shadowOf(again.getApplication()).getLatestPopupWindow() != null
                && shadowOf(again.getApplication()).getLatestPopupWindow().isShowing());
        // The notice's right button sends the unlock request to the box's owner.
        shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        waitFor(() -> opened(again, MainActivity.class) != null);
        assertEquals(again.getString(R.string.Sendsuccessfully), ShadowToast.getTextOfLatestToast());
        // The owner's app lists the request.
        String shedBox = app.server.deviceInfo("LB-0000-77").get("deviceId").getAsString();
        // The first request the owner gets for the box names the signed-in user.
        assertEquals(IMagicApplication.instance.userId, ApiGS.service().getUnlockRequest(shedBox, owner + "kk11")
                .blockingFirst().getData().get(0).getUseUserId());
    }
}
