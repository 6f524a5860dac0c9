/*
 * Shows the UV switch and the today/total counts for the device whose id arrives in the "kid"
 * argument. Views are bound in onCreateView; the id is read and the six animators are built in
 * onViewCreated. setEntity, setSwitchButton and setOnOff therefore need both steps done first. A
 * tap on the switch row calls doSwitch, which sends TurnOn or TurnOff for switch "UV" and, once
 * data comes back, flips isOn and replays the animations. loadCount fills the two counters from
 * the server, and a "clearCount" event on the bus sets both to zero.
 */
package com.veldenia.imagicliving.ui.zapper;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.ZapperCountEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Dp2pxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZapperCountFragment extends BaseFragment {


    @BindView(R.id.tv_zapper_count_off)
    TextView tvZapperCountOff;
    @BindView(R.id.tv_zapper_count_on)
    TextView tvZapperCountOn;
    @BindView(R.id.iv_zapper_count_button)
    ImageView ivZapperCountButton;
    @BindView(R.id.tv_zapper_count_uvoff)
    TextView tvZapperCountUvoff;
    @BindView(R.id.rl_zapper_count_button)
    RelativeLayout rlZapperCountButton;
    @BindView(R.id.pest)
    ImageView pest;
    @BindView(R.id.tv_zapper_count_today)
    TextView tvZapperCountToday;
    @BindView(R.id.tv_zapper_count_total)
    TextView tvZapperCountTotal;
    Unbinder unbinder;
    /**
     * Each animator runs 300 ms. The trans pair slides the knob 60 dp right or back, and each
     * alpha pair fades one label in while the other fades out.
     */
    ObjectAnimator transOn, transOff, alphaOff, alphaOff2, alphaOn, alphaOn2;
    /**
     * Device id from the fragment arguments. It is sent as a string in loadCount and as the device
     * id in doSwitch.
     */
    int kid;
    @BindView(R.id.tv_zapper_count_uvon)
    TextView tvZapperCountUVon;
    /**
     * UV state as this screen knows it. It is set from the device entity and flipped only in
     * doSwitch's onData, never by setOnOff.
     */
    boolean isOn = false;

    /**
     * Nothing loads here; loadCount is the only method that fetches counts.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and unregistered in onDestroy. clear can
        // therefore arrive after onDestroyView, which is why clear checks tvZapperCountToday for
        // null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View inflate = inflater.inflate(R.layout.fragment_zapper_count, null);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set, or this throws a NullPointerException; a missing "kid" key gives
        // 0.
        kid = getArguments().getInt("kid");
        // The animators target bound views, so they must be built after binding and before any
        // setSwitchButton call.
        initAnim();
    }

    public void setEntity(DeviceListEntity deviceEntity) {
        // The match ignores case, so "on" and "ON" both mean on and any other value means off; a
        // null SWITCH_UV throws.
        isOn = deviceEntity.getStatus().getState().getSWITCH_UV().equalsIgnoreCase("ON");
        setSwitchButton();
    }

    public void loadCount() {
        // Counts are fetched for the current user and this device; kid + "" turns an id of 12 into
        // "12".
        Api.beforeSub(baseActivity, Api.service().getZapperCount(IMagicApplication.instance.userId, kid + ""))
                .subscribe(new MObserverResponse<BaseEntity<ZapperCountEntity>>(baseActivity) {
                    @Override
                    protected void onData(BaseEntity<ZapperCountEntity> zapperCountEntityBaseEntity) {
                        // A response without data leaves the counts already on screen unchanged.
                        if (zapperCountEntityBaseEntity.getData() == null)
                            return;
                        tvZapperCountToday.setText(zapperCountEntityBaseEntity.getData().getToday());
                        tvZapperCountTotal.setText(zapperCountEntityBaseEntity.getData().getTotal());
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    void doSwitch() {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setDeviceId(kid);
        // The command is the opposite of the current state: isOn true sends "TurnOff", false sends
        // "TurnOn", using the enum constant's name.
        deviceControlRequest.setName((isOn ? DeviceControlNameEnum.TurnOff : DeviceControlNameEnum.TurnOn).name());
        DeviceControlRequestExtension deviceControlRequestExtension = new DeviceControlRequestExtension();
        // Limits the command to the device's UV switch.
        deviceControlRequestExtension.setSwitchId("UV");
        deviceControlRequest.setExtensions(deviceControlRequestExtension);
        Api.beforeSub(baseActivity, Api.service().deviceControl(deviceControlRequest))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity, true, true) {
                    @Override
                    protected void onData(BaseEntity data) {
                        // The state flips only when onData runs, so the button does not move
                        // before the server replies.
                        isOn = !isOn;
                        setSwitchButton();
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /**
     * dip2px turns 60 dp into pixels for the screen density, so the knob travels the same physical
     * distance on any density.
     */
    private void initAnim() {
        //开启灭蚊按钮平移动画
        transOn = ObjectAnimator.ofFloat(ivZapperCountButton, "translationX", 0f,
                Dp2pxUtil.dip2px(mContext, 60));
        transOn.setDuration(300);
        transOff = ObjectAnimator.ofFloat(ivZapperCountButton, "translationX", Dp2pxUtil.dip2px(mContext, 60),
                0f);
        transOff.setDuration(300);
        //关闭灭蚊文字渐变出现
        alphaOff = ObjectAnimator.ofFloat(tvZapperCountOff, "alpha", 0f, 1f);
        alphaOff.setDuration(300);
        //开启灭蚊文字渐变消失
        alphaOff2 = ObjectAnimator.ofFloat(tvZapperCountOn, "alpha", 1f, 0f);
        alphaOff2.setDuration(300);
        //灭蚊文字渐变出现
        alphaOn = ObjectAnimator.ofFloat(tvZapperCountOn, "alpha", 0f, 1f);
        alphaOn.setDuration(300);
        // Pairs with alphaOn: the off label fades out while the on label fades in.
        alphaOn2 = ObjectAnimator.ofFloat(tvZapperCountOff, "alpha", 1f, 0f);
        alphaOn2.setDuration(300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; clear's null check depends on this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick(R.id.rl_zapper_count_button)
    public void onViewClicked() {
        doSwitch();
    }

    public void setSwitchButton() {
        // Each branch starts one slide and one fade pair together. The UV labels switch visibility
        // at once rather than fading.
        if (isOn) {
            transOn.start();
            alphaOn.start();
            alphaOn2.start();
            // Makes the on label visible so its fade-in shows; the off branch leaves it visible at
            // alpha 0 instead.
            tvZapperCountOn.setVisibility(View.VISIBLE);
            tvZapperCountUVon.setVisibility(View.VISIBLE);
            tvZapperCountUvoff.setVisibility(View.GONE);
        } else {
            transOff.start();
            alphaOff.start();
            alphaOff2.start();
            tvZapperCountUVon.setVisibility(View.GONE);
            tvZapperCountUvoff.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clear(EventMessage m) {
        // Any other message is ignored, and the null check skips events that arrive after the
        // bindings were cleared.
        if (m.getMessage().equals("clearCount") && tvZapperCountToday != null) {
            tvZapperCountToday.setText("0");
            tvZapperCountTotal.setText("0");
        }
    }


    /**
     * The parameter shadows the field. True replays the animation for the stored isOn; false runs
     * the off animation without changing isOn.
     */
    public void setOnOff(boolean isOn) {
        if (isOn) {
            setSwitchButton();
        } else {
            transOff.start();
            alphaOff.start();
            alphaOff2.start();
            tvZapperCountUVon.setVisibility(View.GONE);
            tvZapperCountUvoff.setVisibility(View.VISIBLE);
        }
    }
}
