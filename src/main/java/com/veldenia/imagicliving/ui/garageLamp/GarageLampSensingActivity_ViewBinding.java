/*
 * Connects a GarageLampSensingActivity to its header views and two switch views, and sends clicks
 * on three of them to its onViewClicked. The constructor looks up each view under the source,
 * stores it in the activity and keeps the clickable ones. That lets unbind, which may run only
 * once, remove their listeners and null the activity's fields.
 */
package com.veldenia.imagicliving.ui.garageLamp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class GarageLampSensingActivity_ViewBinding implements Unbinder {
    private GarageLampSensingActivity target;

    private View view7f08011c;
    private View view7f080117;
    private View view7f080116;

    /**
     * Uses the window's decor view, so the activity's content layout must be set before this runs.
     */
    public GarageLampSensingActivity_ViewBinding(GarageLampSensingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing or wrongly typed view throws during these lookups with the quoted field text; the
     * title view is bound without a listener.
     */
    public GarageLampSensingActivity_ViewBinding(final GarageLampSensingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view7f08011c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_garageLampSensing_motion, "field 'ivGarageLampSensingMotion' and method 'onViewClicked'");
        target.ivGarageLampSensingMotion = Utils.castView(view, R.id.iv_garageLampSensing_motion, "field 'ivGarageLampSensingMotion'", ImageView.class);
        view7f080117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_garageLampSensing_light, "field 'ivGarageLampSensingLight' and method 'onViewClicked'");
        target.ivGarageLampSensingLight = Utils.castView(view, R.id.iv_garageLampSensing_light, "field 'ivGarageLampSensingLight'", ImageView.class);
        view7f080116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GarageLampSensingActivity target = this.target;
        // A second unbind throws here; nothing else guards against it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderBack = null;
        target.tvHeaderTitle = null;
        target.ivGarageLampSensingMotion = null;
        target.ivGarageLampSensingLight = null;

        // Listeners are cleared so the three views stop calling into the activity after unbinding.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f080117.setOnClickListener(null);
        view7f080117 = null;
        view7f080116.setOnClickListener(null);
        view7f080116 = null;
    }
}
