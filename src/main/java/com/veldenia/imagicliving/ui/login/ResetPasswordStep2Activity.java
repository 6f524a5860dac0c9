/*
 * Second step of a password reset. On opening it requests a verification code for the email passed
 * in, then takes that code and a new password. A Timer posts to the main-thread handler once a
 * second to count down the resend button, and each successful code request restarts it. The done
 * button is enabled only while both text watchers judge their field valid; pressing it checks the
 * code with the server, and on success resetPsw runs. resetPsw chooses a token-free or token-based
 * request depending on whether the application holds a token, then clears three stored entries and
 * returns to LoginActivity with the new password.
 */
package com.veldenia.imagicliving.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

import com.veldenia.imagicliving.IMagicApplication;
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

public class ResetPasswordStep2Activity extends BaseActivity {

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_reset_code)
    TextView ivResetCode;
    @BindView(R.id.et_reset_account)
    MaterialEditText etResetAccount;
    @BindView(R.id.et_reset_psw)
    MaterialEditText etResetPsw;
    @BindView(R.id.iv_reset_account_eye)
    ImageView ivResetAccountEye;
    @BindView(R.id.tv_login_error)
    TextView tvLoginError;
    @BindView(R.id.tv_resetpassword_done)
    TextView tvResetpasswordDone;
    String userid;
    /**
     * Current countdown timer. It is replaced on each successful code request and cancelled by the
     * handler when the count ends, or by onDestroy.
     */
    Timer timer;
    String email;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;

    /**
     * Countdown length in seconds. second counts the ticks already shown and is reset to 0 only
     * when a countdown finishes.
     */
    int maxSecond = 60;
    int second = 0;
    // Counts down the resend button once per second
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The value is shown before second is incremented, so ticks display 60s, 59s …
                    // 0s over 61 ticks with the button disabled. On the next tick second is 61,
                    // which exceeds 60, so the Resend text and the enabled state return.
                    if (second <= maxSecond) {

                        ivResetCode.setText((maxSecond - second) + "s");
                        ivResetCode.setEnabled(false);
                        second++;
                    } else {
                        // Resetting here lets the next countdown start again from 60s.
                        second = 0;
                        ivResetCode.setText(getString(R.string.Resend));
                        ivResetCode.setEnabled(true);
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    /**
     * Callers pass the address under the "email" extra, which onCreate, resetPsw and its
     * preference keys all read.
     */
    public static void start(Context context, String email) {
        Intent intent = new Intent(context, ResetPasswordStep2Activity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    /**
     * Whether the new password is shown in clear text; it flips on every eye click.
     */
    boolean isPswVisible = false;
    /**
     * Both flags are set only by the text watchers, and updateBtn combines them.
     */
    boolean isCodeValid = false;
    boolean isPasswordvalid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_step2);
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
                // Only the trimmed length is checked. For example, " 1234 " has a trimmed length
                // of four and passes, while "123" or "12345" disable the done button.
                if (s.toString().trim().length() == 4) {
                    isCodeValid = true;
                } else {
                    isCodeValid = false;
                }
                updateBtn();
            }
        });

        // The button starts disabled because neither field has been validated yet. The watchers
        // only run after the text changes.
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
                // The password rules live in Utils.isPswValid; the error text is shown for any
                // value it rejects.
                isPasswordvalid = Utils.isPswValid(s.toString());
                if (isPasswordvalid) {
                    // INVISIBLE rather than GONE keeps the error line's space, so the layout does
                    // not shift as validity changes.
                    tvLoginError.setVisibility(View.INVISIBLE);
                } else {
                    tvLoginError.setVisibility(View.VISIBLE);
                }
                updateBtn();
            }
        });
        // The first code is requested as soon as the screen opens; the resend button repeats the
        // same call.
        getVerfiyCode();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued messages stops ticks from touching ivResetCode
        // after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Recomputed after every edit of either field, so clearing one valid field disables the button
     * again.
     */
    private void updateBtn() {
        if (isCodeValid && isPasswordvalid) {
            tvResetpasswordDone.setEnabled(true);
        } else {
            tvResetpasswordDone.setEnabled(false);
        }
    }


    @OnClick({R.id.iv_header_back, R.id.iv_reset_account_eye, R.id.iv_reset_code, R.id.tv_resetpassword_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_reset_account_eye:
                //设置EditText文本为可见的
                if (!isPswVisible) {
                    ivResetAccountEye.setImageResource(R.drawable.eye_show);
                    etResetPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the display mode switches, the cursor is moved past the last
                    // character. For an eight-character password, it lands at position 8.
                    etResetPsw.setSelection(etResetPsw.getText().toString().length());
                } else {
                    //设置EditText文本为隐藏的
                    ivResetAccountEye.setImageResource(R.drawable.eye_hide);
                    etResetPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etResetPsw.setSelection(etResetPsw.getText().toString().length());
                }
                isPswVisible = !isPswVisible;
                break;
            case R.id.iv_reset_code:
                // The button is disabled during a countdown, so this is only reachable once the
                // Resend text is showing.
                getVerfiyCode();
                break;
            case R.id.tv_resetpassword_done:
                checkCode();
                break;
        }
    }


    private void getVerfiyCode() {
        ApiGS.beforeSub(mContext, ApiGS.service().getVerificationCode(email
                .trim()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {

                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        // Any previous timer is cancelled first, so two timers never post ticks
                        // together; otherwise the display would drop two seconds per real second.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // The first tick fires at once (delay 0), then every 1000 ms. The task
                        // runs on the timer's own thread, so it only posts to handler, which
                        // updates the view on the main thread.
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

    /**
     * Asks the server to verify the entered code for this email. Only a successful answer
     * continues to resetPsw.
     */
    public void checkCode() {
        ApiGS.beforeSub(mContext, ApiGS.service().checkVerificationCode(email, etResetAccount.getText().toString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {

                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        resetPsw();
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity baseEntity) {
                        super.onFailed(e, baseEntity);
                        // On failure the description carried in the response body is shown as a
                        // toast.
                        showToast(baseEntity.getDes());
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }


    private void resetPsw() {
        // An empty or null token selects the ApiGS request that needs no login. Otherwise the Api
        // request runs with the current session.
        if (TextUtils.isEmpty(IMagicApplication.instance.token)) {
            ApiGS.beforeSub(mContext, ApiGS.service()
                    .resetPassWordWithoutToken(etResetPsw.getText().toString(), getIntent().getStringExtra("email") +
                            "kk11"))
                    .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {

                        @Override
                        protected void onData(BaseEntity baseEntity) {
                            // The keys here are built from the intent extra, while the token
                            // branch builds them from the email field. Both hold the value read in
                            // onCreate.
                            SPUtils.remove(mContext, "account");
                            SPUtils.remove(mContext, getIntent().getStringExtra("email") + "psw");
                            SPUtils.remove(mContext, getIntent().getStringExtra("email") + "authcode");

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("email", email);
                            intent.putExtra("password", etResetPsw.getText().toString());
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                            // LoginActivity in the task, which removes the reset screens from the
                            // back stack. The email and new password travel along as extras.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        @Override
                        protected void onFinish() {
                        }
                    });
        } else {
            Api.beforeSub(mContext, Api.service()
                    .resetPassword((String) SPUtils.get(mContext, getIntent().getStringExtra("email") + "psw", ""), etResetPsw
                            .getText()
                            .toString()))
                    .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {

                        @Override
                        protected void onData(BaseEntity baseEntity) {
                            SPUtils.remove(mContext, "account");
                            SPUtils.remove(mContext, email + "psw");
                            SPUtils.remove(mContext, email + "authcode");

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("email", email);
                            intent.putExtra("password", etResetPsw.getText().toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        @Override
                        protected void onFinish() {
                        }
                    });
        }
    }
}
