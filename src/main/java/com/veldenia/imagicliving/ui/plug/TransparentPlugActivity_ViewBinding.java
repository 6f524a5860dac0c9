/*
 * Binds the views of a TransparentPlugActivity to its fields and routes clicks on five of them to
 * the activity's single onViewClicked handler, and unbind undoes both. The two-argument
 * constructor does the work against a given root view. The one-argument form uses the window's
 * decor view, so it must run after the activity's content view is set. Each clickable view is kept
 * in its own field so unbind can detach its listener, and unbind throws if it is called twice.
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

public class TransparentPlugActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private TransparentPlugActivity target;

  /**
   * Clickable views are held here as well as in the activity because unbind nulls the activity's
   * fields before it detaches the listeners.
   */
  private View view7f08011c;

  private View view7f08010e;

  private View view7f08023a;

  private View view7f08023b;

  private View view7f080186;

  public TransparentPlugActivity_ViewBinding(TransparentPlugActivity target) {
    // Binds against the decor view, so every required id must exist somewhere in the window;
    // findRequiredView throws if one is absent.
    this(target, target.getWindow().getDecorView());
  }

  public TransparentPlugActivity_ViewBinding(final TransparentPlugActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast to the field's type, cached for unbind and given
    // a debouncing listener. The listener passes the same view to onViewClicked as p0, so the
    // activity can switch on its id.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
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
    // The field iv_header_badge is bound to the id iv_deviceHeader_badge, so the field name and
    // the id name differ here.
    target.iv_header_badge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'iv_header_badge'", ImageView.class);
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
  }

  @Override
  public void unbind() {
    TransparentPlugActivity target = this.target;
    // The target is checked and cleared before the fields, so a repeated call fails here instead
    // of calling methods on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops the references that the anonymous listener classes hold to the
    // activity.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
    view7f08023a.setOnClickListener(null);
    view7f08023a = null;
    view7f08023b.setOnClickListener(null);
    view7f08023b = null;
    view7f080186.setOnClickListener(null);
    view7f080186 = null;
  }
}
