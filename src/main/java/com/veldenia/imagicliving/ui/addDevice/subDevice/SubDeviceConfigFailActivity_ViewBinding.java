/*
 * Binds the two clickable views of SubDeviceConfigFailActivity, the header back button and the
 * retry text, to the activity's fields. Clicks on either view are routed to the activity's
 * onViewClicked. The one-argument constructor searches the window's decor view, so it only finds
 * views once the activity's layout has been set. unbind releases everything and works once; a
 * second call throws.
 */
package com.veldenia.imagicliving.ui.addDevice.subDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SubDeviceConfigFailActivity_ViewBinding implements Unbinder {
    private SubDeviceConfigFailActivity target;

    /**
     * Kept so unbind can detach the click listeners it set here.
     */
    private View view7f08011c;
    private View view7f080625;

    public SubDeviceConfigFailActivity_ViewBinding(SubDeviceConfigFailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubDeviceConfigFailActivity_ViewBinding(final SubDeviceConfigFailActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws if the id is absent from source, and the quoted description names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view7f08011c = view;
        // The debouncing listener ignores a rapid repeat click, so a double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_subdeviceFail_try, "field 'tvSubdeviceFailTry' and method 'onViewClicked'");
        target.tvSubdeviceFailTry = Utils.castView(view, R.id.tv_subdeviceFail_try, "field 'tvSubdeviceFailTry'", TextView.class);
        view7f080625 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SubDeviceConfigFailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.ivHeaderBack = null;
        target.tvSubdeviceFailTry = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous classes.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f080625.setOnClickListener(null);
        view7f080625 = null;
    }
}
