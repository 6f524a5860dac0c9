/*
 * Wires the views of the PowerbarActivity layout into the activity's fields, routes their clicks
 * to its onViewClicked method, and undoes that wiring on unbind. The constructor looks up each
 * view by id under a root view, checks its type and stores it on the activity. For a clickable
 * view it also keeps the view in a private field here and attaches a debouncing click listener.
 * unbind may run only after construction and only once: it clears the activity's view fields,
 * removes each listener it attached and drops its own references.
 */
package com.veldenia.imagicliving.ui.powerbar;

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

public class PowerbarActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as
   * finished, so a second unbind fails.
   */
  private PowerbarActivity target;

  /**
   * Each of these fields holds one view that got a listener in the constructor, so unbind can
   * remove that listener even for a view with no field on the activity.
   */
  private View view7f08011c;

  private View view7f08010e;

  private View view7f080182;

  private View view7f080183;

  private View view7f080184;

  private View view7f080185;

  private View view7f080235;

  private View view7f080236;

  private View view7f080237;

  private View view7f080238;

  private View view7f080239;

  /**
   * Searches from the window's decor view, so the activity's layout must already be in the window
   * when this runs, or the required lookups throw.
   */
  public PowerbarActivity_ViewBinding(PowerbarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. If a required view is missing or has the wrong type,
   * findRequiredView or castView throws and the later fields stay unset; the error uses the
   * description string, which names the field or method.
   */
  public PowerbarActivity_ViewBinding(final PowerbarActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the lookup result long enough to cast it onto the
    // activity and to store it in the matching private field.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Kept so unbind can detach the listener attached below.
    view7f08011c = view;
    // The listener captures the activity, so the view keeps the activity reachable until unbind
    // removes it. DebouncingOnClickListener drops a click that arrives before its posted re-enable
    // has run, so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this class calls this same handler with itself as the argument,
        // so onViewClicked has to tell them apart by the passed view.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call and get no private field, because
    // unbind only has to null them on the activity.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    view7f08010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceHeaderBadge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge'", ImageView.class);
    target.ivPbBg = Utils.findRequiredViewAsType(source, R.id.iv_pb_bg, "field 'ivPbBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_pb_switch, "field 'ivPbSwitch' and method 'onViewClicked'");
    target.ivPbSwitch = Utils.castView(view, R.id.iv_pb_switch, "field 'ivPbSwitch'", ImageView.class);
    view7f080182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPbLight1 = Utils.findRequiredViewAsType(source, R.id.iv_pb_light1, "field 'ivPbLight1'", ImageView.class);
    target.llLight1 = Utils.findRequiredViewAsType(source, R.id.ll_light1, "field 'llLight1'", LinearLayout.class);
    target.ivPbLight2 = Utils.findRequiredViewAsType(source, R.id.iv_pb_light2, "field 'ivPbLight2'", ImageView.class);
    target.llLight2 = Utils.findRequiredViewAsType(source, R.id.ll_light2, "field 'llLight2'", LinearLayout.class);
    target.ivPbLight3 = Utils.findRequiredViewAsType(source, R.id.iv_pb_light3, "field 'ivPbLight3'", ImageView.class);
    target.llLight3 = Utils.findRequiredViewAsType(source, R.id.ll_light3, "field 'llLight3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pb_switch1, "field 'ivPbSwitch1' and method 'onViewClicked'");
    target.ivPbSwitch1 = Utils.castView(view, R.id.iv_pb_switch1, "field 'ivPbSwitch1'", ImageView.class);
    view7f080183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pb_switch2, "field 'ivPbSwitch2' and method 'onViewClicked'");
    target.ivPbSwitch2 = Utils.castView(view, R.id.iv_pb_switch2, "field 'ivPbSwitch2'", ImageView.class);
    view7f080184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pb_switch3, "field 'ivPbSwitch3' and method 'onViewClicked'");
    target.ivPbSwitch3 = Utils.castView(view, R.id.iv_pb_switch3, "field 'ivPbSwitch3'", ImageView.class);
    view7f080185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPbS1 = Utils.findRequiredViewAsType(source, R.id.iv_pb_s1, "field 'ivPbS1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pb_s1, "field 'llPbS1' and method 'onViewClicked'");
    target.llPbS1 = Utils.castView(view, R.id.ll_pb_s1, "field 'llPbS1'", LinearLayout.class);
    view7f080235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPbS2 = Utils.findRequiredViewAsType(source, R.id.iv_pb_s2, "field 'ivPbS2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pb_s2, "field 'llPbS2' and method 'onViewClicked'");
    target.llPbS2 = Utils.castView(view, R.id.ll_pb_s2, "field 'llPbS2'", LinearLayout.class);
    view7f080236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPbS3 = Utils.findRequiredViewAsType(source, R.id.iv_pb_s3, "field 'ivPbS3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pb_s3, "field 'llPbS3' and method 'onViewClicked'");
    target.llPbS3 = Utils.castView(view, R.id.ll_pb_s3, "field 'llPbS3'", LinearLayout.class);
    view7f080237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pb_schedule, "field 'llPbSchedule' and method 'onViewClicked'");
    target.llPbSchedule = Utils.castView(view, R.id.ll_pb_schedule, "field 'llPbSchedule'", LinearLayout.class);
    view7f080238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is bound only to the click handler: it gets no activity field, so unbind clears
    // only its listener.
    view = Utils.findRequiredView(source, R.id.ll_pb_timer, "method 'onViewClicked'");
    view7f080239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the nulling below still reaches the
    // activity.
    PowerbarActivity target = this.target;
    // A repeat call finds target already null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be released while the activity object
    // itself lives on.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.ivDeviceHeaderBadge = null;
    target.ivPbBg = null;
    target.ivPbSwitch = null;
    target.ivPbLight1 = null;
    target.llLight1 = null;
    target.ivPbLight2 = null;
    target.llLight2 = null;
    target.ivPbLight3 = null;
    target.llLight3 = null;
    target.ivPbSwitch1 = null;
    target.ivPbSwitch2 = null;
    target.ivPbSwitch3 = null;
    target.ivPbS1 = null;
    target.llPbS1 = null;
    target.ivPbS2 = null;
    target.llPbS2 = null;
    target.ivPbS3 = null;
    target.llPbS3 = null;
    target.llPbSchedule = null;

    // Removing the listeners breaks the link from each view back to the activity held by the
    // anonymous listeners. These fields are non-null here because the constructor either set all
    // of them or threw.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
    view7f080182.setOnClickListener(null);
    view7f080182 = null;
    view7f080183.setOnClickListener(null);
    view7f080183 = null;
    view7f080184.setOnClickListener(null);
    view7f080184 = null;
    view7f080185.setOnClickListener(null);
    view7f080185 = null;
    view7f080235.setOnClickListener(null);
    view7f080235 = null;
    view7f080236.setOnClickListener(null);
    view7f080236 = null;
    view7f080237.setOnClickListener(null);
    view7f080237 = null;
    view7f080238.setOnClickListener(null);
    view7f080238 = null;
    view7f080239.setOnClickListener(null);
    view7f080239 = null;
  }
}
