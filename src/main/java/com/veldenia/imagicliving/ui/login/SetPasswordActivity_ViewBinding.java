/*
 * Binds a SetPasswordActivity to its views. The constructor looks up eight views by id and assigns
 * them to the activity's fields. Four of them get a debouncing click listener that calls the
 * activity's onViewClicked, and this object keeps those four views so unbind can detach the
 * listeners. unbind may be called only once: it nulls the activity's fields, then removes and
 * forgets each listener.
 */
package com.veldenia.imagicliving.ui.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes any later unbind call throw.
   */
  private SetPasswordActivity target;

  /**
   * Keeps the back button for unbind; the next three fields keep the other views that get click
   * listeners.
   */
  private View view2131231004;

  private View view2131231117;

  private View view2131231116;

  private View view2131232129;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // The decor view is the root of the whole window, so the id lookups cover all of the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    // Fails with the same kind of message if the view found is not an ImageButton.
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    // Clicks that arrive before the listener re-enables itself on the main thread are dropped, so
    // rapid taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The code and password fields are bound without listeners; the activity attaches its own text
    // watchers after binding.
    target.etResetAccount = Utils.findRequiredViewAsType(source, R.id.et_reset_account, "field 'etResetAccount'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_reset_code, "field 'ivResetCode' and method 'onViewClicked'");
    target.ivResetCode = Utils.castView(view, R.id.iv_reset_code, "field 'ivResetCode'", TextView.class);
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etResetPsw = Utils.findRequiredViewAsType(source, R.id.et_reset_psw, "field 'etResetPsw'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_reset_account_eye, "field 'ivResetAccountEye' and method 'onViewClicked'");
    target.ivResetAccountEye = Utils.castView(view, R.id.iv_reset_account_eye, "field 'ivResetAccountEye'", ImageView.class);
    view2131231116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resetpassword_done, "field 'tvResetpasswordDone' and method 'onViewClicked'");
    target.tvResetpasswordDone = Utils.castView(view, R.id.tv_resetpassword_done, "field 'tvResetpasswordDone'", TextView.class);
    view2131232129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The error label is the last view bound and needs no listener.
    target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // Guards against clearing twice: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.etResetAccount = null;
    target.ivResetCode = null;
    target.etResetPsw = null;
    target.ivResetAccountEye = null;
    target.tvResetpasswordDone = null;
    target.tvLoginError = null;

    // Each listener refers to target, so clearing it removes the view's path back to the activity
    // before the field is forgotten.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131231116.setOnClickListener(null);
    view2131231116 = null;
    view2131232129.setOnClickListener(null);
    view2131232129 = null;
  }
}
