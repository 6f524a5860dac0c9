/*
 * Connects the views of the doorbell screen to MiniHubDoorbellActivity's fields and click handler,
 * following ButterKnife's binding pattern. The constructor looks up each view by id, casts it into
 * the matching field and, for the back button and the three setting rows, installs a listener that
 * forwards to onViewClicked. Those four views are also kept here so unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.veldenia.imagicliving.ui.hub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class MiniHubDoorbellActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private MiniHubDoorbellActivity target;

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners.
     */
    private View view2131231004;
    private View view2131231096;
    private View view2131231521;
    private View view2131231522;

    /**
     * Uses the window's decor view as the root, so every id is searched in the whole activity
     * layout set by setContentView.
     */
    public MiniHubDoorbellActivity_ViewBinding(MiniHubDoorbellActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MiniHubDoorbellActivity_ViewBinding(final MiniHubDoorbellActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        view2131231004 = view;
        // The debouncing listener ignores a click arriving before an earlier one has been released
        // on the main thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_minihubDoorbell_notificationSwitch, "field 'ivMinihubDoorbellNotificationSwitch' and method 'onViewClicked'");
        target.ivMinihubDoorbellNotificationSwitch = Utils.castView(view, R.id.iv_minihubDoorbell_notificationSwitch, "field 'ivMinihubDoorbellNotificationSwitch'", ImageView.class);
        view2131231096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_miniHubDoorbell_trigger, "field 'rlMiniHubDoorbellTrigger' and method 'onViewClicked'");
        target.rlMiniHubDoorbellTrigger = Utils.castView(view, R.id.rl_miniHubDoorbell_trigger, "field 'rlMiniHubDoorbellTrigger'", RelativeLayout.class);
        view2131231522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMiniHubDoorbellRingtone = Utils.findRequiredViewAsType(source, R.id.tv_miniHubDoorbell_ringtone, "field 'tvMiniHubDoorbellRingtone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_miniHubDoorbell_ringtone, "field 'rlMiniHubDoorbellRingtone' and method 'onViewClicked'");
        target.rlMiniHubDoorbellRingtone = Utils.castView(view, R.id.rl_miniHubDoorbell_ringtone, "field 'rlMiniHubDoorbellRingtone'", RelativeLayout.class);
        view2131231521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.sbMinuhubDoorbellVolume = Utils.findRequiredViewAsType(source, R.id.sb_minuhubDoorbell_volume, "field 'sbMinuhubDoorbellVolume'", SeekBar.class);
    }

    @Override
    public void unbind() {
        MiniHubDoorbellActivity target = this.target;
        // Calling unbind twice fails here instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderBack = null;
        target.tvHeaderTitle = null;
        target.ivMinihubDoorbellNotificationSwitch = null;
        target.rlMiniHubDoorbellTrigger = null;
        target.tvMiniHubDoorbellRingtone = null;
        target.rlMiniHubDoorbellRingtone = null;
        target.sbMinuhubDoorbellVolume = null;

        // Removing the listeners drops their references to the activity, which the anonymous
        // listener classes hold through target.
        view2131231004.setOnClickListener(null);
        view2131231004 = null;
        view2131231096.setOnClickListener(null);
        view2131231096 = null;
        view2131231522.setOnClickListener(null);
        view2131231522 = null;
        view2131231521.setOnClickListener(null);
        view2131231521 = null;
    }
}
