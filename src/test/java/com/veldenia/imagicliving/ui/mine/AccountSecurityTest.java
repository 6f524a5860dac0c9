/*
 * Tests the account and security screens reached from the Mine tab's Settings: changing the
 * password with a mailed code, and the steps of deleting the account. openAccountSecurity signs in
 * and opens the screen, and requestDeletion takes one more step to the first deletion screen.
 * signInWith builds a fresh sign-in form without auto-login, and refused waits for its error line
 * and checks that text. Each test ends by signing in again, to show whether the server kept the
 * old password, the new one or no account at all.
 */
package com.veldenia.imagicliving.ui.mine;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.mineTab;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.login.ChangePswConfirmActivity;
import com.veldenia.imagicliving.ui.login.LoginActivity;
import com.veldenia.imagicliving.ui.login.ResetPasswordStep2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account and security, from the Mine tab's settings: changing the password, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    @Rule
    public AppRule app = new AppRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Signed in as email: Mine tab, Settings, Account and security. */
    private AccountSecurityActivity openAccountSecurity(String email) throws Exception {
        // Signs in, goes Mine tab, Settings, account and security, and checks that the screen
        // shows the signed-in email.
        MainActivity main = app.signIn(email);
        mineTab(main).findViewById(R.id.ll_drawer_setting).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.rl_settings_modifypsw);
        AccountSecurityActivity security = next(settings, AccountSecurityActivity.class);
        assertEquals(email, text(security, R.id.tv_accountSecurity_email));
        return security;
    }

    /** The first step of deleting email's account. */
    private AccountRequestCancelActivity requestDeletion(String email) throws Exception {
        AccountSecurityActivity security = openAccountSecurity(email);
        click(security, R.id.tv_accountSecurity_cancel);
        return next(security, AccountRequestCancelActivity.class);
    }

    /** The sign-in form as signing out leaves it, with email and password sent: its screen. */
    private LoginActivity signInWith(String email, String password) {
        // The form is built from the application context with "autoLogin" set to false, so it can
        // be opened after the earlier screens finish and never signs in by itself.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("autoLogin", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, form).setup().get();
        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_psw, password);
        click(login, R.id.btn_login_signin);
        return login;
    }

    /**
     * Waits until the form's error line is shown. Returns true only when it holds exactly the
     * given text and no MainActivity was opened from the form.
     */
    private static boolean refused(LoginActivity login, String error) {
        waitFor(() -> login.findViewById(R.id.tv_login_error).isShown());
        return error.equals(text(login, R.id.tv_login_error)) && opened(login, MainActivity.class) == null;
    }

    @Test
    public void changingThePasswordWithTheMailedCodeSignsInWithTheNewOne() throws Exception {
        String email = app.newAccount();
        AccountSecurityActivity security = openAccountSecurity(email);
        click(security, R.id.tv_accountSecurity_password);
        ChangePswConfirmActivity confirm = next(security, ChangePswConfirmActivity.class);
        assertEquals(email, text(confirm, R.id.et_resetpassword_account));
        click(confirm, R.id.tv_resetpassword_next);
        ResetPasswordStep2Activity reset = next(confirm, ResetPasswordStep2Activity.class);
        waitFor(() -> app.server.verificationCode(email) != null);
        type(reset, R.id.et_reset_account, app.server.verificationCode(email));
        type(reset, R.id.et_reset_psw, "changed88");
        // The reset screen mails the code on opening, unlike the deletion code screen, which sends
        // one only when asked.
        click(reset, R.id.tv_resetpassword_done);

        LoginActivity login = next(reset, LoginActivity.class);
        assertEquals(email, text(login, R.id.et_login_account));
        assertEquals("changed88", text(login, R.id.et_login_psw));
        click(login, R.id.btn_login_signin);
        next(login, MainActivity.class);
        // After the change the old password "secret12" is refused as a wrong password.
        assertTrue(refused(signInWith(email, "secret12"), "Wrong password"));
    }

    @Test
    public void aDeletedAccountCanNoLongerSignIn() throws Exception {
        String email = app.newAccount();
        AccountRequestCancelActivity request = requestDeletion(email);
        click(request, R.id.tv_accountCancel_iagree);
        // The agreement opens from the request screen and shows its text. The test then goes on
        // with the request screen, which stays open underneath.
        CancelAgreementActivity agreement = next(request, CancelAgreementActivity.class);
        assertEquals(agreement.getString(R.string.cancelagreementtext), text(agreement, R.id.tv_cancelAgreement));
        click(request, R.id.iv_accountCancel_check);
        click(request, R.id.tv_accountCancel_continue);

        AccountCancelConfirmActivity confirm = next(request, AccountCancelConfirmActivity.class);
        assertEquals(email, text(confirm, R.id.et_resetpassword_account));
        click(confirm, R.id.tv_resetpassword_next);
        AccountCancelCodeActivity code = next(confirm, AccountCancelCodeActivity.class);
        // On this screen the code is mailed only when the send control is tapped.
        click(code, R.id.iv_reset_code);
        waitFor(() -> app.server.verificationCode(email) != null);
        type(code, R.id.et_reset_account, app.server.verificationCode(email));
        click(code, R.id.tv_resetpassword_continue);
        AccountCancelLastConfirmActivity last = next(code, AccountCancelLastConfirmActivity.class);
        click(last, R.id.tv_lastConfirm);

        LoginActivity login = next(last, LoginActivity.class);
        // The last confirmation finishes and returns to a sign-in form that does not sign in by
        // itself. The deleted account is refused as not existing.
        assertTrue(last.isFinishing());
        assertFalse(AppRule.runUntil(() -> opened(login, MainActivity.class) != null, 1000));
        assertTrue(refused(signInWith(email, "secret12"), "User does not exist"));
    }

    @Test
    public void deletionWaitsForTheAgreementAndTheRightCode() throws Exception {
        String email = app.newAccount();
        AccountRequestCancelActivity request = requestDeletion(email);
        // Continue stays disabled until the agreement box is ticked. Two taps tick and untick it,
        // and the third leaves it ticked.
        assertFalse(request.findViewById(R.id.tv_accountCancel_continue).isEnabled());
        click(request, R.id.iv_accountCancel_check);
        click(request, R.id.iv_accountCancel_check);
        assertFalse(request.findViewById(R.id.tv_accountCancel_continue).isEnabled());
        click(request, R.id.iv_accountCancel_check);
        click(request, R.id.tv_accountCancel_continue);
        AccountCancelConfirmActivity confirm = next(request, AccountCancelConfirmActivity.class);
        click(confirm, R.id.tv_resetpassword_next);

        AccountCancelCodeActivity code = next(confirm, AccountCancelCodeActivity.class);
        assertFalse(code.findViewById(R.id.tv_resetpassword_continue).isEnabled());
        click(code, R.id.iv_reset_code);
        waitFor(() -> app.server.verificationCode(email) != null);
        // The wrong code is "1234", or "4321" when the real code is "1234", so it is never the
        // code that was mailed.
        String wrong = app.server.verificationCode(email).equals("1234") ? "4321" : "1234";
        // Three digits of the wrong code keep continue disabled, so a full four-digit wrong code
        // is needed to reach the server's refusal.
        type(code, R.id.et_reset_account, wrong.substring(1));
        assertFalse(code.findViewById(R.id.tv_resetpassword_continue).isEnabled());
        type(code, R.id.et_reset_account, wrong);
        click(code, R.id.tv_resetpassword_continue);
        waitFor(() -> code.getString(R.string.Verificationcodeerror).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(opened(code, AccountCancelLastConfirmActivity.class));
        // After the refusal no final confirmation opened, and the account still signs in with its
        // old password.
        next(signInWith(email, "secret12"), MainActivity.class);
    }
}
