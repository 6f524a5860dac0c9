/*
 * Scans for scales with QNBleApi and lists each reported device once, keyed by MAC. onCreate
 * builds the adapter over the shared list, starts the spinner and calls startScan. startScan
 * queues a 60-second timeout, registers the discovery and connection listeners, and then starts
 * discovery. If the list is still empty when the timeout fires, the activity opens
 * BluetoothNotFoundActivity with type 30072 and closes. Tapping a row passes that device's MAC to
 * SetDeviceNameActivity, and onDestroy stops discovery and clears the listeners.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;

import java.util.ArrayList;
import java.util.List;

public class ScaleAddActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_scaleadd)
    RecyclerView rvScaleadd;
  @BindView(R.id.iv_scaleadd_small)
  ImageView ivScaleaddSmall;
  @BindView(R.id.ll_scaleadd_searching)
  LinearLayout llScaleaddSearching;
  @BindView(R.id.ll_scaleadd_found)
  LinearLayout llScaleaddFound;



    Animation rotateAnimation;
    ScaleSearchQuickAdapter adapter;
  /**
   * The adapter is built on this same list object, so adding here and calling notifyDataSetChanged
   * is enough to show a new row. The timeout handler reads its size.
   */
  List<QNBleDevice> list = new ArrayList<>();
    public static void start(Context context){
        Intent intent = new Intent(context,ScaleAddActivity.class);
        // With single-top, launching while this screen is already on top reuses it instead of
        // stacking a second scan.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    /**
     * Set by the row click just before connect() reads it.
     */
    QNBleDevice clickedDevice;
  /**
   * Created on the main thread, so the timeout runs on the same thread as the discovery callbacks'
   * list updates.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        // A non-empty list means at least one device was reported, so the timeout then does
        // nothing and the user stays on the list.
        if(list.size() == 0){
          // The delayed message can still arrive after the activity is finished. This check stops
          // it from opening the not-found screen then.
          if(!isDestroyed()){
            BluetoothNotFoundActivity.start(mContext, 30072);
            killMyself();
          }
        }

      }
    }
  };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_add);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.BluetoothDevices));
        adapter = new ScaleSearchQuickAdapter(R.layout.item_ble_search,list,mContext);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row position indexes the list directly, because the adapter shows the list in
                // insertion order.
                clickedDevice = list.get(position);
                connect();
            }
        });
        rvScaleadd.setLayoutManager(new LinearLayoutManager(mContext));
        rvScaleadd.setAdapter(adapter);

        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_ble_search);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // Fill-after keeps the spinner at its final transform instead of snapping back when one
        // run of the animation ends.
        rotateAnimation.setFillAfter(true);
        ivScaleaddSmall.startAnimation(rotateAnimation);

        startScan();
    }
  private void startScan() {
    // 60 * 1000 = 60,000 ms, so the empty-list check runs one minute after scanning begins.
    handler.sendEmptyMessageDelayed(0, 60 * 1000);
    // Both listeners are set before startBleDeviceDiscovery is called, so the first report already
    // has a handler.
    QNBleApi.getInstance(mContext).setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
      @Override
      public void onStartScan() {
        Log.i(TAG, "onStartScan: ");
      }

      @Override
      public void onDeviceDiscover(QNBleDevice qnBleDevice) {
        Log.i(TAG, "onDeviceDiscover: " + gson.toJson(qnBleDevice));
        // The found panel replaces the searching panel on every report, duplicates included.
        // Repeating it has no further effect.
        onScaned();
        // A report for a MAC already listed adds no row.
        for (QNBleDevice listed : list) {
          if (listed.getMac().equals(qnBleDevice.getMac())) {
            return;
          }
        }
        list.add(qnBleDevice);
        adapter.notifyDataSetChanged();
      }


      @Override
      public void onStopScan() {
        Log.i(TAG, "onStopScan: ");

      }

      @Override
      public void onScanFail(int i) {
        // A failed scan is only logged. The 60-second timeout still moves to the not-found screen
        // if nothing was listed.
        Log.i(TAG, "onScanFail: " + i);
      }

      @Override
      public void onBroadcastDeviceDiscover(QNBleBroadcastDevice qnBleBroadcastDevice) {
        Log.i(TAG, "onBroadcastDeviceDiscover: "+gson.toJson(qnBleBroadcastDevice));
      }

      @Override
      public void onKitchenDeviceDiscover(QNBleKitchenDevice qnBleKitchenDevice) {

      }
    });
    // Every connection callback is empty. Pairing is not handled on this screen.
    QNBleApi.getInstance(mContext).setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
      @Override
      public void onConnecting(QNBleDevice qnBleDevice) {
      }

      @Override
      public void onConnected(QNBleDevice qnBleDevice) {
      }

      @Override
      public void onServiceSearchComplete(QNBleDevice qnBleDevice) {

      }

      @Override
      public void onDisconnecting(QNBleDevice qnBleDevice) {
      }

      @Override
      public void onDisconnected(QNBleDevice qnBleDevice) {

      }

      @Override
      public void onConnectError(QNBleDevice qnBleDevice, int i) {

      }
    });
    //蓝牙，开启扫描
    QNBleApi.getInstance(mContext).startBleDeviceDiscovery(new QNResultCallback() {
      @Override
      public void onResult(int code, String s) {
        Log.i(TAG, "onResult: " + code + " msg=" + s);
        // Both outcomes of the start request are ignored apart from the log line above.
        if (code == CheckStatus.OK.getCode()) {

        } else {

        }
      }
    });
  }

    private void onScaned() {
        llScaleaddFound.setVisibility(View.VISIBLE);
        llScaleaddSearching.setVisibility(View.GONE);
    }

    private void connect() {
        // No Bluetooth connection is made here. The selected MAC, the literal "nopassword" and
        // type 30072 are passed to SetDeviceNameActivity.star.
        SetDeviceNameActivity.star(mContext, clickedDevice.getMac(), "nopassword", 30072);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops discovery and removes both listeners this screen set, so the API's callbacks no
        // longer touch this activity's list or views.
        QNBleApi.getInstance(mContext).stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int i, String s) {

            }
        });
        QNBleApi.getInstance(mContext).stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == CheckStatus.OK.getCode()) {
                    //蓝牙扫描停止成功
                } else {
                    //蓝牙扫描停止失败

                }
            }
        });
        QNBleApi.getInstance(mContext).setBleDeviceDiscoveryListener(null);
        QNBleApi.getInstance(mContext).setBleConnectionChangeListener(null);
    }

    /**
     * Back only finishes the screen. Scanning is stopped in onDestroy.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
