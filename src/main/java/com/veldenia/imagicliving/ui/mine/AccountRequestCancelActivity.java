/*
 * First account-cancellation screen. Each tap on the check image flips isChecked, swaps its
 * drawable and sets the continue button's enabled state to match. The agreement text opens
 * CancelAgreementActivity, and continue moves on to AccountCancelConfirmActivity.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

/**
 * 账号注销的第一个页面
 */
public class AccountRequestCancelActivity extends BaseActivity {


    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_accountCancel_check)
    ImageView ivAccountCancelCheck;
    @BindView(R.id.tv_accountCancel_iagree)
    TextView tvAccountCancelIagree;
    @BindView(R.id.tv_accountCancel_continue)
    TextView tvAccountCancelContinue;

    /**
     * Mirrors the tick image; it starts false, so the first tap shows the checked drawable.
     */
    private boolean isChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_request_cancel);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_header_back, R.id.iv_accountCancel_check, R.id.tv_accountCancel_iagree, R.id.tv_accountCancel_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_accountCancel_check:
                // The drawable is chosen from the old value before it flips: false shows checked,
                // then becomes true and enables continue, and a second tap reverses both.
                if (isChecked) {
                    ivAccountCancelCheck.setImageResource(R.drawable.unchecked);
                } else {
                    ivAccountCancelCheck.setImageResource(R.drawable.checked);
                }
                isChecked = !isChecked;
                tvAccountCancelContinue.setEnabled(isChecked);
                break;
            case R.id.tv_accountCancel_iagree:
                // Opening the agreement leaves isChecked unchanged, so the tick is still set on
                // return while this activity is alive.
                Intent intent = new Intent(mContext, CancelAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_accountCancel_continue:
                startActivity(new Intent(mContext, AccountCancelConfirmActivity.class));
                break;
        }
    }
}
