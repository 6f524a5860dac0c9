/*
 * Covers the app's start: signing up with a mailed code, signing in, refusals on the form, a
 * remembered password with auto-login, and signing out from Settings. Tests either launch the app
 * with AppStart.launch or build LoginActivity directly with the "autoLogin" extra set to false,
 * which shows the form without signing in by itself. Server effects are read through app.server
 * and ApiGS. The session is read from the token and userId fields of IMagicApplication.instance.
 * signUp is the shared path from the sign-up form to a submitted password screen.
 */
package com.veldenia.imagicliving.ui.login;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.standin.AppStart;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.mine.SettingsActivity;
import com.veldenia.imagicliving.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's start, from the launcher activity on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public AppRule app = new AppRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpMakesTheAccountWithTheMailedCode() throws Exception {
        Activity login = AppStart.launch().get();
        click(login, R.id.tv_login_signup);
        type(login, R.id.et_login_account_signout, "newcomer@example.com");
        // The terms box must be ticked before the sign-up button sends the email.
        click(login, R.id.iv_login_agree);
        click(login, R.id.btn_login_signup);

        SetPasswordActivity setPassword = next(login, SetPasswordActivity.class);
        // The code is issued asynchronously, so it is awaited before being typed.
        waitFor(() -> app.server.verificationCode("newcomer@example.com") != null);
        type(setPassword, R.id.et_reset_account, app.server.verificationCode("newcomer@example.com"));
        TextView code = setPassword.findViewById(R.id.et_reset_account);
        // The code field has its own hint and takes only numbers.
        assertEquals(setPassword.getString(R.string.account_code_hint), code.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, code.getInputType());
        // "abcdefgh" has no digit, and the screen shows the password rule until "fresh123"
        // replaces it.
        type(setPassword, R.id.et_reset_psw, "abcdefgh");
        assertTrue(setPassword.findViewById(R.id.tv_login_error).isShown());
        assertEquals(setPassword.getString(R.string.account_password_rule), text(setPassword, R.id.tv_login_error));
        type(setPassword, R.id.et_reset_psw, "fresh123");
        click(setPassword, R.id.tv_resetpassword_done);

        LoginActivity back = next(setPassword, LoginActivity.class);
        assertEquals("newcomer@example.com", text(back, R.id.et_login_account));
        click(back, R.id.btn_login_signin);
        next(back, MainActivity.class);
        // After signing in, userId is the sign-up email with "kk11" appended.
        assertEquals("newcomer@example.comkk11", IMagicApplication.instance.userId);
    }

    @Test
    public void signingUpAgainLeavesALiveAccountAndRenewsADeletedOne() throws Exception {
        String live = app.newAccount(), deleted = app.newAccount();
        // Signs up again with an address that already has a live account. waitForReplies lets the
        // server's answers arrive before the next step.
        signUp(live, "other456");
        AppRule.waitForReplies();
        // Deletes the second account directly on the server; code 200 is the accepted reply.
        assertEquals(200, ApiGS.service().unregistAccount("", deleted + "kk11", "secret12").blockingFirst().getCode());
        // Signing up the deleted address again reaches the sign-in form and signs in with the
        // renewed password. The live account still signs in with its first password, so its
        // repeated sign-up left it usable.
        LoginActivity back = next(signUp(deleted, "renewed77"), LoginActivity.class);
        AppRule.waitForReplies();
        click(back, R.id.btn_login_signin);
        next(back, MainActivity.class);
        app.signIn(live);
    }

    /** The sign-up form sent with email and the mailed code and password typed: its password screen. */
    private SetPasswordActivity signUp(String email, String password) throws Exception {
        // Follows the same steps as the first sign-up test but stops after tapping done, so each
        // caller checks what comes next.
        Activity login = AppStart.launch().get();
        click(login, R.id.tv_login_signup);
        type(login, R.id.et_login_account_signout, email);
        click(login, R.id.iv_login_agree);
        click(login, R.id.btn_login_signup);
        SetPasswordActivity setPassword = next(login, SetPasswordActivity.class);
        waitFor(() -> app.server.verificationCode(email) != null);
        type(setPassword, R.id.et_reset_account, app.server.verificationCode(email));
        type(setPassword, R.id.et_reset_psw, password);
        click(setPassword, R.id.tv_resetpassword_done);
        return setPassword;
    }

    @Test
    public void signInReachesMainActivityWithItsThreeTabs() throws Exception {
        MainActivity main = app.signIn();

        // Each tab is a ViewGroup whose second child is its title TextView. The casts fail if the
        // tab layout changes.
        ViewGroup tabs = main.findViewById(R.id.tablayout_main);
        String[] titles = {main.getString(R.string.home), main.getString(R.string.SCENE), main.getString(R.string.mine)};
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // A successful sign-in leaves a token and a userId ending in the email domain plus "kk11".
        assertFalse(IMagicApplication.instance.token.isEmpty());
        assertTrue(IMagicApplication.instance.userId.endsWith("@example.comkk11"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyAccountIsRefusedOnTheForm() throws Exception {
        String email = app.newAccount();
        Activity login = AppStart.launch().get();

        // With only a password typed, the form shows its own empty-account error at once, without
        // waiting for the server.
        type(login, R.id.et_login_psw, "secret12");
        click(login, R.id.btn_login_signin);
        assertEquals(login.getString(R.string.login_enter_email), text(login, R.id.tv_login_error_account_signin));
        assertTrue(login.findViewById(R.id.tv_login_error_account_signin).isShown());

        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_psw, "wrong999");
        click(login, R.id.btn_login_signin);
        // A wrong password is refused by the server and shown in the general error line. The
        // account error is hidden, no main screen opens and the token stays empty.
        waitFor(() -> login.findViewById(R.id.tv_login_error).isShown());
        assertEquals("Wrong password", text(login, R.id.tv_login_error));
        assertFalse(login.findViewById(R.id.tv_login_error_account_signin).isShown());
        assertNull(opened(login, MainActivity.class));
        assertEquals("", IMagicApplication.instance.token);
    }

    @Test
    public void rememberedPasswordAndAutoLoginAreKeptForTheNextStart() throws Exception {
        String email = app.newAccount();
        Activity login = AppStart.launch().get();
        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_psw, "secret12");
        // Ticking remember-password before signing in is what makes the next start sign in by
        // itself.
        click(login, R.id.iv_login_rememberpsw);
        click(login, R.id.btn_login_signin);
        next(login, MainActivity.class);
        // clearData empties the app's state, so the next launch can only reach MainActivity from
        // what the previous sign-in stored.
        IMagicApplication.instance.clearData();

        // The next start signs in by itself.
        Activity again = AppStart.launch().get();
        next(again, MainActivity.class);
        assertFalse(IMagicApplication.instance.token.isEmpty());

        // Opened without auto-login, the form shows the remembered account and password.
        Intent form = new Intent(login, LoginActivity.class).putExtra("autoLogin", false);
        Activity shown = Robolectric.buildActivity(LoginActivity.class, form).setup().get();
        // runUntil returns false here because MainActivity never opens within the 1000 limit, so
        // this form stays open with the stored email and password filled in.
        assertFalse(AppRule.runUntil(() -> opened(shown, MainActivity.class) != null, 1000));
        assertEquals(email, text(shown, R.id.et_login_account));
        assertEquals("secret12", text(shown, R.id.et_login_psw));
    }

    @Test
    public void signOutFromSettingsReturnsToTheSignInForm() throws Exception {
        MainActivity main = app.signIn();
        ViewGroup tabs = main.findViewById(R.id.tablayout_main);
        // Selects the third tab and idles the main looper so its fragment is shown before it is
        // searched.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The home tab's drawer holds the same entries: this one is on the Mine tab.
        View mine = main.getSupportFragmentManager().getFragments().get(2).getView();
        assertTrue(mine.isShown());
        mine.findViewById(R.id.ll_drawer_setting).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);

        click(settings, R.id.tv_settings_sighout);
        // The confirmation is the latest popup window, and its right button confirms signing out.
        PopupWindow confirm = shadowOf(settings.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        // Advancing the looper by one second lets the delayed sign-out work run before its effects
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(settings.isFinishing());
        assertEquals("", IMagicApplication.instance.token);
        // Signing out clears the token and stores "autoLogin" as false. The sign-in form that
        // follows therefore stays on screen instead of signing in again.
        assertFalse((boolean) SPUtils.get(settings, "autoLogin", true));
        LoginActivity login = next(settings, LoginActivity.class);
        assertFalse(AppRule.runUntil(() -> opened(login, MainActivity.class) != null, 1000));
        assertTrue(login.findViewById(R.id.btn_login_signin).isShown());
    }
}
