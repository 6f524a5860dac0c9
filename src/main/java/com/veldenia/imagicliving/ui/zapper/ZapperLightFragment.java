package com.veldenia.imagicliving.ui.zapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.ZapperBrightEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The zapper's light page: the light's on/off switch and its brightness, for the device whose id
 * arrives as the "kid" argument. Every switch state, loaded or changed, goes to the
 * OnSwitchChangeListener, so the host can show or hide the pages that need the light on.
 */
public class ZapperLightFragment extends BaseFragment {
    @BindView(R.id.iv_zapper_light_switch)
    ImageView ivZapperLightSwitch;
    @BindView(R.id.sb_zapper_light_brightness)
    SeekBar sbZapperLightBrightness;
    @BindView(R.id.tv_zapper_light_brightness)
    TextView tvZapperLightBrightness;
    Unbinder unbinder;

    int kid;
    /**
     * Mirrors the light's SWITCH. It changes only in setEntity or after the server accepts a
     * toggle.
     */
    boolean isOn = false;
    int brightness = 100;
    OnSwitchChangeListener onSwitchChangeListener;

    public interface OnSwitchChangeListener {
        void switchChange(boolean on);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zapper_light, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kid = getArguments().getInt("kid");
        sbZapperLightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvZapperLightBrightness.setText(progress + "% " + getString(R.string.brightness));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once the thumb is released; the colour and function pages take the new
                // brightness into their next mode change.
                brightness = seekBar.getProgress();
                EventBus.getDefault().post(new ZapperBrightEntity(brightness));
                uploadBrightness();
            }
        });
        refreshView();
    }

    /**
     * SWITCH "ON" (any case) is on; the brightness is the current mode's, as the colour page
     * reads it.
     */
    public void setEntity(DeviceListEntity entity) {
        isOn = "ON".equalsIgnoreCase(entity.getStatus().getState().getSWITCH());
        if (entity.getStatus().getState().getCURRENT_MODE() != null) {
            brightness = Integer.parseInt(entity.getStatus().getState().getCURRENT_MODE().getBrightness());
        }
        refreshView();
        notifySwitch();
    }

    private void notifySwitch() {
        if (onSwitchChangeListener != null) {
            onSwitchChangeListener.switchChange(isOn);
        }
    }

    /**
     * Draws the switch and brightness once the view exists; before that, onViewCreated does it.
     */
    private void refreshView() {
        if (getView() == null) return;
        ivZapperLightSwitch.setImageResource(isOn ? R.drawable.zapper_on : R.drawable.zapper_off);
        sbZapperLightBrightness.setProgress(brightness);
        tvZapperLightBrightness.setText(brightness + "% " + getString(R.string.brightness));
        // The brightness can only be changed while the light is on.
        sbZapperLightBrightness.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
        tvZapperLightBrightness.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
    }

    void doSwitch() {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName((isOn ? DeviceControlNameEnum.TurnOff : DeviceControlNameEnum.TurnOn).name());
        Api.beforeSub(baseActivity, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity, true, true) {
                    @Override
                    protected void onData(BaseEntity data) {
                        isOn = !isOn;
                        refreshView();
                        notifySwitch();
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    void uploadBrightness() {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetBrightness.name());
        request.setValue(brightness);
        Api.beforeSub(baseActivity, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity, false, true) {
                    @Override
                    protected void onData(BaseEntity data) {
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    @OnClick(R.id.iv_zapper_light_switch)
    public void onViewClicked() {
        doSwitch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
