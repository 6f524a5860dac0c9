/*
 * Connects ValveAlertActivity's view fields to the views with matching ids in its layout and sets
 * those fields back to null on unbind.
 */
package com.veldenia.imagicliving.ui.valveControler;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ValveAlertActivity_ViewBinding implements Unbinder {
    private ValveAlertActivity target;

    /**
     * Uses the window's decor view as the root, so ids are looked up across the whole activity
     * layout.
     */
    public ValveAlertActivity_ViewBinding(ValveAlertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ValveAlertActivity_ViewBinding(ValveAlertActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, with the quoted
        // field description in the message.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.rvValveAlertF = Utils.findRequiredViewAsType(source, R.id.rv_valveAlertF, "field 'rvValveAlertF'", RecyclerView.class);
        // The id rv_valveAlertF_switch fills the field rvValveAlertF_operation.
        target.rvValveAlertF_operation = Utils.findRequiredViewAsType(source, R.id.rv_valveAlertF_switch, "field 'rvValveAlertF_operation'", RecyclerView.class);
        target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        target.tl2 = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'tl2'", SegmentTabLayout.class);
        target.smartrefreshlayoutValvealert = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_valvealert, "field 'smartrefreshlayoutValvealert'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ValveAlertActivity target = this.target;
        // unbind works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeaderTitle = null;
        target.rvValveAlertF = null;
        target.rvValveAlertF_operation = null;
        target.ivHeaderBack = null;
        target.tl2 = null;
        target.smartrefreshlayoutValvealert = null;
    }
}
