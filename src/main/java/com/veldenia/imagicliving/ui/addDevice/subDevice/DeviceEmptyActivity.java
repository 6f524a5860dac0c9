/*
 * Shows a single message for a device type: start() passes the type as the "deviceType" extra, and
 * onCreate reads it back (0 if absent) and chooses between a fixed text and a prompt naming the
 * type. The back button closes the screen.
 */
package com.veldenia.imagicliving.ui.addDevice.subDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.utils.Utils;

public class DeviceEmptyActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_deviceEmpty)
    TextView tv_empty;
    int deviceType;

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, DeviceEmptyActivity.class);
        starter.putExtra("deviceType", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_empty);
        ButterKnife.bind(this);
        // The type is read only from the "deviceType" extra that start() writes, so opening the
        // screen another way shows the text for type 0.
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // Valve sub-device types get the fixed nodevice text. Every other type, including 0, fills
        // the youneedtoadd format string with the type's display name in lower case.
        if (ValueFinal.isValveSubDevice(deviceType)) {
            tv_empty.setText(getString(R.string.nodevice));
        } else
            tv_empty.setText(String.format(getString(R.string.youneedtoadd), Utils.getDeviceTypeName(mContext, deviceType).toLowerCase()));
    }


    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
