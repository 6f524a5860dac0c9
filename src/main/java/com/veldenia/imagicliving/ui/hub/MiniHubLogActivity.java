/*
 * Shows a paged alarm log for one device in a RecyclerView with pull-to-refresh and load-more.
 * onCreate binds views, wires ValveAlertListAdapter to the shared list and runs the first
 * loadData; the refresh listener then moves the page counter and calls loadData again. Each
 * response is filtered by Utils.getValveAlertType, turned into AlertEntity rows through getEntity
 * and appended to list, and onFinish stops both refresh indicators.
 */
package com.veldenia.imagicliving.ui.hub;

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
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.AlertEntity;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.ValveDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.valve.ValveAlertListAdapter;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MiniHubLogActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_miniHub_log)
    RecyclerView rvMiniHubLog;
    @BindView(R.id.smartrefreshlayout_miniHub)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Device id from the "kid" extra; the log request is made for this id, and a missing extra
     * leaves it at 0.
     */
    int kid;

    ValveAlertListAdapter adapter;

    /**
     * Page counter starting at 1; load-more increments it and refresh resets it, and each request
     * asks for pageSize entries of this page.
     */
    int page = 1;
    int pageSize = 20;
    public static void start(Context context, int kid) {
        Intent intent = new Intent(context, MiniHubLogActivity.class);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_log);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Alarmlog));
        kid = getIntent().getIntExtra("kid", kid);
        // The adapter reads list, which is created at its field declaration before onCreate runs;
        // new rows appear only after notifyDataSetChanged.
        adapter = new ValveAlertListAdapter(this, R.layout.item_valvealert, list);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        emptyView.setBackgroundColor(getResources().getColor(R.color.grey_f6));
        ImageView imageView = emptyView.findViewById(R.id.iv_emptylist);
        imageView.setImageResource(R.drawable.empty_alert);
        TextView tvEmptyList = emptyView.findViewById(R.id.tv_emptylist);
        tvEmptyList.setText("No log information");
        adapter.setEmptyView(emptyView);
        rvMiniHubLog.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvMiniHubLog.setAdapter(adapter);
        loadData();
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing list and notifying before loadData keeps page-1 rows from being
                // appended after the old ones.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    private void loadData() {
        Api.beforeSub(mContext, Api.service().getDeviceLog(page, pageSize, 10042, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext, true) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> response) {
                // With zero items nothing is added and the adapter is not notified, so a load-more
                // past the last page leaves the list unchanged.
                if (response.getData().getItemNum() > 0) {
                    for (int i = 0; i < response.getData().getList().size(); i++) {
                        DeviceLog deviceLog = response.getData().getList().get(i);
                        String type = Utils.getValveAlertType(mContext, deviceLog.getStatus());
                        // Entries whose status maps to type "-1" are skipped, so a page of 20
                        // entries may add fewer than 20 rows.
                        if (type.equals("-1")) {
                            continue;
                        }
                        // The record time is converted by DateUtils and the + "" ensures a String
                        // reaches the constructor, along with the raw status.
                        ValveDataEntity valveDataEntity = new ValveDataEntity(DateUtils.stringE12ToString(deviceLog.getRecordTime()) + "", deviceLog.getStatus());
                        list.add(getEntity(valveDataEntity));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    List<AlertEntity> list = new ArrayList<>();

    /**
     * Maps one entry's status to the alert type and text through Utils, keeping the time string
     * unchanged.
     */
    public AlertEntity getEntity(ValveDataEntity entity) {
        String type = Utils.getValveAlertType(mContext, entity.getValue());
        String value = Utils.getValveAlertText(mContext, entity.getValue());
        return new AlertEntity(entity.getTime(), type, value);
    }

    /**
     * Only the close button finishes this screen; ivHeaderBack is bound without a click handler.
     */
    @OnClick(R.id.iv_header_close)
    public void onViewClicked() {
        killMyself();
    }
}
