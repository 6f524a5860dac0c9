/*
 * Drives the lockbox friends screens end to end under Robolectric: each test signs accounts in
 * through AppRule and reaches the friends list with LockSteps.friends. Screens are followed with
 * AppRule.next. Toasts and view states are awaited with waitFor because the screens change only
 * after the server replies. Where a screen alone cannot show the result, the test reads it from
 * the ApiGS service. Each test makes its own accounts with app.newAccount. A second account's view
 * is checked by signing it in and reopening its own friends list, not by reusing the first
 * account's screens.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitInTime;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.friends;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.tapInPopup;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.tapRow;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.text;
import static com.veldenia.imagicliving.ui.lockbox.LockSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.NFCLock.NFCLockActivity;
import com.veldenia.imagicliving.ui.lockbox.LockSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Friends, from the Mine tab: adding by account, requests, the detail with its remark and locks. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * The rule supplies the account, sign-in and server helpers that every test here calls.
     */
    @Rule
    public AppRule app = new AppRule();

    private static String name(String email) {
        return email.replace("@example.com", "");
    }

    @Test
    public void aRequestByAccountIsAgreedAndBothAreFriends() throws Exception {
        // Two new accounts: alice sends the request and bob receives it.
        String alice = app.newAccount(), bob = app.newAccount();
        LockboxFriendsActivity friends = friends(app.signIn(alice));
        // Waits for the add prompt, the same view the deletion test waits for once the only friend
        // is gone, so the empty list has loaded before the header button is used.
        waitFor(() -> friends.findViewById(R.id.ll_lock_box_friendsList_add).isShown());
        click(friends, R.id.iv_header_add);
        // The header's add button opens a popup, and this picks adding by account from it.
        tapInPopup(R.id.tv_ppw_lock_addFriends_account);
        LockAddFriendsAcountActivity add = next(friends, LockAddFriendsAcountActivity.class);
        type(add, R.id.et_setDeviceName, bob);
        click(add, R.id.tv_setDeviceName_down);
        // The request is sent only when the server answers, so the toast is awaited rather than
        // asserted at once.
        waitFor(() -> "Friend request sent".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in as bob replaces alice's session; bob's list must flag the waiting request
        // with its new marker.
        LockboxFriendsActivity bobsFriends = friends(app.signIn(bob));
        waitFor(() -> bobsFriends.findViewById(R.id.tv_lock_box_friends_new).isShown());
        click(bobsFriends, R.id.rl_lock_box_request);
        FriendRequestActivity requests = next(bobsFriends, FriendRequestActivity.class);
        // Finds the request row whose name text is alice's name and taps that row's agree button.
        tapRow(requests, R.id.tv_item_friendRequest_name, name(alice), R.id.tv_item_friendRequest_agree);
        waitFor(() -> "Friend added".equals(ShadowToast.getTextOfLatestToast()));
        // Agreeing removes the only request row, so the request screen shows its empty view and
        // the list behind it drops the new marker.
        assertTrue(texts(requests, R.id.tv_item_friendRequest_name).isEmpty());
        assertTrue(requests.findViewById(R.id.ll_lock_box_unlock_request).isShown());
        assertFalse(bobsFriends.findViewById(R.id.tv_lock_box_friends_new).isShown());
        // The friendship holds for both sides: bob's list shows alice's email as its only entry,
        // and alice's list, after she signs in again, shows bob's.
        waitFor(() -> texts(bobsFriends, R.id.tv_item_scaleMember_des).equals(Collections.singletonList(alice)));

        LockboxFriendsActivity alicesFriends = friends(app.signIn(alice));
        waitFor(() -> texts(alicesFriends, R.id.tv_item_scaleMember_des).equals(Collections.singletonList(bob)));
    }

    /** The screen's own check refuses the user himself (and nothing typed); the cloud an unknown account. */
    @Test
    public void anUnknownAccountOrOneselfIsRefused() throws Exception {
        String alice = app.newAccount();
        LockboxFriendsActivity friends = friends(app.signIn(alice));
        click(friends, R.id.iv_header_add);
        tapInPopup(R.id.tv_ppw_lock_addFriends_account);
        LockAddFriendsAcountActivity add = next(friends, LockAddFriendsAcountActivity.class);

        // Alice's own address and an empty entry each get the same refusal toast. It is asserted
        // without waiting because the screen refuses both before any server call.
        // ShadowToast.reset clears the last toast so each round sees only its own.
        for (String account : new String[]{alice, ""}) {
            ShadowToast.reset();
            type(add, R.id.et_setDeviceName, account);
            click(add, R.id.tv_setDeviceName_down);
            assertEquals(add.getString(R.string.Youcannotaddyourselfasfriend), ShadowToast.getTextOfLatestToast());
        }
        // An unknown address passes the local check and is refused by the server, so that toast is
        // awaited.
        type(add, R.id.et_setDeviceName, "nobody@example.com");
        click(add, R.id.tv_setDeviceName_down);
        waitFor(() -> "User does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was added: alice's friend list, fetched with her email plus "kk11" as the id, is
        // still empty.
        assertTrue(ApiGS.service().getFriendsList(alice + "kk11").blockingFirst().getData().isEmpty());

        // An account whose address lies inside one's own is someone else.
        String near = alice.substring(1);
        ApiGS.service().registerAccountGS(near, near + "kk11", "secret12").blockingFirst();
        type(add, R.id.et_setDeviceName, near);
        click(add, R.id.tv_setDeviceName_down);
        waitFor(() -> "Friend request sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The remark is changed on its own screen (not to nothing); the detail and the list show it. */
    @Test
    public void theDetailRenamesAFriendButNotToNothingAndDeletesHim() throws Exception {
        String alice = app.newAccount(), bob = app.newAccount();
        // The friendship is set up by LockSteps rather than through the screens, so this test
        // starts from the detail.
        LockSteps.befriend(alice, bob);
        LockboxFriendsActivity friends = friends(app.signIn(alice));
        // Opens bob's row on alice's list, found by his email in the description field.
        tapRow(friends, R.id.tv_item_scaleMember_des, bob, 0);
        FriendsDetailActivity detail = next(friends, FriendsDetailActivity.class);
        // The detail's name line shows bob's name, and its account line ends with a colon followed
        // by his email, so any label before the colon is allowed.
        assertEquals(name(bob), text(detail, R.id.tv_lock_box_friendsDetail_name));
        assertTrue(text(detail, R.id.tv_lock_box_friendsDetail_account).endsWith(":" + bob));

        click(detail, R.id.rl_lock_box_friendsDetail);
        ModifyFriendsNameActivity rename = next(detail, ModifyFriendsNameActivity.class);
        // A remark of only spaces keeps the save button disabled. The padded " Neighbour Bob " is
        // saved and shown trimmed.
        type(rename, R.id.et_setDeviceName, "  ");
        assertFalse(rename.findViewById(R.id.tv_setDeviceName_down).isEnabled());
        type(rename, R.id.et_setDeviceName, " Neighbour Bob ");
        click(rename, R.id.tv_setDeviceName_down);
        // Saving finishes the rename screen. The detail shows the new remark at once, while the
        // list behind it is awaited until it reloads with the remark as its only name.
        waitFor(rename::isFinishing);
        assertEquals("Neighbour Bob", text(detail, R.id.tv_lock_box_friendsDetail_name));
        waitFor(() -> texts(friends, R.id.tv_item_scaleMember_name).equals(Collections.singletonList("Neighbour Bob")));

        // Deleting asks for confirmation in a popup, whose right button confirms.
        click(detail, R.id.tv_lock_box_friendsDetiail_delelet);
        tapInPopup(R.id.btn_ppw_notice_right);
        waitInTime(detail::isFinishing);
        // With its only friend gone, alice's list falls back to the add prompt. The server also
        // returns an empty list for bob, so the deletion removed the friendship on his side too.
        waitFor(() -> friends.findViewById(R.id.ll_lock_box_friendsList_add).isShown());
        assertTrue(ApiGS.service().getFriendsList(bob + "kk11").blockingFirst().getData().isEmpty());
    }

    /** A switch per lock of the owner gives the friend that lock, which then shows on his home. */
    @Test
    public void deviceAuthorisationGivesAFriendALock() throws Exception {
        String alice = app.newAccount(), bob = app.newAccount();
        LockSteps.befriend(alice, bob);
        // Gives alice a lock named "Front door", the name the authorisation list and bob's home
        // are searched by.
        app.addLock(alice, "0aa0bb0cc0dd01", "Front door", 30081);
        LockboxFriendsActivity friends = friends(app.signIn(alice));
        tapRow(friends, R.id.tv_item_scaleMember_des, bob, 0);
        FriendsDetailActivity detail = next(friends, FriendsDetailActivity.class);
        click(detail, R.id.tv_lock_box_friendsDetiail_auth);
        LockDeviceAuthActivity locks = next(detail, LockDeviceAuthActivity.class);
        // Flips the switch on the "Front door" row of the owner's locks and waits for the server
        // to confirm the change.
        tapRow(locks, R.id.tv_item_lock_auth_name, "Front door", R.id.iv_item_lock_auth_switch);
        waitFor(() -> "Permission changed".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity bobsHome = app.signIn(bob);
        AppRule.tapDevice(bobsHome, "Front door");
        // Bob's home now lists the lock, and tapping it opens NFCLockActivity, which shows he was
        // given it.
        waitFor(() -> AppRule.opened(bobsHome, NFCLockActivity.class) != null);
    }
}
