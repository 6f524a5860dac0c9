/*
 * Connects PrivacyServiceActivity's annotated fields and its click handler to the views in the
 * activity's layout, and removes that link on unbind. The constructor finds each required view by
 * id and casts it into the matching field. For the three clickable views it installs a
 * DebouncingOnClickListener that forwards to onViewClicked, and it keeps those views in fields so
 * unbind can later detach their listeners. unbind works once per instance and throws on any later
 * call.
 */
package com.veldenia.imagicliving.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class PrivacyServiceActivity_ViewBinding implements Unbinder {
    private PrivacyServiceActivity target;

    /**
     * Held only so unbind can remove this view's click listener; the two fields below serve the
     * same purpose.
     */
    private View view7f08011c;

    private View view7f08018a;

    private View view7f08018b;

    public PrivacyServiceActivity_ViewBinding(PrivacyServiceActivity target) {
        // Uses the window's decor view as the search root, so this must run after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyServiceActivity_ViewBinding(final PrivacyServiceActivity target,
                                              View source) {
        // Stored first so unbind can tell whether the bindings are still active.
        this.target = target;

        View view;
        // Fails with an exception naming the field and method if the layout lacks this id, instead
        // of leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view7f08011c = view;
        // Debouncing filters a rapid repeat tap, so one gesture yields one onViewClicked call and,
        // for the switches, one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view is not clickable, so it is only looked up and cast, with no listener and no
        // stored view.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title,
                "field 'tvHeaderTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_privacyService_revceiveMsg,
                "field 'ivPrivacyServiceRevceiveMsg' and method 'onViewClicked'");
        target.ivPrivacyServiceRevceiveMsg = Utils.castView(view, R.id.iv_privacyService_revceiveMsg,
                "field 'ivPrivacyServiceRevceiveMsg'", ImageView.class);
        view7f08018a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_privacyService_shareInfo,
                "field 'ivPrivacyServiceShareInfo' and method 'onViewClicked'");
        target.ivPrivacyServiceShareInfo = Utils.castView(view, R.id.iv_privacyService_shareInfo,
                "field 'ivPrivacyServiceShareInfo'", ImageView.class);
        view7f08018b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyServiceActivity target = this.target;
        // A second call throws here instead of touching the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as used before any field or listener is
        // released.
        this.target = null;

        target.ivHeaderBack = null;
        target.tvHeaderTitle = null;
        target.ivPrivacyServiceRevceiveMsg = null;
        target.ivPrivacyServiceShareInfo = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the activity.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f08018a.setOnClickListener(null);
        view7f08018a = null;
        view7f08018b.setOnClickListener(null);
        view7f08018b = null;
    }
}
