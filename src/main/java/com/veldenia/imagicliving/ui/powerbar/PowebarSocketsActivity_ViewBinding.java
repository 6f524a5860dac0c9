/*
 * Binds the seven annotated views of PowebarSocketsActivity to its fields and sends clicks on five
 * of them to onViewClicked, and unbind reverses both. The one-argument constructor binds against
 * the window's decor view, so the content view must be set first, as onCreate does before
 * ButterKnife.bind. Each clickable view is cached in a field so its listener can be removed after
 * the activity's own fields are cleared. unbind throws if it is called a second time.
 */
package com.veldenia.imagicliving.ui.powerbar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class PowebarSocketsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private PowebarSocketsActivity target;

  /**
   * Clickable views are kept here so that unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View view7f08011c;

  private View view7f08023a;

  private View view7f08023b;

  private View view7f080186;

  private View view7f08010e;

  public PowebarSocketsActivity_ViewBinding(PowebarSocketsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is required, and findRequiredView throws if source lacks one. The layout must
   * therefore contain all seven views, including the settings icon that the activity later hides.
   */
  public PowebarSocketsActivity_ViewBinding(final PowebarSocketsActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found, cast, cached and given a debouncing listener. The listener
    // forwards the tapped view to onViewClicked, which switches on its id.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one call.
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_plug_schedule, "field 'llPlugSchedule' and method 'onViewClicked'");
    target.llPlugSchedule = Utils.castView(view, R.id.ll_plug_schedule, "field 'llPlugSchedule'", LinearLayout.class);
    view7f08023a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_plug_timer, "field 'llPlugTimer' and method 'onViewClicked'");
    target.llPlugTimer = Utils.castView(view, R.id.ll_plug_timer, "field 'llPlugTimer'", LinearLayout.class);
    view7f08023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_plug_status, "field 'ivPlugStatus' and method 'onViewClicked'");
    target.ivPlugStatus = Utils.castView(view, R.id.iv_plug_status, "field 'ivPlugStatus'", ImageView.class);
    view7f080186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPlugStatus = Utils.findRequiredViewAsType(source, R.id.tv_plug_status, "field 'tvPlugStatus'", TextView.class);
    // The settings icon gets a listener too, although the activity's case for its id does nothing.
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    view7f08010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PowebarSocketsActivity target = this.target;
    // Checked before anything is cleared, so a second call fails here instead of calling
    // setOnClickListener on the null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvDeviceHeaderName = null;
    target.llPlugSchedule = null;
    target.llPlugTimer = null;
    target.ivPlugStatus = null;
    target.tvPlugStatus = null;
    target.ivDeviceHeaderSetting = null;

    // Removing the listeners drops the references that the anonymous listener classes hold to the
    // activity.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08023a.setOnClickListener(null);
    view7f08023a = null;
    view7f08023b.setOnClickListener(null);
    view7f08023b = null;
    view7f080186.setOnClickListener(null);
    view7f080186 = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
  }
}
