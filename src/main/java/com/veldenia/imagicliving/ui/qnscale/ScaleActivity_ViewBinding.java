/*
 * Binds the ScaleActivity layout: it looks up each required view by id under a root view,
 * type-checks it and assigns it to a field of the activity. Clickable views get a debouncing
 * listener that forwards to onViewClicked, and they are also kept in private fields here, because
 * unbind needs them to detach those listeners. The constructor must run once the activity's views
 * exist, and unbind may run only once afterward. unbind nulls the activity's fields, removes the
 * listeners and forgets the activity.
 */
package com.veldenia.imagicliving.ui.qnscale;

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

import com.flyco.tablayout.CommonTabLayout;
import com.veldenia.imagicliving.R;

/**
 * Pairs one ScaleActivity with the views found for it; the instance is spent once unbind has run.
 */
public class ScaleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to reject a repeat call.
   */
  private ScaleActivity target;

  /**
   * Each of these holds one view that got a listener in the constructor, so unbind can call
   * setOnClickListener(null) on exactly the views it wired.
   */
  private View view7f08011c;

  private View view7f08010e;

  private View view7f080348;

  private View view7f080346;

  private View view7f080347;

  private View view7f0805aa;

  private View view7f08010d;

  private View view7f0805a2;

  private View view7f0805a3;

  private View view7f08024c;

  private View view7f08024b;

  private View view7f08024a;

  /**
   * Searches from the window's decor view, which covers the whole window, so this works only after
   * the activity has set its content; a missing view makes the lookup throw.
   */
  public ScaleActivity_ViewBinding(ScaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public ScaleActivity_ViewBinding(final ScaleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when no view with this id exists under source; the string names the
    // field and method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    // castView checks that the view is an ImageButton and throws with the field description
    // otherwise, so changing the layout to another widget type fails here rather than later.
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    // Stored before the listener is set, pairing the view with the listener that unbind later
    // removes.
    view7f08011c = view;
    // Taps that land before the listener's posted re-enable has run are dropped, so onViewClicked
    // sees one click for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here forwards to this one handler with itself as the argument, so
        // the activity tells them apart by the passed view.
        target.onViewClicked(p0);
      }
    });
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
    target.flScale = Utils.findRequiredViewAsType(source, R.id.fl_scale, "field 'flScale'", FrameLayout.class);
    // CommonTabLayout comes from a library outside the platform; the cast still checks that the
    // found view has that type.
    target.CommonTabLayoutScale = Utils.findRequiredViewAsType(source, R.id.CommonTabLayout_scale, "field 'CommonTabLayoutScale'", CommonTabLayout.class);
    // The field name and the view id differ here (tv_hi from tv_scale_hi); the description string
    // uses the field name, so errors name the field, not the id.
    target.tv_hi = Utils.findRequiredViewAsType(source, R.id.tv_scale_hi, "field 'tv_hi'", TextView.class);
    // rl_header is filled from rl_deviceHeader, so renaming either the field or the id means
    // changing this line and its partner in unbind.
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_deviceHeader, "field 'rl_header'", RelativeLayout.class);
    target.llScale = Utils.findRequiredViewAsType(source, R.id.ll_scale, "field 'llScale'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_scale_firstinput_sex, "field 'rlScaleFirstinputSex' and method 'onViewClicked'");
    target.rlScaleFirstinputSex = Utils.castView(view, R.id.rl_scale_firstinput_sex, "field 'rlScaleFirstinputSex'", RelativeLayout.class);
    view7f080348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scale_firstinput_birth, "field 'rlScaleFirstinputBirth' and method 'onViewClicked'");
    target.rlScaleFirstinputBirth = Utils.castView(view, R.id.rl_scale_firstinput_birth, "field 'rlScaleFirstinputBirth'", RelativeLayout.class);
    view7f080346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scale_firstinput_height, "field 'rlScaleFirstinputHeight' and method 'onViewClicked'");
    target.rlScaleFirstinputHeight = Utils.castView(view, R.id.rl_scale_firstinput_height, "field 'rlScaleFirstinputHeight'", RelativeLayout.class);
    view7f080347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scale_ok, "field 'tvScaleOk' and method 'onViewClicked'");
    target.tvScaleOk = Utils.castView(view, R.id.tv_scale_ok, "field 'tvScaleOk'", TextView.class);
    view7f0805aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llScaleFirst = Utils.findRequiredViewAsType(source, R.id.ll_scale_first, "field 'llScaleFirst'", LinearLayout.class);
    target.tvScaleSex = Utils.findRequiredViewAsType(source, R.id.tv_scale_sex, "field 'tvScaleSex'", TextView.class);
    target.tvScaleBirth = Utils.findRequiredViewAsType(source, R.id.tv_scale_birth, "field 'tvScaleBirth'", TextView.class);
    target.tvScaleHeight = Utils.findRequiredViewAsType(source, R.id.tv_scale_height, "field 'tvScaleHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deviceHeader_manage, "field 'ivDeviceHeaderManage' and method 'onViewClicked'");
    target.ivDeviceHeaderManage = Utils.castView(view, R.id.iv_deviceHeader_manage, "field 'ivDeviceHeaderManage'", ImageView.class);
    view7f08010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scale_header_cancel, "field 'tvScaleHeaderCancel' and method 'onViewClicked'");
    target.tvScaleHeaderCancel = Utils.castView(view, R.id.tv_scale_header_cancel, "field 'tvScaleHeaderCancel'", TextView.class);
    view7f0805a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scale_header_selectAll, "field 'tvScaleHeaderSelectAll' and method 'onViewClicked'");
    target.tvScaleHeaderSelectAll = Utils.castView(view, R.id.tv_scale_header_selectAll, "field 'tvScaleHeaderSelectAll'", TextView.class);
    view7f0805a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler take one call and no private copy, since unbind only nulls
    // them on the activity.
    target.rlScaleHeaderManage = Utils.findRequiredViewAsType(source, R.id.rl_scale_header_manage, "field 'rlScaleHeaderManage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_scale_manage_share, "field 'llScaleManageShare' and method 'onViewClicked'");
    target.llScaleManageShare = Utils.castView(view, R.id.ll_scale_manage_share, "field 'llScaleManageShare'", LinearLayout.class);
    view7f08024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_manage_delete, "field 'llScaleManageDelete' and method 'onViewClicked'");
    target.llScaleManageDelete = Utils.castView(view, R.id.ll_scale_manage_delete, "field 'llScaleManageDelete'", LinearLayout.class);
    view7f08024b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scale_manage_compare, "field 'llScaleManageCompare' and method 'onViewClicked'");
    target.llScaleManageCompare = Utils.castView(view, R.id.ll_scale_manage_compare, "field 'llScaleManageCompare'", LinearLayout.class);
    view7f08024a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up last, after every listener above is attached; it gets no private field because it
    // has no click handler.
    target.llScaleManage = Utils.findRequiredViewAsType(source, R.id.ll_scale_manage, "field 'llScaleManage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    ScaleActivity target = this.target;
    // Throws on a second call, which keeps unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so any later unbind hits the check above.
    this.target = null;

    // Nulling these lets the activity drop its view references, for example after its views are
    // torn down, while the activity object itself remains.
    target.ivHeaderBack = null;
    target.tvDeviceHeaderStatus = null;
    target.tvDeviceHeaderDot = null;
    target.rlStatus = null;
    target.tvDeviceHeaderName = null;
    target.ivDeviceHeaderSetting = null;
    target.ivDeviceHeaderBadge = null;
    target.flScale = null;
    target.CommonTabLayoutScale = null;
    target.tv_hi = null;
    target.rl_header = null;
    target.llScale = null;
    target.rlScaleFirstinputSex = null;
    target.rlScaleFirstinputBirth = null;
    target.rlScaleFirstinputHeight = null;
    target.tvScaleOk = null;
    target.llScaleFirst = null;
    target.tvScaleSex = null;
    target.tvScaleBirth = null;
    target.tvScaleHeight = null;
    target.ivDeviceHeaderManage = null;
    target.tvScaleHeaderCancel = null;
    target.tvScaleHeaderSelectAll = null;
    target.rlScaleHeaderManage = null;
    target.llScaleManageShare = null;
    target.llScaleManageDelete = null;
    target.llScaleManageCompare = null;
    target.llScaleManage = null;

    // Removing the listeners frees the views from the anonymous listeners that hold the activity;
    // then this object's own references to the views are dropped too.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
    view7f080348.setOnClickListener(null);
    view7f080348 = null;
    view7f080346.setOnClickListener(null);
    view7f080346 = null;
    view7f080347.setOnClickListener(null);
    view7f080347 = null;
    view7f0805aa.setOnClickListener(null);
    view7f0805aa = null;
    view7f08010d.setOnClickListener(null);
    view7f08010d = null;
    view7f0805a2.setOnClickListener(null);
    view7f0805a2 = null;
    view7f0805a3.setOnClickListener(null);
    view7f0805a3 = null;
    view7f08024c.setOnClickListener(null);
    view7f08024c = null;
    view7f08024b.setOnClickListener(null);
    view7f08024b = null;
    view7f08024a.setOnClickListener(null);
    view7f08024a = null;
  }
}
