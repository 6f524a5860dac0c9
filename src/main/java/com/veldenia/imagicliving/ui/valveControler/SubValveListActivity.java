/*
 * Lists the sub-devices of the controller identified by mac, read from the device list cached in
 * SPUtils under "deviceList". load keeps the cached entries whose deviceMac has a '#' and whose
 * part before the first '#' equals mac. It appends them to list_device, which the adapter shares,
 * toggles the empty placeholder and ends the pull-to-refresh. Swiping a row reveals a delete
 * button; confirming calls deleteKDevice, and on success delete removes the row and matching cache
 * entries, posts a "refresh" EventBus message and calls Utils.requestSync. The header add button
 * opens SelectDeviceActivity.
 */
package com.veldenia.imagicliving.ui.valveControler;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.subDevice.SelectDeviceActivity;
import com.veldenia.imagicliving.ui.valve.SubDeviceListAdapter;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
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

public class SubValveListActivity extends BaseActivity {

    int kid,type;
    String mac;
    /**
     * Holds list_device by reference, so rows change only when the list is mutated and
     * notifyDataSetChanged is called.
     */
    SubDeviceListAdapter adapter;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.rv_subDevice)
    SwipeRecyclerView rvSubDevice;
    @BindView(R.id.smartrefreshlayout_subDevice)
    SmartRefreshLayout smartrefreshlayoutSubDevice;
    @BindView(R.id.tv_emptylist)
    TextView tvEmptylist;
    @BindView(R.id.iv_emptylist)
    ImageView ivEmptylist;
    @BindView(R.id.rl_emptylist)
    RelativeLayout rlEmptylist;

    /**
     * The single list that load appends to and delete removes from; the adapter shares this
     * instance, so it is cleared rather than reassigned.
     */
    private List<DeviceListEntity> list_device = new ArrayList<> ();
    /**
     * One confirmation popup reused for every delete.
     */
    PopupwindowNotice ppw_delete;

    public static void start(Context context, int kid,String mac,int type) {
        Intent intent = new Intent(context, SubValveListActivity.class);
        intent.putExtra("kid",kid);
        intent.putExtra("mac",mac);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_sub_valve_list);
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid",0);
        mac = getIntent ().getStringExtra("mac");
        type = getIntent ().getIntExtra("type",0);
        ivHeaderAdd.setVisibility (View.VISIBLE);
        ppw_delete=new PopupwindowNotice(this);
        adapter = new SubDeviceListAdapter(R.layout.item_subdevice_list, list_device);
        // position indexes list_device directly, since the adapter displays that same list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Utils.deviceJump(mContext,list_device.get(position));
            }
        });
        tvEmptylist.setText("No device");
        ivEmptylist.setImageResource(R.drawable.empty_sub_device);
        // Gives every row one right-side delete item, 72dp wide and 82dp high.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackgroundColor(getResources().getColor (R.color.grey_top));
                deleteItem.setImage(R.drawable.delete);
                deleteItem.setHeight(Dp2pxUtil.dip2px(mContext,82));
                deleteItem.setWidth(Dp2pxUtil.dip2px(mContext,72));
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        rvSubDevice.setSwipeMenuCreator(swipeMenuCreator);
        // adapterPosition is captured when the menu is tapped and used only if the user confirms
        // Remove.
        rvSubDevice.setOnItemMenuClickListener(new OnItemMenuClickListener(){
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
                // Closes the swiped row before the dialog opens so it does not stay slid open
                // behind it.
                menuBridge.closeMenu();
                ppw_delete.setBtnType(2)
                        .setTitle(getString(R.string.RemovethisDevice))
                        .setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel),getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {
                                delete(adapterPosition);
                                ppw_delete.dismiss();
                            }
                            @Override
                            public void onLeftBtnClick() {
                                ppw_delete.dismiss();
                            }
                        })
                        .showPopupwindow(getWindow().getDecorView());
            }
        });
        rvSubDevice.setLayoutManager(new LinearLayoutManager(mContext));
        rvSubDevice.setAdapter(adapter);
        // load only appends, so clearing first stops a refresh from duplicating every row.
        smartrefreshlayoutSubDevice.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list_device.clear();
                load();
            }
        });
        load ();
    }
    /**
     * Removes list_device entries only after the server confirms, so a failed request leaves both
     * the list and the cache unchanged.
     */
    private void delete(final int adapterPosition) {
        Api.beforeSub(mContext,Api.service().deleteKDevice( list_device.get(adapterPosition).getDeviceId() )).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
            @Override
            protected void onData(BaseEntity result) {
                // The removed entry is kept so its id can be matched against the cached list.
                DeviceListEntity removed = list_device.remove (adapterPosition);
                // Only shows the placeholder; the list cannot grow here, so there is no case that
                // hides it.
                if (list_device.size()==0){
                    rlEmptylist.setVisibility (View.VISIBLE);
                }
                // Parsed the same way as in load; an empty cached string gives null from Gson,
                // which skips the cache update.
                String cached = (String) SPUtils.get (mContext, "deviceList", "");
                BaseEntity<ArrayList<DeviceListEntity>> cache = new Gson ().
                        fromJson(cached, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {}.getType());
                if (cache!=null&&cache.getDatalist () != null){
                    List<DeviceListEntity> all = cache.getDatalist();
                    // Walking backwards keeps indexes of unvisited entries stable while removing.
                    // Every cached entry with the same id goes, compared as strings so that equal
                    // ids match whatever their numeric type.
                    for (int i = all.size () - 1; i >= 0; i--) {
                        if (String.valueOf(all.get(i).getDeviceId()).equals(String.valueOf(removed.getDeviceId()))){
                            all.remove(i);
                        }
                    }
                    // Writing the trimmed cache back means the next load, here or on any screen
                    // reading "deviceList", omits the device.
                    SPUtils.putApply (mContext,"deviceList",gson.toJson (cache));
                }
                adapter.notifyDataSetChanged ();
                EventBus.getDefault ().post (new EventMessage ("refresh"));
                Utils.requestSync(mContext,mac,1);
            }

            @Override
            protected void onFinish() {

            }
        });
    }
    /**
     * Example: with mac "A1", "A1#3" is kept, "A12#3" is skipped because the prefix must match
     * exactly, and "A1" without '#' is skipped. Called on create and on refresh, it reads the
     * cache only and makes no request.
     */
    private void load() {
        String string = (String) SPUtils.get (mContext, "deviceList", "");
        BaseEntity<ArrayList<DeviceListEntity>> baseEntity = new Gson ().
                fromJson(string, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {}.getType());
        if (baseEntity!=null&&baseEntity.getDatalist () != null){
            List<DeviceListEntity> datalist = baseEntity.getDatalist();
            for (int i = 0; i <datalist.size ();i++) {
                    if (datalist.get(i).getDeviceMac().contains("#") &&
                            datalist.get(i).getDeviceMac().split("#")[0].equals(mac)){
                        list_device.add(datalist.get(i));
                    }
            }
        }
        // The placeholder is visible exactly when no sub-device matched.
        if (list_device.size()==0){
            rlEmptylist.setVisibility (View.VISIBLE);
        }else rlEmptylist.setVisibility (View.GONE);
        adapter.notifyDataSetChanged ();
        // Also runs on the first load, when no refresh is active.
        smartrefreshlayoutSubDevice.finishRefresh ();
    }

    @OnClick({R.id.iv_header_back, R.id.iv_header_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_header_add:
                // Forwards the code 30011 together with this controller's kid and mac.
                SelectDeviceActivity.start(mContext, 30011,kid,mac);
                break;
        }
    }
}
