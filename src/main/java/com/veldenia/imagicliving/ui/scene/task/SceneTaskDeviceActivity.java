/*
 * Lists the stored devices that can serve as scene tasks and opens the matching configuration
 * screen when one is tapped. Devices come from the "deviceList" preference, parsed and filtered by
 * type once in onCreate. The screen stays registered on the EventBus while it lives and closes
 * itself when an ActionEntity is posted, which happens when a device screen such as the garage
 * lamp one finishes a choice.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneTaskDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_sceneTask_device)
    RecyclerView rvSceneTaskDevice;
    /**
     * Backing list shared with the adapter. It holds only devices whose type passes
     * ValueFinal.isSceneTaskDevice.
     */
    private List<DeviceListEntity> list_type = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, SceneTaskDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task_device);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, so kill can fire only while
        // this screen exists.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Devices));

        DeviceAdapter adapter = new DeviceAdapter(R.layout.item_select_device, list_type);
        rvSceneTaskDevice.setLayoutManager(new LinearLayoutManager(mContext));
        // Child taps open the configuration screen that Utils.sceneTaskDeviceJump chooses for the
        // tapped device.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                gson.toJson(list_type.get(position));
                Utils.sceneTaskDeviceJump(mContext,list_type.get(position));
            }
        });
        // Shown by the adapter in place of rows when list_type is empty, for example when no
        // stored device passes the filter.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_list, null);
        ivEmptylist = (ImageView) popupView.findViewById(R.id.iv_emptylist);
        tvEmptylist = (TextView) popupView.findViewById(R.id.tv_emptylist);
        ivEmptylist.setImageResource(R.drawable.scene_nodevice);
        tvEmptylist.setText(getString(R.string.Nodevice));
        adapter.setEmptyView(popupView);
        rvSceneTaskDevice.setAdapter(adapter);

        // The preference value is the saved device-list response, parsed below as a BaseEntity
        // wrapping the list.
        String entity = (String) SPUtils.get(mContext, "deviceList", "");

        Gson gson = new Gson();
        BaseEntity<ArrayList<DeviceListEntity>> baseEntity = gson.fromJson(entity, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
        }.getType());
        // Skips filtering when parsing produced nothing or the wrapper has no list. The empty view
        // then shows.
        if (baseEntity!=null&&baseEntity.getDatalist() != null) {
            List<DeviceListEntity> list = baseEntity.getDatalist();
            for (int i = 0; i < list.size(); i++) {
                if (ValueFinal.isSceneTaskDevice(list.get(i).getdeviceType())) {
                    list_type.add(list.get(i));
                }
            }
        }
        // Needed because list_type is filled after the adapter was attached to the RecyclerView.
        adapter.notifyDataSetChanged();
    }


    ImageView ivEmptylist;
    TextView tvEmptylist;
    RelativeLayout rlEmptylist;

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

    /**
     * Delivered on the main thread. When a device screen posts its finished action, this list
     * closes too, so the user lands back on the screen that opened it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kill(SceneEntity.ActionEntity entity) {
        killMyself();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
