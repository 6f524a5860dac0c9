/*
 * Runs the email verification-code step of account cancellation for the email held in
 * IMagicApplication.instance. Tapping the code button requests a code, and on success a Timer
 * ticks once a second into a main-thread handler that runs a countdown label and keeps the button
 * disabled until it ends. The continue button is enabled only while the entry holds exactly four
 * characters after trimming. Tapping it sends the email and the entered text for checking and
 * opens AccountCancelLastConfirmActivity on success. onDestroy stops the timer and empties the
 * handler's queue.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注销账号的邮箱验证码输入界面
 */
public class AccountCancelCodeActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_reset_account)
    RelativeLayout rlResetAccount;
    @BindView(R.id.tv_resetpassword_continue)
    TextView tvResetpasswordContinue;
    @BindView(R.id.iv_reset_code)
    TextView ivResetCode;
    @BindView(R.id.et_reset_account)
    MaterialEditText etResetAccount;
    /**
     * Copied from the application instance once in onCreate, and used by both the code request and
     * the code check.
     */
    String email;
    Timer timer;
    /**
     * Countdown bounds: second counts handled ticks from 0, and the label shows maxSecond -
     * second.
     */
    int maxSecond = 60;
    int second = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel_code);
        ButterKnife.bind(this);

        email = IMagicApplication.instance.email;

        etResetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the trimmed length: " 1234" trims to "1234" and enables continue, while
                // "12 34" keeps its inner space, has length 5 and leaves it disabled.
                tvResetpasswordContinue.setEnabled(etResetAccount.getText().toString().trim().length() == 4);
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so ticks posted from the Timer's
     * background thread are handled where the views may be updated.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // With maxSecond 60, the tick at second 0 shows "60s" and the tick at second 60
                // shows "0s". The next tick finds 61, resets second to 0, restores the Resend
                // text, re-enables the button and cancels the timer, so one countdown spans about
                // 61 seconds.
                if (second <= maxSecond) {
                    ivResetCode.setText((maxSecond - second) + "s");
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

    //获取验证码
    private void getVerfiyCode() {
        // The countdown starts only on a successful response; on failure the button keeps its
        // enabled state and label.
        ApiGS.beforeSub(mContext, ApiGS.service().getVerificationCode(email.trim()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        // Any earlier timer is cancelled first, so two timers never post ticks
                        // into the same counter at once.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // A delay of 0 makes the first tick immediate, so the label changes as
                        // soon as the response arrives; later ticks follow every 1000 ms.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        }, 0, 1000);
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity baseEntity) {
                        super.onFailed(e, baseEntity);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks, and removeCallbacksAndMessages(null) drops ticks
        // already queued, so they are not handled after destruction.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //核对验证码
    public void checkCode() {
        // Reached only from the continue button, which the text watcher enables at four trimmed
        // characters.
        ApiGS.beforeSub(mContext, ApiGS.service().checkVerificationCode(email, etResetAccount.getText().toString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        Intent intent = new Intent(mContext, AccountCancelLastConfirmActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity baseEntity) {
                        super.onFailed(e, baseEntity);
                        // The error toast is shown after the base class's own failure handling has
                        // run.
                        showToast(getString(R.string.Verificationcodeerror));
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @OnClick({R.id.iv_header_back, R.id.iv_reset_code, R.id.tv_resetpassword_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_reset_code:
                getVerfiyCode();
                break;
            case R.id.tv_resetpassword_continue:
                checkCode();
                break;
        }
    }
}
