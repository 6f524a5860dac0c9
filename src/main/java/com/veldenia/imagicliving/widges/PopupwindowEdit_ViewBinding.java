/*
 * Connects a PopupwindowEdit to the views of its inflated layout and later releases them. The
 * constructor looks up each id in source and stores the view in the matching target field.
 * findRequiredViewAsType throws, with the field named in its message, when a view is missing or of
 * the wrong type.
 */
package com.veldenia.imagicliving.widges;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class PopupwindowEdit_ViewBinding implements Unbinder {
  private PopupwindowEdit target;

  public PopupwindowEdit_ViewBinding(PopupwindowEdit target, View source) {
    this.target = target;

    target.tvPpwEditTitle = Utils.findRequiredViewAsType(source, R.id.tv_ppw_edit_title, "field 'tvPpwEditTitle'", TextView.class);
    target.etPpwEditText = Utils.findRequiredViewAsType(source, R.id.et_ppw_edit_text, "field 'etPpwEditText'", EditText.class);
    target.btnPpwEditRight = Utils.findRequiredViewAsType(source, R.id.btn_ppw_edit_right, "field 'btnPpwEditRight'", TextView.class);
    target.btnPpwEditLeft = Utils.findRequiredViewAsType(source, R.id.btn_ppw_edit_left, "field 'btnPpwEditLeft'", TextView.class);
    target.llPpwEditBtn = Utils.findRequiredViewAsType(source, R.id.ll_ppw_edit_btn, "field 'llPpwEditBtn'", RelativeLayout.class);
    target.btnPpwEditCenter = Utils.findRequiredViewAsType(source, R.id.btn_ppw_edit_center, "field 'btnPpwEditCenter'", TextView.class);
  }

  @Override
  public void unbind() {
    PopupwindowEdit target = this.target;
    // target is cleared before the fields, so a second unbind fails with this exception instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the popup's references to the views.
    target.tvPpwEditTitle = null;
    target.etPpwEditText = null;
    target.btnPpwEditRight = null;
    target.btnPpwEditLeft = null;
    target.llPpwEditBtn = null;
    target.btnPpwEditCenter = null;
  }
}
