/*
 * onCreate restores the stored account and, when allowed, calls signin. signin checks the email
 * and password and requests a code. Only when the code arrives does getToken run; it stores the
 * session in IMagicApplication and SPUtils, then opens MainActivity and closes this screen. A
 * failure in either request lands in the shared error line under the form. The flags isRemember,
 * isAgree and isPswVisible hold the checkbox and eye states; taps change them, and isRemember also
 * starts from storage.
 */
package com.veldenia.imagicliving.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.AuthCodeEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.request.RequestConfig;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.mine.PrivacyActivity;
import com.veldenia.imagicliving.ui.mine.ServiceAgreementActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * The start screen: sign in and sign up on one form, switched by the two tabs. Sign in asks the
 * server for an authorization code with the account and password, trades it for an access token
 * and opens MainActivity; sign up checks the email and the agreement and hands the email to
 * SetPasswordActivity, which comes back here with "email" and "password". A sign-in keeps the
 * account, its password (email + "psw"), "autoLogin" (cleared by signing out) and "rememberPsw"
 * (the remember-password box: the form shows the password again) in SPUtils. While "autoLogin"
 * is set, opening this screen signs in again by itself unless start() says not to.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Sent as the client id with both the code request and the token request; the secret goes only
     * with the token request.
     */
    static final String CLIENT_ID = "YOUR_APP_ID";
    static final String CLIENT_SECRET = "YOUR_APP_SECRET";

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.et_login_psw)
    MaterialEditText etLoginPsw;
    @BindView(R.id.et_login_account)
    MaterialEditText etLoginAccount;
    @BindView(R.id.btn_login_signin)
    Button btnLoginSignin;
    @BindView(R.id.tv_login_signin)
    TextView tvLoginSignin;
    @BindView(R.id.tv_login_signup)
    TextView tvLoginSignup;
    @BindView(R.id.iv_login_account_delete)
    ImageView ivLoginAccountDelete;
    @BindView(R.id.rl_login_account)
    RelativeLayout rlLoginAccount;
    @BindView(R.id.iv_login_account_eye)
    ImageView ivLoginAccountEye;
    @BindView(R.id.rl_login_psw)
    RelativeLayout rlLoginPsw;
    @BindView(R.id.tv_login_error)
    TextView tvLoginError;
    @BindView(R.id.iv_login_rememberpsw)
    ImageView ivLoginRememberpsw;
    @BindView(R.id.rl_login_remenberpsw)
    RelativeLayout rlLoginRemenberpsw;
    @BindView(R.id.iv_login_agree)
    ImageView ivLoginAgree;
    @BindView(R.id.tv_login_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_login_forgetpsw)
    TextView tvLoginForgetpsw;
    @BindView(R.id.ll_login_agree)
    LinearLayout ll_agree;
    @BindView(R.id.tv_login_agree)
    TextView tvLoginAgree;
    @BindView(R.id.et_login_account_signout)
    MaterialEditText etLoginAccountSignout;
    @BindView(R.id.iv_login_account_delete_signout)
    ImageView ivLoginAccountDeleteSignout;
    @BindView(R.id.rl_login_account_signout)
    RelativeLayout rlLoginAccountSignout;
    @BindView(R.id.btn_login_signup)
    Button btnLoginSignup;
    @BindView(R.id.tv_login_error_account_signin)
    TextView tv_error_account_signIn;
    @BindView(R.id.tv_login_error_account_signup)
    TextView tv_error_account_signup;

    /**
     * Starts from the stored "rememberPsw" in onCreate. It is written back only after a token
     * arrives, so ticking the box without signing in stores nothing.
     */
    boolean isRemember = false;
    /**
     * Never stored, so each visit starts unticked and sign up needs the box ticked again.
     */
    boolean isAgree = false;
    /**
     * Toggled by the eye icon; the password field's transformation method follows it.
     */
    boolean isPswVisible = false;

    /**
     * autoLogin false keeps this opening on the form even when "autoLogin" is stored (sign out,
     * a deleted account).
     */
    public static void start(Context context, boolean autoLogin, int flags) {
        // setFlags replaces the intent's flags, so the caller's flags are the only ones set.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("autoLogin", autoLogin);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initAgreement();
        showSignin(true);

        String account = (String) SPUtils.get(mContext, "account", "");
        // The password key is built from the stored account. With no account the key is just
        // "psw", which this class never writes, because signing in needs a non-empty email.
        String psw = (String) SPUtils.get(mContext, account + "psw", "");
        isRemember = (boolean) SPUtils.get(mContext, "rememberPsw", false);
        etLoginAccount.setText(account);
        if (isRemember) {
            // Without remember, the stored password is still read for auto sign-in below but is
            // not put in the field.
            etLoginPsw.setText(psw);
        }
        updateRemember();
        // Back from sign up or a password reset: the new account and password are filled in.
        if (getIntent().hasExtra("email")) {
            etLoginAccount.setText(getIntent().getStringExtra("email"));
            etLoginPsw.setText(getIntent().getStringExtra("password"));
        } else if ((boolean) SPUtils.get(mContext, "autoLogin", false) && getIntent().getBooleanExtra("autoLogin", true)
                && !checkIsEmpty(account) && !checkIsEmpty(psw)) {
            // Auto sign-in needs all four conditions: a stored "autoLogin", no false "autoLogin"
            // extra (a missing extra counts as true), a stored account and a stored password.
            signin(account, psw);
        }
    }

    /**
     * The agreement line links the service agreement and the privacy policy.
     */
    private void initAgreement() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendLink(text, getString(R.string.login_service_agreement), ServiceAgreementActivity.class);
        text.append(getString(R.string.login_and));
        appendLink(text, getString(R.string.login_privacy_policy), PrivacyActivity.class);
        tv_agreement.setText(text);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // would only carry the spans.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void appendLink(SpannableStringBuilder text, String link, final Class<?> screen) {
        // from is taken before appending, so the span covers exactly the new link text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended after it from joining the span.
        int from = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(mContext, screen));
            }
        }, from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the sign-in form (account, password, remember password, forgot password) or the
     * sign-up form (account and the agreement).
     */
    private void showSignin(boolean signin) {
        // Each row belongs to exactly one form. All three error lines are hidden on every switch,
        // so a message from one tab does not stay on the other.
        int in = signin ? View.VISIBLE : View.GONE;
        int up = signin ? View.GONE : View.VISIBLE;
        tvHeaderTitle.setText(signin ? R.string.login_signin : R.string.login_signup);
        tvLoginSignin.setSelected(signin);
        tvLoginSignup.setSelected(!signin);
        rlLoginAccount.setVisibility(in);
        rlLoginPsw.setVisibility(in);
        rlLoginRemenberpsw.setVisibility(in);
        tvLoginForgetpsw.setVisibility(in);
        btnLoginSignin.setVisibility(in);
        rlLoginAccountSignout.setVisibility(up);
        ll_agree.setVisibility(up);
        btnLoginSignup.setVisibility(up);
        tv_error_account_signIn.setVisibility(View.GONE);
        tv_error_account_signup.setVisibility(View.GONE);
        tvLoginError.setVisibility(View.GONE);
    }

    private void updateRemember() {
        ivLoginRememberpsw.setImageResource(isRemember ? R.drawable.checked : R.drawable.unchecked);
    }

    @OnClick({R.id.iv_header_back, R.id.btn_login_signin, R.id.tv_login_signin, R.id.tv_login_signup, R.id.iv_login_account_delete,
            R.id.iv_login_account_eye, R.id.iv_login_rememberpsw, R.id.iv_login_agree, R.id.tv_login_forgetpsw,
            R.id.iv_login_account_delete_signout, R.id.btn_login_signup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_login_signin:
                showSignin(true);
                break;
            case R.id.tv_login_signup:
                showSignin(false);
                break;
            case R.id.iv_login_account_delete:
                etLoginAccount.setText("");
                break;
            case R.id.iv_login_account_delete_signout:
                etLoginAccountSignout.setText("");
                break;
            case R.id.iv_login_account_eye:
                isPswVisible = !isPswVisible;
                ivLoginAccountEye.setImageResource(isPswVisible ? R.drawable.eye_show : R.drawable.eye_hide);
                etLoginPsw.setTransformationMethod(isPswVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the password after the transformation
                // changes.
                etLoginPsw.setSelection(etLoginPsw.getText().toString().length());
                break;
            case R.id.iv_login_rememberpsw:
                isRemember = !isRemember;
                updateRemember();
                break;
            case R.id.iv_login_agree:
                isAgree = !isAgree;
                ivLoginAgree.setImageResource(isAgree ? R.drawable.checked : R.drawable.unchecked);
                break;
            case R.id.tv_login_forgetpsw:
                // The trimmed account is passed on unchecked and may be empty.
                ChangePswConfirmActivity.start(mContext, getTextTrim(etLoginAccount));
                break;
            case R.id.btn_login_signin:
                // The account is trimmed but the password is not, so spaces in a password are sent
                // as typed.
                signin(getTextTrim(etLoginAccount), etLoginPsw.getText().toString());
                break;
            case R.id.btn_login_signup:
                signup();
                break;
        }
    }

    /**
     * An email is required; the error shows under the account field.
     */
    private boolean checkAccount(String account, TextView error) {
        if (checkIsEmpty(account)) {
            error.setText(R.string.login_enter_email);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(account).matches()) {
            error.setText(R.string.login_email_invalid);
        } else {
            error.setVisibility(View.GONE);
            return true;
        }
        error.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * The email is checked before the agreement, so an invalid email shows its error even when the
     * box is unticked. Only an email that passes both checks reaches SetPasswordActivity, and no
     * password is asked for here.
     */
    private void signup() {
        String email = getTextTrim(etLoginAccountSignout);
        if (!checkAccount(email, tv_error_account_signup)) {
            return;
        }
        if (!isAgree) {
            showToast(getString(R.string.login_agree_first));
            return;
        }
        SetPasswordActivity.start(mContext, email);
    }

    /**
     * Called by the sign-in button and by auto sign-in. The shared error line is cleared first,
     * then the email and a non-empty password are checked before any request goes out.
     */
    private void signin(final String email, final String psw) {
        tvLoginError.setVisibility(View.GONE);
        if (!checkAccount(email, tv_error_account_signIn)) {
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            showError(getString(R.string.login_enter_password));
            return;
        }
        // Nothing is stored at this step; the code from a successful reply goes straight to
        // getToken, with the same email and password carried along.
        Api.beforeSub(mContext, Api.service().getAuthCode(CLIENT_ID, "code", "all", "login", email, psw))
                .subscribe(new MObserverResponse<BaseEntity<AuthCodeEntity>>(mContext, true, false) {
                    @Override
                    protected void onData(BaseEntity<AuthCodeEntity> o) {
                        getToken(email, psw, o.getData().getCode());
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        showError(e.getMessage());
                    }
                });
    }

    private void getToken(final String email, final String psw, String code) {
        // Exchanges the code from signin for an access token, using the client id and secret.
        Api.beforeSub(mContext, Api.service().getToken("authorization_code", CLIENT_ID, CLIENT_SECRET, RequestConfig.host, code))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, false) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // The session lives in IMagicApplication fields for the running process
                        // and in SPUtils across launches. MainActivity starts only after all four
                        // SPUtils values are written.
                        IMagicApplication.instance.token = o.getAccess_token();
                        IMagicApplication.instance.email = email;
                        IMagicApplication.instance.userId = email + "kk11";
                        SPUtils.putCommit(mContext, "account", email);
                        SPUtils.putCommit(mContext, email + "psw", psw);
                        // rememberPsw saves the box's state at this moment. The password is stored
                        // either way, and auto sign-in reads that stored password.
                        SPUtils.putCommit(mContext, "rememberPsw", isRemember);
                        SPUtils.putCommit(mContext, "autoLogin", true);
                        startActivity(new Intent(mContext, MainActivity.class));
                        killMyself();
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        showError(e.getMessage());
                    }
                });
    }

    /**
     * Used for the password check and for both request failures; the email errors go to their own
     * lines through checkAccount.
     */
    private void showError(String msg) {
        tvLoginError.setText(msg);
        tvLoginError.setVisibility(View.VISIBLE);
    }
}
