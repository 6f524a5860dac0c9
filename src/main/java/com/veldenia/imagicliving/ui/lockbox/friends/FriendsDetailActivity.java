/*
 * Shows one friend's details from a FriendsEntity that arrives as JSON through start(), and turns
 * taps into navigation or requests. The remark row opens ModifyFriendsNameActivity, the auth row
 * opens LockDeviceAuthActivity, and the delete row shows a confirmation popup whose confirm button
 * sends the delete request. The activity is registered with EventBus from onCreate until
 * onDestroy. While registered, ModifyFriendRemark events update both the shown remark and the held
 * entity. After a successful delete, the "refresh" string goes to registered subscribers such as
 * LockDeviceAuthActivity.refresh, and then this screen closes.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.ModifyFriendRemark;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FriendsDetailActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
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
    @BindView(R.id.rl_lock_box_friendsDetail)
    RelativeLayout rlLockBoxFriendsDetail;
    @BindView(R.id.tv_lock_box_friendsDetiail_auth)
    TextView tvLockBoxFriendsDetiailAuth;
    @BindView(R.id.tv_lock_box_friendsDetiail_delelet)
    TextView tvLockBoxFriendsDetiailDelelet;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;

    PopupWindow ppw;
    /**
     * Copied from entity in onCreate, so it is set only after onCreate has run.
     */
    String friendId;
    /**
     * Parsed from the intent extra; changeRemark keeps its remark current, so a later tap on the
     * remark row passes the newest value on.
     */
    FriendsEntity entity;
    /**
     * Built once in initPpw at the end of onCreate, so the delete tap can call showPopupwindow on
     * it without a null check.
     */
    PopupwindowNotice notice;

    /**
     * The caller passes the entity already serialized to JSON, and onCreate reads it back with
     * gson under the same "entity" key.
     */
    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, FriendsDetailActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        entity = gson.fromJson(getIntent().getStringExtra("entity"), FriendsEntity.class);
        friendId = entity.getFriendId();
        // replaceAll treats "kk11" as a regex, but it has no special characters, so every literal
        // occurrence is removed; for example "1234kk11" is shown as "1234".
        String account = entity.getFriendId().replaceAll("kk11", "");
        tvLockBoxFriendsDetailAccount.setText(getString(R.string.Account) + ":" + account);
        tvLockBoxFriendsDetailUsername.setText(getString(R.string.UserName) + ":" + entity.getUserName());
        tvLockBoxFriendsDetailName.setText(entity.getRemark());
        String sex = entity.getSex();
        // Only an exact "0" picks the female avatar; null or any other value shows the male one.
        if (sex != null && sex.equals("0")) {
            ivLockBoxFriendsDetailIcon.setImageResource(R.drawable.avatar_female);
        } else {
            ivLockBoxFriendsDetailIcon.setImageResource(R.drawable.avatar_male);
        }
        initPpw();
    }


    /**
     * The right (confirm) button runs delete and then dismisses; the left (cancel) button only
     * dismisses.
     */
    private void initPpw() {
        notice = new PopupwindowNotice(mContext);
        notice.setTitle(getString(R.string.Notification));
        notice.setText(getString(R.string.deletefriendsnotice));
        notice.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm), new PopupwindowNotice.LeftRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // Dismissal happens as soon as the request is started, not when it finishes.
                delete();
                notice.dismiss();
            }

            @Override
            public void onLeftBtnClick() {
                notice.dismiss();
            }
        });
    }

    /**
     * Sends the friend's friendId, the numeric id converted to a string, and the signed-in userId.
     */
    private void delete() {
        ApiGS.beforeSub(mContext, ApiGS.service().deleteFriend(entity.getFriendId(), entity.getId() + "", IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        showToast(o.getInfo());
                        // After a 1000 ms delay, posts "refresh" on EventBus, which
                        // LockDeviceAuthActivity.refresh matches to clear and reload its list, and
                        // then finishes this activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post("refresh");
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * A single handler for all five ids, dispatched by view id; the generated binding attaches it
     * to each of them.
     */
    @OnClick({R.id.iv_header_add, R.id.iv_header_back, R.id.rl_lock_box_friendsDetail, R.id.tv_lock_box_friendsDetiail_auth, R.id.tv_lock_box_friendsDetiail_delelet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_add:
                if (ppw != null) {
                    ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    Utils.setBackgroundAlpha(0.7f, mContext);
                }
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_lock_box_friendsDetail:
                // Passes the entity's current remark; any ModifyFriendRemark event received
                // afterwards is applied by changeRemark.
                ModifyFriendsNameActivity.start(mContext, entity.getId() + "", entity.getRemark());
                break;
            case R.id.tv_lock_box_friendsDetiail_auth:
                // Passes the int id and the friendId in the order LockDeviceAuthActivity.start
                // expects.
                LockDeviceAuthActivity.start(mContext, entity.getId(), entity.getFriendId());
                break;
            case R.id.tv_lock_box_friendsDetiail_delelet:
                notice.showPopupwindow(this.getWindow().getDecorView());
                break;
        }
    }

    /**
     * Updates both the label and the entity, so the remark shown and the remark passed on later
     * stay the same.
     */
    @Subscribe
    public void changeRemark(ModifyFriendRemark remark) {
        tvLockBoxFriendsDetailName.setText(remark.getRemark());
        entity.setRemark(remark.getRemark());
    }

    /**
     * Pairs with the register call in onCreate; EventBus holds registered subscribers, so without
     * this the finished activity would keep receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
