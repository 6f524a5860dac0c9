/*
 * Connects a GarageLampActivity to the views of its layout and sends clicks back to it. The
 * constructor looks up each required view under the given source, checks its type and stores it in
 * the activity's field. For six of those views it also attaches a listener that forwards to
 * onViewClicked, and it keeps those views in the view7f08 fields. unbind must run at most once; it
 * nulls the activity's view fields, then removes and drops the six listeners.
 */
package com.veldenia.imagicliving.ui.garageLamp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

/**
 * Implements ButterKnife's Unbinder, whose single unbind call releases everything the constructor
 * set up.
 */
public class GarageLampActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here marks that unbind has
     * already run.
     */
    private GarageLampActivity target;

    /**
     * Each of these six fields holds a view that got a click listener, kept only so unbind can
     * remove that listener later.
     */
    private View view7f08011c;
    private View view7f08010e;
    private View view7f08020b;
    private View view7f08020e;
    private View view7f08020f;
    private View view7f08011a;

    /**
     * Binds against the activity's window decor view, so the content layout must already be set,
     * or the required lookups below throw.
     */
    public GarageLampActivity_ViewBinding(GarageLampActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView and findRequiredViewAsType throw IllegalStateException, using the quoted
     * description, when the id is absent, and castView fails when the view has another type. A
     * layout change that drops or retypes one of these views therefore fails here at bind time,
     * not later.
     */
    public GarageLampActivity_ViewBinding(final GarageLampActivity target, View source) {
        this.target = target;

        View view;
        // The view is fetched once and used for both the field and the listener, so the field and
        // the click target are the same object.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view7f08011c = view;
        // DebouncingOnClickListener filters rapid repeat clicks. All six listeners call the same
        // onViewClicked with the clicked view, so the activity must tell them apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views get a type check but no listener, so unbind only has to null their
        // fields.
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
        target.ivDeviceHeaderBadge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge'", ImageView.class);
        target.tvZapperLightBrightness = Utils.findRequiredViewAsType(source, R.id.tv_zapper_light_brightness, "field 'tvZapperLightBrightness'", TextView.class);
        target.sbGaragelampBrightness = Utils.findRequiredViewAsType(source, R.id.sb_garagelamp_brightness, "field 'sbGaragelampBrightness'", SeekBar.class);
        target.llGaragelampSeekbarBrightness = Utils.findRequiredViewAsType(source, R.id.ll_garagelamp_seekbar_brightness, "field 'llGaragelampSeekbarBrightness'", LinearLayout.class);
        target.sbGaragelampTem = Utils.findRequiredViewAsType(source, R.id.sb_garagelamp_tem, "field 'sbGaragelampTem'", SeekBar.class);
        target.llGaragelampSeekbarTem = Utils.findRequiredViewAsType(source, R.id.ll_garagelamp_seekbar_tem, "field 'llGaragelampSeekbarTem'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_garagelamp_scheduler, "field 'llGaragelampScheduler' and method 'onViewClicked'");
        target.llGaragelampScheduler = Utils.castView(view, R.id.ll_garagelamp_scheduler, "field 'llGaragelampScheduler'", LinearLayout.class);
        view7f08020b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_garagelamp_sensing, "field 'llGaragelampSensing' and method 'onViewClicked'");
        target.llGaragelampSensing = Utils.castView(view, R.id.ll_garagelamp_sensing, "field 'llGaragelampSensing'", LinearLayout.class);
        view7f08020e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_garagelamp_timer, "field 'llGaragelampTimer' and method 'onViewClicked'");
        target.llGaragelampTimer = Utils.castView(view, R.id.ll_garagelamp_timer, "field 'llGaragelampTimer'", LinearLayout.class);
        view7f08020f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_garageLamp_switch, "field 'ivGarageLampSwitch' and method 'onViewClicked'");
        target.ivGarageLampSwitch = Utils.castView(view, R.id.iv_garageLamp_switch, "field 'ivGarageLampSwitch'", ImageView.class);
        view7f08011a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivGarageLampAlpha = Utils.findRequiredViewAsType(source, R.id.iv_garageLamp_alpha, "field 'ivGarageLampAlpha'", ImageView.class);
        target.ivGarageLampOff = Utils.findRequiredViewAsType(source, R.id.iv_garageLamp_off, "field 'ivGarageLampOff'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Read into a local first so the fields can still be cleared through it after this.target
        // is nulled.
        GarageLampActivity target = this.target;
        // A second call fails here instead of touching fields that are already null; this check is
        // the only guard against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any activity code that uses them
        // later sees null.
        target.ivHeaderBack = null;
        target.tvDeviceHeaderStatus = null;
        target.tvDeviceHeaderDot = null;
        target.rlStatus = null;
        target.tvDeviceHeaderName = null;
        target.ivDeviceHeaderSetting = null;
        target.ivDeviceHeaderBadge = null;
        target.tvZapperLightBrightness = null;
        target.sbGaragelampBrightness = null;
        target.llGaragelampSeekbarBrightness = null;
        target.sbGaragelampTem = null;
        target.llGaragelampSeekbarTem = null;
        target.llGaragelampScheduler = null;
        target.llGaragelampSensing = null;
        target.llGaragelampTimer = null;
        target.ivGarageLampSwitch = null;
        target.ivGarageLampAlpha = null;
        target.ivGarageLampOff = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // listeners that call back into the activity.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f08010e.setOnClickListener(null);
        view7f08010e = null;
        view7f08020b.setOnClickListener(null);
        view7f08020b = null;
        view7f08020e.setOnClickListener(null);
        view7f08020e = null;
        view7f08020f.setOnClickListener(null);
        view7f08020f = null;
        view7f08011a.setOnClickListener(null);
        view7f08011a = null;
    }
}
