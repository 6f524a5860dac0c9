/*
 * Drives the lock box page end to end under Robolectric. Each test signs in through AppRule and
 * opens the page from the home grid. The page then talks to a StandInLockBox through
 * BluetoothLeService, while the account, the key and the records sit on AppRule's server. Setup
 * registers one lock under an address that differs per test and builds the box from the key the
 * server holds for it. open() starts the service the page asked for before the page resumes, and
 * stopLink() destroys it after each test. Tests poll the page, the box or the server for their
 * outcomes.
 */
package com.veldenia.imagicliving.ui.lockbox;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.runInTime;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitInTime;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.tapInPopup;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.text;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.service.BluetoothLeService;
import com.veldenia.imagicliving.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.lockbox.StandInLockBox;
import stubs.tracker.ShadowTrackerGatt;

/** The BLE lock box page, opened from the home grid, on the stand-in box and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackerGatt.class)
public class LockBoxActivityTest {
    /**
     * JUnit 4 builds a fresh instance for every test method, so this counter gives each test of
     * one run its own value.
     */
    private static int boxes;

    @Rule
    public AppRule app = new AppRule();

    /**
     * Formats the counter as two upper-case hex digits, so the first instance gets
     * D0:B5:C2:11:22:01 and the next :02, and no two tests register the same address.
     */
    private final String MAC = String.format("D0:B5:C2:11:22:%02X", ++boxes);
    private String owner;
    private int lockId;
    private StandInLockBox box;
    private ServiceController<BluetoothLeService> link;
    /**
     * Read when the instance is built, before any test changes the default, so stopLink() can
     * restore it after the evening zone of the unlock test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The link service leaves the bus, so that the next test's lock is not reached through it; the
     * phone's time zone is put back.
     */
    @After
    public void stopLink() {
        // Null when open() never got as far as building the service; otherwise the service created
        // there is destroyed here.
        if (link != null) link.destroy();
        TimeZone.setDefault(zone);
    }

    /** Bluetooth on, location allowed; an owner whose lock box is on the account and in reach. */
    @Before
    public void ownerWithALockBox() {
        // Both the adapter state and the location permissions are in place before any page is
        // built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        owner = app.newAccount();
        lockId = app.addLock(owner, MAC, "Garage box", 30073);
        // The server keeps the key as comma-separated signed byte values. Each one goes through
        // Byte.parseByte, so a value outside -128..127 would throw, and the box ends up with the
        // same bytes the server gives out for this MAC.
        String[] key = app.server.deviceInfo(MAC).get("secretKey").getAsString().split(",");
        byte[] bytes = new byte[key.length];
        for (int i = 0; i < key.length; i++) bytes[i] = Byte.parseByte(key[i]);
        box = new StandInLockBox(MAC, bytes);
    }

    /** The box's page opened from the home grid of email, with the link service it starts running. */
    private LockBoxActivity open(String email) throws Exception {
        MainActivity main = app.signIn(email);
        AppRule.tapDevice(main, "Garage box");
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = AppRule.opened(main, LockBoxActivity.class)) != null);
        // Only created here; start and resume wait until the service below exists.
        ActivityController<LockBoxActivity> page = Robolectric.buildActivity(LockBoxActivity.class, intent[0]).create();
        // Android creates the service the screen starts before the screen's replies come in.
        Intent service;
        // Started services come out in order, so any other service started earlier in the test is
        // skipped until the BluetoothLeService intent turns up.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!BluetoothLeService.class.getName().equals(service.getComponent().getClassName()));
        // The service gets the page's own intent, with no flags and start id 1.
        link = Robolectric.buildService(BluetoothLeService.class, service).create().startCommand(0, 1);
        return page.start().postCreate(null).resume().visible().get();
    }

    private static void connected(LockBoxActivity page) {
        // Compares against the app's Connected string resource, not a literal, so the check
        // follows the app's wording.
        waitInTime(() -> text(page, R.id.tv_lock_box_status).equals(page.getString(R.string.Connected)));
    }

    @Test
    public void theOwnerUnlocksTheBoxAndTheRecordShowsIt() throws Exception {
        // The phone's clock reads 18:00 now.
        TimeZone.setDefault(new SimpleTimeZone((int) (18 * 3600000L - System.currentTimeMillis() % 86400000L), "evening"));
        box.switchOn();
        LockBoxActivity page = open(owner);
        connected(page);
        // The unlock tap waits until the page holds the box's version.
        waitInTime(() -> page.curVersion != null);

        click(page, R.id.iv_lock_box_btn_btn);
        waitInTime(() -> page.findViewById(R.id.iv_lock_box_img_open).isShown());
        // Checked on the box itself, not only on the page's image.
        assertTrue(box.isOpen());
        // Shutting the box by hand must flow back to the page: the open image hides and the find
        // image returns.
        box.shut();
        waitInTime(() -> !page.findViewById(R.id.iv_lock_box_img_open).isShown());
        assertTrue(page.findViewById(R.id.iv_lock_box_img_find).isShown());

        // The records page loads from the server, so it is opened only once the unlock record has
        // arrived there.
        LockSteps.uploaded(lockId, owner, "unlock");
        click(page, R.id.ll_lock_box_records);
        LockBoxRecordActivity records = next(page, LockBoxRecordActivity.class);
        waitFor(() -> texts(records, R.id.tv_item_valvealert_des).contains("You unlocked Garage box by Bluetooth: successfully"));
        assertTrue(texts(records, R.id.tv_item_valvealert_time).get(0).startsWith("18:"));
    }

    @Test
    public void deviceInfoShowsTheBatteryTheBoxReports() throws Exception {
        // Eight is low enough that the info page colours the value with the warning colour, which
        // is asserted below.
        box.setBattery(8);
        box.switchOn();
        LockBoxActivity page = open(owner);
        connected(page);
        // Waiting for 8 in curBattery proves the box's report was read before the settings popup
        // is opened.
        waitInTime(() -> page.curBattery == 8);

        click(page, R.id.iv_deviceHeader_setting);
        tapInPopup(R.id.ll_setting_deviceInfo);
        LockInfoActivity info = next(page, LockInfoActivity.class);
        assertEquals("8%", text(info, R.id.tv_lockInfo_battery));
        assertEquals(info.getColor(R.color.warning), ((TextView) info.findViewById(R.id.tv_lockInfo_battery)).getCurrentTextColor());
        assertEquals(MAC, text(info, R.id.tv_lockInfo_mac));
        // The device id is the one the server gave at addLock, and the type is the 30073 passed
        // there.
        assertEquals(String.valueOf(lockId), text(info, R.id.tv_lockInfo_deviceId));
        assertEquals("30073", text(info, R.id.tv_lockInfo_deviceType));
    }

    /**
     * The keypad code is set over the link only, twice the same; the box and the cloud keep it,
     * and typed on the box it opens it as a passcode unlock.
     */
    @Test
    public void thePasscodeIsSetOnTheBoxAndOpensItFromTheKeypad() throws Exception {
        // With the box still off the page is not connected, so the passcode entry opens no screen
        // and shows a notice instead, closed with its centre button.
        LockBoxActivity page = open(owner);
        click(page, R.id.ll_lock_box_password);
        assertNull(AppRule.opened(page, SetLockPasswordActivity.class));
        tapInPopup(R.id.btn_ppw_notice_center);

        box.switchOn();
        connected(page);
        waitInTime(() -> page.curVersion != null);
        click(page, R.id.ll_lock_box_password);
        SetLockPasswordActivity passcode = next(page, SetLockPasswordActivity.class);
        int[] keys = {R.id.tv_setPasscode_1, R.id.tv_setPasscode_2, R.id.tv_setPasscode_3, R.id.tv_setPasscode_4};
        // Each entry is six taps, with keys indexed by digit minus 1. Here 123412 and then 123411
        // differ in the last digit, so the pair is refused with the mismatch toast.
        for (int digit : new int[]{1, 2, 3, 4, 1, 2, 1, 2, 3, 4, 1, 1}) click(passcode, keys[digit - 1]);
        assertEquals(passcode.getString(R.string.Pleaseinputsamepassword), ShadowToast.getTextOfLatestToast());
        // 443211 typed twice matches, which lets the code be set.
        for (int round = 0; round < 2; round++) {
            for (int digit : new int[]{4, 4, 3, 2, 1, 1}) click(passcode, keys[digit - 1]);
        }
        // The code must reach the box first, then the success toast appears, then the server's
        // devicePassword matches.
        waitInTime(() -> "443211".equals(box.keypadCode()));
        waitInTime(() -> passcode.getString(R.string.Passwordsetsuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "443211".equals(app.server.deviceInfo(MAC).get("devicePassword").getAsString()));

        // Typing on the box's keypad, with no tap on the page, still shows the open image and
        // records a passcode unlock.
        box.type("443211");
        waitInTime(() -> page.findViewById(R.id.iv_lock_box_img_open).isShown());
        LockSteps.uploaded(lockId, owner, "unlock");
        click(page, R.id.ll_lock_box_records);
        LockBoxRecordActivity records = next(page, LockBoxRecordActivity.class);
        waitFor(() -> texts(records, R.id.tv_item_valvealert_des).contains("You unlocked Garage box by passcode: successfully"));
    }

    /** A friend sees the owner, and opens the box only while the cloud lets him (here once). */
    @Test
    public void aFriendOpensTheBoxOnlyAsOftenAsHeIsAllowed() throws Exception {
        String friend = app.newAccount();
        // A count of "1" allows exactly one opening.
        LockSteps.grant(lockId, friend, "1");
        box.switchOn();
        LockBoxActivity page = open(friend);
        // The box's reply shows a friend its owner's row, not the owner's entries.
        waitFor(() -> page.findViewById(R.id.ll_lock_box_owner).isShown());
        // A friend's page hides the authorization entry.
        assertFalse(page.findViewById(R.id.ll_lock_box_authorization).isShown());
        click(page, R.id.ll_lock_box_owner);
        LockOwnerDetailActivity ownerPage = next(page, LockOwnerDetailActivity.class);
        // The owner detail ends with the owner's email after a colon.
        waitFor(() -> text(ownerPage, R.id.tv_lock_box_friendsDetail_account).endsWith(":" + owner));

        connected(page);
        waitInTime(() -> page.curVersion != null);
        click(page, R.id.iv_lock_box_btn_btn);
        waitInTime(() -> page.findViewById(R.id.iv_lock_box_img_open).isShown());
        box.shut();
        waitInTime(() -> !page.findViewById(R.id.iv_lock_box_img_open).isShown());
        // Records are looked up under the owner's email. The second tap comes only after the first
        // unlock is on the server.
        LockSteps.uploaded(lockId, owner, "unlock");

        click(page, R.id.iv_lock_box_btn_btn);
        // The refusal comes as a toast.
        waitFor(() -> page.getString(R.string.Youhavenorighttounlock).equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone is not enough: the box must still report shut when runInTime calls
        // isOpen with 500.
        assertFalse(runInTime(box::isOpen, 500));
    }
}

