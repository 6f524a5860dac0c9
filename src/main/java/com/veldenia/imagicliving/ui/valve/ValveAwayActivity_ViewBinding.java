/*
 * Looks up views in a layout by resource id, stores each in a field of the target activity, and
 * sends clicks on six of them to the target's single onViewClicked handler. The two-argument
 * constructor does all lookups, and the one-argument constructor searches from the activity
 * window's decor view. Each clickable view is also kept in a field here so unbind can detach its
 * listener later. unbind runs once: it nulls every target field and clears the six listeners, and
 * a second call throws.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ValveAwayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is the marker that the bindings were already
     * cleared.
     */
    private ValveAwayActivity target;

    /**
     * Holds the view that got a click listener, because unbind needs the view itself to remove
     * that listener after the target's field is nulled.
     */
    private View viewHeaderBack;
    private View viewIrrigateSwitch;
    private View viewOtherSwitch;
    private View viewSave;
    private View viewIrrigateRow;
    private View viewOtherRow;

    public ValveAwayActivity_ViewBinding(ValveAwayActivity target) {
        // Searching from the decor view covers the whole window, so the activity's content must
        // already be set, or the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public ValveAwayActivity_ViewBinding(final ValveAwayActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the target field, copied
        // into a field here and given a listener.
        View view;
        // The description string only feeds the error message; if the id is absent from source,
        // the lookup throws instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        // Throws if the found view is not an ImageButton, so a layout change of widget type
        // surfaces at bind time.
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        viewHeaderBack = view;
        // The debouncing listener drops a click that arrives before the previous click's handling
        // has been re-enabled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six clickable views call this same handler with the clicked view, so
                // onViewClicked has to tell them apart, for example by id.
                target.onViewClicked(p0);
            }
        });
        // Plain display views get lookup and cast in one call, with no listener and no field here,
        // so unbind only nulls them on the target.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvAwayModeIrrigateTitle = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_irrigate_title, "field 'tvAwayModeIrrigateTitle'", TextView.class);
        target.tvAwayModeIrrigateDay = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_irrigate_day, "field 'tvAwayModeIrrigateDay'", TextView.class);
        target.tvAwayModeIrrigateStartTime = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_irrigate_startTime, "field 'tvAwayModeIrrigateStartTime'", TextView.class);
        target.tvAwayModeIrrigateStartTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_irrigate_startTimeOnOff, "field 'tvAwayModeIrrigateStartTimeOnOff'", TextView.class);
        target.tvAwayModeIrrigateEndTime = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_irrigate_endTime, "field 'tvAwayModeIrrigateEndTime'", TextView.class);
        target.tvAwayModeIrrigateEndTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_irrigate_endTimeOnOff, "field 'tvAwayModeIrrigateEndTimeOnOff'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_away_mode_irrigate_switch, "field 'ivAwayModeIrrigateSwitch' and method 'onViewClicked'");
        target.ivAwayModeIrrigateSwitch = Utils.castView(view, R.id.iv_away_mode_irrigate_switch, "field 'ivAwayModeIrrigateSwitch'", ImageView.class);
        viewIrrigateSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAwayModeOtherTitle = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_other_title, "field 'tvAwayModeOtherTitle'", TextView.class);
        target.tvAwayModeOtherDay = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_other_day, "field 'tvAwayModeOtherDay'", TextView.class);
        target.tvAwayModeOtherStartTime = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_other_startTime, "field 'tvAwayModeOtherStartTime'", TextView.class);
        target.tvAwayModeOtherStartTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_other_startTimeOnOff, "field 'tvAwayModeOtherStartTimeOnOff'", TextView.class);
        target.tvAwayModeOtherEndTime = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_other_endTime, "field 'tvAwayModeOtherEndTime'", TextView.class);
        target.tvAwayModeOtherEndTimeOnOff = Utils.findRequiredViewAsType(source, R.id.tv_away_mode_other_endTimeOnOff, "field 'tvAwayModeOtherEndTimeOnOff'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_away_mode_other_switch, "field 'ivAwayModeOtherSwitch' and method 'onViewClicked'");
        target.ivAwayModeOtherSwitch = Utils.castView(view, R.id.iv_away_mode_other_switch, "field 'ivAwayModeOtherSwitch'", ImageView.class);
        viewOtherSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The save control is a TextView, yet it is bound with a listener exactly like the image
        // buttons.
        view = Utils.findRequiredView(source, R.id.tv_away_mode_save, "field 'tvAwayModeSave' and method 'onViewClicked'");
        target.tvAwayModeSave = Utils.castView(view, R.id.tv_away_mode_save, "field 'tvAwayModeSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.gangIrrigate = Utils.findRequiredViewAsType(source, R.id.gang, "field 'gangIrrigate'", TextView.class);
        target.gangOther = Utils.findRequiredViewAsType(source, R.id.gang_other, "field 'gangOther'", TextView.class);
        // The whole row is clickable too, so a tap on the row and a tap on the irrigate switch
        // both reach the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.rl_away_mode_irrigate, "field 'rlAwayModeIrrigate' and method 'onViewClicked'");
        target.rlAwayModeIrrigate = Utils.castView(view, R.id.rl_away_mode_irrigate, "field 'rlAwayModeIrrigate'", RelativeLayout.class);
        viewIrrigateRow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_away_mode_other, "field 'rlAwayModeOther' and method 'onViewClicked'");
        target.rlAwayModeOther = Utils.castView(view, R.id.rl_away_mode_other, "field 'rlAwayModeOther'", RelativeLayout.class);
        viewOtherRow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared before the fields are nulled.
        ValveAwayActivity target = this.target;
        // A second call finds target null and throws, which makes unbind strictly one-shot.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code in the activity that touches these fields gets a
        // NullPointerException, so view access must stop at unbind.
        target.ivHeaderBack = null;
        target.tvHeaderTitle = null;
        target.tvAwayModeIrrigateTitle = null;
        target.tvAwayModeIrrigateDay = null;
        target.tvAwayModeIrrigateStartTime = null;
        target.tvAwayModeIrrigateStartTimeOnOff = null;
        target.tvAwayModeIrrigateEndTime = null;
        target.tvAwayModeIrrigateEndTimeOnOff = null;
        target.ivAwayModeIrrigateSwitch = null;
        target.tvAwayModeOtherTitle = null;
        target.tvAwayModeOtherDay = null;
        target.tvAwayModeOtherStartTime = null;
        target.tvAwayModeOtherStartTimeOnOff = null;
        target.tvAwayModeOtherEndTime = null;
        target.tvAwayModeOtherEndTimeOnOff = null;
        target.ivAwayModeOtherSwitch = null;
        target.tvAwayModeSave = null;
        target.gangIrrigate = null;
        target.gangOther = null;
        target.rlAwayModeIrrigate = null;
        target.rlAwayModeOther = null;

        // Each anonymous listener captures the target, so removing it breaks the view's reference
        // back to the activity.
        viewHeaderBack.setOnClickListener(null);
        viewHeaderBack = null;
        viewIrrigateSwitch.setOnClickListener(null);
        viewIrrigateSwitch = null;
        viewOtherSwitch.setOnClickListener(null);
        viewOtherSwitch = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewIrrigateRow.setOnClickListener(null);
        viewIrrigateRow = null;
        viewOtherRow.setOnClickListener(null);
        viewOtherRow = null;
    }
}
