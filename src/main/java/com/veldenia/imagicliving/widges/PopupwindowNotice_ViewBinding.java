/*
 * Fills each @BindView field of PopupwindowNotice with the view of the matching id inside the
 * inflated popup layout, and clears those fields again on unbind. ButterKnife.bind(this, view)
 * creates this binder, so the fields are set before createPopupWindow continues.
 */
package com.veldenia.imagicliving.widges;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class PopupwindowNotice_ViewBinding implements Unbinder {
  private PopupwindowNotice target;

  public PopupwindowNotice_ViewBinding(PopupwindowNotice target, View source) {
    this.target = target;

    // Each lookup checks both id and type; the quoted field name appears in the exception raised
    // when the view is missing or has another class.
    target.tvPpwNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_ppw_notice_title, "field 'tvPpwNoticeTitle'", TextView.class);
    target.tvPpwNoticeText = Utils.findRequiredViewAsType(source, R.id.tv_ppw_notice_text, "field 'tvPpwNoticeText'", TextView.class);
    target.btnPpwNoticeLeft = Utils.findRequiredViewAsType(source, R.id.btn_ppw_notice_left, "field 'btnPpwNoticeLeft'", TextView.class);
    target.btnPpwNoticeRight = Utils.findRequiredViewAsType(source, R.id.btn_ppw_notice_right, "field 'btnPpwNoticeRight'", TextView.class);
    target.llPpwNoticeBtn = Utils.findRequiredViewAsType(source, R.id.ll_ppw_notice_btn, "field 'llPpwNoticeBtn'", RelativeLayout.class);
    target.btnPpwNoticeCenter = Utils.findRequiredViewAsType(source, R.id.btn_ppw_notice_center, "field 'btnPpwNoticeCenter'", TextView.class);
  }

  @Override
  public void unbind() {
    PopupwindowNotice target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPpwNoticeTitle = null;
    target.tvPpwNoticeText = null;
    target.btnPpwNoticeLeft = null;
    target.btnPpwNoticeRight = null;
    target.llPpwNoticeBtn = null;
    target.btnPpwNoticeCenter = null;
  }
}
