package com.veldenia.imagicliving.ui.NFCLock;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static com.veldenia.imagicliving.AppRule.waitInTime;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.bringNear;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.tapInPopup;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.text;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlatix.locksdk.standin.O55LockTag;
import com.ixlatix.locksdk.standin.ShadowLockNfcA;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.NFC.HowToAddNFCActivity;
import com.veldenia.imagicliving.ui.addDevice.NFC.NFCLockInfoActivity;
import com.veldenia.imagicliving.ui.lockbox.LockBoxRecordActivity;
import com.veldenia.imagicliving.ui.lockbox.LockSteps;
import com.veldenia.imagicliving.ui.tracker.TrackerOnAccount;
import com.veldenia.imagicliving.utils.HexUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The NFC door lock: its page from the home grid, and a tag brought near the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLockNfcA.class)
public class NFCLockActivityTest {
    /**
     * Raised by the uid initializer of each new instance, so instances in the same run get
     * different last uid bytes and therefore different lock MACs.
     */
    private static int locks;

    @Rule
    public AppRule app = new AppRule();

    private final byte[] uid = {0x04, 0x5A, 0x13, 0x22, (byte) 0x9C, 0x61, (byte) ++locks};
    /**
     * The lock is put on the account under its uid written in hex, which ties the tag's uid to the
     * account's device entry.
     */
    private final String mac = HexUtils.bytesToHexString(uid);
    private String owner;
    private int lockId;
    private O55LockTag lock;

    /** NFC on; an owner whose lock is on the account, its key the one the cloud holds. */
    @Before
    public void ownerWithAnNfcLock() {
        LockSteps.nfcOn();
        owner = app.newAccount();
        // 30081 is the device type the lock info page later shows for this lock.
        lockId = app.addLock(owner, mac, "Front door", 30081);
        // The tag holds the same key the server returns as secretKey, so the app's key check
        // against the cloud key passes on this tag.
        lock = new O55LockTag(uid, HexUtils.hexStringToBytes(app.server.deviceInfo(mac).get("secretKey").getAsString()));
    }

    private static String popupTitle() {
        // Only a popup that is still showing gives a title; a dismissed one gives "", which the
        // tests treat as the popup having closed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.isShowing() ? ((TextView) popup.getContentView().findViewById(R.id.tv_nfc_waiting_title)).getText().toString() : "";
    }

    @Test
    public void theOwnerUnlocksFromTheLockPageAndTheRecordShowsIt() throws Exception {
        TrackerOnAccount phone = new TrackerOnAccount(app).phone(false);
        MainActivity main = app.signIn(owner);
        // The phone's position, as Google's location provider reports it to the service Home starts.
        waitForLater(() -> {
            phone.runServices();
            return phone.service != null;
        });
        // These coordinates come back on the map intent at the end, as "51.5072,-0.1276".
        phone.fix(51.5072, -0.1276);
        NFCLockActivity page = AppRule.openDevice(main, "Front door", NFCLockActivity.class);
        assertEquals(page.getString(R.string.NFCison), text(page, R.id.tv_deviceHeader_status));
        // The authorization panel is shown to the owner; the friend's test checks that it stays
        // hidden.
        waitFor(() -> page.findViewById(R.id.ll_lock_box_authorization).isShown());

        // The unlock button opens the scanning popup, and the tag must be brought near while it is
        // showing.
        click(page, R.id.iv_lock_box_btn_btn);
        assertEquals(page.getString(R.string.Scaning), popupTitle());
        bringNear(page, lock.tag());
        waitInTime(lock::isOpen);
        waitInTime(() -> page.getString(R.string.Unlockedsuccessfully).equals(popupTitle()));
        // The success popup closes by itself; the record check waits for that.
        waitInTime(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The app must have uploaded an unlock for this lock and owner before the record list can
        // show it.
        LockSteps.uploaded(lockId, owner, "unlock");
        click(page, R.id.ll_lock_box_records);
        LockBoxRecordActivity records = next(page, LockBoxRecordActivity.class);
        waitFor(() -> texts(records, R.id.tv_item_valvealert_des).contains("You unlocked Front door by NFC: successfully"));
        // Tapping the record opens the map with the location that was stored with the unlock.
        LockSteps.tapRow(records, R.id.tv_item_valvealert_des, "You unlocked Front door by NFC: successfully", 0);
        TrackerLocationLIst at = (TrackerLocationLIst) next(records, MapsActivity.class).getIntent().getSerializableExtra("location");
        assertEquals("51.5072,-0.1276", at.getLatitude() + "," + at.getLongitude());
        phone.close();
    }

    @Test
    public void aTagBroughtNearTheHomeScreenOpensItsLockAndThenItsPage() throws Exception {
        MainActivity main = app.signIn(owner);
        AppRule.tapDevice(main, "Front door");
        assertTrue(AppRule.opened(main, NFCLockActivity.class) != null);
        // Home's reload after the tap has listed the lock again.
        waitFor(() -> IMagicApplication.instance.getList_device().stream().anyMatch(d -> mac.equals(d.getDeviceMac())));

        // The tag is brought near Home, not near the lock page; the lock opens first and only
        // afterwards is its page opened.
        bringNear(main, lock.tag());
        waitInTime(lock::isOpen);
        LockSteps.uploaded(lockId, owner, "unlock");
        waitInTime(() -> AppRule.opened(main, NFCLockActivity.class) != null);
    }

    /**
     * A friend allowed one unlock: another lock's tag fails its key check, a lock whose key is not
     * the cloud's fails (recorded as failed), the right one opens, and then he has no right left.
     */
    @Test
    public void refusalsAndFailuresAreShownAsTheScreensSay() throws Exception {
        String friend = app.newAccount();
        LockSteps.grant(lockId, friend, "1");
        NFCLockActivity page = AppRule.openDevice(app.signIn(friend), "Front door", NFCLockActivity.class);
        waitFor(() -> page.findViewById(R.id.ll_lock_box_owner).isShown());
        // A friend sees the owner panel but not the authorization panel.
        assertFalse(page.findViewById(R.id.ll_lock_box_authorization).isShown());

        // The uid matches no lock on the account, and the key is not the cloud's. The failure
        // popup appears without the unlock button being pressed, and this attempt is not counted
        // among the two records at the end.
        bringNear(page, new O55LockTag(new byte[]{0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66}, new byte[4]).tag());
        assertEquals(page.getString(R.string.Keyauthenticationfailed), popupTitle());
        waitInTime(() -> popupTitle().isEmpty());

        byte[] key = HexUtils.hexStringToBytes(app.server.deviceInfo(mac).get("secretKey").getAsString());
        // Same uid, but only a four-byte key whose first byte is the bitwise complement of the
        // cloud key's. The lock is found, but its key check fails.
        lock = new O55LockTag(uid, new byte[]{(byte) ~key[0], key[1], key[2], key[3]});
        click(page, R.id.iv_lock_box_btn_btn);
        waitFor(() -> page.getString(R.string.Scaning).equals(popupTitle()));
        bringNear(page, lock.tag());
        // The failed attempt shows Try again and leaves the lock closed; it is the "failed" record
        // checked below.
        waitInTime(() -> page.getString(R.string.Tryagain).equals(popupTitle()));
        assertFalse(lock.isOpen());
        waitInTime(() -> popupTitle().isEmpty());

        lock = new O55LockTag(uid, key);
        click(page, R.id.iv_lock_box_btn_btn);
        waitFor(() -> page.getString(R.string.Scaning).equals(popupTitle()));
        bringNear(page, lock.tag());
        waitInTime(lock::isOpen);
        waitInTime(() -> popupTitle().isEmpty());
        // The tag is closed again so that a later open could not be mistaken for this one.
        lock.setOpen(false);

        click(page, R.id.iv_lock_box_btn_btn);
        // The one granted unlock has been used, so the button gives only a toast and no scanning
        // popup.
        waitFor(() -> page.getString(R.string.Youhavenorighttounlock).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popupTitle().isEmpty());

        LockSteps.uploaded(lockId, owner, "unlock");
        click(page, R.id.ll_lock_box_records);
        LockBoxRecordActivity records = next(page, LockBoxRecordActivity.class);
        waitFor(() -> texts(records, R.id.tv_item_valvealert_des).size() == 2);
        // The later success is listed before the earlier failure, so the list puts the newest
        // record first.
        assertEquals(Arrays.asList("You unlocked Front door by NFC: successfully", "You unlocked Front door by NFC: failed"),
                texts(records, R.id.tv_item_valvealert_des));
    }

    @Test
    public void theSettingsOpenTheLockInfoAndHowToUseIt() throws Exception {
        NFCLockActivity page = AppRule.openDevice(app.signIn(owner), "Front door", NFCLockActivity.class);
        click(page, R.id.iv_deviceHeader_setting);
        tapInPopup(R.id.ll_setting_deviceInfo);
        NFCLockInfoActivity info = next(page, NFCLockInfoActivity.class);
        // Device info shows the type, id and MAC that the lock was added with in setup.
        assertEquals("30081", text(info, R.id.tv_lockInfo_deviceType));
        assertEquals(String.valueOf(lockId), text(info, R.id.tv_lockInfo_deviceId));
        assertEquals(mac, text(info, R.id.tv_lockInfo_mac));

        click(page, R.id.iv_deviceHeader_setting);
        tapInPopup(R.id.ll_setting_howToUse);
        HowToAddNFCActivity howTo = next(page, HowToAddNFCActivity.class);
        // Closing the how-to page finishes it rather than leaving it in the back stack.
        click(howTo, R.id.iv_header_close);
        assertTrue(howTo.isFinishing());
    }
}
