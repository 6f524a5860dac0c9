/*
 * Final step of account cancellation. The confirm button sends the token and user id from
 * IMagicApplication.instance together with the password stored under the email. On success it
 * clears the stored login data, posts a LogoutMsg on EventBus, starts LoginActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and closes itself; on failure it shows the returned description and
 * result as a toast.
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
import com.veldenia.imagicliving.Message.LogoutMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.login.LoginActivity;
import com.veldenia.imagicliving.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 最终确认注销的界面
 */
public class AccountCancelLastConfirmActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lastConfirm)
    TextView tvLastConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel_last_confirm);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_lastConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_lastConfirm:
                unregist();
                break;
        }
    }


    private void unregist() {
        String email=IMagicApplication.instance.email;
        // Stored keys are built from the email: for email "u" the password key is "upsw". If
        // nothing is stored under it, the empty default is sent.
        final String psw = (String) SPUtils.get(mContext, email+"psw", "");
        ApiGS.beforeSub(mContext,
                ApiGS.service().unregistAccount(IMagicApplication.instance.token, IMagicApplication.instance.userId, psw))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        showToast(getString(R.string.Accountcancelsucceeded));
                        // Removes the saved account, password, auth code and user name entries
                        // before LogoutMsg is posted; every key except "account" is derived from
                        // the same email read above.
                        SPUtils.remove(mContext, "account");
                        SPUtils.remove(mContext, email+"psw");
                        SPUtils.remove(mContext, email+"authcode");
                        SPUtils.remove(mContext, "username" + email);
                        EventBus.getDefault().post(new LogoutMsg());
                        // killMyself follows the start of LoginActivity, so this screen does not
                        // remain once the login screen is shown.
                        LoginActivity.start(mContext,false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        killMyself();
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity baseEntity) {
                        super.onFailed(e, baseEntity);
                        // Joins the description and result directly, with no separator between
                        // them.
                        showToast(baseEntity.getDes() + baseEntity.getResult());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
}
