/*
 * Shows the owner of one lock. start() passes the lock's device id in the Intent, and onCreate
 * binds the views and reads that id back. getlockOwner() then asks the server for the owner record
 * for that device and the current user. When the reply arrives, onData writes the account, user
 * name and remark into the bound views and picks an avatar from the sex field. The back button,
 * bound through @OnClick, closes the screen.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

public class LockOwnerDetailActivity extends BaseActivity {
    String deviceId;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lock_box_friendsDetail_name)
    TextView tvLockBoxFriendsDetailName;
    @BindView(R.id.tv_lock_box_friendsDetail_username)
    TextView tvLockBoxFriendsDetailUsername;
    @BindView(R.id.tv_lock_box_friendsDetail_account)
    TextView tvLockBoxFriendsDetailAccount;
    @BindView(R.id.iv_lock_box_friendsDetail_icon)
    ImageView ivLockBoxFriendsDetailIcon;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;

    public static void start(Context context, String devieId) {
        Intent intent = new Intent(context, LockOwnerDetailActivity.class);
        intent.putExtra("deviceId", devieId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_owner_detail);

        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("deviceId");
        getlockOwner();
    }

    private void getlockOwner() {
        // The request carries the device id and the logged-in user's id taken from the application
        // instance. Because of the string concatenation, a null deviceId is sent as the text
        // "null" rather than as null.
        Api.beforeSub(mContext, ApiGS.service().getLockOwner(deviceId + "", IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<FriendsEntity>>(mContext, true) {
            @Override
            protected void onData(BaseEntity<FriendsEntity> o) {
                FriendsEntity data = o.getData();
                // Every occurrence of "kk11" is removed from the friend id before it is shown as
                // the account. The pattern has no regex metacharacters, so replaceAll matches it
                // literally.
                String s = data.getFriendId().replaceAll("kk11","");
                tvLockBoxFriendsDetailAccount.setText(getString(R.string.Account) + ":" + s);
                tvLockBoxFriendsDetailUsername.setText(getString(R.string.UserName) + ":" + data.getUserName());
                tvLockBoxFriendsDetailName.setText(data.getRemark());
                String sex = data.getSex();
                // Only the exact value "0" selects the female avatar. Null, empty or any other
                // value falls through to the male one.
                if (sex != null && sex.equals("0")) {
                    ivLockBoxFriendsDetailIcon.setImageResource(R.drawable.avatar_female);
                } else {
                    ivLockBoxFriendsDetailIcon.setImageResource(R.drawable.avatar_male);
                }

            }

            @Override
            protected void onFinish() {

            }
        });
    }


    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
