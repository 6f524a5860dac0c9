/*
 * Walks the forgot-password path from the sign-in form through ChangePswConfirmActivity and
 * ResetPasswordStep2Activity back to LoginActivity. openReset performs the shared opening steps
 * and returns only once the server holds a code for the email. The tests then read that code from
 * app.server.verificationCode. One test finishes a reset and signs in with the new password. The
 * other shows that a short code, a weak password or a wrong code leaves the old password working.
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

import android.app.Activity;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.standin.AppStart;
import com.veldenia.imagicliving.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, from the sign-in form: the mailed code, a new password, signed in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Reads a view's text; the cast fails with ClassCastException if the id belongs to a view that
     * is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From the sign-in form to the reset screen, whose opening mails a code. */
    private ResetPasswordStep2Activity openReset(String email) throws Exception {
        // The email typed on the sign-in form is carried to the confirm screen, which the next
        // assertion checks.
        Activity login = AppStart.launch().get();
        type(login, R.id.et_login_account, email);
        click(login, R.id.tv_login_forgetpsw);
        ChangePswConfirmActivity confirm = next(login, ChangePswConfirmActivity.class);
        assertEquals(email, text(confirm, R.id.et_resetpassword_account));
        click(confirm, R.id.tv_resetpassword_next);
        ResetPasswordStep2Activity reset = next(confirm, ResetPasswordStep2Activity.class);
        // The code is issued asynchronously, so this waits until the server holds one for this
        // email before returning the screen.
        waitFor(() -> app.server.verificationCode(email) != null);
        return reset;
    }

    @Test
    public void aNewPasswordSetWithTheMailedCodeSignsIn() throws Exception {
        String email = app.newAccount();
        ResetPasswordStep2Activity reset = openReset(email);
        // Waits until the resend control has been disabled, which happens once a code has gone
        // out.
        waitFor(() -> !reset.findViewById(R.id.iv_reset_code).isEnabled());
        type(reset, R.id.et_reset_account, app.server.verificationCode(email));
        type(reset, R.id.et_reset_psw, "renewed77");
        click(reset, R.id.tv_resetpassword_done);

        // A successful reset returns to the sign-in form already filled with the email and the new
        // password, so a single tap signs in.
        LoginActivity login = next(reset, LoginActivity.class);
        assertEquals(email, text(login, R.id.et_login_account));
        assertEquals("renewed77", text(login, R.id.et_login_psw));
        click(login, R.id.btn_login_signin);
        next(login, MainActivity.class);
    }

    @Test
    public void aShortCodeAWeakPasswordOrAWrongCodeKeepThePassword() throws Exception {
        String email = app.newAccount();
        ResetPasswordStep2Activity reset = openReset(email);
        String code = app.server.verificationCode(email);
        // Picks a code that surely differs from the real one: "1234", or "4321" if the real code
        // is "1234". Both have four digits, so only the value is wrong.
        String wrong = code.equals("1234") ? "4321" : "1234";
        assertFalse(reset.findViewById(R.id.tv_login_error).isShown());

        // Three digits of the real code keep done disabled even with a password that is accepted
        // later.
        type(reset, R.id.et_reset_account, code.substring(0, 3));
        type(reset, R.id.et_reset_psw, "renewed77");
        assertFalse(reset.findViewById(R.id.tv_resetpassword_done).isEnabled());

        type(reset, R.id.et_reset_account, wrong);
        // A password of letters only shows the password rule under the form and keeps done
        // disabled. Switching back to "renewed77" hides the rule again.
        type(reset, R.id.et_reset_psw, "letters");
        assertTrue(reset.findViewById(R.id.tv_login_error).isShown());
        assertEquals(reset.getString(R.string.account_password_rule), text(reset, R.id.tv_login_error));
        assertFalse(reset.findViewById(R.id.tv_resetpassword_done).isEnabled());

        type(reset, R.id.et_reset_psw, "renewed77");
        assertFalse(reset.findViewById(R.id.tv_login_error).isShown());
        click(reset, R.id.tv_resetpassword_done);
        waitFor(() -> "Verification code error".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server refused the wrong code, so no sign-in screen was opened from the reset
        // screen.
        assertNull(opened(reset, LoginActivity.class));

        // The old password still signs in.
        Activity login = AppStart.launch().get();
        type(login, R.id.et_login_account, email);
        // "secret12" is the password these tests use for accounts made by app.newAccount.
        type(login, R.id.et_login_psw, "secret12");
        click(login, R.id.btn_login_signin);
        next(login, MainActivity.class);
    }
}
