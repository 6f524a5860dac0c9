/*
 * Builds the list of choices for adding a sub-device and hands the tapped entry to
 * SubDeviceConfigActivity. With no kid extra (kid 0), it parses the device list cached under
 * "deviceList" and keeps the entries whose deviceType suits the requested sub-device type. With a
 * kid, it makes one entry for each type in ValueFinal's valve or hub sub-device table. Both paths
 * fill list_type, which DeviceAdapter shows and the child-click listener indexes by position, so
 * the list and the adapter must stay in step.
 */
package com.veldenia.imagicliving.ui.addDevice.subDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.adapter.DeviceAdapter;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.rv_selectDevice)
    RecyclerView recyclerView;

    int type;
    int kid;
    String mac;
    LinearLayout llSelectDeviceDeviceList;
    /**
     * Filled once in onCreate before the adapter is created; click positions index straight into
     * it.
     */
    List<DeviceListEntity> list_type = new ArrayList<>();

    /**
     * Sends no kid extra, so kid reads as 0 and onCreate takes the cached-list path.
     */
    public static void start(Context context, int type) {

        Intent intent = new Intent(context, SelectDeviceActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Sends kid and mac, so onCreate lists sub-device types for that kid instead of cached
     * devices.
     */
    public static void start(Context context, int type, int kid, String mac) {
        Intent intent = new Intent(context, SelectDeviceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("kid", kid);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        kid = getIntent().getIntExtra("kid", 0);
        // mac is null when the screen was opened with the one-type start().
        mac = getIntent().getStringExtra("mac");
        if (kid == 0) {//从缓存的设备列表中筛选可添加子设备的网关
            String result = (String) SPUtils.get(mContext, "deviceList", "");
            BaseEntity<ArrayList<DeviceListEntity>> lightListRtv = new Gson().fromJson(result, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
            }.getType());

            // A parse that yields no object, or an entity with no datalist, skips the loop and
            // leaves the list empty.
            if (lightListRtv != null && lightListRtv.getDatalist() != null) {
                List<DeviceListEntity> deviceListEntities = lightListRtv.getDatalist();
                for (int i = 0; i < deviceListEntities.size(); i++) {

                    // Valve sub-device types keep entries of three device types, and hub
                    // sub-device types keep only type 19. A type that passes neither check adds
                    // nothing. Example: with cached entries of types 19 and 30011, a valve
                    // sub-device type keeps both, while a hub sub-device type keeps only the 19
                    // entry.
                    if (ValueFinal.isValveSubDevice(type)) {
                        if (deviceListEntities.get(i).getdeviceType() == 30016 ||
                                deviceListEntities.get(i).getdeviceType() == 30011 ||
                                deviceListEntities.get(i).getdeviceType() == 19) {
                            list_type.add(deviceListEntities.get(i));
                        }
                    } else if (ValueFinal.isHubSubDevice(type)) {
                        if (deviceListEntities.get(i).getdeviceType() == 19) {
                            list_type.add(deviceListEntities.get(i));
                        }
                    }
                }
            }
        } else {//获取kid下的子设备类型
            int[] deviceType;
            // Any type that isValve rejects falls to the hub table, so the hub table is also used
            // for types that are neither.
            if (ValueFinal.isValve(type)) {
                deviceType = ValueFinal.ValveSubdevice;
            } else
                deviceType = ValueFinal.HubSubdevice;

            for (int i = 0; i < deviceType.length; i++) {
                // This local type shadows the field type inside the loop; the field keeps the
                // value from the extra.
                int type = deviceType[i];
                // Each built entry carries the listed type's display name and the type itself,
                // plus the mac and kid from the intent, so a click can pass them on.
                list_type.add(new DeviceListEntity(Utils.getDeviceTypeName(mContext, type), type, mac, kid));
            }

        }
        DeviceAdapter adapter = new DeviceAdapter(R.layout.item_select_device, list_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener((new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // On the cached path each entry is a device, and the type to add is the original
                // extra, sent with that device's id and mac. On the kid path the entry's own
                // deviceType is the type to add.
                if (kid == 0) {//list里面只放device
                    SubDeviceConfigActivity.start(mContext, getIntent().getIntExtra("type", 0), list_type.get(i).getDeviceId(), list_type.get(i).getDeviceMac());
                } else
                    SubDeviceConfigActivity.start(mContext, list_type.get(i).getdeviceType(), list_type.get(i).getDeviceId(), list_type.get(i).getDeviceMac());
            }
        }));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pairs a name with a type string, both set once in the constructor.
     */
    class deviceEntity {
        String name;
        String type;

        public deviceEntity(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Only the back button is bound, so the switch has one case.
     */
    @OnClick({R.id.iv_header_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
        }
    }

}
