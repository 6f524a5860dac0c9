/*
 * Binds ValveControlerActivity's view fields to views by id and sends clicks on seven of them to
 * the activity's onViewClicked, passing the clicked view so the activity can tell them apart. Each
 * clickable view is also held in its own field here. unbind first nulls every bound field on the
 * activity, then uses those held views to remove the click listeners and release them.
 */
package com.veldenia.imagicliving.ui.valveControler;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ValveControlerActivity_ViewBinding implements Unbinder {
    private ValveControlerActivity target;

    /**
     * These seven fields keep the clickable views so unbind can still detach their listeners after
     * the activity's own fields have been set to null.
     */
    private View view7f08011c;

    private View view7f08010e;

    private View view7f08028b;

    private View view7f080288;

    private View view7f080287;

    private View view7f080289;

    private View view7f08028a;

    public ValveControlerActivity_ViewBinding(ValveControlerActivity target) {
        // Uses the decor view as the root, so every id is searched for in the activity's full
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public ValveControlerActivity_ViewBinding(final ValveControlerActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views follow one pattern: find the view, cast it into the activity field, keep
        // it here, then attach a click listener.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view7f08011c = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same onViewClicked with itself as the argument,
                // so the handler has to branch on the view's id.
                target.onViewClicked(p0);
            }
        });
        // Views that take no clicks are only found and cast; a missing id or wrong type throws
        // with the quoted field name.
        target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
        target.ivHeaderAdd = Utils.findRequiredViewAsType(source, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
        target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
        target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
        target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
        target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
        target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
        view7f08010e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvValveControlerSecure = Utils.findRequiredViewAsType(source, R.id.tv_valveControler_secure, "field 'tvValveControlerSecure'", TextView.class);
        target.ivValveControlerSecure = Utils.findRequiredViewAsType(source, R.id.iv_valveControler_secure, "field 'ivValveControlerSecure'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_valveControler_timer, "field 'llValveControlerTimer' and method 'onViewClicked'");
        target.llValveControlerTimer = Utils.castView(view, R.id.ll_valveControler_timer, "field 'llValveControlerTimer'", LinearLayout.class);
        view7f08028b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_valveControler_device, "field 'llValveControlerDevice' and method 'onViewClicked'");
        target.llValveControlerDevice = Utils.castView(view, R.id.ll_valveControler_device, "field 'llValveControlerDevice'", LinearLayout.class);
        view7f080288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_valveControler_alert, "field 'llValveControlerAlert' and method 'onViewClicked'");
        target.llValveControlerAlert = Utils.castView(view, R.id.ll_valveControler_alert, "field 'llValveControlerAlert'", LinearLayout.class);
        view7f080287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_valveControler_schedule, "field 'llValveControlerSchedule' and method 'onViewClicked'");
        target.llValveControlerSchedule = Utils.castView(view, R.id.ll_valveControler_schedule, "field 'llValveControlerSchedule'", LinearLayout.class);
        view7f080289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivValveControlerPlant = Utils.findRequiredViewAsType(source, R.id.iv_valveControler_plant, "field 'ivValveControlerPlant'", ImageView.class);
        target.ivValvecontrolerWater1 = Utils.findRequiredViewAsType(source, R.id.iv_valvecontroler_water1, "field 'ivValvecontrolerWater1'", ImageView.class);
        target.ivValvecontrolerWater2 = Utils.findRequiredViewAsType(source, R.id.iv_valvecontroler_water2, "field 'ivValvecontrolerWater2'", ImageView.class);
        target.ivValvecontrolerSwitch = Utils.findRequiredViewAsType(source, R.id.iv_valvecontroler_switch, "field 'ivValvecontrolerSwitch'", ImageView.class);
        target.tvValvecontrolerSwitch = Utils.findRequiredViewAsType(source, R.id.tv_valvecontroler_switch, "field 'tvValvecontrolerSwitch'", TextView.class);
        // The id and field are spelled "swtich" here, and that spelling must match the layout and
        // the activity.
        view = Utils.findRequiredView(source, R.id.ll_valveControler_swtich, "field 'llValveControlerSwtich' and method 'onViewClicked'");
        target.llValveControlerSwtich = Utils.castView(view, R.id.ll_valveControler_swtich, "field 'llValveControlerSwtich'", LinearLayout.class);
        view7f08028a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Two fields have names unlike their ids: iv_header_badge is filled from
        // iv_deviceHeader_badge and iv_arm from iv_valveControler_arm.
        target.iv_header_badge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'iv_header_badge'", ImageView.class);
        target.iv_arm = Utils.findRequiredViewAsType(source, R.id.iv_valveControler_arm, "field 'iv_arm'", ImageView.class);
    }

    @Override
    public void unbind() {
        ValveControlerActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderBack = null;
        target.ivHeaderClose = null;
        target.tvHeaderTitle = null;
        target.tvHeaderRight = null;
        target.ivHeaderAdd = null;
        target.tvDeviceHeaderStatus = null;
        target.tvDeviceHeaderDot = null;
        target.rlStatus = null;
        target.tvDeviceHeaderName = null;
        target.ivDeviceHeaderSetting = null;
        target.tvValveControlerSecure = null;
        target.ivValveControlerSecure = null;
        target.llValveControlerTimer = null;
        target.llValveControlerDevice = null;
        target.llValveControlerAlert = null;
        target.llValveControlerSchedule = null;
        target.ivValveControlerPlant = null;
        target.ivValvecontrolerWater1 = null;
        target.ivValvecontrolerWater2 = null;
        target.ivValvecontrolerSwitch = null;
        target.tvValvecontrolerSwitch = null;
        target.llValveControlerSwtich = null;
        target.iv_header_badge = null;
        target.iv_arm = null;

        // Listeners are removed through the views held here, since the activity fields pointing at
        // them were nulled above, and each view reference is then dropped.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f08010e.setOnClickListener(null);
        view7f08010e = null;
        view7f08028b.setOnClickListener(null);
        view7f08028b = null;
        view7f080288.setOnClickListener(null);
        view7f080288 = null;
        view7f080287.setOnClickListener(null);
        view7f080287 = null;
        view7f080289.setOnClickListener(null);
        view7f080289 = null;
        view7f08028a.setOnClickListener(null);
        view7f08028a = null;
    }
}
