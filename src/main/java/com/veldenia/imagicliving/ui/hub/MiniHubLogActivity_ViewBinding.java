/*
 * Binds the log screen's views into MiniHubLogActivity using ButterKnife's pattern: each id is
 * looked up as required and cast to its field type. Only the close button gets a click listener,
 * which calls the activity's no-argument onViewClicked, and unbind clears every field and detaches
 * that listener.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MiniHubLogActivity_ViewBinding implements Unbinder {
    private MiniHubLogActivity target;

    /**
     * The close button, kept so unbind can remove its listener.
     */
    private View view2131231005;

    public MiniHubLogActivity_ViewBinding(MiniHubLogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MiniHubLogActivity_ViewBinding(final MiniHubLogActivity target, View source) {
        this.target = target;

        View view;
        // The back button is only assigned to its field; no listener is attached to it.
        target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onViewClicked'");
        target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
        view2131231005 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.rvMiniHubLog = Utils.findRequiredViewAsType(source, R.id.rv_miniHub_log, "field 'rvMiniHubLog'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_miniHub, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MiniHubLogActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderBack = null;
        target.ivHeaderClose = null;
        target.tvHeaderTitle = null;
        target.rvMiniHubLog = null;
        target.smartRefreshLayout = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2131231005.setOnClickListener(null);
        view2131231005 = null;
    }
}
