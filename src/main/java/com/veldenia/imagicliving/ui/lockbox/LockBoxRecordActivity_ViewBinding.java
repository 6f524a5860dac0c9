/*
 * Binds LockBoxRecordActivity's header, tab bar and two lists from its view hierarchy, and wires
 * the back button to the activity's no-argument onViewClicked through a debouncing listener.
 * unbind() nulls these fields and detaches the one listener, and it throws if called a second
 * time.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.veldenia.imagicliving.R;

public class LockBoxRecordActivity_ViewBinding implements Unbinder {
    private LockBoxRecordActivity target;

    public LockBoxRecordActivity_ViewBinding(LockBoxRecordActivity target) {
        // The decor view is searched, so the activity's content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public LockBoxRecordActivity_ViewBinding(final LockBoxRecordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        ivHeaderBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument form, so the activity receives no information about which
                // view was clicked.
                target.onViewClicked();
            }
        });
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tlLockbox = Utils.findRequiredViewAsType(source, R.id.tl_lockbox, "field 'tlLockbox'", SegmentTabLayout.class);
        target.rv_lockboxRecord = Utils.findRequiredViewAsType(source, R.id.rv_lockboxRecord, "field 'rv_lockboxRecord'", RecyclerView.class);

        // Required like the others: a layout without this id fails at bind time even though the
        // activity's code shown here never uses the field.
        target.rvValveAlertFSwitch = Utils.findRequiredViewAsType(source, R.id.rv_valveAlertF_switch, "field 'rvValveAlertFSwitch'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LockBoxRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivHeaderBack = null;
        target.tvHeaderTitle = null;
        target.tlLockbox = null;
        target.rv_lockboxRecord = null;
        target.rvValveAlertFSwitch = null;

        // The back button's listener is removed via the saved view, since the activity field was
        // already nulled above.
        ivHeaderBackView.setOnClickListener(null);
        ivHeaderBackView = null;
    }

    private View ivHeaderBackView;
}
