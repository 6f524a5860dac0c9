/*
 * Builds a pick list of scene-trigger devices from the cached device list and sends a tap to the
 * trigger screen for that device's type. onCreate binds the views and registers with EventBus. It
 * then attaches the adapter to the still-empty list, filters Utils.getDeviceList through
 * isConditionDevice, and refreshes. conditionJump serialises the chosen device with gson and
 * starts the matching screen with position -1. The activity stays registered until onDestroy, so
 * any DeviceTriggerEntity posted in the meantime closes it through kill.
 */
package com.veldenia.imagicliving.ui.scene.condition;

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
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.adapter.DeviceAdapter;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the cached devices whose state can trigger a scene (motion, contact, button and water
 * sensors, in-wall switches). Tapping one opens that device's trigger screen for a new condition;
 * this list closes once the trigger is posted.
 */
public class SceneConditionDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_sceneCondition_device)
    RecyclerView rvSceneConditionDevice;
    /**
     * Backing list shared with the adapter. It is filled in place after setAdapter, so the field
     * must keep pointing at this same list.
     */
    private List<DeviceListEntity> list_type = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, SceneConditionDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_device);
        ButterKnife.bind(this);
        // Registered for the activity's whole life so that kill can fire; paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Devices));

        DeviceAdapter adapter = new DeviceAdapter(R.layout.item_select_device, list_type);
        rvSceneConditionDevice.setLayoutManager(new LinearLayoutManager(mContext));
        // A child-click listener only reaches taps on child views that the adapter registers for
        // clicks, not taps on the row as a whole.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The full cached device entry goes on, so the trigger screen receives every field
                // as JSON.
                conditionJump(list_type.get(position));
            }
        });
        // The adapter shows this view while list_type is empty, for example when the account has
        // none of the five device types.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        ((ImageView) emptyView.findViewById(R.id.iv_emptylist)).setImageResource(R.drawable.scene_nodevice);
        ((TextView) emptyView.findViewById(R.id.tv_emptylist)).setText(getString(R.string.Nodevice));
        adapter.setEmptyView(emptyView);
        rvSceneConditionDevice.setAdapter(adapter);

        // Keeps cache order. For example, cached types 201, 5 and 30041 leave the 201 and 30041
        // devices in that order.
        for (DeviceListEntity device : Utils.getDeviceList(mContext)) {
            if (isConditionDevice(device.getdeviceType())) {
                list_type.add(device);
            }
        }
        // Items were added after setAdapter, so the adapter must be told. Without this call the
        // empty view would stay on screen.
        adapter.notifyDataSetChanged();
    }

    /**
     * Types that have a trigger screen: motion 201, contact 202, button 217, water 218 sensors
     * and the in-wall switch 30041.
     */
    static boolean isConditionDevice(int type) {
        return type == 201 || type == 202 || type == 217 || type == 218 || type == 30041;
    }

    private void conditionJump(DeviceListEntity device) {
        String json = gson.toJson(device);
        // Any other type falls through and no screen is started. isConditionDevice keeps such
        // devices out of the list.
        switch (device.getdeviceType()) {
            case 201:
                SceneConditionMotionSensorActivity.start(mContext, json, -1);
                break;
            case 202:
                SceneConditionContactSensorActivity.start(mContext, json, -1);
                break;
            case 217:
                SceneConditionButtonSensorActivity.start(mContext, json, -1);
                break;
            case 218:
                SceneConditionWaterSensorActivity.start(mContext, json, -1);
                break;
            case 30041:
                SceneConditionInwallActivity.start(mContext, json, -1);
                break;
        }
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

    /**
     * A trigger posted by the device's screen closes this list too, like SceneConditionActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kill(SceneEntity.DeviceTriggerEntity triggerEntity) {
        // Any posted trigger closes this list, whichever device produced it.
        killMyself();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and still deliver
        // triggers to kill.
        EventBus.getDefault().unregister(this);
    }
}
