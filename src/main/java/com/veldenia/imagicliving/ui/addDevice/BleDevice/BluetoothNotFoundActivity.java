/*
 * Screen shown when a device search finds nothing. The caller passes a device type through start()
 * as the "deviceType" extra, and onCreate reads it back. That stored value decides which search
 * screen "try again" reopens and which help screen the second link opens. Only 30071 and 30072
 * lead anywhere. Any other value, including the default 0, makes "try again" just close the screen
 * and makes the help link do nothing.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class BluetoothNotFoundActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.tv_trackernotfound_tryagain)
    TextView tvTrackernotfoundTryagain;
    @BindView(R.id.tv_trackernotfound_noble)
    TextView tvTrackernotfoundNoble;

    int deviceType;
    /**
     * Static launcher. The type goes in under the same "deviceType" key that onCreate reads, so
     * the two must stay in step.
     */
    public static void start(Context context,int deviceType){
        Intent intent = new Intent(context, BluetoothNotFoundActivity.class);
        intent.putExtra("deviceType",deviceType);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_not_found);
        ButterKnife.bind(this);
        // If the extra is missing, the type becomes 0. Neither branch in the click handlers
        // matches 0.
        deviceType = getIntent().getIntExtra("deviceType",0);
        tvHeaderTitle.setText(getString(R.string.BluetoothDevices));
    }

    @OnClick({R.id.iv_header_back, R.id.tv_trackernotfound_tryagain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            // Starts a new search screen for the stored type and then closes this one. The help
            // screen is left open by the other handler. With deviceType 30072, for example,
            // ScaleAddActivity opens and this screen finishes.
            case R.id.tv_trackernotfound_tryagain:
                if(deviceType==30071){
                    startActivity(new Intent(mContext, TrackerSearchActivity.class));
                }
                if(deviceType==30072){
                    startActivity(new Intent(mContext, ScaleAddActivity.class));
                }
                killMyself();
                break;
        }
    }

    /**
     * Separate no-argument handler for the help link. It maps 30071 to NoBluetoothFoundActivity
     * and 30072 to NoScaleFoundActivity. It does not close this screen.
     */
    @OnClick(R.id.tv_trackernotfound_noble)
    public void onViewClicked() {
        if(deviceType==30071){
            startActivity(new Intent(mContext, NoBluetoothFoundActivity.class));
        }
        if(deviceType==30072){
            startActivity(new Intent(mContext, NoScaleFoundActivity.class));
        }
    }
}
