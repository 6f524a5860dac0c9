/*
 * Shows a lock box's records on three tabs (unlock, share, notice), loaded from the server with
 * one request per record type for the device id passed in the launch intent. Each response goes
 * into its own cached list, while a single shared list feeds the adapter; choosing a tab clears
 * that shared list and refills it from the matching cache. Every step works on the list object the
 * adapter was built with, so the adapter always reads the current tab's rows. Tapping an unlock
 * record that carries coordinates opens a map at the unlock location.
 */
package com.veldenia.imagicliving.ui.lockbox;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.SpacesItemDecoration;
import com.veldenia.imagicliving.entity.LockRecordEntity;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;
import com.veldenia.imagicliving.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LockBoxRecordActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tl_lockbox)
    SegmentTabLayout tlLockbox;
    @BindView(R.id.rv_lockboxRecord)
    RecyclerView rv_lockboxRecord;
    @BindView(R.id.rv_valveAlertF_switch)
    RecyclerView rvValveAlertFSwitch;
    /**
     * Read from the launch intent in onCreate; deviceId defaults to 0 when the extra is absent and
     * is sent as a string in every request.
     */
    String mac;
    int deviceId;
    /**
     * Built in onCreate over list, so it is null until then; the tab listener and all three
     * responses call notifyDataSetChanged on it.
     */
    LockBoxRecordListAdapter adapter;

    /**
     * Per-type caches filled only by loadRecords; they are never cleared, so a tab switch can copy
     * them back into list at any time.
     */
    List<LockRecordEntity> list_unlock = new ArrayList<>();
    List<LockRecordEntity> list_share = new ArrayList<>();
    List<LockRecordEntity> list_notice = new ArrayList<>();
    /**
     * The adapter's data: each tab switch clears it before refilling, and a response only appends
     * to it when its own tab is the one showing.
     */
    List<LockRecordEntity> list = new ArrayList<>();

    /**
     * The extras written here use the keys that onCreate reads back, so they have to stay in step.
     */
    public static void start(Context context, String deviceMac, int id) {
        Intent intent = new Intent(context, LockBoxRecordActivity.class);
        intent.putExtra("mac", deviceMac);
        intent.putExtra("deviceId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_box_record);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Records));
        mac = getIntent().getStringExtra("mac");
        deviceId = getIntent().getIntExtra("deviceId", 0);


        // Tab order fixes the index mapping used below: 0 unlock, 1 share, 2 notice.
        String[] mTitles = {getString(R.string.Unlock), getString(R.string.Share), getString(R.string.Notice)};
        tlLockbox.setTabData(mTitles);
        tlLockbox.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Clearing first stops rows from the previous tab mixing in; an index outside 0 to
                // 2 would leave the list empty.
                list.clear();
                switch (position) {
                    case 0:
                        list.addAll(list_unlock);
                        break;
                    case 1:
                        list.addAll(list_share);
                        break;
                    case 2:
                        list.addAll(list_notice);
                        break;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        tlLockbox.setCurrentTab(0);
        // The list passed here is the same object the tab listener and responses change, so
        // changes reach the adapter only through notifyDataSetChanged.
        adapter = new LockBoxRecordListAdapter(mContext, R.layout.item_valvealert, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list, which holds only the rows of the current tab, so it
                // matches what the user tapped.
                LockRecordEntity entity = list.get(position);
                // Only unlock records with a known location open the map
                if (list.get(position).getRecordsType().equals("unlock")) {
                    if (!checkIsEmpty(entity.getLatitude()) && !checkIsEmpty(entity.getLongitude())) {
                        // useTime holds epoch milliseconds as a string, and parseLong throws if it
                        // is not numeric. "HH" is the 24-hour field.
                        String strtime = DateUtils.longToDateString(Long.parseLong(entity.getUseTime()), "yyyy-MM-dd HH:mm:ss");

                        TrackerLocationLIst data = new TrackerLocationLIst(entity.getLatitude(), entity.getLongitude(), "connected", strtime, "");
                        // The device id string is parsed with Integer.parseInt, which throws if it
                        // is not a whole number.
                        MapsActivity.start(mContext, data, true, "30073", entity.getDeviceName(), Integer.parseInt(entity.getDeviceId()), 4);

                    }
                }

            }
        });
        // Shown by the adapter while list is empty, for example before the first response arrives
        // or when a type has no records.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);

        emptyView.setBackgroundColor(getResources().getColor(R.color.grey_f6));
        ImageView iv = emptyView.findViewById(R.id.iv_emptylist);
        iv.setImageResource(R.drawable.empty_list);
        TextView tv = emptyView.findViewById(R.id.tv_emptylist);
        tv.setText(getString(R.string.Nodata));
        adapter.setEmptyView(emptyView);


        rv_lockboxRecord.setLayoutManager(new LinearLayoutManager(mContext));
        rv_lockboxRecord.addItemDecoration(new SpacesItemDecoration(2));
        rv_lockboxRecord.setAdapter(adapter);
        // Called once per onCreate, which keeps the caches from holding duplicates within one
        // activity instance.
        loadRecords();
    }

    private void loadRecords() {

        // The three requests run independently. Each response is also added to list when its tab
        // is the one currently shown; otherwise it only fills its cache and appears once its tab
        // is selected. Responses are appended, so running this again would
        // duplicate entries.
        ApiGS.beforeSub(
                mContext,
                ApiGS.service().getLockRecords("" + deviceId, "unlock", IMagicApplication.instance.userId)


        ).subscribe(new MObserverResponse<BaseEntity<List<LockRecordEntity>>>(mContext, true) {
            @Override
            protected void onData(BaseEntity<List<LockRecordEntity>> o) {
                // The unlock response always notifies the adapter, even when another tab is
                // showing, while the share and notice responses notify only when their tab is
                // current.
                list_unlock.addAll(o.getData());
                if (tlLockbox.getCurrentTab() == 0) {
                    list.addAll(o.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFinish() {

            }
        });

        ApiGS.beforeSub(
                mContext,
                ApiGS.service().getLockRecords("" + deviceId, "share", IMagicApplication.instance.userId)


        ).subscribe(new MObserverResponse<BaseEntity<List<LockRecordEntity>>>(mContext, true) {
            @Override
            protected void onData(BaseEntity<List<LockRecordEntity>> o) {
                // If the share tab is picked before this arrives, the tab switch copies an empty
                // cache and this branch then adds the rows, so the tab still ends up filled.
                list_share.addAll(o.getData());
                if (tlLockbox.getCurrentTab() == 1) {
                    list.addAll(o.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {

            }
        });
        ApiGS.beforeSub(
                mContext,
                ApiGS.service().getLockRecords("" + deviceId, "notice", IMagicApplication.instance.userId)


        ).subscribe(new MObserverResponse<BaseEntity<List<LockRecordEntity>>>(mContext, true) {
            @Override
            protected void onData(BaseEntity<List<LockRecordEntity>> o) {
                list_notice.addAll(o.getData());
                if (tlLockbox.getCurrentTab() == 2) {
                    list.addAll(o.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {

            }
        });

    }


    /**
     * Matches the listener set in LockBoxRecordActivity_ViewBinding, which calls this method with
     * no argument.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
