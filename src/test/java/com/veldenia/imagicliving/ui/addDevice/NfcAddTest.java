/*
 * Robolectric tests that walk the NFC lock's add flow from Home: a signed-in MainActivity, Home's
 * add button, the catalogue row, then the pairing screen rebuilt through its own
 * ActivityController so a tag intent can be handed to it with newIntent. phoneWithNfc runs before
 * each test and sets the NFC hardware flag and the package feature before signing in, so each test
 * starts on a phone that reports NFC. The second test changes the flag and the adapter state
 * itself between steps. After a tag arrives, the test checks the naming screen, Home and what the
 * rule's server has recorded.
 */
package com.veldenia.imagicliving.ui.addDevice;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlatix.locksdk.standin.O55LockTag;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.NFC.AddNFCActivity;
import com.veldenia.imagicliving.ui.addDevice.NFC.NFCNotFoundActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Adding the NFC lock from Home, by holding the phone to the stand-in lock's tag. */
@RunWith(RobolectricTestRunner.class)
public class NfcAddTest {
    /**
     * The rule supplies signIn, the server the assertions query, and the statically imported
     * helpers that drive the screens.
     */
    @Rule
    public AppRule app = new AppRule();
    /**
     * Set by phoneWithNfc before each test; pairingScreen and both tests start from this activity.
     */
    private MainActivity main;

    @Before
    public void phoneWithNfc() throws Exception {
        // Set before signIn so the screens opened afterwards see NFC as present; the second test
        // clears the hardware flag again for its first step.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        main = app.signIn();
    }

    /**
     * Latest popup shown anywhere in the application, read through Robolectric's shadow; the tests
     * read the pairing screen's notice popups through it.
     */
    private static PopupWindow popup(Activity screen) {
        return shadowOf(screen.getApplication()).getLatestPopupWindow();
    }

    /** From Home to the NFC lock's pairing screen, kept by its controller to hand it the tag. */
    private ActivityController<AddNFCActivity> pairingScreen() {
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        HomeScreen.tapRow(add.rvAddDevice, "NFC Lock", R.id.rl_item_homef);
        // One-element array so the lambda given to waitFor can store the intent it finds, since a
        // local captured by a lambda must be effectively final.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = opened(add, AddNFCActivity.class)) != null);
        // The pairing screen is built here from the intent the catalogue tried to start, because
        // only a controller made by the test can later deliver the tag through newIntent; setup()
        // takes it through create, start and resume.
        ActivityController<AddNFCActivity> controller = Robolectric.buildActivity(AddNFCActivity.class, intent[0]).setup();
        // Runs the work the screen posted to the main looper during setup, so the first click and
        // the second test's timed idles start from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void aLockReadByItsTagIsNamedAndShownOnHome() throws Exception {
        // Enabled before the pairing screen opens; the second test disables it instead to reach
        // the NFC-off popup.
        NfcAdapter.getDefaultAdapter(main).enable();
        ActivityController<AddNFCActivity> controller = pairingScreen();
        AddNFCActivity pairing = controller.get();
        click(pairing, R.id.tv_deviceAdd_startPairing);
        // The start button stays disabled while the screen waits for a tag; the second test shows
        // it enabled again once the wait times out.
        assertFalse(pairing.findViewById(R.id.tv_deviceAdd_startPairing).isEnabled());
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(main));
        // Tapping start registers the pairing screen with the adapter for foreground dispatch;
        // getIntent below reads the PendingIntent that registration passed.
        assertSame(pairing, nfc.getEnabledActivity());

        // The phone held to the lock: the system hands the tag to the screen waiting for it.
        O55LockTag lock = new O55LockTag(new byte[]{0x04, 0x5A, 0x13, 0x22, (byte) 0x9C, 0x61, (byte) 0x80}, new byte[]{0x1A, 0x2B, 0x3C, 0x4D});
        // The delivered intent copies the one saved inside that PendingIntent and adds the
        // tech-discovered action and the tag extra, matching what the system's foreground dispatch
        // would hand the screen.
        controller.newIntent(new Intent(shadowOf(nfc.getIntent()).getSavedIntent()).setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, lock.tag()));
        SetDeviceNameActivity naming = next(pairing, SetDeviceNameActivity.class);
        // The name field is prefilled with the catalogue name followed by 1 before the test
        // overwrites it.
        waitFor(() -> "NFC Lock1".equals(((TextView) naming.findViewById(R.id.et_setDeviceName)).getText().toString()));
        type(naming, R.id.et_setDeviceName, "Front door");
        click(naming, R.id.tv_setDeviceName_down);
        waitFor(() -> opened(naming, MainActivity.class) != null);

        // The server now holds the lock under that key with device type 30081.
        assertEquals(30081, app.server.deviceInfo("045a13229c6180").get("deviceType").getAsInt());
        HomeScreen home = new HomeScreen(main);
        waitFor(() -> home.names().contains("Front door"));
        // Filtering Home to the NFC tab leaves exactly the one new lock.
        home.tab("NFC");
        assertEquals(Arrays.asList("Front door"), home.names());
    }

    @Test
    public void withoutNfcOrATagThePhoneSaysWhy() throws Exception {
        // With no hardware the catalogue row answers with the not-supported toast.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        HomeScreen.tapRow(add.rvAddDevice, "NFC Lock", R.id.rl_item_homef);
        assertEquals(main.getString(R.string.ThephonedoesnotsupportNFCfunction), ShadowToast.getTextOfLatestToast());
        // Finished so the next pairingScreen call starts again from Home.
        add.finish();

        ShadowNfcAdapter.setNfcHardwareExists(true);
        // Hardware present but the adapter off: within half a second of opening, the pairing
        // screen shows the NFC-is-off popup.
        NfcAdapter.getDefaultAdapter(main).disable();
        AddNFCActivity pairing = pairingScreen().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(popup(pairing).isShowing());
        assertEquals(main.getString(R.string.NFCisoff), ((TextView) popup(pairing).getContentView().findViewById(R.id.tv_ppw_notice_title)).getText().toString());
        // Dismissed so the popup read after the next step is the new one.
        popup(pairing).dismiss();

        NfcAdapter.getDefaultAdapter(main).enable();
        click(pairing, R.id.tv_deviceAdd_startPairing);
        // Ten seconds of looper time pass with no tag delivered: the screen gives up, shows the
        // no-devices popup and re-enables the start button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(main.getString(R.string.Nodevicesfound), ((TextView) popup(pairing).getContentView().findViewById(R.id.tv_ppw_notice_title)).getText().toString());
        assertTrue(pairing.findViewById(R.id.tv_deviceAdd_startPairing).isEnabled());
        click(pairing, R.id.tv_deviceAdd_howToEnter);
        assertNotNull(opened(pairing, NFCNotFoundActivity.class));
    }
}
