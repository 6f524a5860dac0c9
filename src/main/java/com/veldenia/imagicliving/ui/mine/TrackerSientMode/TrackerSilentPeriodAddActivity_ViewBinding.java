/*
 * Binds the views of TrackerSilentPeriodAddActivity's layout to that activity's fields and sends
 * clicks from eight of those views to its single onViewClicked handler. The two-argument
 * constructor looks up each id under the given root view. The one-argument constructor uses the
 * activity window's decor view as that root. unbind undoes the work: it clears the activity's
 * fields, removes each click listener and drops the views kept for that purpose. A second unbind
 * call throws, because the first call sets target to null.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class TrackerSilentPeriodAddActivity_ViewBinding implements Unbinder {
    /**
     * The activity receiving the bound views; set to null by unbind, which marks this binding as
     * cleared.
     */
    private TrackerSilentPeriodAddActivity target;

    /**
     * Each of these fields keeps one clickable view so unbind can detach its listener; views bound
     * only as plain fields are not kept here.
     */
    private View view7f08011c;
    private View view7f080621;
    private View view7f0801a8;
    private View view7f080620;
    private View view7f0801a7;
    private View view7f080622;
    private View view7f0801a9;
    private View view7f080623;

    public TrackerSilentPeriodAddActivity_ViewBinding(TrackerSilentPeriodAddActivity target) {
        // With no explicit root, the search for every id starts at the window's decor view, so the
        // layout must already be set on the activity.
        this(target, target.getWindow().getDecorView());
    }

    public TrackerSilentPeriodAddActivity_ViewBinding(final TrackerSilentPeriodAddActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error that quotes this description string if the id is
        // absent under source, so a layout missing any of these views breaks binding at once.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        // castView checks that the found view really is an ImageButton before it is stored on the
        // activity.
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view7f08011c = view;
        // Every clickable view gets its own debouncing listener, which suppresses rapid repeated
        // clicks; all of them call the same onViewClicked, which must tell them apart by the view
        // passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound only as fields get no listener and are not kept on this object, so unbind
        // only clears them from the activity.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.opentime = Utils.findRequiredViewAsType(source, R.id.opentime, "field 'opentime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_silentPeriodAdd_openTime, "field 'tvsilentPeriodAddOpenTime' and method 'onViewClicked'");
        target.tvsilentPeriodAddOpenTime = Utils.castView(view, R.id.tv_silentPeriodAdd_openTime, "field 'tvsilentPeriodAddOpenTime'", TextView.class);
        view7f080621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_silentPeriodAdd_openTimeArrowDown, "field 'ivsilentPeriodAddOpenTimeArrowDown' and method 'onViewClicked'");
        target.ivsilentPeriodAddOpenTimeArrowDown = Utils.castView(view, R.id.iv_silentPeriodAdd_openTimeArrowDown, "field 'ivsilentPeriodAddOpenTimeArrowDown'", ImageView.class);
        view7f0801a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.closetime = Utils.findRequiredViewAsType(source, R.id.closetime, "field 'closetime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_silentPeriodAdd_closeTime, "field 'tvsilentPeriodAddCloseTime' and method 'onViewClicked'");
        target.tvsilentPeriodAddCloseTime = Utils.castView(view, R.id.tv_silentPeriodAdd_closeTime, "field 'tvsilentPeriodAddCloseTime'", TextView.class);
        view7f080620 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_silentPeriodAdd_closeTimeArrowDown, "field 'ivsilentPeriodAddCloseTimeArrowDown' and method 'onViewClicked'");
        target.ivsilentPeriodAddCloseTimeArrowDown = Utils.castView(view, R.id.iv_silentPeriodAdd_closeTimeArrowDown, "field 'ivsilentPeriodAddCloseTimeArrowDown'", ImageView.class);
        view7f0801a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.repeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_silentPeriodAdd_repeat, "field 'tvsilentPeriodAddRepeat' and method 'onViewClicked'");
        target.tvsilentPeriodAddRepeat = Utils.castView(view, R.id.tv_silentPeriodAdd_repeat, "field 'tvsilentPeriodAddRepeat'", TextView.class);
        view7f080622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_silentPeriodAdd_repeatArrowDown, "field 'ivsilentPeriodAddRepeatArrowDown' and method 'onViewClicked'");
        target.ivsilentPeriodAddRepeatArrowDown = Utils.castView(view, R.id.iv_silentPeriodAdd_repeatArrowDown, "field 'ivsilentPeriodAddRepeatArrowDown'", ImageView.class);
        view7f0801a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_silentPeriodAdd_save, "field 'tvsilentPeriodAddSave' and method 'onViewClicked'");
        target.tvsilentPeriodAddSave = Utils.castView(view, R.id.tv_silentPeriodAdd_save, "field 'tvsilentPeriodAddSave'", TextView.class);
        view7f080623 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field name differs from its layout id; the id et_silentPeriod_name is what is looked
        // up.
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_silentPeriod_name, "field 'et_name'", EditText.class);
    }

    @Override
    public void unbind() {
        TrackerSilentPeriodAddActivity target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on views
        // that have already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the other steps means any later call to unbind fails at the guard
        // above.
        this.target = null;

        // Clearing the activity's fields drops its references to the bound views once binding
        // ends.
        target.ivHeaderBack = null;
        target.tvHeaderTitle = null;
        target.opentime = null;
        target.tvsilentPeriodAddOpenTime = null;
        target.ivsilentPeriodAddOpenTimeArrowDown = null;
        target.closetime = null;
        target.tvsilentPeriodAddCloseTime = null;
        target.ivsilentPeriodAddCloseTimeArrowDown = null;
        target.repeat = null;
        target.tvsilentPeriodAddRepeat = null;
        target.ivsilentPeriodAddRepeatArrowDown = null;
        target.tvsilentPeriodAddSave = null;
        target.et_name = null;

        // Removing each listener breaks the link from the view to the anonymous listener, which
        // still holds the activity through its captured target.
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
        view7f080621.setOnClickListener(null);
        view7f080621 = null;
        view7f0801a8.setOnClickListener(null);
        view7f0801a8 = null;
        view7f080620.setOnClickListener(null);
        view7f080620 = null;
        view7f0801a7.setOnClickListener(null);
        view7f0801a7 = null;
        view7f080622.setOnClickListener(null);
        view7f080622 = null;
        view7f0801a9.setOnClickListener(null);
        view7f0801a9 = null;
        view7f080623.setOnClickListener(null);
        view7f080623 = null;
    }
}
