/*
 * Connects UserQrCodeActivity's fields to views found by id under a root view. Only the back
 * button and the save text get debouncing click listeners, both forwarding to onViewClicked.
 * unbind nulls every field and detaches both listeners, and it may run only once.
 */
package com.veldenia.imagicliving.ui.mine;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserQrCodeActivity_ViewBinding implements Unbinder {
  private UserQrCodeActivity target;

  private View view2131231004;

  private View view2131232325;

  public UserQrCodeActivity_ViewBinding(UserQrCodeActivity target) {
    // The decor view is the search root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public UserQrCodeActivity_ViewBinding(final UserQrCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handling, so they are looked up and type-checked without keeping a
    // reference here.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivDrawerIcon = Utils.findRequiredViewAsType(source, R.id.iv_drawer_icon, "field 'ivDrawerIcon'", CircleImageView.class);
    target.tvDrawerName = Utils.findRequiredViewAsType(source, R.id.tv_drawer_name, "field 'tvDrawerName'", TextView.class);
    target.tvDrawerEmail = Utils.findRequiredViewAsType(source, R.id.tv_drawer_email, "field 'tvDrawerEmail'", TextView.class);
    target.llDrawerPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ll_drawer_personalInfo, "field 'llDrawerPersonalInfo'", RelativeLayout.class);
    target.ivUserQRCode = Utils.findRequiredViewAsType(source, R.id.iv_userQR_code, "field 'ivUserQRCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_userQR_save, "field 'tvUserQRSave' and method 'onViewClicked'");
    target.tvUserQRSave = Utils.castView(view, R.id.tv_userQR_save, "field 'tvUserQRSave'", TextView.class);
    view2131232325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_qr is the layout later drawn into the saved image; a layout missing this id fails here at
    // bind time.
    target.ll_qr = Utils.findRequiredViewAsType(source, R.id.ll_ownerDetail_qr, "field 'll_qr'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserQrCodeActivity target = this.target;
    // A second call throws instead of touching the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivDrawerIcon = null;
    target.tvDrawerName = null;
    target.tvDrawerEmail = null;
    target.llDrawerPersonalInfo = null;
    target.ivUserQRCode = null;
    target.tvUserQRSave = null;
    target.ll_qr = null;

    // Only the two clickable views are stored, because only they have listeners that must be
    // removed to drop the reference to the activity.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131232325.setOnClickListener(null);
    view2131232325 = null;
  }
}
