/*
 * Shows the signed-in user's friend list with a pull-to-refresh layout, an empty-state panel, a
 * badge for pending friend requests and a bottom popup for adding friends by QR scan or by
 * account. onCreate wires the views and builds the adapter over the shared list. It then fetches
 * friends, prepares the popup and fetches pending requests. loadData only appends to the list, so
 * every reload path clears the list first. Tapping a friend either opens that friend's detail
 * screen or, when a deviceId came in the intent, starts lock authorization for that friend and
 * closes this screen. While the activity is alive, EventBus messages reload the list or update the
 * badge.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.FriendsRequstSizeMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.SpacesItemDecoration;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.QRScanActivity;
import com.veldenia.imagicliving.ui.lockbox.authorization.LockAuthDetailActivity;
import com.veldenia.imagicliving.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 1、点击用户，有deviceId时, 进入"授权"
 * 2、点击用户，没有deviceId时，进入好友详情页
 */

public class LockboxFriendsActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lock_box_friends_new)
    TextView tvLockBoxFriendsNew;
    @BindView(R.id.rl_lock_box_request)
    RelativeLayout rlLockBoxRequest;
    @BindView(R.id.rv_lock_box_friends)
    RecyclerView rvLockBoxFriends;
    @BindView(R.id.ll_lock_box_friendsList_add)
    LinearLayout llLockBoxFriendsListAdd;
    @BindView(R.id.smartrefreshlayout_friendList)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.ll_lock_box_friendsList)
    LinearLayout llLockBoxFriendsList;
    /**
     * Backing data of the adapter, shared by loadData, both reload paths and the item click
     * handler, which reads a friend by adapter position.
     */
    List<FriendsEntity> list = new ArrayList<>();
    FriendsListAdapter adapter;
    /**
     * deviceId is null when the activity was opened through the one-argument start, which selects
     * the friend-detail branch on item click.
     */
    private String userId, deviceId;
    private int requestSize;
    private int selectFriend = 0;
    private PopupWindow ppw;
    TextView tv_qr, tv_account, tv_cancel;

    public static void start(Context context) {
        Intent starter = new Intent(context, LockboxFriendsActivity.class);
        context.startActivity(starter);
    }

    /**
     * Passing a device id makes a tapped friend open lock authorization for that device instead of
     * the friend's details.
     */
    public static void start(Context context, String deviceId) {
        Intent starter = new Intent(context, LockboxFriendsActivity.class);
        starter.putExtra("deviceId", deviceId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockbox_friends);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refresh and friendRequestSizeChange
        // only receive events while the activity exists.
        EventBus.getDefault().register(this);
        userId = IMagicApplication.instance.userId;
        tvHeaderTitle.setText(getString(R.string.Friends));

        deviceId = getIntent().getStringExtra("deviceId");
        ivHeaderAdd.setImageResource(R.drawable.add_friend);
        ivHeaderAdd.setVisibility(View.VISIBLE);

        // Load more is switched off, so only the onRefresh callback below does any work.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before loadData is required because loadData appends; without it, a
                // refresh would list each friend twice.
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        // Created before the first loadData call so the response handler has an adapter to notify.
        adapter = new FriendsListAdapter(R.layout.layout_item_scale_member, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (checkIsEmpty(deviceId)) {
                    FriendsDetailActivity.start(mContext, gson.toJson(list.get(position)));
                } else {
                    // The selected friend's friendId becomes the use user of an unlock request for
                    // this device, which is passed as JSON to the authorization screen.
                    UnlockRequestEntity entity = new UnlockRequestEntity();
                    entity.setDeviceId(deviceId);
                    entity.setUseUserId(list.get(position).getFriendId());
                    LockAuthDetailActivity.startNew(mContext, gson.toJson(entity));
                    // The friend list finishes after opening authorization, so it is not left on
                    // the back stack.
                    killMyself();
                }
            }
        });
        rvLockBoxFriends.setLayoutManager(new LinearLayoutManager(mContext));
        rvLockBoxFriends.addItemDecoration(new SpacesItemDecoration(Utils.dp2px(mContext, 1f)));
        rvLockBoxFriends.setAdapter(adapter);

        loadData();
        // Must run before any header or empty-state add tap, since those handlers show ppw
        // directly.
        initppwAdd();
        loadRequest();


    }

    private void initppwAdd() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.ppw_lock_box_add_friend, null);
        tv_qr = popView.findViewById(R.id.tv_ppw_lock_addFriends_QR);
        tv_account = popView.findViewById(R.id.tv_ppw_lock_addFriends_account);
        tv_cancel = popView.findViewById(R.id.tv_ppw_cacel);
        ppw = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Restores full background opacity, undoing the 0.6 dimming applied wherever the popup is
        // shown, whichever way the popup closes.
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
        // Outside touch, focus and a background drawable together let a tap outside or the back
        // key dismiss the popup, which also triggers the alpha restore.
        ppw.setOutsideTouchable(true);
        ppw.setFocusable(true);
        ppw.setBackgroundDrawable(new ColorDrawable());
        tv_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRScanActivity.start(mContext);
                ppw.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });
        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockAddFriendsAcountActivity.start(mContext);
                ppw.dismiss();
            }
        });
    }

    /**
     * Fetches pending friend requests only to show or hide the new-request badge. For example, a
     * response with 3 entries shows the badge and an empty list hides it. The count is kept in
     * requestSize.
     */
    private void loadRequest() {
        ApiGS.beforeSub(mContext, ApiGS.service().getFriendsRequestList(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<List<FriendsEntity>>>(mContext, true) {
                    @Override
                    protected void onData(BaseEntity<List<FriendsEntity>> o) {
                        requestSize = o.getData().size();
                        if (requestSize == 0) {
                            tvLockBoxFriendsNew.setVisibility(View.GONE);
                        } else {
                            tvLockBoxFriendsNew.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Appends the server's friend list and refreshes the adapter. onFinish then shows the
     * empty-state panel when the list is still empty and the list panel otherwise, and stops the
     * refresh indicator.
     */
    private void loadData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getFriendsList(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<List<FriendsEntity>>>(mContext, true) {
                    @Override
                    protected void onData(BaseEntity<List<FriendsEntity>> o) {
                        list.addAll(o.getData());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFinish() {
                        if (list.size() == 0) {
                            llLockBoxFriendsListAdd.setVisibility(View.VISIBLE);
                            llLockBoxFriendsList.setVisibility(View.GONE);
                        } else {
                            llLockBoxFriendsListAdd.setVisibility(View.GONE);
                            llLockBoxFriendsList.setVisibility(View.VISIBLE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Handles the plain string event "refresh", which ModifyFriendsNameActivity posts after a
     * remark change; any other string is ignored. The list is cleared first because loadData
     * appends.
     */
    @Subscribe
    public void refresh(String s) {
        if (s.equals("refresh")) {
            list.clear();
            loadData();
        }
    }

    /**
     * Shared handler for the header back button, the pending-request row and the header add icon.
     * The add case dims the window to 0.6 and shows the popup at the bottom, the same as the
     * empty-state add button below.
     */
    @OnClick({R.id.iv_header_back, R.id.rl_lock_box_request, R.id.iv_header_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_lock_box_request:
                FriendRequestActivity.start(mContext);
                break;
            case R.id.iv_header_add:
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
        }
    }

    /**
     * Bound to the add button inside the empty-state panel; opens the same add-friend popup as the
     * header add icon.
     */
    @OnClick(R.id.tv_lock_box_friendsList_add)
    public void onViewClicked() {
        ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Utils.setBackgroundAlpha(0.6f, mContext);
    }

    /**
     * Lets other screens update the new-request badge without a reload: a size of 0 hides it, and
     * any other size shows it.
     */
    @Subscribe
    public void friendRequestSizeChange(FriendsRequstSizeMsg msg) {
        if (msg.getSize() == 0) {
            tvLockBoxFriendsNew.setVisibility(View.GONE);
        } else {
            tvLockBoxFriendsNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
