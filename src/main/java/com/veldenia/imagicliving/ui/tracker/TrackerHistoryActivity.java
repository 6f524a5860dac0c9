/*
 * Pages through a tracker's reported locations with pull-to-refresh and load-more. page holds the
 * page the list currently reflects; the two listeners set it and call loadData, which captures the
 * requested number before the asynchronous call. onData replaces or appends rows according to that
 * captured number, and steps page back when a later page comes back empty. onFailed steps it back
 * the same way. onFinish ends both indicators whichever gesture started the load.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The places where one tracker (the "kid" extra) was seen, newest first as the server lists them,
 * 20 a page: pull down reloads from page 1, pull up loads the next page.
 */
public class TrackerHistoryActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.smartrefreshlayout_trackerHistory)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_trackerHistory)
    RecyclerView rvTrackerHistory;

    int kid;
    /**
     * 1-based page number. The listeners change it before loadData reads it.
     */
    int page = 1;
    /**
     * Rows per request, sent to the server as the page size.
     */
    final int pageSize = 20;
    /**
     * Backing list shared with the adapter. It is cleared and appended in place, never replaced.
     */
    List<TrackerLocationLIst> list = new ArrayList<>();
    HistoryAdapter adapter;

    public static void start(Context context, int kid) {
        Intent intent = new Intent(context, TrackerHistoryActivity.class);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_history);
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getString(R.string.trackerHistory_title));

        adapter = new HistoryAdapter(R.layout.item_tracker_history, list);
        // Shown while list is empty, for example before the first page arrives or when the tracker
        // has no reports.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        ((TextView) emptyView.findViewById(R.id.tv_emptylist)).setText(getString(R.string.Nodata));
        adapter.setEmptyView(emptyView);
        rvTrackerHistory.setLayoutManager(new LinearLayoutManager(mContext));
        rvTrackerHistory.setAdapter(adapter);

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onData clear the old rows instead of appending.
                page = 1;
                loadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request and rolled back if the page is empty or fails. For
                // example, if page 3 comes back empty, page returns to 2 and the next pull asks
                // for 3 again.
                page += 1;
                loadData();
            }
        });
        // The first load uses page 1, so it replaces rather than appends.
        loadData();
    }

    private void loadData() {
        // Captured so the callbacks judge the request they belong to, even if page changes before
        // the answer arrives.
        final int requested = page;
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerLoation(IMagicApplication.instance.userId, kid + "", pageSize, requested))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<TrackerLocationLIst>>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<TrackerLocationLIst>> o) {
                        // Page 1 replaces the rows, later pages are appended.
                        if (requested == 1) {
                            list.clear();
                        }
                        if (o.getData() != null) {
                            list.addAll(o.getData());
                        }
                        // An empty later page leaves the page number on the last one that had rows.
                        if (requested > 1 && (o.getData() == null || o.getData().isEmpty())) {
                            page = requested - 1;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // The base class handles the error first; only then is the page stepped
                        // back.
                        super.onFailed(e);
                        // A failed page 1 leaves page at 1 and keeps the old rows, since nothing
                        // is cleared on failure.
                        if (requested > 1) {
                            page = requested - 1;
                        }
                    }

                    @Override
                    protected void onFinish() {
                        // Both are finished because this callback does not know which gesture
                        // started the load.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

    /**
     * One row per report: its time and the address found there.
     */
    static class HistoryAdapter extends BaseQuickAdapter<TrackerLocationLIst, BaseViewHolder> {
        HistoryAdapter(int layoutResId, List<TrackerLocationLIst> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrackerLocationLIst item) {
            // Time and address are shown exactly as the server sends them.
            helper.setText(R.id.tv_item_trackerHistory_time, item.getReportTime());
            helper.setText(R.id.tv_item_trackerHistory_address, item.getAddress());
        }
    }
}
