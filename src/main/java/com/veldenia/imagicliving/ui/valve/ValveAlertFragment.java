/*
 * Shows the log of one valve as two paged lists, warnings and operations, with a two-segment tab
 * bar that toggles which RecyclerView is visible. Both lists are filled by the same device-log
 * request with different type codes. Each list has its own page counter and appends results to its
 * own backing list. Pull-to-refresh and load-more act only on the current tab's list, while a
 * matching EventBus push resets and reloads both. The mac, kid and name come from the fragment
 * arguments, which must be set before the view is created.
 */
package com.veldenia.imagicliving.ui.valve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.entity.AlertEntity;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.ValveDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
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

public class ValveAlertFragment extends BaseFragment {


    /**
     * Backing list of the warning adapter. loadWarning appends to it, and refresh or a push clears
     * it. Every change is followed by notifyDataSetChanged so the adapter stays in step.
     */
    List<AlertEntity> list_war = new ArrayList<>();

    List<AlertEntity> list_opr = new ArrayList<>();

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.smartrefreshlayout_valvealert)
    SmartRefreshLayout smartrefreshlayoutValvealert;
    @BindView(R.id.rv_valveAlertF)
    RecyclerView rvValveAlertF;
    @BindView(R.id.rv_valveAlertF_switch)
    RecyclerView rvValveAlertF_operation;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * views are valid only between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.tl_2)
    SegmentTabLayout tl2;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    ValveAlertListAdapter adapter;
    ValveAlertListAdapter adapter_opera;


    /**
     * Pages start at 1. Each list keeps its own counter, so paging one tab does not shift the
     * other. Both requests share pageSize.
     */
    int page_warn = 1;
    int page_oper = 1;
    int pageSize = 20;
    String mac;
    String name;
    int kid;

    /**
     * Left empty; loading starts from onViewCreated instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus subscription spans the whole fragment lifetime, from onCreate to onDestroy,
        // which is longer than the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_valve_alert, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] tabTitles = {getString(R.string.Warning), getString(R.string.Operation)};
        // getArguments is expected to be non-null here; ValveActivity supplies mac, kid and name.
        mac = getArguments().getString("mac");
        kid = getArguments().getInt("kid");
        name = getArguments().getString("name");
        tvHeaderTitle.setText(getString(R.string.Log));
        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.killMyself();
            }
        });
        tl2.setTabData(tabTitles);
        // Position 0 shows the warning list and 1 shows the operation list. The hidden list is set
        // to GONE so it takes no space. The refresh handlers read getCurrentTab to decide which
        // list to reload.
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
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Selects the warning tab, so refresh and load-more act on the warning list until the user
        // switches.
        tl2.setCurrentTab(0);


        adapter = new ValveAlertListAdapter(getContext(), R.layout.item_valvealert, list_war);
        // Each adapter needs its own empty view, because one View can have only one parent. Both
        // views are inflated from the same layout.
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        view2.setBackgroundColor(getResources().getColor(R.color.grey_f6));
        ((ImageView) view2.findViewById(R.id.iv_emptylist)).setImageResource(R.drawable.empty_alert);
        ((TextView) view2.findViewById(R.id.tv_emptylist)).setText("No log information");
        adapter.setEmptyView(view2);
        rvValveAlertF.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvValveAlertF.setAdapter(adapter);


        View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        view1.setBackgroundColor(getResources().getColor(R.color.grey_f6));
        ((ImageView) view1.findViewById(R.id.iv_emptylist)).setImageResource(R.drawable.empty_alert);
        ((TextView) view1.findViewById(R.id.tv_emptylist)).setText("No log information");

        adapter_opera = new ValveAlertListAdapter(getContext(), R.layout.item_valvealert, list_opr);
        adapter_opera.setEmptyView(view1);
        rvValveAlertF_operation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvValveAlertF_operation.setAdapter(adapter_opera);

        smartrefreshlayoutValvealert.setEnableRefresh(true);
        smartrefreshlayoutValvealert.setEnableLoadMore(true);
        // Refresh resets the current tab's counter, clears its list and notifies its adapter
        // before requesting page 1, so old rows do not mix with the reloaded ones.
        smartrefreshlayoutValvealert.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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

        // Load-more advances the current tab's counter before requesting it, and the new rows are
        // appended after the existing ones. For example, after page 1, the next pull asks for page
        // 2.
        smartrefreshlayoutValvealert.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (tl2.getCurrentTab() == 0) {
                    page_warn++;
                    loadWarning();
                } else {
                    page_oper++;
                    loadOperation();
                }

            }
        });

        // Both lists load at once, so switching tabs shows data without a further request.
        loadWarning();
        loadOperation();
    }

    private void loadWarning() {
        // Requests page_warn with type code 10006 for this kid and keeps only entries that pass
        // the filter below. A page may therefore add fewer than pageSize rows, or none.
        Api.beforeSub(baseActivity, Api.service()
                .getDeviceLog(page_warn, pageSize, 10006, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                        // A null body or a zero item count leaves the list untouched.
                        if (data.getData() != null && data.getData().getItemNum() > 0) {
                            for (int i = 0; i < data.getData().getList().size(); i++) {
                                DeviceLog deviceLog = data.getData().getList().get(i);
                                // "-1" marks a status that is not a warning
                                if (!Utils.getValveAlertType(mContext, deviceLog.getStatus()).equals("-1")) {
                                    // The record time is formatted through
                                    // DateUtils.stringE12ToString and the raw status is kept as
                                    // the value, which getEntity turns into an alert type and
                                    // text.
                                    ValveDataEntity valveDataEntity =
                                            new ValveDataEntity(DateUtils.stringE12ToString(deviceLog.getRecordTime()) + "", deviceLog.getStatus());
                                    list_war.add(getEntity(valveDataEntity));
                                }

                            }


                            adapter.notifyDataSetChanged();


                        }

                    }

                    @Override
                    protected void onFinish() {
                        // Both indicators are stopped whichever one started the request, since a
                        // single refresh layout serves both tabs.
                        smartrefreshlayoutValvealert.finishRefresh();
                        smartrefreshlayoutValvealert.finishLoadMore();
                    }
                });
    }

    private void loadOperation() {
        // Same flow as loadWarning, but with type code 10000 and page_oper, and every entry is
        // kept without filtering.
        Api.beforeSub(baseActivity, Api.service()
                .getDeviceLog(page_oper, pageSize, 10000, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> data) {
                        if (data.getData() != null && data.getData().getItemNum() > 0) {
                            for (int i = 0; i < data.getData().getList().size(); i++) {
                                DeviceLog deviceLog = data.getData().getList().get(i);
                                ValveDataEntity valveDataEntity =
                                        new ValveDataEntity(DateUtils.stringE12ToString(deviceLog.getRecordTime()) + "", deviceLog.getStatus());
                                list_opr.add(getEntity(valveDataEntity));
                            }


                            adapter_opera.notifyDataSetChanged();


                        }

                    }

                    @Override
                    protected void onFinish() {
                        smartrefreshlayoutValvealert.finishRefresh();
                        smartrefreshlayoutValvealert.finishLoadMore();
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; their fields are null afterwards.
        unbinder.unbind();
    }

    /**
     * Builds a list row from a time and a status. The alert type and the alert text both come from
     * Utils helpers keyed on the same status value.
     */
    public AlertEntity getEntity(ValveDataEntity getNewEntry) {

        AlertEntity alertEntity = new AlertEntity(
                getNewEntry.getTime(),
                Utils.getValveAlertType(getContext(), getNewEntry.getValue()),

                Utils.getValveAlertText(getContext(), getNewEntry.getValue())
        );
        return alertEntity;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only to pushes for this fragment's mac with type 10006, and reloads both lists from
     * the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void statusChange(PushEntity getPushEntity) {
        // Both adapters are notified before the reload, so stale rows disappear at once, even on
        // the hidden tab.
        if (getPushEntity.getMac().equals(mac)
                && getPushEntity.getType().equals("10006")) {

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
