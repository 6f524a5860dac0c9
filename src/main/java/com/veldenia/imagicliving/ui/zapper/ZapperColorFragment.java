/*
 * Lets the user pick a light color or a color temperature for a device and sends each choice to
 * the server as a mode update. Two selector views report picked colors through listeners, and two
 * buttons switch between temperature mode (1) and color mode (2). Each of these paths sets mode,
 * restyles the buttons through initButton and calls uploadZapperRGB. The fragment stays registered
 * with EventBus from onCreate to onDestroy, receiving mode and brightness changes and posting its
 * own mode changes there. setEntity seeds brightness, mode and the two cached mode entries from a
 * device's reported status.
 */
package com.veldenia.imagicliving.ui.zapper;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceStatusStateColorLightMode;
import com.veldenia.imagicliving.entity.ZapperBrightEntity;
import com.veldenia.imagicliving.entity.ZapperModeEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.widges.ZapperColorSelectorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZapperColorFragment extends BaseFragment {
    @BindView(R.id.zapperColorview_tem)
    ZapperColorSelectorView zapperColorviewTem;
    Unbinder unbinder;
    @BindView(R.id.tv_zapper_color_tem)
    TextView tvZapperColorTem;
    @BindView(R.id.iv_zapper_color_tem)
    ImageView ivZapperColorTem;
    @BindView(R.id.rl_zapper_color_tem)
    RelativeLayout rlZapperColorTem;
    @BindView(R.id.tv_zapper_color_color)
    TextView tvZapperColorColor;
    @BindView(R.id.iv_zapper_color_color)
    ImageView ivZapperColorColor;
    @BindView(R.id.rl_zapper_color_color)
    RelativeLayout rlZapperColorColor;
    @BindView(R.id.zapperColorview_color)
    ZapperColorSelectorView zapperColorviewColor;
    /**
     * Written by both pickers as decimal red, green and blue joined by '#'; for 0xFF336699 it
     * becomes 51#102#153.
     */
    String rgb = "";
    /**
     * Brightness sent with every upload; it starts at 100 and is replaced by setEntity or by a
     * ZapperBrightEntity event.
     */
    int brightness = 100;
    /**
     * 1 means temperature and 2 means color; the initial -1 sends initButton to its neutral
     * branch, with neither button highlighted.
     */
    int mode = -1;
    /**
     * Read from the arguments and sent as the request's device id.
     */
    int kid = 0;
    String mac="";
    /**
     * Color whose channels are uploaded; it starts as white, so a button press before any pick
     * sends 255, 255, 255.
     */
    int curColor= Color.parseColor("#FFFFFF");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts beyond the view's lifetime, so events can arrive while no view is
        // bound; refreshMode checks for a bound view for this reason.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container is not used to resolve the root's layout
        // params.
        View view = inflater.inflate(R.layout.fragment_zapper_color, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be set before the view is created; a missing kid reads as 0.
        kid = getArguments().getInt("kid");
        mac = getArguments().getString("mac");
        this.zapperColorviewTem.setMode(ZapperColorSelectorView.MODE_TEM);
        this.zapperColorviewColor.setMode(ZapperColorSelectorView.MODE_COLOR);
        // Both pickers follow the same flow and differ only in the mode they set: the picked color
        // becomes curColor, the buttons are restyled, and the change is uploaded at once.
        this.zapperColorviewColor.setOnUpdateColorListener(new ZapperColorSelectorView.onUpdateColorListener() {
            @Override
            public void changeColor(int color) {
                curColor = color;
                rgb = Color.red(color) + "#" + Color.green(color) + "#" + Color.blue(color);
                Log.i("tag", "changeColor: " + rgb);
                mode=2;
                initButton();
                uploadZapperRGB();

            }
        });
        this.zapperColorviewTem.setOnUpdateColorListener(new ZapperColorSelectorView.onUpdateColorListener() {
            @Override
            public void changeColor(int color) {
                curColor = color;
                rgb = Color.red(color) + "#" + Color.green(color) + "#" + Color.blue(color);
                Log.i("tag", "changeColor: " + rgb);
                mode=1;
                initButton();
                uploadZapperRGB();
            }
        });


    }
        public void setEntity(DeviceListEntity entity) {
            // Brightness and id arrive as strings and are parsed, so a non-numeric value throws
            // NumberFormatException. MODE_LIST must hold at least two entries of the color-light
            // type, or the get or the cast fails.
            this.brightness = Integer.parseInt(entity.getStatus().getState().getCURRENT_MODE().getBrightness());
            this.mode = Integer.parseInt(entity.getStatus().getState().getCURRENT_MODE().getId());
            DeviceStatusStateColorLightMode mode=(DeviceStatusStateColorLightMode) entity.getStatus().getState().getMODE_LIST().get(0);
            DeviceStatusStateColorLightMode mode2=(DeviceStatusStateColorLightMode) entity.getStatus().getState().getMODE_LIST().get(1);
            // Both cached entries get the current brightness, and brightnessChange keeps them in
            // step afterwards.
            mode.setBrightness(String.valueOf(this.brightness));
            mode2.setBrightness(String.valueOf(this.brightness));
            this.mode1 = mode;
            this.mode2 = mode2;

            // Touches bound views, so setEntity may only run between onCreateView and
            // onDestroyView.
            initButton();
    }



    private void uploadZapperRGB() {
        // The mode is broadcast before the request; this fragment receives its own event in
        // refreshMode, which only stores the value for modes 1 and 2.
        EventBus.getDefault().post(new ZapperModeEntity(mode));
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetModeInfo.name());

        DeviceControlRequestExtension extensions = new DeviceControlRequestExtension();

        // Channels come from curColor and are sent as decimal strings; in temperature mode the
        // temperature picker's color is sent the same way.
        extensions.setRGB_R(Color.red(curColor) + "");
        extensions.setRGB_G(Color.green(curColor) + "");
        extensions.setRGB_B(Color.blue(curColor) + "");
        extensions.setModeId(mode);
        extensions.setBrightness(brightness);
        extensions.setParam1(2);
        request.setExtensions(extensions);


        // onData and onFinish are empty, so the response never changes the fragment's own state.
        Api.beforeSub(baseActivity, Api.service().deviceControl(request))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity,false,false) {
                    @Override
                    protected void onData(BaseEntity s) {

                    }

                    @Override
                    protected void onFinish() {

                    }


                });
    }

    DeviceStatusStateColorLightMode mode1;
    DeviceStatusStateColorLightMode mode2;

    /**
     * Builds a fresh mode entry from the current brightness, color and mode with a fixed angle of
     * 0; unlike setEntity, it leaves mode1 and mode2 untouched.
     */
    DeviceStatusStateColorLightMode generateKey() {
        DeviceStatusStateColorLightMode model=new DeviceStatusStateColorLightMode();
        model.setBrightness(brightness+"");
        model.setR(Color.red(curColor)+"");
        model.setG(Color.green(curColor)+"");
        model.setB(Color.blue(curColor)+"");
        model.setAngle("0");
        model.setId(mode+"");
        return model;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields and click listeners; the EventBus registration stays until
        // onDestroy.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_zapper_color_tem, R.id.rl_zapper_color_color})
    public void onViewClicked(View view) {
        // Has the same effect as picking in the matching selector, except that curColor is kept,
        // so the previous color is re-sent under the new mode.
        switch (view.getId()) {
            case R.id.rl_zapper_color_tem:
                mode = 1;
                initButton();
                uploadZapperRGB();
                break;
            case R.id.rl_zapper_color_color:
                mode = 2;
                initButton();
                uploadZapperRGB();
                break;
        }
    }

    void initButton() {
        // Exactly one branch runs. Any mode other than 1 or 2, such as the initial -1 or one
        // received through refreshMode, grays both buttons but still shows the temperature picker.
        if (mode == 1) {
            rlZapperColorTem.setBackgroundResource(R.drawable.shape_4cooner_blue);
            rlZapperColorColor.setBackgroundResource(R.drawable.shape_4corner_gray_stroke_white);
            tvZapperColorColor.setTextColor(getResources().getColor(R.color.grey_c7));
            ivZapperColorColor.setImageResource(R.drawable.zapper_colorchose_unsel);
            tvZapperColorTem.setTextColor(getResources().getColor(R.color.white));
            ivZapperColorTem.setImageResource(R.drawable.zapper_tem_sel);
            zapperColorviewColor.setVisibility(View.GONE);
            zapperColorviewTem.setVisibility(View.VISIBLE);


        } else if(mode==2) {
            rlZapperColorTem.setBackgroundResource(R.drawable.shape_4corner_gray_stroke_white);
            rlZapperColorColor.setBackgroundResource(R.drawable.shape_4cooner_blue);
            tvZapperColorColor.setTextColor(getResources().getColor(R.color.white));
            ivZapperColorColor.setImageResource(R.drawable.zapper_colorchose_sel);
            tvZapperColorTem.setTextColor(getResources().getColor(R.color.grey_c7));
            ivZapperColorTem.setImageResource(R.drawable.zapper_tem_unsel);
            zapperColorviewColor.setVisibility(View.VISIBLE);
            zapperColorviewTem.setVisibility(View.GONE);
        }else{
            rlZapperColorTem.setBackgroundResource(R.drawable.shape_4corner_gray_stroke_white);
            rlZapperColorColor.setBackgroundResource(R.drawable.shape_4corner_gray_stroke_white);
            tvZapperColorColor.setTextColor(getResources().getColor(R.color.grey_c7));
            ivZapperColorColor.setImageResource(R.drawable.zapper_colorchose_unsel);
            tvZapperColorTem.setTextColor(getResources().getColor(R.color.grey_c7));
            ivZapperColorTem.setImageResource(R.drawable.zapper_tem_unsel);
            zapperColorviewColor.setVisibility(View.GONE);
            zapperColorviewTem.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void refreshMode(ZapperModeEntity entity){
        // The mode is stored even when no refresh follows, so the next initButton or upload uses
        // it.
        int mode1=entity.getMode();
        this.mode=mode1;
        // Only modes other than temperature/color need a button refresh here
        if(mode1!=1&&mode1!=2&&rlZapperColorTem!=null){
            initButton();

        }
    }

    /**
     * Delivered on the main thread. It updates the brightness used by later uploads and copies it
     * into both cached mode entries, so setEntity must have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void brightnessChange(ZapperBrightEntity zapperBrightEntity) {
        this.brightness = zapperBrightEntity.getBrightness();
        mode1.setBrightness(String.valueOf(brightness));
        mode2.setBrightness(String.valueOf(brightness));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
