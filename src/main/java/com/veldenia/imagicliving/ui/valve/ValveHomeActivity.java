/*
 * Switches the valve identified by kid into home mode. start passes mac, kid and an hour string as
 * extras. Tapping save builds a command from that hour and sends it as a Transparent
 * device-control request with the CUSTOM method. On success it posts a "model" event, shows the
 * server's info text and closes the screen.
 */
package com.veldenia.imagicliving.ui.valve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 电子阀home mode 设置页面
 */
public class ValveHomeActivity extends BaseActivity {

  @BindView(R.id.iv_header_back)
  ImageButton ivHeaderBack;
  @BindView(R.id.iv_header_close)
  ImageButton ivHeaderClose;
  @BindView(R.id.tv_home_mode_save)
  TextView tvHomeModeSave;
  String mac;
  int kid;
  @BindView(R.id.tv_header_title)
  TextView tvHeaderTitle;

  /**
   * The hour extra is not read in onCreate, only when save is tapped.
   */
  public static void start(Context context, String mac, int kid, String hour) {
    Intent starter = new Intent(context, ValveHomeActivity.class);
    starter.putExtra("mac", mac);
    starter.putExtra("hour", hour);
    starter.putExtra("kid", kid);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_valve_home);
    ButterKnife.bind(this);

    mac = getIntent().getStringExtra("mac");
    // kid defaults to 0 when the extra is missing, and that value is used as the device id in the
    // request.
    kid = getIntent().getIntExtra("kid", 0);
    tvHeaderTitle.setText(getString(R.string.Homemode));
  }


  @OnClick({R.id.iv_header_back, R.id.tv_home_mode_save})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_header_back:
        killMyself();
        break;
      case R.id.tv_home_mode_save:
        // The hour is appended to a fixed prefix. For example, "2" gives
        // "valvemode#mode*home#sMin*2".
        String hour = getIntent().getStringExtra("hour");
        choseModle("valvemode#mode*home#sMin*" + hour);
        break;
    }
  }

  /**
   * Sends the command string unchanged as the params of a Transparent control request aimed at
   * device kid.
   */
  private void choseModle(String command) {
    DeviceControlRequest req = new DeviceControlRequest();
    req.setName(DeviceControlNameEnum.Transparent.name());
    req.setDeviceId(kid);
    DeviceControlRequestExtension ext = new DeviceControlRequestExtension();
    ext.setMethod(ValueFinal.Method.CUSTOM);
    ext.setParams(command);
    req.setExtensions(ext);
    Api.beforeSub(mContext, Api.service().deviceControl(req)).subscribe(new MObserverResponse<BaseEntity>(mContext, true) {
      @Override
      protected void onData(BaseEntity data) {
        // Tells subscribers that the mode changed, so they can refresh.
        EventBus.getDefault().post(new EventMessage("model", "1"));//刷新主页面
        showToast(data.getInfo());//阀控制成功
        // The screen finishes only on success. On failure it stays open and onFailed leaves
        // handling to the base observer.
        finish();
      }

      @Override
      protected void onFailed(Throwable t, BaseEntity baseEntitys) {
        super.onFailed(t, baseEntitys);
      }

      @Override
      protected void onFinish() {

      }
    });
  }
}
