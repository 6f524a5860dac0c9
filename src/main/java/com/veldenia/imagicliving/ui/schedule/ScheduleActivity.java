/*
 * Lists the timers stored on one device and lets the user toggle, delete or open each timer, or go
 * to the add screen. onCreate reads the intent extras, wires pull-to-refresh, the adapter and a
 * swipe delete menu, and then calls loadData. loadData fetches the device list, takes the timers
 * of the first device and filters them into the list field shown by the adapter. changeSchedule
 * and deleteSchedule send device-control requests and change list only after the server replies.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy; a
 * "refreshSchedule" message triggers a reload.
 */
package com.veldenia.imagicliving.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceStatusStateTimer;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.request.TimerAction;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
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

public class ScheduleActivity extends BaseActivity {

    //region 变量
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.rv_schedule)
    SwipeRecyclerView rvSchedule;
    @BindView(R.id.smartrefreshlayout_schedule)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_emptylist)
    RelativeLayout rl_empty;

    /**
     * The adapter's backing data. It is changed in place with clear, add and remove, and each
     * change is followed by notifyDataSetChanged.
     */
    List<DeviceStatusStateTimer> list = new ArrayList<>();
    ScheduleAdapter adapter;

    int kid;
    /**
     * Holds -1 when no socket extra was passed. The values 1, 2 and 3 choose the id substring that
     * loadData uses to filter timers.
     */
    int socket;
    int deviceType;
    String num;
    String flag;
    //endregion


    public static void start(Context mContext, String mac, int kid, int deviceType) {
        // This overload passes no socket extra, so onCreate reads socket as -1 and loadData
        // applies the filter for no socket.
        Intent intent = new Intent(mContext, ScheduleActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("deviceType", deviceType);
        mContext.startActivity(intent);
    }

    /**
     * Adds the socket position, which narrows the listed timers to ids that contain that socket's
     * substring.
     */
    public static void start(Context mContext, String mac, int kid, int deviceType, int socketPositon) {
        Intent intent = new Intent(mContext, ScheduleActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("socket", socketPositon);
        intent.putExtra("deviceType", deviceType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Binding has to happen before the @BindView fields are used on the following lines;
        // before this call they are null.
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid", 0);

        tvHeaderTitle.setText(getString(R.string.Schedule));
        ivHeaderAdd.setVisibility(View.VISIBLE);

        socket=getIntent().getIntExtra("socket",-1);
        deviceType=getIntent().getIntExtra("deviceType",0);
        if(deviceType==63)
            flag="1000";
        else
            flag="1001";
        switch (socket){
            case 1:
                num="10012";
                break;
            case 2:
                num="10013";
                break;
            case 3:
                num="10014";
                break;
            default:
                num=null;
                break;
        }


        smartRefreshLayout.setEnableRefresh(true);
        // Pull-to-refresh reloads through loadData, whose onFinish stops the refresh animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        adapter = new ScheduleAdapter(mContext, R.layout.item_schedule, list);
        // Only a tap on the switch icon toggles the timer. The position indexes list directly, so
        // it refers to the same item the adapter shows.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_schedule_switch) {
                    changeSchedule(list.get(position),position);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tap elsewhere on the row opens the edit screen and passes the tapped timer
                // serialized as JSON.
                ScheduleAddActivity.start(mContext,kid,gson.toJson(list.get(position)),"1",deviceType);
            }
        });

        rvSchedule.setLayoutManager(new LinearLayoutManager(mContext));
        // viewType is ignored, so every row gets the same single right-side delete item. Its size
        // of 64 by 112 dp is converted to pixels.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem swipeMenuItem = new SwipeMenuItem(mContext);//创建一个swipeMenuItem
                swipeMenuItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                swipeMenuItem.setImage(R.drawable.delete);
                swipeMenuItem.setHeight(Dp2pxUtil.dip2px(mContext, 112));
                swipeMenuItem.setWidth(Dp2pxUtil.dip2px(mContext, 64));
                rightMenu.addMenuItem(swipeMenuItem);
            }
        };
        rvSchedule.setSwipeMenuCreator(mSwipeMenuCreator);
        rvSchedule.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge swipeMenuBridge, int adapterPosition) {
                // The menu closes before the request is sent, so the row does not stay open while
                // the request is in flight or if it fails.
                swipeMenuBridge.closeMenu();
                deleteSchedule(adapterPosition);
            }
        });

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_devider));

        rvSchedule.addItemDecoration(divider);

        rvSchedule.setAdapter(adapter);
        loadData();
    }

    private void deleteSchedule(final int p) {

        String id = list.get(p).getTimerId();
        // A composite id keeps only the part after the first dash. For example, "10013-5" becomes
        // "5" and is sent as 5, while "1200" is sent unchanged. Integer.parseInt throws
        // NumberFormatException if the remainder is not numeric.
        String newid=list.get(p).getTimerId().contains("-")?list.get(p).getTimerId().substring(list.get(p).getTimerId().indexOf("-")+1):id;
        final DeviceControlRequest request = new DeviceControlRequest();
        request.setName(DeviceControlNameEnum.CleanTimer.name());
        request.setDeviceId(kid);

        TimerAction action=new TimerAction();
        action.setTimerId(Integer.parseInt(newid));
        request.setTimerAction(action);
        Api.beforeSub(mContext, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        // The row is removed only after the server confirms. Then either the list
                        // or the empty view is shown, depending on what is left.
                        list.remove(p);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                            rvSchedule.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                            rvSchedule.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }


    private void loadData() {

        // Timers come from the device list rather than a dedicated call; the device is chosen by
        // kid.
        Api.beforeSub(mContext, Api.service().getDeviceList(kid))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> response) {
                        // Only the first device in the response is read.
                        if (response.getData() == null || response.getData().isEmpty()) {
                            // An empty response leaves the current list and the visibility of both
                            // views unchanged.
                            return;
                        }
                        // An empty timer list skips filtering and shows the empty view in the else
                        // branch.
                        List<DeviceStatusStateTimer> timer= response.getData().get(0).getStatus().getState().getTIMER();
                        if(timer.size()>0){
                            list.clear();
                            String str="";
                            // Socket 1, 2 or 3 maps to "10012", "10013" or "10014". Any other
                            // value, including the -1 default, leaves str empty.
                            switch (socket){
                                case 1:str="10012";
                                    break;
                                case 2:str="10013";
                                    break;
                                case 3:str="10014";
                                    break;
                            }

                            for(int i=0;i<timer.size();i++){
                                // A dash-free id above 1100 is always kept, for example "1200".
                                // With no socket, other dash-free ids are kept ("5") and dashed
                                // ones are dropped ("10012-5"). With socket 2, an id is kept only
                                // if it contains "10013": "10013-5" is kept, while "10012-5" and
                                // "900" are dropped. parseInt requires dash-free ids to be
                                // numeric.
                                if(!timer.get(i).getTimerId().contains("-")&&Integer.parseInt(timer.get(i).getTimerId())>1100){
                                    list.add(timer.get(i));
                                }else {
                                    if(TextUtils.isEmpty(str))
                                    {
                                        if(!timer.get(i).getTimerId().contains("-"))
                                            list.add(timer.get(i));
                                    }
                                    else {
                                        if(timer.get(i).getTimerId().contains(str)){
                                            list.add(timer.get(i));
                                        }
                                    }
                                }

                            }

                            // The adapter is notified before the views are swapped, so a list that
                            // becomes visible already shows the filtered rows.
                            adapter.notifyDataSetChanged();
                            if (list.size() > 0){
                                rl_empty.setVisibility(View.GONE);
                                rvSchedule.setVisibility(View.VISIBLE);
                            } else {
                                rl_empty.setVisibility(View.VISIBLE);
                                rvSchedule.setVisibility(View.GONE);
                            }
                        }else{
                            rl_empty.setVisibility(View.VISIBLE);
                            rvSchedule.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    protected void onFinish() {
                        // Stops the pull-to-refresh animation, both for a user refresh and for the
                        // initial load.
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // Failure handling is left to the base observer, and the list keeps its
                        // previous contents.
                        super.onFailed(e);

                    }
                });
    }


    public void changeSchedule(final DeviceStatusStateTimer entity, final int position) {
        String id = list.get(position).getTimerId();
        String newid=list.get(position).getTimerId().contains("-")?list.get(position).getTimerId().substring(list.get(position).getTimerId().indexOf("-")+1):id;
        DeviceControlRequest request = new DeviceControlRequest();
        DeviceControlNameEnum name = DeviceControlNameEnum.SetTimer;
        request.setDeviceId(kid);
        request.setName(name.name());
        TimerAction action=new TimerAction();
        action.setOnTime(entity.getOnTime());
        action.setOnTimeState(entity.isOnTimeState());
        action.setOffTime(entity.getOffTime());
        action.setOffTimeState(entity.isOffTimeState());

        action.setRepeat(entity.getRepeat());
        // Sends the timer's times, flags and repeat unchanged but with state inverted. For
        // example, an enabled timer is sent with state false.
        action.setState(!entity.isState());
        // ids of the form "prefix-id" use the part after the dash
        action.setTimerId(Integer.parseInt(newid));
        request.setTimerAction(action);

        Api.beforeSub(mContext, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {

                        // Flips the local state only after success, which matches the value that
                        // was sent. entity is the same list element, so the row and the request
                        // agree.
                        if (list.get(position).isState()) {
                            list.get(position).setState(false);
                        } else {
                            list.get(position).setState(true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }


    @OnClick({R.id.iv_header_back, R.id.iv_header_add})
    public void onViewClicked(View view) {
        // Back closes the screen. Add opens the add screen with the socket position, whereas an
        // item tap passes a timer JSON.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_header_add:
                ScheduleAddActivity.start(mContext,kid,socket,"1",deviceType);
                break;
        }
    }

    /**
     * Delivered on the main thread. Any message other than "refreshSchedule" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage message) {
        if (message.getMessage().equals("refreshSchedule")) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate. Without it, EventBus would keep
        // the destroyed activity and keep calling refresh on it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //解注册
    }
}
