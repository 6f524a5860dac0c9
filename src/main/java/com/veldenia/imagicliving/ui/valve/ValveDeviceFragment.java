/*
 * Lists the sub-devices that hang under one valve, lets the user remove one by swiping, and opens
 * a device or the add-device screen. onViewCreated reads kid and mac from the arguments. It then
 * sets up the adapter over list_device, a swipe delete menu, a confirmation popup and
 * pull-to-refresh, and calls load. load fills list_device only from the device list cached in
 * SPUtils under "deviceList"; it makes no network call. delete asks the server to remove a device.
 * Once that succeeds, it removes the device from both list_device and the cached JSON and posts
 * events so other screens refresh.
 */
package com.veldenia.imagicliving.ui.valve;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.subDevice.SelectDeviceActivity;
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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ValveDeviceFragment extends BaseFragment {

  @BindView(R.id.iv_header_back)
  ImageButton ivHeaderBack;
  @BindView(R.id.tv_header_title)
  TextView tvHeaderTitle;
  @BindView(R.id.iv_header_add)
  ImageView ivHeaderAdd;
  /**
   * The adapter holds this same list instance, so the list is cleared and changed in place and
   * never reassigned.
   */
  private List<DeviceListEntity> list_device = new ArrayList<>();
  @BindView(R.id.rv_subDevice)
  SwipeRecyclerView rvSubDevice;
  SubDeviceListAdapter adapter;
  @BindView(R.id.smartrefreshlayout_subDevice)
  SmartRefreshLayout smartrefreshlayoutSubDevice;
  /**
   * Parent valve mac. load keeps only devices whose mac starts with it, and it is passed on to
   * SelectDeviceActivity.
   */
  String mac;
  int kid;
  @BindView(R.id.tv_emptylist)
  TextView tvEmptylist;
  @BindView(R.id.iv_emptylist)
  ImageView ivEmptylist;
  @BindView(R.id.rl_emptylist)
  RelativeLayout rlEmptylist;
  /**
   * Set in onViewCreated and passed unchanged to SelectDeviceActivity.start.
   */
  int type;
  Unbinder unbinder;
  /**
   * One popup is reused for every delete. Its button listener is replaced each time a swipe-menu
   * item is tapped.
   */
  PopupwindowNotice ppw_delete;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.activity_sub_valve_list, container, false);
    // Kept so onDestroyView can clear the bound views.
    unbinder = ButterKnife.bind(this, rootView);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // kid is passed on when adding a device. mac is the prefix that load matches sub-device macs
    // against.
    kid = getArguments().getInt("kid");
    mac = getArguments().getString("mac");
    type = 30011;

    tvHeaderTitle.setText(getString(R.string.devices));
    ivHeaderAdd.setVisibility(View.VISIBLE);

    rlEmptylist.setBackgroundColor(Color.parseColor("#F6F7FA"));

    ppw_delete = new PopupwindowNotice(getActivity());

    adapter = new SubDeviceListAdapter(R.layout.item_subdevice_list, list_device);
    // A click on any child view in a row opens that device. position indexes list_device directly,
    // which works because the adapter shows this same list.
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //进入子设备页面
        Utils.deviceJump(mContext, list_device.get(position));
      }
    });

    tvEmptylist.setText("No device");
    ivEmptylist.setImageResource(R.drawable.empty_sub_device);

    // 创建菜单：
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
      @Override
      public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // Sizes the menu item as 72 by 82 dp, converted to pixels. Each row gets a single delete
        // item on its right side.
        int width = Dp2pxUtil.dip2px(baseActivity, 72);
        int height = Dp2pxUtil.dip2px(baseActivity, 82);
        SwipeMenuItem deleteItem = new SwipeMenuItem(baseActivity)
                .setBackgroundColor(getResources().getColor(R.color.grey_top))
                .setImage(R.drawable.delete)
                .setHeight(height)
                .setWidth(width);
        rightMenu.addMenuItem(deleteItem); // 把菜单添加到右侧菜单
      }
    };

    // The popup's title and text are set once here. Its button listener is attached later, on each
    // menu tap.
    ppw_delete
            .setBtnType(2)
            .setTitle(getString(R.string.RemovethisDevice))
            .setGravity(Gravity.CENTER)
            .setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_));

    rvSubDevice.setSwipeMenuCreator(mSwipeMenuCreator);
    rvSubDevice.setOnItemMenuClickListener(new OnItemMenuClickListener() {
      @Override
      public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // Closing the swipe menu before the dialog returns the row to normal whether the user
        // confirms or cancels.
        menuBridge.closeMenu();

        // Captures the tapped adapterPosition for Remove. Because the listener is replaced on
        // every tap, only the latest position is used.
        ppw_delete.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
          @Override
          public void onRightBtnClick() {
            delete(adapterPosition);
            ppw_delete.dismiss();
          }

          @Override
          public void onLeftBtnClick() {
            ppw_delete.dismiss();
          }
        });
        ppw_delete.showPopupwindow(getView());
      }
    });


    rvSubDevice.setLayoutManager(new LinearLayoutManager(mContext));
    rvSubDevice.setAdapter(adapter);

    // The list is cleared first because load only appends. Without the clear, each pull would show
    // every entry twice.
    smartrefreshlayoutSubDevice.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        //刷新数据
        list_device.clear();
        load();
      }
    });

    // First fill, from the cache only.
    load();
  }

  /**
   * Sends a delete request for the device at adapterPosition. Local state changes only inside
   * onData, after the server call succeeds.
   */
  private void delete(int adapterPosition) {
    DeviceListEntity item = list_device.get(adapterPosition);
    Api.beforeSub(baseActivity, Api.service().deleteKDevice(item.getDeviceId()))
            .subscribe(new MObserverResponse<BaseEntity>(baseActivity, true, true) {
              @Override
              protected void onData(BaseEntity data) {
                // Removes by the position captured when the menu was tapped.
                list_device.remove(adapterPosition);//删除数据源,移除集合中当前下标的数据
                if (list_device.size() == 0) {
                  rlEmptylist.setVisibility(View.VISIBLE);
                }
                // The cache holds a BaseEntity as JSON. Every entry with this device id is removed
                // and the result is written back, so later load calls, which read only this cache,
                // no longer show it.
                String device_str = (String) SPUtils.get(baseActivity, "deviceList", "");
                BaseEntity<ArrayList<DeviceListEntity>> cache = new Gson().fromJson(device_str, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
                }.getType());
                if (cache != null && cache.getDatalist() != null) {
                  List<DeviceListEntity> all = cache.getDatalist();
                  // The loop walks backward so that removing index i does not shift entries still
                  // to be checked. For example, ids [A,B,B] with B removed: i=2 removes, i=1
                  // removes, i=0 keeps, leaving [A].
                  for (int i = all.size() - 1; i >= 0; i--) {
                    // Objects.equals also handles null ids without throwing.
                    if (Objects.equals(all.get(i).getDeviceId(), item.getDeviceId())) {
                      all.remove(i);
                    }
                  }
                  SPUtils.putApply(mContext, "deviceList", gson.toJson(cache));
                }
                adapter.notifyDataSetChanged();//刷新列表

                // Posts a "refresh" event for subscribers elsewhere, then asks for a sync of the
                // removed device's mac.
                EventBus.getDefault().post(new EventMessage("refresh"));

                Utils.requestSync(baseActivity, item.getDeviceMac(), 1);//刷新主页面
              }

              @Override
              protected void onFinish() {

              }
            });

  }

  /**
   * Appends matching cached devices to list_device without clearing it, so callers must clear
   * first when refreshing. For example, with mac "AB12": "AB12#01" is kept, while "CD34#01" and
   * "AB12" (no '#') are skipped.
   */
  private void load() {
    String device_str = (String) SPUtils.get(baseActivity, "deviceList", "");
    BaseEntity<ArrayList<DeviceListEntity>> deviceList = new Gson().fromJson(device_str, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
    }.getType());
    if (deviceList != null && deviceList.getDatalist() != null) {
      List<DeviceListEntity> data = deviceList.getDatalist();
      // 只保留挂在当前阀门下的子设备（mac 格式为 "父mac#..."）
      for (int i = 0; i < data.size(); i++) {
        if (data.get(i).getDeviceMac().contains("#")) {
          if (data.get(i).getDeviceMac().split("#")[0].equals(mac)) {
            list_device.add(data.get(i));
          }
        }
      }
    }
    // Shows the empty placeholder only when nothing matched.
    if (list_device.size() == 0) {
      rlEmptylist.setVisibility(View.VISIBLE);
    } else {
      rlEmptylist.setVisibility(View.GONE);
    }
    adapter.notifyDataSetChanged();
    // Ends the pull-to-refresh indicator. It is also called on the first load, when no refresh is
    // running.
    smartrefreshlayoutSubDevice.finishRefresh();
  }

  /**
   * Left empty; this screen loads its data through load from onViewCreated.
   */
  @Override
  protected void loadData() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound views, so nothing may touch them after this call.
    unbinder.unbind();
  }

  /**
   * The binding class routes both header buttons here, and the switch tells them apart by view id.
   */
  @OnClick({R.id.iv_header_back, R.id.iv_header_add})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_header_back:
        baseActivity.killMyself();
        break;
      case R.id.iv_header_add:
        // Passes type, kid and mac on to the device-selection screen.
        SelectDeviceActivity.start(mContext, type, kid, mac);
        break;
    }
  }
}
