/*
 * Shows the account email handed in by the caller and, when the next button is pressed, opens
 * ResetPasswordStep2Activity with that same email. The back button hands control to killMyself.
 */
package com.veldenia.imagicliving.ui.login;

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

public class ChangePswConfirmActivity extends BaseActivity {

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_resetpassword_account)
    TextView etResetpasswordAccount;
    @BindView(R.id.tv_resetpassword_next)
    TextView tvResetpasswordNext;

    String email;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;

    /**
     * Callers pass the account under the "email" extra, which is the key onCreate reads back.
     */
    public static void start(Context context,String account){
        Intent intent = new Intent(context,ChangePswConfirmActivity.class);
        intent.putExtra("email",account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw_confirm);
        ButterKnife.bind(this);
        // The email is read once and kept in the field, so the next click forwards exactly the
        // address shown on screen.
        email = getIntent().getStringExtra("email");
        etResetpasswordAccount.setText(email);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_resetpassword_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_resetpassword_next:
                // No finish call follows, so this screen stays in the back stack beneath step 2.
                ResetPasswordStep2Activity.start(mContext,email);
                break;
        }
    }
}
