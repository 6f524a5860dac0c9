/*
 * Shows and toggles two sensing switches of one device, one for motion and one for light, on a
 * screen opened through start. On create it sends two QueryTransparent requests keyed by kid, and
 * each reads one flag from the text after a '*' in the reply. A tap sends a Transparent control
 * request carrying the opposite of the current flag, and a reply to it sets the flag to the sent
 * value. The two boolean flags are the shared state, and refreshLayout redraws both switch images
 * from them after every change.
 */
package com.veldenia.imagicliving.ui.garageLamp;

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
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.TransparentDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;

public class GarageLampSensingActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_garageLampSensing_motion)
    ImageView ivGarageLampSensingMotion;
    @BindView(R.id.iv_garageLampSensing_light)
    ImageView ivGarageLampSensingLight;
    /**
     * Filled from the intent extras in onCreate; kid is the device id sent with every request on
     * this screen.
     */
    String mac;
    int kid;
    int deviceType;
    /**
     * Both start false; the first reply to arrive redraws both switches, so the other one shows
     * off until its own reply comes.
     */
    boolean motionEnable = false, lightEnable = false;

    /**
     * The extra keys here must match the ones read in onCreate, where a missing kid or deviceType
     * reads as 0.
     */
    public static void start(Context context, String mac, int kid, int deviceType) {
        Intent intent = new Intent(context, GarageLampSensingActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_lamp_sensing);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        deviceType = getIntent().getIntExtra("deviceType", 0);
        tvHeaderTitle.setText(getString(R.string.Sensingsettings));
        // The two queries are started back to back, and each reply sets only its own flag, so the
        // order in which replies arrive does not matter.
        loadMotion();
        loadLight();
    }

    /**
     * Queries the light flag: type id 11023 selects it, while loadMotion sends the same request
     * shape with 11024.
     */
    private void loadLight() {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setName(DeviceControlNameEnum.QueryTransparent.name());
        request.setDeviceId(kid);
        DeviceControlRequestExtension extensions = new DeviceControlRequestExtension();
        extensions.setTypeId("11023");
        request.setExtensions(extensions);

        Api.beforeSub(mContext, Api.service().getTransparentData(request))
                .subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext) {

                    @Override
                    protected void onData(BaseEntity<TransparentDataEntity> transparentDataEntity) {
                        // A reply without '*' is ignored, leaving the flag and images unchanged.
                        // Otherwise the second piece of the split decides the flag: for 'enable*y'
                        // the split gives ['enable', 'y'] and the flag becomes true, while any
                        // other text there, such as 'n', makes it false.
                        if (transparentDataEntity.getData().getQueryTransparentData().contains("*")) {
                            String[] strs = transparentDataEntity.getData().getQueryTransparentData().split("\\*");
                            if (strs[1].equals("y")) {
                                lightEnable = true;
                            } else {
                                lightEnable = false;
                            }
                            // Redraws only when a value was actually parsed.
                            refreshLayout();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Same flow as loadLight, but it uses type id 11024 and sets the motionEnable flag.
     */
    private void loadMotion() {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setName(DeviceControlNameEnum.QueryTransparent.name());
        request.setDeviceId(kid);
        DeviceControlRequestExtension extensions = new DeviceControlRequestExtension();
        extensions.setTypeId("11024");
        request.setExtensions(extensions);

        Api.beforeSub(mContext, Api.service().getTransparentData(request))
                .subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext) {

                    @Override
                    protected void onData(BaseEntity<TransparentDataEntity> transparentDataEntity) {
                        if (transparentDataEntity.getData().getQueryTransparentData().contains("*")) {
                            String[] strs = transparentDataEntity.getData().getQueryTransparentData().split("\\*");
                            if (strs[1].equals("y")) {
                                motionEnable = true;
                            } else {
                                motionEnable = false;
                            }
                            refreshLayout();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Runs on each tap of the motion switch. motionEnable changes only in onData below, so every
     * tap made before a reply arrives sends the same value.
     */
    private void uploadMotion() {
        // Sends the inverted state; the local flag flips once the request succeeds
        final boolean sentMotion = !motionEnable;
        // The sent value is the opposite of the current flag: with motionEnable false, params is
        // 'bodyinduction#enable*y' and sentMotion is true.
        String params = "bodyinduction#enable*" + (motionEnable ? "n" : "y");
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        // Control requests use the Transparent name with the CUSTOM method and the command text in
        // params, unlike the queries, which use QueryTransparent and a type id.
        request.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extensions = new DeviceControlRequestExtension();
        extensions.setMethod(ValueFinal.Method.CUSTOM);
        extensions.setParams(params);
        request.setExtensions(extensions);
        Api.beforeSub(mContext, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        // Sets the flag to the sent value instead of querying again, so the flag
                        // assumes the device applied the sent value.
                        motionEnable = sentMotion;
                        refreshLayout();
                    }

                    // Nothing is done here; the flag and images change only in onData.
                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void uploadLight() {
        // Sends the inverted state; the local flag flips once the request succeeds
        final boolean sentLight = !lightEnable;
        // Same rule for light: with lightEnable true, params is 'photosensitive#enable*n' and
        // sentLight is false.
        String params = "photosensitive#enable*" + (lightEnable ? "n" : "y");
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extensions = new DeviceControlRequestExtension();
        extensions.setMethod(ValueFinal.Method.CUSTOM);
        extensions.setParams(params);
        request.setExtensions(extensions);
        Api.beforeSub(mContext, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        // The flag takes the value captured before the request was sent, not one
                        // derived from the flag's value when the reply arrives.
                        lightEnable = sentLight;
                        refreshLayout();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Maps each flag to the on or off drawable. It reads both flags every time, so any of the four
     * reply handlers keeps both images in step with the state.
     */
    private void refreshLayout() {
        if (motionEnable) {
            ivGarageLampSensingMotion.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivGarageLampSensingMotion.setImageResource(R.drawable.greenswitch_off);
        }
        if (lightEnable) {
            ivGarageLampSensingLight.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivGarageLampSensingLight.setImageResource(R.drawable.greenswitch_off);
        }
    }

    /**
     * The binding class forwards every click on these three views here, and the switch picks the
     * action by view id.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_garageLampSensing_motion, R.id.iv_garageLampSensing_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back: {
                killMyself();
            }
            break;
            case R.id.iv_garageLampSensing_motion: {
                uploadMotion();
            }
            break;
            case R.id.iv_garageLampSensing_light: {
                uploadLight();
            }
            break;
        }
    }
}
