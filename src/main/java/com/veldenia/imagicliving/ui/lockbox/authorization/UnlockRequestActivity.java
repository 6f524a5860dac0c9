/*
 * Shows the pending unlock requests for one device and lets the user agree to or refuse each one.
 * start passes the device id as the "deviceId" extra, and onCreate reads it back, builds the
 * adapter over the shared list, and calls loadData. loadData appends the server's requests and
 * switches between the list and the empty-state layout. Tapping agree opens a confirmation popup
 * before calling request, while tapping refuse calls request directly. A successful answer removes
 * that row, and agreeing also opens LockAuthDetailActivity with the request as JSON and closes
 * this screen.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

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
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 解锁请求
 */

public class UnlockRequestActivity extends BaseActivity {

    /**
     * The four view fields are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_lock_box_unlock_request)
    RecyclerView rvLockBoxUnlockRequest;
    @BindView(R.id.ll_lock_box_unlock_request)
    LinearLayout llLockBoxUnlockRequest;

    /**
     * The adapter is constructed with this same list instance, so loadData and request change it
     * in place and then call notifyDataSetChanged. Assigning a new list here would leave the
     * adapter showing the old one.
     */
    List<UnlockRequestEntity> list = new ArrayList<>();
    UnlockRequestListAdapter adapter;

    /**
     * Holds the device whose requests are listed. It defaults to 0 when the "deviceId" extra is
     * missing, and it is sent to the server as a string.
     */
    int deivceId;

    /**
     * 拒绝请求
     */
    private String REFUSE = "refuse";

    /**
     * 同意请求
     */
    private String AGREE = "agree";

    /**
     * onCreate reads the id back under the same "deviceId" key, so the key written here and the
     * key read there must stay identical.
     */
    public static void start(Context mContext, int deivceId) {
        Intent intent = new Intent(mContext, UnlockRequestActivity.class);
        intent.putExtra("deviceId", deivceId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_request);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        tvHeaderTitle.setText(getString(R.string.UnlockRequest));
        deivceId = getIntent().getIntExtra("deviceId", 0);

        adapter = new UnlockRequestListAdapter(R.layout.layout_item_unlcok_request, list, mContext);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's convert registers only the agree and refuse views as child-click
                // targets, so any other id falls through with no action.
                switch (view.getId()) {
                    case R.id.tv_item_unlockRequest_agree:
                        // Agreeing needs confirmation first. The position captured by this click
                        // is the one used later, when the confirm button is pressed.
                        PopupwindowNotice notice = new PopupwindowNotice(mContext);
                        notice.setTitle(getString(R.string.Notification))
                                .setText(getString(R.string.requestAgree))
                                .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm), new PopupwindowNotice.LeftRightBtnClickListener() {
                                    @Override
                                    public void onRightBtnClick() {
                                        notice.dismiss();
                                        // Confirm dismisses the popup before the network call
                                        // starts, while the left Cancel button only dismisses it.
                                        request(AGREE, "" + list.get(position).getId(), position);
                                    }

                                    @Override
                                    public void onLeftBtnClick() {
                                        notice.dismiss();
                                    }
                                })
                                .showPopupwindow(getWindow().getDecorView());
                        break;
                    case R.id.tv_item_unlockRequest_refuse:
                        // Refusing skips confirmation and goes straight to the server with the
                        // request id as a string.
                        request(REFUSE, "" + list.get(position).getId(), position);
                        break;
                }
            }
        });
        rvLockBoxUnlockRequest.setLayoutManager(new LinearLayoutManager(mContext));
        rvLockBoxUnlockRequest.setAdapter(adapter);
        // Data is loaded once per creation. Because the list is appended to and never cleared, a
        // second loadData would duplicate every row.
        loadData();
    }

    private void loadData() {
        // Requests are filtered by this device and by the user id held in
        // IMagicApplication.instance, and both ids are passed as strings.
        ApiGS.beforeSub(mContext, ApiGS.service().getUnlockRequest("" + deivceId, IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<List<UnlockRequestEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<List<UnlockRequestEntity>> response) {
                        list.addAll(response.getData());
                        adapter.notifyDataSetChanged();

                        // When the server returns zero items, the empty layout replaces the list
                        // and an EventMessage "refresh" is posted on the default EventBus for its
                        // subscribers.
                        if (list.size() == 0) {
                            rvLockBoxUnlockRequest.setVisibility(View.GONE);
                            llLockBoxUnlockRequest.setVisibility(View.VISIBLE);

                            EventBus.getDefault().post(new EventMessage("refresh"));
                        } else {
                            rvLockBoxUnlockRequest.setVisibility(View.VISIBLE);
                            llLockBoxUnlockRequest.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Sends status "agree" or "refuse" for one request id. On success, agreeing opens the detail
     * screen and finishes this activity, and in both cases the row is then removed. For example,
     * refusing the second of three rows leaves two and keeps the list visible. Answering the last
     * row shows the empty layout and posts an empty ArrayList, followed by the "refresh"
     * EventMessage.
     */
    private void request(String status, String id, int position) {
        ApiGS.beforeSub(mContext, ApiGS.service().unlockRequest(id, status))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        if (status.equals(AGREE)) {
                            // The entity is serialized with the inherited gson before the remove
                            // below, while list.get(position) still returns the answered request.
                            LockAuthDetailActivity.startNew(mContext, gson.toJson(list.get(position)));
                            finish();
                        }

                        // Here position indexes list directly, because the adapter shows list in
                        // the same order.
                        list.remove(position);
                        adapter.notifyDataSetChanged();

                        if (list.size() == 0) {
                            // The empty ArrayList is posted as its own event, ahead of the refresh
                            // message.
                            EventBus.getDefault().post(new ArrayList<UnlockRequestEntity>());
                            rvLockBoxUnlockRequest.setVisibility(View.GONE);
                            llLockBoxUnlockRequest.setVisibility(View.VISIBLE);

                            EventBus.getDefault().post(new EventMessage("refresh"));
                        } else {
                            rvLockBoxUnlockRequest.setVisibility(View.VISIBLE);
                            llLockBoxUnlockRequest.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * The header back button closes the screen through BaseActivity's killMyself.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
