/*
 * Shows the authorizations granted on one lock box device and lets the user switch, delete, open
 * and refresh them. onCreate reads the device id from the launching intent and starts loadData and
 * loadRequest. It then wires the adapter, the swipe delete menu and pull-to-refresh around the
 * shared list field, which each server callback edits in place before calling
 * notifyDataSetChanged. loadData fills the list and switches between the list layout and the empty
 * add prompt; loadRequest and the authRequestSizeChange event drive the new-request badge.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.QRScanActivity;
import com.veldenia.imagicliving.ui.lockbox.friends.LockAddFriendsAcountActivity;
import com.veldenia.imagicliving.ui.lockbox.friends.LockboxFriendsActivity;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockAuthListActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.rl_lock_box_request)
    RelativeLayout rlLockBoxRequest;
    @BindView(R.id.rv_lock_box_authList)
    SwipeRecyclerView rvLockBoxAuthList;
    @BindView(R.id.ll_lock_box_authList)
    LinearLayout llLockBoxAuthList;
    @BindView(R.id.tv_lock_box_authList_add)
    TextView tvLockBoxAuthListAdd;
    @BindView(R.id.ll_lock_box_authList_add)
    LinearLayout llLockBoxAuthListAdd;
    /**
     * Badge shown while there are pending unlock requests for this device.
     */
    @BindView(R.id.tv_lock_box_friends_new)
    TextView tv_new;
    /**
     * Count of pending unlock requests from the last loadRequest response; it is written and read
     * only inside that callback.
     */
    int requestSize;
    @BindView(R.id.smartrefreshlayout_lock_auth)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list handed to the adapter by reference, so clearing, adding or removing here
     * changes what the adapter shows once it is notified.
     */
    List<LockAuthListEnity> list = new ArrayList<>();
    LockAuthListAdapter adapter;
    /**
     * Device id from the intent, 0 when the extra is absent; it is sent to the server as a string
     * built with deviceId+"".
     */
    int deviceId;

    /**
     * Puts the id under the "deviceId" key, the same key onCreate reads back.
     */
    public static void start(Context context,int deviceId) {
        Intent starter = new Intent(context,LockAuthListActivity.class);
        starter.putExtra("deviceId",deviceId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_auth_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // getIntExtra falls back to 0 if the caller did not pass the extra.
        deviceId = getIntent().getIntExtra("deviceId",0);
        tvHeaderTitle.setText(getString(R.string.Authorization));
        ivHeaderAdd.setImageResource(R.drawable.add_friend);
        ivHeaderAdd.setVisibility(View.VISIBLE);
        // Both requests run asynchronously; their results reach list and tv_new later through
        // their observers.
        loadData();
        loadRequest();
        // The adapter receives the same list instance that loadData appends to, which is why the
        // later notifyDataSetChanged calls show new rows.
        adapter = new LockAuthListAdapter(R.layout.layout_item_auth_list,list,this);



        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the opposite of the row's current state, for example "0" sends "1"; any
                // value other than "0" sends "0".
                if(list.get(position).getAuthorizationState().equals("0"))
                updateAuth(list.get(position),"1");
                else updateAuth(list.get(position),"0");
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives the whole row serialized to JSON with gson.
                LockAuthDetailActivity.start(mContext,gson.toJson(list.get(position)));
            }
        });


        rvLockBoxAuthList.setLayoutManager(new LinearLayoutManager(mContext));
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Every row gets one right-side delete item, 60dp wide and 160dp tall, converted
                // to pixels for the current screen density.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackgroundColor(getResources().getColor(R.color.grey_f6));
                deleteItem.setImage(R.drawable.delete);
                deleteItem.setHeight(Dp2pxUtil.dip2px(mContext,160));
                deleteItem.setWidth(Dp2pxUtil.dip2px(mContext,60));
                rightMenu.addMenuItem(deleteItem);
            }
        };

        rvLockBoxAuthList.setSwipeMenuCreator(menuCreator);
        rvLockBoxAuthList.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed before the request so the row slides back whether or not the
                // delete succeeds.
                menuBridge.closeMenu();
               
                // The adapter position doubles as the index into list, which holds because the
                // adapter has no headers and is backed by that list.
                deleteAuth(adapterPosition);
            }
        });

        rvLockBoxAuthList.setAdapter(adapter);
        // Only pull-to-refresh is active, so onLoadMore below is never triggered.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared first because loadData appends with addAll; without the
                // clear every refresh would duplicate the rows.
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        initppwAdd();
    }

    /**
     * Deletes the authorization of the friend at this position on this device. Only on success is
     * the row removed locally, and when it was the last row the screen swaps to the empty add
     * prompt.
     */
    private void deleteAuth(int adapterPosition) {
        ApiGS.beforeSub(mContext,ApiGS.service().deleteLockAuth(deviceId+"",list.get(adapterPosition).getFriendId())).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
            @Override
            protected void onData(BaseEntity o) {
                showToast(o.getInfo());
                list.remove(adapterPosition);
              adapter.notifyDataSetChanged();
                if(list.size()==0){
                    llLockBoxAuthListAdd.setVisibility(View.VISIBLE);
                    llLockBoxAuthList.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Builds the add-friend popup with QR scan, account entry and cancel options. Each option
     * dismisses the popup, and the dismiss listener resets the window background alpha to 1.
     */
    private void initppwAdd() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_lock_box_add_friend, null);
        tv_qr = view.findViewById(R.id.tv_ppw_lock_addFriends_QR);
        tv_account = view.findViewById(R.id.tv_ppw_lock_addFriends_account);
        tv_cancel = view.findViewById(R.id.tv_ppw_cacel);
        ppw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
        // Outside touch, focus and a non-null background drawable together let a tap outside the
        // popup, or the back key, dismiss it.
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
     * Fetches pending unlock requests for this device and the current user. The badge shows when
     * the count is above zero, for example 3 requests make it visible and 0 hide it.
     */
    private void loadRequest() {
        ApiGS.beforeSub(mContext,ApiGS.service().getUnlockRequest(deviceId+"", IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<List<UnlockRequestEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<List<UnlockRequestEntity>> o) {
                requestSize = o.getData().size();
                if(requestSize == 0)
                    tv_new.setVisibility(View.GONE);
                else  tv_new.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Asks the server to set the given state for this friend and device. The local entity is
     * flipped only in onData, so on failure the row keeps its old switch image.
     */
    private void updateAuth(final LockAuthListEnity lockAuthListEnity, String state){
        ApiGS.beforeSub(mContext,ApiGS.service().updateAuthState(lockAuthListEnity.getFriendId(),lockAuthListEnity.getDeviceId(),state)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
            @Override
            protected void onData(BaseEntity o) {
                // Flips the entity's own current state rather than copying the state argument;
                // both lead to the same value because the caller passed the opposite state.
                if(lockAuthListEnity.getAuthorizationState().equals("0"))
                lockAuthListEnity.setAuthorizationState("1");
                else lockAuthListEnity.setAuthorizationState("0");
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFinish() {

            }
        });
    }


    /**
     * Appends the server's authorizations to list and shows either the list or the empty add
     * prompt. Callers that reload must clear list first, as both refresh paths do.
     */
    private void loadData() {
        ApiGS.beforeSub(mContext,ApiGS.service().getLockAuthList(deviceId+"",IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<ArrayList<LockAuthListEnity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<LockAuthListEnity>> o) {
                list.addAll(o.getData());
                adapter.notifyDataSetChanged();
                if(list.size()==0){
                    llLockBoxAuthListAdd.setVisibility(View.VISIBLE);
                    llLockBoxAuthList.setVisibility(View.GONE);
                }else {
                    llLockBoxAuthListAdd.setVisibility(View.GONE);
                    llLockBoxAuthList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFinish() {
                // Both indicators are stopped here so a pull-to-refresh spinner ends once the load
                // completes.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });
    }
    /**
     * Only the exact string "refresh" triggers a clear and reload; any other String posted on the
     * bus is ignored.
     */
    @Subscribe
    public void refresh(String s){
        if(s.equals("refresh")){
            list.clear();
            adapter.notifyDataSetChanged();
        loadData();
    }}
    /**
     * Updates the badge from a request list posted by another screen; an empty list hides it.
     */
    @Subscribe
    public void  authRequestSizeChange(ArrayList<UnlockRequestEntity> list){
        if(list.size() == 0)
        tv_new.setVisibility(View.GONE);
        else tv_new.setVisibility(View.VISIBLE);
    }
    /**
     * Both add buttons open the friends screen for this device, passing the id as a string; the
     * request row opens the unlock request screen with the int id.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_lock_box_authList_add, R.id.iv_header_add,R.id.rl_lock_box_request})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_lock_box_authList_add:
            case R.id.iv_header_add:
                LockboxFriendsActivity.start(mContext,deviceId+"");
                break;
            case R.id.rl_lock_box_request:
              UnlockRequestActivity.start(mContext,deviceId);
                break;
        }
    }
    /**
     * Popup and its option views, all assigned in initppwAdd.
     */
    private PopupWindow ppw;
    TextView tv_cancel, tv_qr, tv_account;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the refresh and badge subscribers from running on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
