/*
 * Tests permissions on an NFC lock from the owner's side, matching every screen check with a
 * server check through ApiGS. Alice's lock page leads to the permission list. From there
 * permissions are added, given times, a daily period and an end date, switched off and on, and
 * deleted. The last test has two accounts ask for the lock by NFC and Alice refuse one and accept
 * the other. The server checks cover whether an account may open, what Alice's permission list
 * holds and which requests are pending. Setup gives each test its own lock address, an NFC-enabled
 * phone and two befriended accounts.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.pick;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitInTime;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.tapInPopup;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.tapRow;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.tapText;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.text;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.texts;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.turnWheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ixlatix.locksdk.standin.O55LockTag;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.NFCLock.NFCLockActivity;
import com.veldenia.imagicliving.ui.lockbox.LockSteps;
import com.veldenia.imagicliving.ui.lockbox.friends.LockboxFriendsActivity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.HexUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Permissions on a lock, from its page: given to a friend, with times, period and dates; switched, deleted. */
@RunWith(RobolectricTestRunner.class)
public class LockAuthTest {
    /**
     * JUnit 4 builds one instance per test, so each test takes the next count for its lock
     * address.
     */
    private static int locks;

    @Rule
    public AppRule app = new AppRule();

    /**
     * Twelve lower-case hex digits with no separators, so HexUtils.hexStringToBytes in
     * askForTheLock turns it into six bytes. The last byte comes from the counter, 01 for the
     * first instance.
     */
    private final String mac = String.format("0bb0cc0dd0ee%02x", ++locks);
    private String alice, bob;
    private int lockId;

    /** A phone with NFC on; Alice owns a lock, Bob is her friend. */
    @Before
    public void aliceHasALockAndBobAsFriend() {
        // bringNear asserts that the home screen holds the NFC foreground dispatch, so NFC is
        // switched on before anyone signs in.
        LockSteps.nfcOn();
        alice = app.newAccount();
        bob = app.newAccount();
        lockId = app.addLock(alice, mac, "Front door", 30081);
        // Alice asks and Bob agrees, so Bob is on Alice's friends list when the first test picks
        // him.
        LockSteps.befriend(alice, bob);
    }

    private LockAuthListActivity permissions() throws Exception {
        NFCLockActivity page = AppRule.openDevice(app.signIn(alice), "Front door", NFCLockActivity.class);
        // The row appears only after the page has loaded, so the tap waits for it.
        waitFor(() -> page.findViewById(R.id.ll_lock_box_authorization).isShown());
        click(page, R.id.ll_lock_box_authorization);
        return next(page, LockAuthListActivity.class);
    }

    private boolean bobMayOpen() {
        // Only the exact info "yes" counts; any other reply, null included, reads as no.
        return "yes".equals(ApiGS.service().checkLockOpenAuth(String.valueOf(lockId), bob + "kk11").blockingFirst().getInfo());
    }

    private LockAuthListEnity bobsPermission() {
        // The tests that call this never hold more than one permission on the lock, so the first
        // entry is Bob's, and null means none is left.
        List<LockAuthListEnity> list = ApiGS.service().getLockAuthList(String.valueOf(lockId), alice + "kk11").blockingFirst().getData();
        return list.isEmpty() ? null : list.get(0);
    }

    @Test
    public void aFriendIsGivenAPermissionOfSomeTimes() throws Exception {
        LockAuthListActivity list = permissions();
        // With no permission yet the list shows its add row; the permission is then added through
        // the header's add button.
        waitFor(() -> list.findViewById(R.id.ll_lock_box_authList_add).isShown());
        click(list, R.id.iv_header_add);
        LockboxFriendsActivity friends = next(list, LockboxFriendsActivity.class);
        tapRow(friends, R.id.tv_item_scaleMember_des, bob, 0);
        LockAuthDetailActivity detail = next(friends, LockAuthDetailActivity.class);
        // Choosing a friend replaces the friends screen with the detail.
        assertTrue(friends.isFinishing());
        // A new permission starts with unlimited times.
        assertEquals(detail.getString(R.string.Infinitetimes), text(detail, R.id.tv_lock_box_auth_detail_times));

        click(detail, R.id.rl_lock_box_auth_detail_times);
        pick(detail, R.id.tv_finish, 3);
        // Choosing 3 on the times picker shows as "3 times".
        assertEquals("3 times", text(detail, R.id.tv_lock_box_auth_detail_times));
        click(detail, R.id.tv_lock_box_auth_detail_save);
        waitInTime(detail::isFinishing);

        waitFor(() -> texts(list, R.id.tv_item_auth_list_times).equals(Collections.singletonList("3 times")));
        // The list names a friend by his email without its @example.com part.
        assertEquals(Collections.singletonList(bob.replace("@example.com", "")), texts(list, R.id.tv_item_auth_list_name));
        assertTrue(bobMayOpen());
    }

    /**
     * The period and the dates are chosen on their own screens, which refuse an end before the
     * start; the detail takes them back and saves them with the permission.
     */
    @Test
    public void periodAndDatesAreChosenOnTheirOwnScreens() throws Exception {
        // 9999 means unlimited, so only the period and the date change in this test.
        LockSteps.grant(lockId, bob, "9999");
        LockAuthListActivity list = permissions();
        tapRow(list, R.id.tv_item_auth_list_name, bob.replace("@example.com", ""), 0);
        LockAuthDetailActivity detail = next(list, LockAuthDetailActivity.class);

        // Each switch is turned on before its row is opened.
        click(detail, R.id.iv_lock_box_auth_detail_switch_period);
        click(detail, R.id.rl_lock_box_auth_detail_period);
        LockAuthPeriodActivity period = next(detail, LockAuthPeriodActivity.class);
        click(period, R.id.rl_scene_effective_period_open);
        // Saving with only the start set, at 18:00, is refused with the end-time message.
        pick(period, R.id.tv_finish, 18, 0);
        click(period, R.id.tv_scene_affectivePeriod_save);
        assertEquals(period.getString(R.string.endtimemust), ShadowToast.getTextOfLatestToast());
        click(period, R.id.rl_scene_effective_period_close);
        pick(period, R.id.tv_finish, 20, 30);
        assertEquals("18:00", text(period, R.id.tv_scene_effective_period_open));
        assertEquals("20:30", text(period, R.id.tv_scene_effective_period_close));
        click(period, R.id.rl_scene_affectvePeriodrepeat);
        // After the tap on Sunday in the weekday popup, the saved period reads 2,3,4,5,6,7,
        // without 1.
        LockSteps.tapRowInPopup(R.id.tv_item_daypicker, period.getString(R.string.Sunday), R.id.tv_item_daypicker);
        tapInPopup(R.id.tv_finish);
        click(period, R.id.tv_scene_affectivePeriod_save);
        // Saving the period closes its screen and hands both times back to the detail.
        assertTrue(period.isFinishing());
        assertEquals("18:00", text(detail, R.id.tv_lock_box_auth_detail_startTime_period));
        assertEquals("20:30", text(detail, R.id.tv_lock_box_auth_detail_endTime_period));

        click(detail, R.id.iv_lock_box_auth_detail_switch_date);
        click(detail, R.id.rl_lock_box_auth_detail_date);
        LockAuthEffectiveDateActivity dates = next(detail, LockAuthEffectiveDateActivity.class);
        // Yesterday first, and an end date before today is refused.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        click(dates, R.id.tv_lockAuthDate_end);
        // The wheels are year, month and day; Calendar months count from 0, so 1 is added.
        turnWheels(dates, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        tapText(dates, dates.getString(R.string.Confirm));
        click(dates, R.id.tv_lockAuthDate_save);
        assertEquals(dates.getString(R.string.enddatemust), ShadowToast.getTextOfLatestToast());
        // Minus 1 plus 8 is seven days ahead: with today as day d, the refused end was d-1 and the
        // accepted one is d+7.
        day.add(Calendar.DAY_OF_MONTH, 8);
        click(dates, R.id.tv_lockAuthDate_end);
        turnWheels(dates, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        tapText(dates, dates.getString(R.string.Confirm));
        click(dates, R.id.tv_lockAuthDate_save);
        assertTrue(dates.isFinishing());
        // The detail shows the end as a short English month and the day, built here with the same
        // DateUtils helper.
        String end = DateUtils.getMonthInEngShort(day.get(Calendar.MONTH)) + " " + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(end, text(detail, R.id.tv_lock_box_auth_detail_endTime_date));

        click(detail, R.id.tv_lock_box_auth_detail_save);
        waitInTime(detail::isFinishing);
        waitFor(() -> texts(list, R.id.tv_item_auth_list_time).equals(Collections.singletonList("18:00-20:30")));
        assertTrue(texts(list, R.id.tv_item_auth_list_date).get(0).endsWith("-" + end));
        LockAuthListEnity saved = bobsPermission();
        // Times, period and date are all set, and the server names the way after all three.
        assertEquals("timesAndPeriodAndDate", saved.getAuthorizationWay());
        assertEquals("2,3,4,5,6,7", saved.getPeriod());
        // The saved end is the last millisecond of the end day in the default zone. The calendar
        // is set to 23:59:59.999 and its millis are compared as a string.
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        day.set(Calendar.MILLISECOND, 999);
        assertEquals(String.valueOf(day.getTimeInMillis()), saved.getEndDate());
    }

    @Test
    public void theListSwitchesAPermissionOffAndDeletesIt() throws Exception {
        LockSteps.grant(lockId, bob, "9999");
        LockAuthListActivity list = permissions();
        String name = bob.replace("@example.com", "");
        // childId picks the row's switch view, so the tap toggles the permission instead of
        // opening the detail.
        tapRow(list, R.id.tv_item_auth_list_name, name, R.id.iv_item_auth_list_switch);
        waitInTime(() -> drawable(list.findViewById(R.id.iv_item_auth_list_switch)) == R.drawable.greenswitch_off);
        // Switched off, the permission has state 0 on the server and Bob may not open.
        assertEquals("0", bobsPermission().getAuthorizationState());
        assertTrue(!bobMayOpen());

        tapRow(list, R.id.tv_item_auth_list_name, name, R.id.iv_item_auth_list_switch);
        waitInTime(() -> drawable(list.findViewById(R.id.iv_item_auth_list_switch)) == R.drawable.greenswitch_on);
        assertEquals("1", bobsPermission().getAuthorizationState());
        assertTrue(bobMayOpen());

        // Deleting goes through the first item of the row's swipe menu.
        LockSteps.tapRowMenu(list, R.id.tv_item_auth_list_name, name);
        waitFor(() -> texts(list, R.id.tv_item_auth_list_name).isEmpty());
        // The emptied list shows its add row again.
        assertTrue(list.findViewById(R.id.ll_lock_box_authList_add).isShown());
        assertEquals(null, bobsPermission());
        assertTrue(!bobMayOpen());
    }

    /** Someone who holds the lock's tag to his home screen asks for it, hears he did, and is home again. */
    private void askForTheLock(String email) throws Exception {
        MainActivity home = app.signIn(email);
        // The tag carries the lock's MAC as bytes, decoded from the same hex string the lock was
        // registered with.
        LockSteps.bringNear(home, new O55LockTag(HexUtils.hexStringToBytes(mac), new byte[4]).tag());
        tapInPopup(R.id.btn_ppw_notice_right);
        // After the first notice is accepted, the next notice carries the lockisbond text;
        // accepting it sends the request, which a toast confirms.
        waitFor(() -> home.getString(R.string.lockisbond).equals(LockSteps.popupText()));
        tapInPopup(R.id.btn_ppw_notice_right);
        waitFor(() -> home.getString(R.string.Sendsuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        // The sign-in ends by waiting for MainActivity to open again.
        waitFor(() -> AppRule.opened(home, MainActivity.class) != null);
    }

    @Test
    public void unlockRequestsAreAcceptedOrDenied() throws Exception {
        // Carol, unlike Bob, is not Alice's friend.
        String carol = app.newAccount();
        askForTheLock(bob);
        askForTheLock(carol);

        LockAuthListActivity list = permissions();
        // The list marks new requests once both are on the server.
        waitFor(() -> list.findViewById(R.id.tv_lock_box_friends_new).isShown());
        click(list, R.id.rl_lock_box_request);
        UnlockRequestActivity requests = next(list, UnlockRequestActivity.class);
        // Refusing Bob removes his row and leaves only Carol's.
        tapRow(requests, R.id.tv_item_unlockRequest_email, bob, R.id.tv_item_unlockRequest_refuse);
        waitFor(() -> texts(requests, R.id.tv_item_unlockRequest_email).equals(Collections.singletonList(carol)));
        tapRow(requests, R.id.tv_item_unlockRequest_email, carol, R.id.tv_item_unlockRequest_agree);
        // Agreeing asks for confirmation, then opens the detail for Carol's permission, which is
        // saved as it stands.
        tapInPopup(R.id.btn_ppw_notice_right);
        LockAuthDetailActivity detail = next(requests, LockAuthDetailActivity.class);
        click(detail, R.id.tv_lock_box_auth_detail_save);
        waitInTime(detail::isFinishing);

        // Carol is no friend of Alice's: her row shows her account.
        waitFor(() -> texts(list, R.id.tv_item_auth_list_name).equals(Collections.singletonList(carol)));
        // Carol may open now, Bob still may not after the refusal, and no request is left pending.
        assertEquals("yes", ApiGS.service().checkLockOpenAuth(String.valueOf(lockId), carol + "kk11").blockingFirst().getInfo());
        assertTrue(!bobMayOpen());
        assertTrue(ApiGS.service().getUnlockRequest(String.valueOf(lockId), alice + "kk11").blockingFirst().getData().isEmpty());
    }
}

