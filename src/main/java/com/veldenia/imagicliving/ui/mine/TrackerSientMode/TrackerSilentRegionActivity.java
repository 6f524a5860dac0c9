/*
 * Shows two lists of silent regions, Wi-Fi entries and map zones, both filled by one server call
 * in loadData. That call runs on create, on pull-to-refresh, after each successful delete and when
 * an EventBus "refreshSilent" message arrives. Swiping a row reveals a single delete button, which
 * sends the row's fields to the server and then reloads both lists. Tapping a row opens its editor
 * with the row passed as JSON, while the header add buttons open the editors with no row. Each
 * successful load also caches the whole response as JSON in SPUtils under "region".
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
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

public class TrackerSilentRegionActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_silentRegion_wifi_add)
    ImageView ivSilentRegionWifiAdd;
    @BindView(R.id.rv_silentRegion_wifi)
    SwipeRecyclerView rvSilentRegionWifi;
    @BindView(R.id.iv_silentRegion_area_add)
    ImageView ivSilentRegionAreaAdd;
    @BindView(R.id.rv_silentRegion_area)
    SwipeRecyclerView rvSilentRegionArea;
    @BindView(R.id.smartrefreshlayout_silentregion)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Both adapters wrap list_zone and list_wifi directly, so loadData refills those lists in
     * place and calls notifyDataSetChanged instead of replacing the lists.
     */
    ZoneAdapter zoneAdapter;
    WifiAdapter wifiAdapter;
    /**
     * Created at declaration so the adapters are built on non-null lists and see every later
     * in-place change.
     */
    List<TrakcerSilentRegionEntity.ZoneListBean> list_zone = new ArrayList<>();
    List<TrakcerSilentRegionEntity.WifiListBean> list_wifi = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_silent_region);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refresh messages reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.SilentRegion));
        zoneAdapter = new ZoneAdapter(R.layout.item_silentregion, list_zone);
        wifiAdapter = new WifiAdapter(R.layout.item_silentwifi, list_wifi);
        // This layout manager refuses vertical scrolling, so the list never scrolls its own rows;
        // nested scrolling is also turned off below.
        rvSilentRegionArea.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvSilentRegionWifi.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Pull-to-refresh reruns loadData, whose onFinish ends the refresh indicator.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // One creator is shared by both lists and gives every row a single right-side delete item,
        // 60 dp square after conversion to pixels.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                deleteItem.setImage(R.drawable.delete);
                deleteItem.setHeight(Dp2pxUtil.dip2px(mContext, 60));
                deleteItem.setWidth(Dp2pxUtil.dip2px(mContext, 60));
                rightMenu.addMenuItem(deleteItem);
            }
        };
        // The menu is closed first, then position is used as an index into list_zone to build the
        // delete request.
        rvSilentRegionArea.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                deleteZone(position);
            }
        });
        rvSilentRegionWifi.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                deleteWifi(position);
            }
        });
        rvSilentRegionArea.setSwipeMenuCreator(swipeMenuCreator);
        rvSilentRegionWifi.setSwipeMenuCreator(swipeMenuCreator);
        rvSilentRegionWifi.setAdapter(wifiAdapter);
        rvSilentRegionArea.setAdapter(zoneAdapter);
        rvSilentRegionWifi.setNestedScrollingEnabled(false);
        rvSilentRegionWifi.setHasFixedSize(true);
        rvSilentRegionWifi.setFocusable(false);
        rvSilentRegionArea.setNestedScrollingEnabled(false);
        rvSilentRegionArea.setHasFixedSize(true);
        rvSilentRegionArea.setFocusable(false);
        // The tapped Wi-Fi bean is serialized with gson and passed to SilentWifiAddActivity, which
        // opens the editor for that entry.
        wifiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SilentWifiAddActivity.start(mContext, gson.toJson(list_wifi.get(position)));
            }
        });
        zoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrackerSilentZoneMapActivity.start(mContext, gson.toJson(list_zone.get(position)));
            }
        });
        loadData();
    }

    /**
     * Sends the user id and the entry's number, Wi-Fi name and zone name; on success it reloads
     * everything from the server instead of removing the row locally.
     */
    private void deleteWifi(int position) {
        ApiGS.beforeSub(mContext, ApiGS.service().deleteSilentWifi(IMagicApplication.instance.userId,
                list_wifi.get(position).getWifiNum(),
                list_wifi.get(position).getWifiName(),
                list_wifi.get(position).getZoneName()))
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
     * Sends the user id and all stored fields of the zone, including latitude, longitude and
     * radius; on success both lists are reloaded.
     */
    private void deleteZone(int position) {
        ApiGS.beforeSub(mContext, ApiGS.service().deleteSilentZone(IMagicApplication.instance.userId,
                list_zone.get(position).getZoneNum(),
                list_zone.get(position).getZoneAddress(),
                list_zone.get(position).getZoneName(),
                list_zone.get(position).getZoneLatitude(),
                list_zone.get(position).getZoneLongitude(),
                list_zone.get(position).getZoneRadius()))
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
     * Fetches the zone and Wi-Fi lists for the current user in one request; onFinish stops the
     * pull-to-refresh indicator.
     */
    private void loadData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerSilentRegion(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<TrakcerSilentRegionEntity>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<TrakcerSilentRegionEntity> response) {
                        // When data is null, both lists and the cached "region" value keep their
                        // previous contents.
                        if (response.getData() != null) {
                            list_wifi.clear();
                            list_zone.clear();
                            // A null sub-list leaves that list empty after the clear above, while
                            // the other list is still filled.
                            if (response.getData().getZoneList() != null) {
                                list_zone.addAll(response.getData().getZoneList());
                            }
                            if (response.getData().getWifiList() != null) {
                                list_wifi.addAll(response.getData().getWifiList());
                            }
                            zoneAdapter.notifyDataSetChanged();
                            wifiAdapter.notifyDataSetChanged();
                            // Caches the whole response as JSON under the "region" key.
                            SPUtils.putApply(mContext, "region", gson.toJson(response.getData()));
                        }
                    }

                    @Override
                    protected void onFinish() {
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }


    /**
     * Back closes the screen. The Wi-Fi add button opens SilentWifiAddActivity with no entry. The
     * area add button starts the zone map screen with a plain intent that carries no extras.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_silentRegion_wifi_add, R.id.iv_silentRegion_area_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_silentRegion_wifi_add:
                SilentWifiAddActivity.start(mContext);
                break;
            case R.id.iv_silentRegion_area_add:
                startActivity(new Intent(mContext, TrackerSilentZoneMapActivity.class));
                break;
        }
    }

    /**
     * A zone row shows the zone name and its address.
     */
    class ZoneAdapter extends BaseQuickAdapter<TrakcerSilentRegionEntity.ZoneListBean, BaseViewHolder> {

        public ZoneAdapter(int layoutResId, List<TrakcerSilentRegionEntity.ZoneListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrakcerSilentRegionEntity.ZoneListBean item) {
            helper.setText(R.id.tv_item_silentregion_name, item.getZoneName());
            helper.setText(R.id.tv_item_silentregion_address, item.getZoneAddress());
        }
    }

    /**
     * Uses the same row view ids as ZoneAdapter: the zone name goes in the name field and the
     * Wi-Fi name in the address field.
     */
    class WifiAdapter extends BaseQuickAdapter<TrakcerSilentRegionEntity.WifiListBean, BaseViewHolder> {

        public WifiAdapter(int layoutResId, List<TrakcerSilentRegionEntity.WifiListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrakcerSilentRegionEntity.WifiListBean item) {
            helper.setText(R.id.tv_item_silentregion_name, item.getZoneName());
            helper.setText(R.id.tv_item_silentregion_address, item.getWifiName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the adapters through loadData; only the text
     * "refreshSilent" triggers a reload, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage message) {
        if (message.getMessage().equals("refreshSilent")) {
            loadData();

        }
    }
}
