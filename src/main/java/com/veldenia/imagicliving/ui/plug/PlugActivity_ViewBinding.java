/*
 * Connects PlugActivity to its layout views with ButterKnife and clears those links again. The
 * constructor looks up eleven views by resource id, stores each in a field of the activity, and
 * attaches click handlers to five of them. All five handlers forward to the activity's single
 * onViewClicked method. unbind must be called at most once after construction; it nulls the
 * activity's view fields and detaches the five listeners.
 */
package com.veldenia.imagicliving.ui.plug;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class PlugActivity_ViewBinding implements Unbinder {
  private PlugActivity target;

  /**
   * These five fields keep only the clickable views, so unbind can remove their listeners after
   * the activity's own fields have been nulled.
   */
  private View ivHeaderBackView;

  private View ivDeviceHeaderSettingView;

  private View llPlugScheduleView;

  private View llPlugTimerView;

  private View ivPlugStatusView;

  public PlugActivity_ViewBinding(PlugActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs, or the required lookups will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  public PlugActivity_ViewBinding(final PlugActivity target, View source) {
    this.target = target;

    View view;
    // A clickable view is fetched as a plain View first and then cast, because the same View is
    // needed both for the typed field and for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener drops a rapid repeat click. p0 is the clicked view, so onViewClicked
    // must tell the five sources apart from it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without handlers are found and cast in one step and are not kept here, because unbind
    // has no listener to remove from them.
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    ivDeviceHeaderSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_plug_schedule, "field 'llPlugSchedule' and method 'onViewClicked'");
    target.llPlugSchedule = Utils.castView(view, R.id.ll_plug_schedule, "field 'llPlugSchedule'", LinearLayout.class);
    llPlugScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_plug_timer, "field 'llPlugTimer' and method 'onViewClicked'");
    target.llPlugTimer = Utils.castView(view, R.id.ll_plug_timer, "field 'llPlugTimer'", LinearLayout.class);
    llPlugTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the layout id differ here, so renaming either one means changing both
    // this lookup string and the unbind line.
    target.iv_header_badge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'iv_header_badge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_plug_status, "field 'ivPlugStatus' and method 'onViewClicked'");
    target.ivPlugStatus = Utils.castView(view, R.id.iv_plug_status, "field 'ivPlugStatus'", ImageView.class);
    ivPlugStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPlugStatus = Utils.findRequiredViewAsType(source, R.id.tv_plug_status, "field 'tvPlugStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PlugActivity target = this.target;
    // target is cleared before the fields are, so a second call to unbind fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding on to its views after unbinding.
    target.ivHeaderBack = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.llPlugSchedule = null;
    target.llPlugTimer = null;
    target.iv_header_badge = null;
    target.ivPlugStatus = null;
    target.tvPlugStatus = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ivDeviceHeaderSettingView.setOnClickListener(null);
    ivDeviceHeaderSettingView = null;
    llPlugScheduleView.setOnClickListener(null);
    llPlugScheduleView = null;
    llPlugTimerView.setOnClickListener(null);
    llPlugTimerView = null;
    ivPlugStatusView.setOnClickListener(null);
    ivPlugStatusView = null;
  }
}
