/*
 * Connects ZapperActivity's layout views to its fields and routes six clickable views to its
 * single onViewClicked handler. The constructor looks up each view in the source tree and casts it
 * to the field's widget type. For clickable views it also keeps the view in a private field and
 * attaches a listener that calls back into the activity. unbind reverses this by clearing the
 * activity's view fields and detaching the six listeners, and it may run only once per binding.
 */
package com.veldenia.imagicliving.ui.zapper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ZapperActivity_ViewBinding implements Unbinder {
  private ZapperActivity target;

  /**
   * Holds the back button so unbind can remove its listener; the other private View fields below
   * do the same for the other clicked views.
   */
  private View view2131231004;

  private View view2131230990;

  private View view2131231203;

  private View view2131231191;

  private View view2131231196;

  private View view2131231194;

  /**
   * Searches the window's decor view, so every id must be somewhere in the activity's window; if
   * this runs before the content view is set, the required lookups fail.
   */
  public ZapperActivity_ViewBinding(ZapperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZapperActivity_ViewBinding(final ZapperActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent, so a missing layout view fails here at binding time rather than later as a null
    // field.
    target.flZapperMain = Utils.findRequiredViewAsType(source, R.id.fl_zapper_main, "field 'flZapperMain'", FrameLayout.class);
    // A clickable view is first found untyped so the same view can be cast into the field and also
    // given the click listener; castView fails if the view is not the declared widget class.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    // Every listener forwards to the one onViewClicked method, which must tell the views apart by
    // id; the debouncing base class drops clicks that follow the first in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
    target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
    target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field names iv_header_badge and ll_bar differ from their ids; the quoted text names the
    // field, and that is what a failure message reports.
    target.iv_header_badge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'iv_header_badge'", ImageView.class);
    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.ll_zapper_navBar, "field 'll_bar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zapper_light, "field 'ivZapperLight' and method 'onViewClicked'");
    target.ivZapperLight = Utils.castView(view, R.id.iv_zapper_light, "field 'ivZapperLight'", ImageView.class);
    view2131231203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zapper_color, "field 'ivZapperColor' and method 'onViewClicked'");
    target.ivZapperColor = Utils.castView(view, R.id.iv_zapper_color, "field 'ivZapperColor'", ImageView.class);
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zapper_func, "field 'ivZapperFunc' and method 'onViewClicked'");
    target.ivZapperFunc = Utils.castView(view, R.id.iv_zapper_func, "field 'ivZapperFunc'", ImageView.class);
    view2131231196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zapper_count, "field 'ivZapperCount' and method 'onViewClicked'");
    target.ivZapperCount = Utils.castView(view, R.id.iv_zapper_count, "field 'ivZapperCount'", ImageView.class);
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZapperActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws here instead of
    // clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to views from this layout.
    target.flZapperMain = null;
    target.ivHeaderBack = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.iv_header_badge = null;
    target.ll_bar = null;
    target.ivZapperLight = null;
    target.ivZapperColor = null;
    target.ivZapperFunc = null;
    target.ivZapperCount = null;

    // Removing each listener breaks the link from the view back to the activity, which the
    // anonymous listener holds; the field is then nulled as well.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131231203.setOnClickListener(null);
    view2131231203 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
    view2131231196.setOnClickListener(null);
    view2131231196 = null;
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
  }
}
