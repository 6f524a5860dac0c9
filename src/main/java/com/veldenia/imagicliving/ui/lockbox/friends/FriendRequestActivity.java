/*
 * Lists incoming friend requests for the current user. Tapping agree on a row, or swiping the row
 * and tapping its delete item, sends the matching answer to the server. onCreate builds the
 * adapter over the shared list, adds a 15 dp spacing decoration and a one-item right swipe menu,
 * then calls loadData. Each successful answer removes the row, toasts the server's info text and
 * posts events on the default EventBus. refreshLayout switches between the list and the empty
 * layout and posts a PushEntity whose last field is "0" when empty and "1" otherwise.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.FriendsRequstSizeMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.SpacesItemDecoration;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友请求
 */

public class FriendRequestActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    /**
     * The list is a SwipeRecyclerView so rows can reveal the delete menu. The empty-state layout
     * is bound under the ll_lock_box_unlock_request id.
     */
    @BindView(R.id.rv_lock_box_request)
    SwipeRecyclerView rvLockBoxRequest;
    @BindView(R.id.ll_lock_box_unlock_request)
    LinearLayout llLockBoxUnlockRequest;

    /**
     * The adapter is built over this list, and agree, disAgree and loadData change it in place
     * before notifying the adapter.
     */
    List<FriendsEntity> list = new ArrayList<>();
    FriendRequestAdapter adapter;

    /**
     * No extras are passed, because the list is fetched for the current user id.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, FriendRequestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request);
        ButterKnife.bind(this);

        tvHeaderTitle.setText(getString(R.string.FriendRequest));
        adapter = new FriendRequestAdapter(R.layout.layout_item_friend_request, list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The agree button is the only child that convert registers, so every child click
                // is handled as agree for the row at that position.
                agree(list.get(position), position);
            }
        });
        rvLockBoxRequest.setLayoutManager(new LinearLayoutManager(mContext));
        // SpacesItemDecoration receives a 15 dp gap converted to pixels.
        rvLockBoxRequest.addItemDecoration(new SpacesItemDecoration(Utils.dp2px(mContext, 15)));
        rvLockBoxRequest.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackgroundColor(getResources().getColor(R.color.grey_f6));
                deleteItem.setImage(R.drawable.delete);
                deleteItem.setHeight(Dp2pxUtil.dip2px(mContext, 80));
                deleteItem.setWidth(Dp2pxUtil.dip2px(mContext, 60));
                rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
            }
        });
        rvLockBoxRequest.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closes the swiped menu first, then refuses the request at the tapped adapter
                // position.
                menuBridge.closeMenu();
                disAgree(adapterPosition);
            }
        });
        // setAdapter comes after the swipe creator and the menu listener have been set, because
        // SwipeRecyclerView applies its menu setup when the adapter is attached.
        rvLockBoxRequest.setAdapter(adapter);
        loadData();
    }

    /**
     * Calls the same agreeFriendRequest endpoint as agree, but with "refuse", reading the id from
     * list at call time. The row is removed only after success. When the list becomes empty, it
     * posts FriendsRequstSizeMsg(0) and an EventMessage "refresh", then runs refreshLayout. The
     * plain String "refresh" is posted after every success, whether the list is empty or not.
     */
    private void disAgree(int adapterPosition) {
        ApiGS.beforeSub(mContext, ApiGS.service().agreeFriendRequest("" + list.get(adapterPosition).getId(), "refuse"))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        showToast(response.getInfo());
                        list.remove(adapterPosition);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            EventBus.getDefault().post(new FriendsRequstSizeMsg(0));

                            EventBus.getDefault().post(new EventMessage("refresh"));
                            refreshLayout();
                        }

                        EventBus.getDefault().post("refresh");
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    class FriendRequestAdapter extends BaseQuickAdapter<FriendsEntity, BaseViewHolder> {

        public FriendRequestAdapter(int layoutResId, List<FriendsEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FriendsEntity item) {
            // Only a sex value equal to "1" gets the male avatar, so any other value, including an
            // empty one, gets the female avatar. A null getSex would throw.
            if (item.getSex().equals("1")) {
                helper.setImageResource(R.id.iv_item_friendRequest_icon, R.drawable.avatar_male);
            } else {
                helper.setImageResource(R.id.iv_item_friendRequest_icon, R.drawable.avatar_female);
            }
            // The row title comes from the remark, and the subtitle comes from the user name.
            helper.setText(R.id.tv_item_friendRequest_name, item.getRemark());
            helper.setText(R.id.tv_item_friendRequest_des, item.getUserName());
            // Agree is the only click target in the row, and refusing goes through the swipe menu
            // instead.
            helper.addOnClickListener(R.id.tv_item_friendRequest_agree);
        }
    }

    /**
     * 同意好友申请
     *
     * @param friendsEntity
     */
    private void agree(FriendsEntity friendsEntity, int position) {
        // On success this runs the same remove-and-post steps as disAgree. For example, agreeing
        // to the only pending request removes it, posts FriendsRequstSizeMsg(0) and both refresh
        // events, and shows the empty layout.
        ApiGS.beforeSub(mContext, ApiGS.service().agreeFriendRequest("" + friendsEntity.getId(), "agree"))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        showToast(response.getInfo());
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            EventBus.getDefault().post(new FriendsRequstSizeMsg(0));

                            EventBus.getDefault().post(new EventMessage("refresh"));
                            refreshLayout();
                        }

                        EventBus.getDefault().post("refresh");
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void loadData() {
        // Appends the user's pending requests. refreshLayout runs in onFinish rather than onData,
        // so visibility is updated in the finishing callback, not only when data arrives.
        ApiGS.beforeSub(mContext, ApiGS.service().getFriendsRequestList(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<List<FriendsEntity>>>(mContext, true) {
                    @Override
                    protected void onData(BaseEntity<List<FriendsEntity>> response) {
                        list.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFinish() {
                        refreshLayout();
                    }
                });
    }

    /**
     * The layout is chosen by the current list size. Zero shows the empty layout, hides the list
     * and posts a PushEntity ending in "0". Any other size does the reverse and posts one ending
     * in "1".
     */
    private void refreshLayout() {
        if (list.size() == 0) {
            llLockBoxUnlockRequest.setVisibility(View.VISIBLE);
            rvLockBoxRequest.setVisibility(View.GONE);
            EventBus.getDefault().post(new PushEntity("30073", "11000", "0"));
        } else {
            llLockBoxUnlockRequest.setVisibility(View.GONE);
            rvLockBoxRequest.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new PushEntity("30073", "11000", "1"));
        }
    }

    /**
     * The back button closes the screen through BaseActivity's killMyself.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
