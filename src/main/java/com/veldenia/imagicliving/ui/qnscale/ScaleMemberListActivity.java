/*
 * Shows the scale members for one device and works in one of two modes. In management mode
 * (isChose false) the list has section headers, members can be opened for editing, and swiping
 * deletes them. In selection mode the user marks one member and confirms. The screen first shows a
 * list cached in preferences under a key built from the user id and the device address, then
 * load() fetches the server copy, rebuilds the shared list and writes the cache again. The
 * activity and its adapter share one list. Confirming or deleting the current member calls
 * switchMember, which tells the server, rewrites the cache, posts the member over EventBus and
 * closes the screen.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleMemberListActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.rv_scaleMember)
    SwipeRecyclerView rvScaleMember;
    @BindView(R.id.tv_scaleMember_confirm)
    TextView tv_confirm;
    /**
     * True means selection mode: the confirm button is visible, there are no header rows and no
     * swipe delete. False means management mode.
     */
    boolean isChose = false;
    ScaleMemberListAdapter adapter;
    /**
     * The member flagged as current. It is set from the cache, from each load, or by a tap in
     * selection mode, and it stays null until one of these finds a member.
     */
    ScaleMemberEntity curUser;
    /**
     * The response wrapper that gets serialized into the cache. It is reused when present, so
     * fields other than data keep their values from the last cached response.
     */
    BaseEntity<ArrayList<ScaleMemberEntity>> data;
    /**
     * Sent to the server as a string on both list and switch calls.
     */
    int kid;
    /**
     * Part of the cache key, so each device keeps its own member list.
     */
    String mac;

    public static void start(Context context, boolean isChose, int kid, String mac) {
        Intent intent = new Intent(context, ScaleMemberListActivity.class);
        intent.putExtra("isChose", isChose);
        intent.putExtra("kid", kid);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scale_member_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Defaults to true when the extra is absent, so a bare launch opens in selection mode.
        isChose = getIntent().getBooleanExtra("isChose", true);
        kid = getIntent().getIntExtra("kid", 0);
        mac = getIntent().getStringExtra("mac");
        if (!isChose) {
            ivHeaderAdd.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(R.string.UserList);
        } else {
            tvHeaderTitle.setText(R.string.Selectuser);
            tv_confirm.setVisibility(View.VISIBLE);
        }
        // The empty-string default means no cache exists. In that case the list stays empty until
        // load returns.
        String memberList = (String) SPUtils.get(mContext, "qnmemberlist" + IMagicApplication.instance.userId + mac, "");
        if (memberList.length() > 0) {
            Log.i(TAG, "onFailed: " + memberList);
            // The cached member list is shown at once, before the server answers. The cache holds
            // members only, with no header placeholders.
            data = gson.fromJson(memberList, new TypeToken<BaseEntity<ArrayList<ScaleMemberEntity>>>() {
            }.getType());
            list.addAll(data.getData());
            // If several entries are flagged "1", the last one wins.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsCurrentUser() != null && list.get(i).getIsCurrentUser().equalsIgnoreCase("1")) {
                    curUser = list.get(i);
                }
            }
        }
        // The adapter wraps this same list instance, so changes made to list appear after
        // notifyDataSetChanged.
        adapter = new ScaleMemberListAdapter(mContext, list, isChose);
        rvScaleMember.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isChose) {
                    // Header placeholders are empty entities with no memberId, so tapping a header
                    // does nothing.
                    if (list.get(position).getMemberId() == null) {
                        return;
                    }
                    ScaleAddMemberActivity.start(mContext, list.get(position));
                } else {
                    // The choice is marked only locally. The server is told only when confirm
                    // calls switchMember.
                    curUser = list.get(position);
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setIsCurrentUser("1");
                        } else {
                            list.get(i).setIsCurrentUser("0");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // No delete menu is offered in selection mode, or at positions 0–2, which in
                // management mode are the "own" header, the own member and the "members" header.
                // For example, with [H, me, H, A, B] only A and B can be swiped.
                if (isChose || position == 0 || position == 1 || position == 2) {
                    return;
                }
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                deleteItem.setImage(R.drawable.delete);
                deleteItem.setHeight(Dp2pxUtil.dip2px(mContext, 60));
                deleteItem.setWidth(Dp2pxUtil.dip2px(mContext, 60));
                rightMenu.addMenuItem(deleteItem);
            }
        };
        rvScaleMember.setSwipeMenuCreator(mSwipeMenuCreator);
        rvScaleMember.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                // The adapter is backed by list, so the adapter position is the list index that
                // delete reads.
                delete(adapterPosition);
            }
        });
        rvScaleMember.setAdapter(adapter);
        load();
    }

    private void delete(int adapterPosition) {
        final ScaleMemberEntity member = list.get(adapterPosition);
        ApiGS.beforeSub(mContext, ApiGS.service().deleteScaleMember(IMagicApplication.instance.userId, member.getMemberId()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        // If the deleted member was current, list.get(1) is picked, which in
                        // management mode is the own member right after the first header.
                        // switchMember then closes the screen whether its request succeeds or
                        // fails. This throws if curUser has a null memberId.
                        if (curUser != null && curUser.getMemberId().equalsIgnoreCase(member.getMemberId())) {
                            switchMember(list.get(1));
                            EventBus.getDefault().post(list.get(1));
                        }
                        // The reload runs whether or not a switch was started, so the deleted
                        // member leaves the list.
                        load();
                        showToast(response.getInfo());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });

    }

    /**
     * Shared with the adapter. In management mode, index 0 and index 2 hold the header
     * placeholders that load inserts.
     */
    ArrayList<ScaleMemberEntity> list = new ArrayList<>();

    private void switchMember(ScaleMemberEntity entity) {
        ApiGS.beforeSub(mContext, ApiGS.service().switchScaleMember(IMagicApplication.instance.userId, entity.getMemberId(), kid + ""))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        // Listeners receive this member here and again from the post inside
                        // saveList.
                        EventBus.getDefault().post(entity);
                        saveList(entity);
                        killMyself();
                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        saveList(entity);
                        killMyself();
                    }
                });
    }

    /**
     * Marks the given member as current by matching memberId, so entity must have a non-null
     * memberId. It then caches the list and posts the member.
     */
    public void saveList(ScaleMemberEntity entity) {
        for (int i = 0; i < list.size(); i++) {
            if (entity.getMemberId().equals(list.get(i).getMemberId())) {
                list.get(i).setIsCurrentUser("1");
            } else {
                list.get(i).setIsCurrentUser("0");
            }
        }
        ArrayList<ScaleMemberEntity> members = new ArrayList<>();
        for (ScaleMemberEntity member : list) {
            // Header placeholders are dropped by their null memberId in management mode. In
            // selection mode there are no placeholders, so every entry is kept.
            if (isChose || member.getMemberId() != null) {
                members.add(member);
            }
        }
        if (data != null) {
            data.setData(members);
        } else {
            data = new BaseEntity<>();
            data.setData(members);
        }
        // Written under the same key that onCreate reads, so the next launch opens with this
        // selection.
        SPUtils.putApply(mContext, "qnmemberlist" + IMagicApplication.instance.userId + mac, gson.toJson(data));
        EventBus.getDefault().post(entity);

    }

    /**
     * A null or empty server list leaves the shown list, curUser and the cache unchanged.
     */
    private void load() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleMemberList(IMagicApplication.instance.userId, kid + ""))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> response) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            list.clear();
                            list.addAll(response.getData());
                            if (!isChose) {
                                // Inserts header placeholders before the first member and before
                                // the rest. For example, server [me, A, B] becomes [H, me, H, A,
                                // B], and server [me] becomes [H, me, H].
                                list.add(0, new ScaleMemberEntity());
                                if (list.size() >= 2) {
                                    list.add(2, new ScaleMemberEntity());
                                }
                            }
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getIsCurrentUser() != null && list.get(i).getIsCurrentUser().equalsIgnoreCase("1")) {
                                    curUser = list.get(i);
                                }
                                // Item type 0 selects the adapter's header layout and type 1 the
                                // member layout. In selection mode, positions 0 and 2 are real
                                // members, so they get type 1.
                                if (i == 0 || i == 2) {
                                    if (!isChose) {
                                        list.get(i).setItemType(0);
                                    } else {
                                        list.get(i).setItemType(1);
                                    }
                                } else {
                                    list.get(i).setItemType(1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            if (data != null) {
                                // response.getData() never received the placeholders, which went
                                // into list, so the cache stores members only.
                                data.setData(response.getData());
                            } else {
                                data = new BaseEntity<>();
                                data.setData(response.getData());
                            }
                            SPUtils.putApply(mContext, "qnmemberlist" + IMagicApplication.instance.userId + mac, gson.toJson(data));
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    @OnClick({R.id.iv_header_back, R.id.iv_header_add, R.id.tv_scaleMember_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_header_add:
                ScaleAddMemberActivity.start(mContext);
                break;
            case R.id.tv_scaleMember_confirm:
                // Confirm does nothing until some member is current.
                if (curUser != null) {
                    switchMember(curUser);
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it touches the list and adapter. Any "refreshMemberList"
     * message posted over EventBus triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(EventMessage eventMessage) {
        if (eventMessage.getMessage().equalsIgnoreCase("refreshMemberList")) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
