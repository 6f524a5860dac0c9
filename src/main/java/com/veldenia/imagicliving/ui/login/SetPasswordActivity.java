/*
 * Screen that sets a password for the email passed to start. Opening it requests a verification
 * code for that email and starts a resend countdown: a Timer posts ticks to a Handler. Two text
 * watchers keep the done button enabled only while the code field holds four characters and the
 * password passes Utils.isPswValid. Pressing done runs a chain of requests: the code is checked,
 * then the account status of the email plus "kk11". That status chooses between registering and
 * resetting the password; either path may also call registAccountGs and, on success, opens
 * LoginActivity.
 */
package com.veldenia.imagicliving.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Timer;
import java.util.TimerTask;

public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    /**
     * Despite its name this field takes the verification code the user types; its watcher in
     * onCreate checks the length.
     */
    @BindView(R.id.et_reset_account)
    MaterialEditText etResetAccount;
    /**
     * Serves as both resend button and countdown label; the handler writes the remaining seconds
     * here and keeps it disabled until the count ends.
     */
    @BindView(R.id.iv_reset_code)
    TextView ivResetCode;
    @BindView(R.id.et_reset_psw)
    MaterialEditText etResetPsw;
    @BindView(R.id.iv_reset_account_eye)
    ImageView ivResetAccountEye;
    @BindView(R.id.tv_resetpassword_done)
    TextView tvResetpasswordDone;
    @BindView(R.id.tv_login_error)
    TextView tvLoginError;

    String email;
    Timer timer;
    /**
     * second counts handler ticks up from 0, and the label shows maxSecond minus second.
     */
    int maxSecond = 60;
    int second = 0;
    /**
     * True while the password field shows plain text; flipped on each eye tap.
     */
    boolean isPswVisible = false;
    /**
     * Both flags must be true for the done button to be enabled; see updateBtn.
     */
    boolean isCodeValid = false;
    boolean isPasswordvalid = false;

    /**
     * The email must be present, since onCreate reads it from the "email" extra and getVerfiyCode
     * calls trim on it.
     */
    public static void start(Context context, String email) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        userid = getIntent().getStringExtra("email") + "kk11";
        email = getIntent().getStringExtra("email");
        etResetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Valid only at exactly four characters after trimming: " 1234 " passes, while
                // "123" and "12345" do not.
                if (s.toString().trim().length() == 4) {
                    isCodeValid = true;
                } else {
                    isCodeValid = false;
                }

                updateBtn();
            }
        });
        // Starts disabled; only updateBtn enables it, once both watchers have reported valid
        // input.
        tvResetpasswordDone.setEnabled(false);
        etResetPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error label is shown while the check fails and hidden with INVISIBLE, which
                // keeps its layout space, once it passes.
                isPasswordvalid = Utils.isPswValid(s.toString());
                if (isPasswordvalid) {
                    tvLoginError.setVisibility(View.INVISIBLE);
                } else {
                    tvLoginError.setVisibility(View.VISIBLE);
                }

                updateBtn();
            }
        });

        // A code is requested as soon as the screen opens; on success this also starts the first
        // countdown.
        getVerfiyCode();
    }

    @Override
    protected void onDestroy() {
        // timer stays null until a code request has succeeded.
        if (timer != null) {
            timer.cancel();
        }
        // Dropping queued tick messages stops the handler from touching views after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateBtn() {
        if (isCodeValid && isPasswordvalid) {
            tvResetpasswordDone.setEnabled(true);
        } else {
            tvResetpasswordDone.setEnabled(false);
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * activity; the Timer thread posts here so view changes happen on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 刷新重发倒计时
            if (msg.what == 0) {
                // With maxSecond 60, ticks with second 0 through 60 show "60s" down to "0s", 61
                // ticks in all. The tick with second 61 resets second, shows the resend text,
                // re-enables the button and cancels the timer.
                if (second <= maxSecond) {
                    ivResetCode.setText(maxSecond - second + "s");
                    ivResetCode.setEnabled(false);
                    second++;

                } else {
                    second = 0;
                    ivResetCode.setText(getString(R.string.Resend));
                    ivResetCode.setEnabled(true);
                    timer.cancel();

                }
            }
        }
    };

    @OnClick({R.id.iv_header_back, R.id.iv_reset_account_eye, R.id.iv_reset_code, R.id.tv_resetpassword_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;

            case R.id.iv_reset_account_eye:
                if (isPswVisible == false) {
                    ivResetAccountEye.setImageResource(R.drawable.eye_show);
                    etResetPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation method
                    // changes.
                    etResetPsw.setSelection(etResetPsw.getText().toString().length());
                } else {
                    ivResetAccountEye.setImageResource(R.drawable.eye_hide);
                    etResetPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etResetPsw.setSelection(etResetPsw.getText().toString().length());
                }
                // Flipped after the branch, so the branch acts on the state from before this tap.
                isPswVisible = !isPswVisible;
                break;
            case R.id.iv_reset_code:
                // During a countdown this view is disabled, so a new request only starts when no
                // countdown is showing.
                getVerfiyCode();
                break;
            case R.id.tv_resetpassword_done:
                checkCode();
                break;
        }
    }

    private void getVerfiyCode() {
        // On success the Timer ticks at once and then every 1000 ms; each tick only posts message
        // 0, and the handler does the view work.
        ApiGS.beforeSub(mContext, ApiGS.service().getVerificationCode(email.trim()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        }, 0, 1000);
                    }
                    @Override
                    protected void onFinish() {

                    }
                });
    }

    public void checkCode() {
        // Only a successful check moves on to checkAccount; a failed check shows the response's
        // description as a toast.
        ApiGS.beforeSub(mContext, ApiGS.service().checkVerificationCode(email, etResetAccount.getText().toString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        checkAccount();
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity o) {
                        super.onFailed(e, o);
                        showToast(o.getDes());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });

    }

    private void checkAccount() {
        // The status is requested for the email with "kk11" appended, the same form that resetPsw
        // and registAccountGs send.
        ApiGS.beforeSub(mContext, ApiGS.service().checkAccountStatus(email + "kk11"))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // The status string picks the next step: "isExisted" and "unUsed" go to
                        // setPsw, "isCanceled" goes to resetPsw, "lostInfo" only shows a toast,
                        // and any other value does nothing.
                        if (o.getDes().equals("isExisted")) {
                            //邮箱已注册,去登录
                            setPsw();
                        } else if (o.getDes().equals("isCanceled")) {
                            //已注销,重设密码,然后登录
                            resetPsw();
                        } else if (o.getDes().equals("unUsed")) {
                            setPsw();
                        } else if (o.getDes().equals("lostInfo")) {
                            showToast(getString(R.string.emailregistered));
                        }

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void resetPsw() {
        // Sends the new password with the suffixed email and no token.
        ApiGS.beforeSub(mContext, ApiGS.service().resetPassWordWithoutToken(etResetPsw.getText().toString(), getIntent().getStringExtra("email") + "kk11"))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // Before going to login, removes the stored "account" entry and the
                        // email-keyed password and auth-code entries.
                        SPUtils.remove(mContext, "account");
                        SPUtils.remove(mContext, getIntent().getStringExtra("email") + "psw");
                        SPUtils.remove(mContext, getIntent().getStringExtra("email") + "authcode");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("email", email);
                        intent.putExtra("password", etResetPsw.getText().toString());
                        // If LoginActivity is already in the task, the activities above it are
                        // closed, so back does not return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Called after startActivity returns; its result is not used, since its
                        // onData is empty.
                        registAccountGs();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }


    private void registAccountGs() {
        // Sends the plain email, the email with "kk11" appended, and the new password.
        ApiGS.beforeSub(mContext, ApiGS.service().registerAccountGS(email, email + "kk11", etResetPsw.getText().toString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void setPsw() {
        // Registers with the plain email, unlike the suffixed form used by the status and reset
        // calls.
        Api.beforeSub(mContext, Api.service().registerAccount("YOUR_APP_ID", "YOUR_APP_SECRET", email, etResetPsw.getText().toString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // Shows the server's info text, then opens login with the email and the
                        // typed password.
                        showToast(o.getInfo());

                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("email", getIntent().getStringExtra("email"));
                        intent.putExtra("password", etResetPsw.getText().toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity o) {
                        super.onFailed(e, o);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
        // Called right after subscribing rather than from onData, so it neither waits for nor
        // depends on the registration succeeding; it is skipped when checkIsEmpty reports the
        // email as empty.
        if (!checkIsEmpty(email)) {
            registAccountGs();
        }
    }

}
