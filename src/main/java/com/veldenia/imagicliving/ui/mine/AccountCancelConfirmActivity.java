/*
 * Shows the signed-in email from IMagicApplication.instance as a confirmation before account
 * cancellation. The next button opens AccountCancelCodeActivity, which works with that same email,
 * and the back button closes this screen.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

/**
 * 二次确认注销之前的确认页面
 */
public class AccountCancelConfirmActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_resetpassword_account)
    TextView etResetpasswordAccount;
    @BindView(R.id.tv_resetpassword_next)
    TextView tvResetpasswordNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel_confirm);
        ButterKnife.bind(this);

        // Read only at creation, so the shown email reflects the application's value as it was
        // when the screen was built.
        etResetpasswordAccount.setText(IMagicApplication.instance.email);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_resetpassword_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_resetpassword_next:
                // This screen is not finished here, so it stays beneath the code screen and
                // returning goes back to it.
                startActivity(new Intent(mContext,AccountCancelCodeActivity.class));
                break;
        }
    }


}
