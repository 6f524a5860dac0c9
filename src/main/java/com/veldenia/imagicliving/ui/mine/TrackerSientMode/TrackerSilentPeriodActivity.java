/*
 * Shows the user's tracker silent periods in a swipeable list that loadData fetches from the
 * server. A successful fetch refills the shared list, caches the response JSON in preferences
 * under "PERIOD", and onFinish then shows either the list or the empty view. Swiping a row reveals
 * a delete button, and delete reloads the list once the server accepts the request. Tapping a row
 * opens TrackerSilentPeriodAddActivity with that row as JSON, and the header add button opens it
 * with no row. Pull-to-refresh and a "refreshSchedule" EventBus message both call loadData, and
 * the EventBus registration lasts from onCreate until onDestroy.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import org.greenrobot.eventbus.ThreadMode;

public class TrackerSilentPeriodActivity extends BaseActivity {

    /**
     * The adapter holds this same instance, so loadData and the refresh listener change it in
     * place and then call notifyDataSetChanged; replacing the reference would leave the adapter
     * showing a stale list.
     */
    List<TrackerSilentPeriodEntity.DormantListBean> list = new ArrayList<>();
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.smartrefreshlayout_tracker_silent_period)
    SmartRefreshLayout smartrefreshlayoutTrackerSilentPeriod;
    @BindView(R.id.rv_tracker_silent_period)
    SwipeRecyclerView rvTrackerSilentPeriod;
    @BindView(R.id.tv_emptylist)
    TextView tvEmptylist;
    @BindView(R.id.rl_emptylist)
    RelativeLayout rlEmptylist;
    TrackerSilentPeriodListAdapter adapter;


    /**
     * The intent carries no extras because the screen fetches its own data in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TrackerSilentPeriodActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_silent_period);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy, so refresh only receives events while this
        // activity exists.
        EventBus.getDefault().register(this);

        tvHeaderTitle.setText(getString(R.string.SilentPeriod));
        ivHeaderAdd.setVisibility(View.VISIBLE);
        tvEmptylist.setText(getString(R.string.Nosilentperiod));
        rvTrackerSilentPeriod.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TrackerSilentPeriodListAdapter(mContext, R.layout.item_tracker_slient_period, list);
        adapter.notifyDataSetChanged();
        //左滑
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

                SwipeMenuItem closeItem = new SwipeMenuItem(mContext);
                closeItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                closeItem.setImage(R.drawable.delete);
                closeItem.setHeight(Dp2pxUtil.dip2px(mContext, 112.0F));
                closeItem.setWidth(Dp2pxUtil.dip2px(mContext, 60.0F));

                rightMenu.addMenuItem(closeItem);
            }
        };

        rvTrackerSilentPeriod.setSwipeMenuCreator(swipeMenuCreator);
        rvTrackerSilentPeriod.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The adapter position is used directly as an index into list, so rows and list
                // entries must stay in the same order with nothing inserted before them.
                delete(adapterPosition);
                menuBridge.closeMenu();
            }
        });

        smartrefreshlayoutTrackerSilentPeriod.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first empties the screen at once; if the request then brings no data,
                // list stays empty and onFinish shows the empty view.
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is serialized with the activity's gson so the add screen receives its
                // current values, unlike the one-argument start used by the header button.
                TrackerSilentPeriodAddActivity.start(mContext, gson.toJson(list.get(position)));
            }
        });
        rvTrackerSilentPeriod.setAdapter(adapter);
        // Initial fetch; until it completes, list is empty.
        loadData();
    }

    /**
     * Sends every field of the chosen row, not just its number. The row is not removed locally: it
     * disappears only when the reload in onData replaces the list.
     */
    private void delete(int adapterPosition) {
        ApiGS.beforeSub(mContext, ApiGS.service().deleteSilentPeriod(IMagicApplication.instance.userId,
                list.get(adapterPosition).getDormantNum(),
                list.get(adapterPosition).getDormantName(),
                list.get(adapterPosition).getOpenTime(),
                list.get(adapterPosition).getCloseTime(),
                list.get(adapterPosition).getDormantDate()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        loadData();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Uses the same user id as delete. A response whose data is null leaves the previous entries
     * untouched, while onFinish still updates visibility.
     */
    private void loadData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerSilentPeriod(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<TrackerSilentPeriodEntity>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<TrackerSilentPeriodEntity> response) {
                        if (response.getData() != null) {
                            list.clear();
                            list.addAll(response.getData().getDormantList());
                            // The whole entity is cached, not just the list; putApply's name
                            // suggests an asynchronous preference write, so readers may briefly
                            // see the old value.
                            SPUtils.putApply(mContext, "PERIOD", gson.toJson(response.getData()));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        // Stops the pull-to-refresh spinner whichever path started the load, then
                        // shows the empty view when list has 0 entries and the list otherwise.
                        smartrefreshlayoutTrackerSilentPeriod.finishRefresh();
                        if (list.size() == 0) {
                            rlEmptylist.setVisibility(View.VISIBLE);
                            rvTrackerSilentPeriod.setVisibility(View.GONE);

                        } else {
                            rvTrackerSilentPeriod.setVisibility(View.VISIBLE);
                            rlEmptylist.setVisibility(View.GONE);

                        }
                    }
                });

    }

    /**
     * Only back and add are bound to this handler, which matches the two listeners set in the
     * binding class.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_header_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_header_add:
                TrackerSilentPeriodAddActivity.start(mContext);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because loadData's callbacks touch list and views; messages
     * with any other text are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage message) {
        if (message.getMessage().equals("refreshSchedule")) {
            loadData();
        }
    }
}
