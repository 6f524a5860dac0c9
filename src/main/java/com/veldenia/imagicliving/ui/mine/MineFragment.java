/*
 * Runs the account panel screen: it shows the user's display name, account text and avatar, a
 * badge for pending friend requests, and entries that open other screens. When the view is created
 * it fills the name from SPUtils preferences and then asks the server for the friend request list.
 * The response sets the badge directly and also posts a PushEntity on EventBus, which
 * pushMessageReceive handles as well. EventBus registration happens in onCreate or onCreateView
 * and is undone in onDestroyView, together with unbinding the views.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.FriendsRequstSizeMsg;
import com.veldenia.imagicliving.Message.ModifyUsername;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.lockbox.friends.LockboxFriendsActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentModeActivity;
import com.veldenia.imagicliving.ui.voiceAssistant.VoiceAssistantActivity;
import com.veldenia.imagicliving.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_drawer_icon)
    CircleImageView ivDrawerIcon;
    @BindView(R.id.tv_drawer_name)
    TextView tvDrawerName;
    @BindView(R.id.ll_drawer_personalInfo)
    RelativeLayout llDrawerPersonalInfo;
    @BindView(R.id.ll_drawer_about)
    LinearLayout llDrawerAbout;
    @BindView(R.id.ll_drawer_contact)
    LinearLayout llDrawerContact;
    @BindView(R.id.ll_drawer_voiceAssistant)
    LinearLayout llDrawerVoiceAssistant;
    @BindView(R.id.ll_drawer_trackerSilent)
    LinearLayout llDrawerTrackerSilent;
    @BindView(R.id.ll_drawer_setting)
    LinearLayout llDrawerSetting;
    @BindView(R.id.rl_drawer)
    LinearLayout rlDrawer;
    @BindView(R.id.iv_mine_qrCode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_drawer_email)
    TextView tv_account;
    @BindView(R.id.tv_mine_friends_new)
    TextView tvMineFriendsNew;
    @BindView(R.id.ll_drawer_friends)
    LinearLayout llDrawerFriends;
    /**
     * Account string read from preferences; it is also the suffix of the per-account "username"
     * preference key.
     */
    private String email;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it to clear the bound view
     * fields and click listeners.
     */
    Unbinder unbinder;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // onCreate has usually registered already, and EventBus rejects a second registration of
        // the same subscriber; after onDestroyView has unregistered, a recreated view registers
        // again here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and unregistering together stop event handlers from reaching view fields once
        // the view is gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDrawer reads preferences synchronously, while loadFriendRequest only starts an
        // asynchronous request whose result arrives later.
        initDrawer();

        loadFriendRequest();

    }

    /**
     * The display name comes from the "username"+account preference. When that is empty, the name
     * is taken as the text before the last '@' and written back, so the next call finds it. For
     * example, "a@b@c" gives "a@b". An account with no '@' is used whole, and an empty account
     * stores an empty name.
     */
    private void initDrawer() {
        email = (String) SPUtils.get(mContext, "account", "");
        if (!TextUtils.isEmpty((String)SPUtils.get(mContext, "username" + email, ""))) {
            tvDrawerName.setText((String)SPUtils.get(mContext, "username" + email, ""));
        } else {
            String name;
            if (email.contains("@")) {
                name = email.substring(0, email.lastIndexOf("@"));
            } else {
                name = email;
            }
            tvDrawerName.setText(name);
            SPUtils.putApply(mContext, "username" + email, name);
        }
        tv_account.setText(email);
    }

    private void loadFriendRequest() {
        String tokenId = IMagicApplication.instance.userId;
        // Uses the application's userId as the request token; onData receives the server's list of
        // friend requests.
        ApiGS.beforeSub(baseActivity, ApiGS.service().getFriendsRequestList(tokenId)).subscribe(new MObserverResponse<BaseEntity<List<FriendsEntity>>>(baseActivity, true) {
            @Override
            protected void onData(BaseEntity<List<FriendsEntity>> o) {
                FriendsRequstSizeMsg friendsRequstSizeMsg = new FriendsRequstSizeMsg(o.getData().size());
                // Calls the subscriber method directly instead of posting, so the badge updates
                // even without EventBus delivery.
                friendRequestSizeChange(friendsRequstSizeMsg);

                // Posts a PushEntity in the same form pushMessageReceive accepts: data "0" for an
                // empty list and "1" otherwise. This fragment and any other subscriber to
                // PushEntity receive it.
                if (o.getData().size() == 0) {
                    EventBus.getDefault().post(new PushEntity("30073", "11000", "0"));
                } else {
                    EventBus.getDefault().post(new PushEntity("30073", "11000", "1"));
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Each listed id opens one screen. Two targets use a static start helper and the rest use a
     * plain Intent. These ids must match the views that MineFragment_ViewBinding wires to this
     * method.
     */
    @OnClick({R.id.ll_drawer_personalInfo, R.id.ll_drawer_about, R.id.ll_drawer_contact, R.id.ll_drawer_friends,
            R.id.ll_drawer_voiceAssistant, R.id.ll_drawer_trackerSilent, R.id.ll_drawer_setting, R.id.iv_mine_qrCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_drawer_personalInfo:
                startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                break;
            case R.id.ll_drawer_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.ll_drawer_contact:
                startActivity(new Intent(mContext, ContactUsActivity.class));
                break;
            case R.id.ll_drawer_voiceAssistant:
                startActivity(new Intent(mContext, VoiceAssistantActivity.class));
                break;
            case R.id.ll_drawer_trackerSilent:
                TrackerSilentModeActivity.start(mContext);
                break;
            case R.id.ll_drawer_friends:
                LockboxFriendsActivity.start(mContext);
                break;
            case R.id.ll_drawer_setting:
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.iv_mine_qrCode:
                startActivity(new Intent(mContext, UserQrCodeActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyUsername(ModifyUsername modifyUsername) {
        tvDrawerName.setText(modifyUsername.getUserName());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyUserACount(ScaleMemberEntity en) {
        if (en.getUserid() != null) {
            tv_account.setText(en.getUserid().replaceAll("kk11",""));
        }
        if (en.getSex().equalsIgnoreCase("male") || en.getSex().contains("男")) {
            ivDrawerIcon.setImageResource(R.drawable.avatar_male);
        } else {
            ivDrawerIcon.setImageResource(R.drawable.avatar_female);
        }
    }

    /**
     * Without a threadMode, this runs on the posting thread; loadFriendRequest also calls it
     * directly. The badge is hidden only for a size of exactly zero.
     */
    @Subscribe
    public void friendRequestSizeChange(FriendsRequstSizeMsg list) {
        if (list.getSize() == 0) {
            tvMineFriendsNew.setVisibility(View.GONE);
        } else {
            tvMineFriendsNew.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushMessageReceive(PushEntity pushEntity) {
        Log.i(TAG, "pushMessageReceive: " + gson.toJson(pushEntity));
        if (pushEntity.getDeviceType().equalsIgnoreCase("30073")
                && pushEntity.getType().equalsIgnoreCase("11000")) {
            tvMineFriendsNew.setVisibility(pushEntity.getData().equals("1")?View.VISIBLE:View.GONE);
        }
    }
}
