/*
 * Shows the bulb pairing screen and hands the device type on to the next step of the add flow.
 * start() passes the type as the "type" extra, and onCreate reads it back (0 when absent) and
 * starts the two bulb animations. Taps reach onViewClicked through the ButterKnife binding made in
 * onCreate. The yellow and white start buttons both open WifiConnectActivity, but the yellow one
 * passes an extra true argument.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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

public class BulbAddActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_bulb_add_how)
    TextView tvBulbAddHow;
    @BindView(R.id.tv_bulb_add_start_yellow)
    TextView tvBulbAddStartYellow;
    @BindView(R.id.tv_bulb_add_start_white)
    TextView tvBulbAddStartWhite;
    @BindView(R.id.iv_led_bulb_yellow)
    ImageView ivLedBulbYellow;
    @BindView(R.id.iv_led_bulb_white)
    ImageView ivLedBulbWhite;
    /**
     * Read once in onCreate and passed unchanged to every screen opened from here.
     */
    int deviceType;

    public static void start(Context context, int deviceType) {

        Intent starter = new Intent(context, BulbAddActivity.class);
        starter.putExtra("type", deviceType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulb_add);
        // Must run after setContentView so the views exist; the bulb image fields used below stay
        // null until this call.
        ButterKnife.bind(this);
        deviceType = getIntent().getIntExtra("type", 0);
        // The casts assume the layout's image drawables are AnimationDrawable instances; any other
        // drawable throws ClassCastException here.
        AnimationDrawable whiteBulb = (AnimationDrawable) ivLedBulbWhite.getDrawable();
        AnimationDrawable yellowBulb = (AnimationDrawable) ivLedBulbYellow.getDrawable();
        whiteBulb.start();
        yellowBulb.start();
    }

    @OnClick({R.id.tv_bulb_add_how, R.id.iv_header_back, R.id.tv_bulb_add_start_yellow, R.id.tv_bulb_add_start_white})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bulb_add_how:
                HowToEnterPairingActivity.start(mContext, deviceType);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_bulb_add_start_yellow: {
                WifiConnectActivity.start(mContext, deviceType, true);
                break;
            }
            case R.id.tv_bulb_add_start_white: {
                WifiConnectActivity.start(mContext, deviceType);
                break;
            }
        }
    }
}
