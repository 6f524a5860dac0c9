/*
 * Lets the signed-in user add a friend by typing an account and tapping the done button. addFriend
 * trims the input, refuses empty input and the user's own account before any request, and
 * otherwise appends "kk11" and sends it with the user's userId. The server's info message is
 * toasted both on success and on failure, and the keyboard is hidden after each tap of the done
 * button.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class LockAddFriendsAcountActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_setDeviceName_down)
    TextView tvSetDeviceNameDown;
    @BindView(R.id.et_setDeviceName)
    EditText etSetDeviceName;

    public static void start(Context context) {
        Intent intent = new Intent(context, LockAddFriendsAcountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_add_friends_acount);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Addfriend));
        // Replaces the back icon with a close icon; the tap still goes to killMyself.
        ivHeaderBack.setImageResource(R.drawable.close_gray);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_setDeviceName_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_setDeviceName_down:
                addFriend();
                // Runs after addFriend returns, so the keyboard is hidden whether the request was
                // sent or refused.
                hideKeyboard(this.getWindow().getDecorView());
                break;
        }
    }


    /**
     * For example, with userId "42kk11", an input of "42" is refused because "42" + "kk11"
     * matches, and an input of "43" is sent as "43kk11".
     */
    private void addFriend() {
        // Checked before any request, so no call is made when the input is empty or matches the
        // signed-in userId.
        if (etSetDeviceName.getText().toString().trim().isEmpty()
                || IMagicApplication.instance.userId.equals(etSetDeviceName.getText().toString().trim())
                || IMagicApplication.instance.userId.equals(etSetDeviceName.getText().toString().trim() + "kk11")) {
            showToast(getString(R.string.Youcannotaddyourselfasfriend));
            return;
        }
        ApiGS.beforeSub(mContext, ApiGS.service().addFriend(etSetDeviceName.getText().toString().trim() + "kk11", IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        showToast(o.getInfo());
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity o) {
                        // The base handling runs first, and then the info carried by the failed
                        // response is toasted.
                        super.onFailed(e, o);
                        showToast(o.getInfo());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

}
