package com.veldenia.imagicliving.ui.zapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.veldenia.imagicliving.entity.ZapperModeEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The zapper light's function page: the light modes beside the colour page's temperature (1) and
 * colour (2) modes, night (3) and variety (4). A pick is sent as SetModeInfo with the current
 * brightness, like the colour page's picks, and posted as a ZapperModeEntity so the colour page
 * shows that none of its modes is on. Picks are ignored while the light is off.
 */
public class ZapperFuncFragment extends BaseFragment {
    @BindView(R.id.rl_zapper_func_night)
    RelativeLayout rlZapperFuncNight;
    @BindView(R.id.tv_zapper_func_night)
    TextView tvZapperFuncNight;
    @BindView(R.id.rl_zapper_func_variety)
    RelativeLayout rlZapperFuncVariety;
    @BindView(R.id.tv_zapper_func_variety)
    TextView tvZapperFuncVariety;
    Unbinder unbinder;

    static final int MODE_NIGHT = 3;
    static final int MODE_VARIETY = 4;

    int kid;
    int mode = -1;
    int brightness = 100;
    boolean isOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zapper_func, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kid = getArguments().getInt("kid");
        initButton();
    }

    @Override
    protected void loadData() {
    }

    /**
     * The current mode and its brightness, as the colour page reads them, and the light's switch.
     */
    public void setEntity(DeviceListEntity entity) {
        isOn = "ON".equalsIgnoreCase(entity.getStatus().getState().getSWITCH());
        if (entity.getStatus().getState().getCURRENT_MODE() != null) {
            mode = Integer.parseInt(entity.getStatus().getState().getCURRENT_MODE().getId());
            brightness = Integer.parseInt(entity.getStatus().getState().getCURRENT_MODE().getBrightness());
        }
        initButton();
    }

    public void setOn(boolean on) {
        isOn = on;
        initButton();
    }

    /**
     * Highlights the button of the current mode; with the light off, or another mode on, both are
     * grey. Does nothing before the view exists; onViewCreated draws it then.
     */
    void initButton() {
        if (getView() == null) return;
        paint(rlZapperFuncNight, tvZapperFuncNight, isOn && mode == MODE_NIGHT);
        paint(rlZapperFuncVariety, tvZapperFuncVariety, isOn && mode == MODE_VARIETY);
    }

    private void paint(RelativeLayout button, TextView text, boolean selected) {
        button.setBackgroundResource(selected ? R.drawable.shape_4cooner_blue : R.drawable.shape_4corner_gray_stroke_white);
        text.setTextColor(getResources().getColor(selected ? R.color.white : R.color.grey_c7));
    }

    @OnClick({R.id.rl_zapper_func_night, R.id.rl_zapper_func_variety})
    public void onViewClicked(View view) {
        if (!isOn) return;
        switch (view.getId()) {
            case R.id.rl_zapper_func_night:
                uploadMode(MODE_NIGHT);
                break;
            case R.id.rl_zapper_func_variety:
                uploadMode(MODE_VARIETY);
                break;
        }
    }

    private void uploadMode(final int newMode) {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetModeInfo.name());
        DeviceControlRequestExtension extensions = new DeviceControlRequestExtension();
        extensions.setModeId(newMode);
        extensions.setBrightness(brightness);
        extensions.setParam1(2);
        request.setExtensions(extensions);
        Api.beforeSub(baseActivity, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity, true, true) {
                    @Override
                    protected void onData(BaseEntity data) {
                        // The post reaches this page's refreshMode too, which highlights the pick.
                        EventBus.getDefault().post(new ZapperModeEntity(newMode));
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /**
     * A mode picked on any page; the colour page's modes leave both buttons here grey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMode(ZapperModeEntity entity) {
        mode = entity.getMode();
        initButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void brightnessChange(ZapperBrightEntity entity) {
        brightness = entity.getBrightness();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
