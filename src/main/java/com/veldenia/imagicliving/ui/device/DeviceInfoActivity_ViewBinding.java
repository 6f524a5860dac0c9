/*
 * Connects DeviceInfoActivity's annotated fields and click handler to views found under source.
 * Three views, the back button, the upgrade marker and the latest-version text, get debouncing
 * listeners that forward to onViewClicked. The other fields are only assigned. Each lookup is
 * required and throws if its id is missing from the layout or the view has a different type.
 * unbind nulls all eight fields and detaches the three listeners, and it throws if called a second
 * time.
 */
package com.veldenia.imagicliving.ui.device;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    private DeviceInfoActivity target;

    /**
     * These hold only the clickable views, which unbind must detach.
     */
    private View view7f08011c;
    private View view7f080663;
    private View view7f08065f;

    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
        // Uses the decor view, so it must be called after setContentView has built the layout.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names both the field and onViewClicked, and appears in the error
        // if the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view7f08011c = view;
        // The debouncing listener drops a rapid repeat click, so the handler does not run twice
        // for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Looks up and casts in one step; these views are not clickable, so no reference is kept
        // for unbind.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvValveInfoHardwareV = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_hardwareV, "field 'tvValveInfoHardwareV'", TextView.class);
        target.tvValveInfoFirmwareV = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_firmwareV, "field 'tvValveInfoFirmwareV'", TextView.class);
        target.tvValveInfoMac = Utils.findRequiredViewAsType(source, R.id.tv_valveInfo_mac, "field 'tvValveInfoMac'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_valveInfo_upgrade, "field 'tvValveInfoUpgrade' and method 'onViewClicked'");
        target.tvValveInfoUpgrade = Utils.castView(view, R.id.tv_valveInfo_upgrade, "field 'tvValveInfoUpgrade'", TextView.class);
        view7f080663 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_valveInfo_latestVersion, "field 'tv_latestVersion' and method 'onViewClicked'");
        target.tv_latestVersion = Utils.castView(view, R.id.tv_valveInfo_latestVersion, "field 'tv_latestVersion'", TextView.class);
        view7f08065f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a LinearLayout; a different widget type under this id makes the cast fail at
        // bind time.
        target.rl_update = Utils.findRequiredViewAsType(source, R.id.ll_deviceInfo_update, "field 'rl_update'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind hit the IllegalStateException above.
        this.target = null;

        target.ivHeaderBack = null;
        target.tvHeaderTitle = null;
        target.tvValveInfoHardwareV = null;
        target.tvValveInfoFirmwareV = null;
        target.tvValveInfoMac = null;
        target.tvValveInfoUpgrade = null;
        target.tv_latestVersion = null;
        target.rl_update = null;

        // Detaching the listeners drops their references to the activity held by the anonymous
        // classes.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f080663.setOnClickListener(null);
        view7f080663 = null;
        view7f08065f.setOnClickListener(null);
        view7f08065f = null;
    }
}
