/*
 * Lists one mini hub's child devices and lets the user open one or start adding another. onCreate
 * reads mac and kid from the intent and attaches a DeviceAdapter over list_device. It then copies
 * into that list each saved device whose mac contains both the hub's mac and a '#'. Tapping a
 * row's clickable area passes the device at that position to Utils.deviceJump. The child-add
 * button starts device selection for this hub with kid and mac. The list is built once in onCreate
 * and is not refreshed while the screen stays open.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.ui.addDevice.subDevice.SelectDeviceActivity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MiniHubSubdeviceActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_miniHubSubdevice_remoteAdd)
    ImageView ivMiniHubSubdeviceRemoteAdd;
    @BindView(R.id.tv_miniHub_noRemoteDevice)
    TextView tvMiniHubNoRemoteDevice;
    @BindView(R.id.iv_miniHubSubdevice_ChildDeviceAdd)
    ImageView ivMiniHubSubdeviceChildDeviceAdd;
    @BindView(R.id.rv_miniHubSubDevice)
    RecyclerView rvMiniHubSubDevice;
    @BindView(R.id.tv_miniHubSubDevice_noChildDevice)
    TextView tvMiniHubSubDeviceNoChildDevice;
    /**
     * kid defaults to 0 and mac to null when the caller omits the extras.
     */
    int kid;
    String mac;
    DeviceAdapter adapter;
    /**
     * Backs both the adapter and the click listener, so a row position indexes straight into it.
     */
    private List<DeviceListEntity> list_device = new ArrayList<>();

    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, MiniHubSubdeviceActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_subdevice);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Devices));
        kid = getIntent().getIntExtra("kid", 0);
        mac = getIntent().getStringExtra("mac");
        adapter = new DeviceAdapter(R.layout.item_select_device, list_device);
        rvMiniHubSubDevice.setLayoutManager(new LinearLayoutManager(mContext));
        // Only child views registered in convert raise this callback, and position is the row's
        // index in list_device.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Utils.deviceJump(mContext, list_device.get(position));
            }
        });
        rvMiniHubSubDevice.setAdapter(adapter);

        // Example: with hub mac "AB12", device mac "AB12#2" is kept, "AB12" is skipped because it
        // has no '#', and "CD34#1" is skipped. The hub mac may appear anywhere in the string, not
        // only as a prefix.
        List<DeviceListEntity> list = Utils.getDeviceList(mContext);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDeviceMac().contains(mac) && list.get(i).getDeviceMac().contains("#")) {
                list_device.add(list.get(i));
                // The empty-state label is hidden once any child matches. With no match it keeps
                // the visibility the layout gives it.
                tvMiniHubSubDeviceNoChildDevice.setVisibility(View.GONE);
            }
        }
        // One refresh after the loop, because rows were added after the adapter was attached.
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_header_back, R.id.iv_miniHubSubdevice_remoteAdd, R.id.iv_miniHubSubdevice_ChildDeviceAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_miniHubSubdevice_remoteAdd:
                break;
            case R.id.iv_miniHubSubdevice_ChildDeviceAdd:
                // Passes the hub's kid and mac so the selection screen can tie the new device to
                // this hub.
                SelectDeviceActivity.start(mContext, 19, kid, mac);
                break;
        }
    }

    /**
     * Fills each row with an icon chosen by device type and the device name. It registers the row
     * container as a clickable child so taps reach the listener set in onCreate.
     */
    class DeviceAdapter extends BaseQuickAdapter<DeviceListEntity, BaseViewHolder> {

        public DeviceAdapter(int layoutResId, List<DeviceListEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceListEntity item) {
            helper.setImageResource(R.id.iv_item_selectDevice, Utils.getDeviceImg(item.getdeviceType()));
            helper.setText(R.id.tv_item_selectDevice, item.getDeviceName());
            helper.addOnClickListener(R.id.ll_item_selectDevice);
        }
    }
}
