/*
 * Takes the account email from the "email" extra, shows it, and keeps it in a field so the
 * password row can pass it to ChangePswConfirmActivity. The delete row opens
 * AccountRequestCancelActivity with no extras. This screen makes no request of its own.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.ui.login.ChangePswConfirmActivity;

/**
 * Account and security: shows the signed-in account and leads to changing its password (a code
 * mailed to it, then the new password) and to deleting it.
 */
public class AccountSecurityActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_accountSecurity_email)
    TextView tvAccountSecurityEmail;
    @BindView(R.id.tv_accountSecurity_password)
    TextView tvAccountSecurityPassword;
    @BindView(R.id.tv_accountSecurity_cancel)
    TextView tvAccountSecurityCancel;
    /**
     * Null when the extra is missing; the label then shows no text and null is what gets passed
     * on.
     */
    private String email;

    public static void start(Context context, String email) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.AccountSecurity));
        email = getIntent().getStringExtra("email");
        tvAccountSecurityEmail.setText(email);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_accountSecurity_password, R.id.tv_accountSecurity_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_accountSecurity_password:
                // The same email shown on screen starts the password change, so the code goes to
                // the displayed account.
                ChangePswConfirmActivity.start(mContext, email);
                break;
            case R.id.tv_accountSecurity_cancel:
                // Unlike the password flow, no email is passed to the deletion screen.
                startActivity(new Intent(mContext, AccountRequestCancelActivity.class));
                break;
        }
    }
}
