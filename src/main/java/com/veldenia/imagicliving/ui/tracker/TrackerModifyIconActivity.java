/*
 * Shows three tracker series icons in a list and lets the user pick one for the device whose MAC
 * address came in the starting intent. A tap sends the row position to the server as the icon id.
 * Once the response data arrives, the list moves the check mark to that row and posts a
 * "modifyIcon" event carrying the same index. The adapter reads the activity's list, so rows and
 * the chosen flag are changed there and then redrawn with notifyDataSetChanged.
 */
package com.veldenia.imagicliving.ui.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrackerModifyIconActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_tracker_modifyIcon)
    RecyclerView rvTrackerModifyIcon;

    String mac;

    List<IconEntity> list = new ArrayList<>();
    IconQuickAdapter adapter;

    /**
     * Launch entry point: the MAC passed here is read back in onCreate under the same "mac" key
     * and sent with each icon upload.
     */
    public static void start(Context context, String mac) {
        Intent intent = new Intent(context, TrackerModifyIconActivity.class);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_modify_icon);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");

        tvHeaderTitle.setText(getString(R.string.Modifydeviceicon));

        // The adapter is built on the still empty list; the three rows are added below and shown
        // by the notifyDataSetChanged call.
        adapter = new IconQuickAdapter(R.layout.item_tracker_modify_icon, list);
        rvTrackerModifyIcon.setLayoutManager(new LinearLayoutManager(mContext));
        rvTrackerModifyIcon.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeIcon(position);
            }
        });


        // Every row starts unchosen, so no check mark shows until a choice is confirmed. The row
        // order sets the id that is sent: T1 as 0, T2 as 1, T3 as 2.
        list.add(new IconEntity("T1 Series", R.drawable.tracker_settings_t1, false));
        list.add(new IconEntity("T2 Series", R.drawable.tracker_settings_t2, false));
        list.add(new IconEntity("T3 Series", R.drawable.tracker_settings_t3, false));
        adapter.notifyDataSetChanged();
    }

    /**
     * position is the tapped row index and doubles as the icon id, sent as text: tapping T3 Series
     * sends "2".
     */
    private void changeIcon(int position) {
        ApiGS.beforeSub(mContext, ApiGS.service().upLoadTrackerIcon(IMagicApplication.instance.userId, mac, position + "")).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity response) {
                // Sets the flag on the tapped row and clears it on every other row, so at most one
                // row is marked.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).isChosed = true;
                    } else {
                        list.get(i).isChosed = false;
                    }
                }
                adapter.notifyDataSetChanged();
                // The event carries the same index string as the upload, e.g. "1" for T2 Series.
                EventBus.getDefault().post(new EventMessage("modifyIcon", position + ""));

            }

            @Override
            protected void onFinish() {

            }
        });
    }


    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }


    /**
     * One row: its label, its drawable id, and whether it is the current choice. The flag is set
     * to true only in changeIcon.
     */
    class IconEntity {
        String name;
        int res;
        boolean isChosed;

        public IconEntity(String name, int res, boolean isChosed) {
            this.name = name;
            this.res = res;
            this.isChosed = isChosed;
        }

        public String getName() {
            return name;
        }

        public int getRes() {
            return res;
        }

        public boolean isChosed() {
            return isChosed;
        }
    }

    class IconQuickAdapter extends BaseQuickAdapter<IconEntity, BaseViewHolder> {
        public IconQuickAdapter(int layoutResId, List<IconEntity> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one row: the check mark is visible only when the row is chosen, and the icon comes
         * from res.
         */
        @Override
        protected void convert(BaseViewHolder helper, IconEntity item) {
            helper.setText(R.id.tv_item_modifyIcon, item.name);
            if (item.isChosed) {
                helper.setVisible(R.id.iv_item_modifyIcon_chose, true);
            } else {
                helper.setVisible(R.id.iv_item_modifyIcon_chose, false);
            }
            helper.setImageResource(R.id.iv_item_modifyIcon, item.res);
        }
    }
}
