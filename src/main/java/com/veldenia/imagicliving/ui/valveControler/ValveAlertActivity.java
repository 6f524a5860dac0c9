/*
 * Shows a valve device's log in two tabs, warnings and operations, each with its own list, adapter
 * and page counter, while one pull-to-refresh layout serves both. start() puts the device mac and
 * kid in the Intent. onCreate binds the views and registers with EventBus, then initView builds
 * the tabs and adapters, and initEvent wires refresh and paging and makes the first load of both
 * tabs. loadWarning and loadOperation fetch one page of device logs, turn each entry into an
 * AlertEntity through getEntity and append it to the list its adapter shows. A matching push
 * resets both tabs to page 1 and loads them again.
 */
package com.veldenia.imagicliving.ui.valveControler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.AlertEntity;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.ValveDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.valve.ValveAlertListAdapter;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Valve log page with a warning tab and an operation tab.
 */
public class ValveAlertActivity extends BaseActivity {



    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.rv_valveAlertF)
    RecyclerView rvValveAlertF;
    @BindView(R.id.tl_2)
    SegmentTabLayout tl2;
    @BindView(R.id.rv_valveAlertF_switch)
    RecyclerView rvValveAlertF_operation;
    @BindView(R.id.smartrefreshlayout_valvealert)
    SmartRefreshLayout smartrefreshlayoutValvealert;

    /**
     * adapter shows list_war and adapter_opera shows list_opr, so appending to a list and calling
     * notifyDataSetChanged on its adapter is how fetched rows appear.
     */
    ValveAlertListAdapter adapter;
    ValveAlertListAdapter adapter_opera;

    /**
     * mac is read from the Intent in initView and compared against incoming pushes; kid is read
     * there too and sent with every log request.
     */
    String mac;
    int kid;
    String name;
    /**
     * Both lists build up across pages; only a refresh or a matching push clears them.
     */
    List<AlertEntity> list_war = new ArrayList<>();
    List<AlertEntity> list_opr = new ArrayList<>();
    /**
     * Page numbers start at 1, go up by one on each load-more and go back to 1 on refresh; every
     * request asks for pageSize, 20 rows.
     */
    int page_warn = 1;
    int page_oper = 1;
    int pageSize = 20;

    /**
     * Stores mac, kid and deviceType as extras; initView reads back only mac and kid.
     */
    public static void start(Context context, String mac, int kid, int deviceType) {
        Intent intent = new Intent(context, ValveAlertActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_valve_alert);
        // Binding has to come before initView, which uses the bound views straight away.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy so statusChange only runs while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }


    private void initView() {
        String[] mTitles = {
                getString(R.string.Warning), getString(R.string.Operation)
        };
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getString(R.string.Log));

        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killMyself();
            }
        });
        tl2.setTabData(mTitles);
        // Switching tabs only swaps which RecyclerView is visible and loads nothing; the refresh
        // and load-more handlers read getCurrentTab to decide which list to work on.
        tl2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        rvValveAlertF.setVisibility(View.VISIBLE);
                        rvValveAlertF_operation.setVisibility(View.GONE);
                        break;
                    case 1:
                        rvValveAlertF.setVisibility(View.GONE);
                        rvValveAlertF_operation.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Starts on tab 0, so the warning list is visible and the operation list is gone.
        tl2.setCurrentTab(0);


        adapter = new ValveAlertListAdapter(mContext, R.layout.item_valvealert, list_war);
        // Inflated with no parent because the adapter takes it over as its empty view, shown while
        // list_war has no rows.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        emptyView.setBackgroundColor(getResources().getColor(R.color.grey_f6));
        ImageView iv_emptylist = emptyView.findViewById(R.id.iv_emptylist);
        iv_emptylist.setImageResource(R.drawable.empty_alert);
        TextView tv_emptylist = emptyView.findViewById(R.id.tv_emptylist);
        tv_emptylist.setText("No log information");
        adapter.setEmptyView(emptyView);
        rvValveAlertF.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvValveAlertF.setAdapter(adapter);

        // A second empty view is inflated because a view can have only one parent, so the two
        // adapters cannot share one.
        View emptyView1 = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        emptyView1.setBackgroundColor(getResources().getColor(R.color.grey_f6));
        ImageView iv_emptylist1 = emptyView1.findViewById(R.id.iv_emptylist);
        iv_emptylist1.setImageResource(R.drawable.empty_alert);
        TextView tv_emptylist1 = emptyView1.findViewById(R.id.tv_emptylist);
        tv_emptylist1.setText("No log information");

        adapter_opera = new ValveAlertListAdapter(mContext, R.layout.item_valvealert, list_opr);
        adapter_opera.setEmptyView(emptyView1);
        rvValveAlertF_operation.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvValveAlertF_operation.setAdapter(adapter_opera);
    }

    private void initEvent() {
        smartrefreshlayoutValvealert.setEnableRefresh(true);
        smartrefreshlayoutValvealert.setEnableLoadMore(true);
        smartrefreshlayoutValvealert.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets the current tab's page to 1 and clears its list, notifying first
                // so old rows vanish before the reload appends fresh ones.
                if (tl2.getCurrentTab() == 0) {
                    page_warn = 1;
                    list_war.clear();
                    adapter.notifyDataSetChanged();
                    loadWarning();
                } else {
                    page_oper = 1;
                    list_opr.clear();
                    adapter_opera.notifyDataSetChanged();
                    loadOperation();
                }
            }
        });
        smartrefreshlayoutValvealert.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page and appends to it; for example, after the first
                // load page_warn is 1, so the first load-more requests page 2 with size 20.
                if (tl2.getCurrentTab() == 0) {
                    page_warn += 1;
                    loadWarning();

                } else {
                    page_oper += 1;
                    loadOperation();

                }

            }
        });


        // Both tabs load up front, so switching to the operation tab shows data without a refresh.
        loadWarning();
        loadOperation();
    }


    /**
     * Requests page page_warn of this kid's log with the code 10006 and keeps only entries whose
     * status Utils.getValveAlertType maps to something other than "-1".
     */
    private void loadWarning() {
        Api.beforeSub(mContext, Api.service().getDeviceLog(page_warn, pageSize, 10006, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> response) {
                        // Rows are added and the adapter notified only when the response reports
                        // at least one item.
                        if (response.getData().getItemNum() > 0) {
                            for (int i = 0; i < response.getData().getList().size(); i++) {
                                DeviceLog entity = response.getData().getList().get(i);
                                String alertType = Utils.getValveAlertType(mContext, entity.getStatus());
                                // "-1" marks a status that is not a warning
                                if (!alertType.equals("-1")) {
                                    // The record time is reformatted through
                                    // DateUtils.stringE12ToString, and the raw status is kept as
                                    // the value that getEntity turns into type and text.
                                    ValveDataEntity entity1 = new ValveDataEntity("" + DateUtils.stringE12ToString(entity.getRecordTime()), entity.getStatus());
                                    AlertEntity alertEntity = getEntity(entity1);
                                    list_war.add(alertEntity);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        // Both indicators are stopped because the one shared layout may be
                        // refreshing or loading more for either tab.
                        smartrefreshlayoutValvealert.finishRefresh();
                        smartrefreshlayoutValvealert.finishLoadMore();
                    }
                });


    }

    /**
     * Same flow as loadWarning but with the code 10000, no status filter so each returned entry is
     * appended, and no change when the response carries no data.
     */
    private void loadOperation() {
        Api.beforeSub(mContext, Api.service().getDeviceLog(page_oper, pageSize, 10000, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> response) {
                        if (response.getData() != null) {
                            if (response.getData().getItemNum() > 0) {
                                for (int i = 0; i < response.getData().getList().size(); i++) {
                                    DeviceLog entity = response.getData().getList().get(i);
                                    ValveDataEntity entity1 = new ValveDataEntity("" + DateUtils.stringE12ToString(entity.getRecordTime()), entity.getStatus());
                                    AlertEntity alertEntity = getEntity(entity1);
                                    list_opr.add(alertEntity);
                                }
                                adapter_opera.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFinish() {
                        smartrefreshlayoutValvealert.finishRefresh();
                        smartrefreshlayoutValvealert.finishLoadMore();
                    }
                });

    }

    /**
     * Builds the row from the time and from the type and text that Utils derives from the same
     * status value.
     */
    public AlertEntity getEntity(ValveDataEntity entity1) {
        AlertEntity entity = new AlertEntity(
                entity1.getTime(),
                Utils.getValveAlertType(mContext, entity1.getValue()),
                Utils.getValveAlertText(mContext, entity1.getValue()));
        return entity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no pushes reach this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the load callbacks update the adapters. The handler
     * only reacts to pushes for this device's mac with type 10006, and then clears both tabs and
     * reloads them from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void statusChange(PushEntity pushEntity) {
        if ((pushEntity.getMac().equals(mac)) && (pushEntity.getType().equals("10006"))) {
            page_warn = 1;
            page_oper = 1;
            list_war.clear();
            list_opr.clear();
            adapter.notifyDataSetChanged();
            adapter_opera.notifyDataSetChanged();
            loadWarning();
            loadOperation();
        }

    }

}
