/*
 * Lists a friend's devices and their authorization state for the friend id and friendID passed to
 * start(), and lets the user open an item's detail or flip its switch. loadData appends the
 * fetched items to the shared list and toggles between the list and the empty layout. Flipping a
 * switch calls lockAuth with the item's fields and the new state, then calls updateAuthState only
 * if that succeeds, and only after both succeed changes the local item and redraws. A "refresh"
 * string event clears the list and reloads; registration lasts from onCreate to onDestroy.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.lockbox.authorization.LockAuthDetailActivity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockDeviceAuthActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_lock_box_device_auth)
    RecyclerView rvLockBoxDeviceAuth;
    @BindView(R.id.ll_lock_box_unlock_request)
    LinearLayout llLockBoxUnlockRequest;


    /**
     * Backed by list itself, so adding to or clearing list followed by notifyDataSetChanged
     * updates the rows.
     */
    DeviceAuthAdapter adapter;
    List<LockAuthListEnity> list = new ArrayList<>();
    /**
     * The friend record's numeric id, sent as a string when loading the device list; it is 0 if
     * the extra is missing.
     */
    int id;
    /**
     * The friend's account, sent in both authorization requests.
     */
    String friendID;

    public static void start(Context context, int id, String friendID) {
        Intent intent = new Intent(context, LockDeviceAuthActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("friendID", friendID);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_device_auth);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.DeviceAuthorization));
        id = getIntent().getIntExtra("id", 0);
        friendID = getIntent().getStringExtra("friendID");
        adapter = new DeviceAuthAdapter(R.layout.layout_item_device_auth, list);
        // Only the switch image counts as a child click, because convert registers only that id.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_lock_auth_switch) {
                    updateState(position);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the tapped item serialized to JSON.
                LockAuthDetailActivity.start(mContext, gson.toJson(list.get(position)));
            }
        });
        rvLockBoxDeviceAuth.setLayoutManager(new LinearLayoutManager(mContext));
        rvLockBoxDeviceAuth.setAdapter(adapter);
        loadData();
    }

    /**
     * "1" becomes "0", and any other value, including "0", becomes "1". The local item keeps its
     * old state until both requests succeed.
     */
    private void updateState(int position) {
        String state;
        if (list.get(position).getAuthorizationState().equals("1")) {
            state = "0";
        } else {
            state = "1";
        }
        auth(list.get(position), position, state);
    }

    /**
     * Appends rather than replaces, so callers that reload must clear list first, as refresh does.
     * An empty result shows the empty layout and hides the list.
     */
    private void loadData() {
        ApiGS.beforeSub(this, ApiGS.service().getFriendAuthDeviceList(id + ""))
                .subscribe(new MObserverResponse<BaseEntity<List<LockAuthListEnity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<List<LockAuthListEnity>> o) {
                        list.addAll(o.getData());
                        adapter.notifyDataSetChanged();
                        if (list.size() != 0) {
                            rvLockBoxDeviceAuth.setVisibility(View.VISIBLE);
                            llLockBoxUnlockRequest.setVisibility(View.GONE);
                        } else {
                            rvLockBoxDeviceAuth.setVisibility(View.GONE);
                            llLockBoxUnlockRequest.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }


    /**
     * Every field of the tapped item is re-sent unchanged except the state, which is the new one,
     * together with friendID and the device's time zone string.
     */
    private void auth(LockAuthListEnity lockAuthListEnity, int position, String state) {
        ApiGS.beforeSub(mContext, ApiGS.service().lockAuth(state, lockAuthListEnity.getAuthorizationWay(),
                lockAuthListEnity.getDeviceId(),
                lockAuthListEnity.getEndDate(),
                lockAuthListEnity.getEndTime(),
                friendID,
                lockAuthListEnity.getLimitTimes(),
                lockAuthListEnity.getPeriod(),
                lockAuthListEnity.getRemark(),
                lockAuthListEnity.getResidueTimes() + "",
                lockAuthListEnity.getSex() + "",
                lockAuthListEnity.getStartDate(),
                lockAuthListEnity.getStartTime(),
                DateUtils.getTimeZoneString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        // Nested so that updateAuthState is called only after lockAuth succeeds;
                        // if either call fails, the switch keeps its old image.
                        ApiGS.beforeSub(mContext, ApiGS.service().updateAuthState(friendID, lockAuthListEnity.getDeviceId(), state))
                                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                                    @Override
                                    protected void onData(BaseEntity o) {
                                        // The item is the one captured when the switch was tapped,
                                        // not whatever row holds that index now.
                                        lockAuthListEnity.setAuthorizationState(state);
                                        adapter.notifyDataSetChanged();
                                        showToast(o.getInfo());
                                    }

                                    @Override
                                    protected void onFinish() {

                                    }
                                });
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Ignores every String event other than exactly "refresh". Clearing and notifying first keeps
     * stale rows from showing while the reload is in flight.
     */
    @Subscribe
    public void refresh(String s) {
        if (s.equals("refresh")) {
            list.clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so refresh stops receiving events once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

    /**
     * Inner class of the activity; its data is the activity's list.
     */
    class DeviceAuthAdapter extends BaseQuickAdapter<LockAuthListEnity, BaseViewHolder> {

        public DeviceAuthAdapter(int layoutResId, List<LockAuthListEnity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LockAuthListEnity item) {
            helper.setText(R.id.tv_item_lock_auth_name, item.getDeviceName());
            // Only "1" shows the switch as on. addOnClickListener routes taps on the switch to the
            // child-click listener set in onCreate.
            helper.setImageResource(R.id.iv_item_lock_auth_switch, item.getAuthorizationState().equals("1") ? R.drawable.greenswitch_on : R.drawable.greenswitch_off);
            helper.addOnClickListener(R.id.iv_item_lock_auth_switch);
            // deviceType must be an integer string, or parseInt throws while the row is being
            // bound.
            helper.setImageResource(R.id.iv_item_lock_auth_icon, Utils.getDeviceImg(Integer.parseInt(item.getDeviceType())));
        }
    }

}
