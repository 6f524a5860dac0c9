/*
 * Binds AccountCancelCodeActivity's six view fields from a root view and sends clicks on back, the
 * code button and continue to onClick through debouncing listeners. Each lookup fails with the
 * quoted field description if the id is absent or the view has a different class. The three
 * clicked views are stored so that unbind, which may run only once, can remove their listeners
 * after nulling every bound field.
 */
package com.veldenia.imagicliving.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AccountCancelCodeActivity_ViewBinding implements Unbinder {
  private AccountCancelCodeActivity target;

  private View view7f08011c;

  private View view7f08018d;

  private View view7f080580;

  public AccountCancelCodeActivity_ViewBinding(AccountCancelCodeActivity target) {
    // The decor view is the search root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountCancelCodeActivity_ViewBinding(final AccountCancelCodeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup feeds the field, the stored reference and the listener, so the view that is
    // clicked is the same object as the bound field.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onClick'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // Bound as TextView to match its declared field type; the countdown writes its text and
    // enabled state through this field.
    view = Utils.findRequiredView(source, R.id.iv_reset_code, "field 'ivResetCode' and method 'onClick'");
    target.ivResetCode = Utils.castView(view, R.id.iv_reset_code, "field 'ivResetCode'", TextView.class);
    view7f08018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are fetched straight into their fields and not stored here,
    // because unbind has no listener to remove from them.
    target.rlResetAccount = Utils.findRequiredViewAsType(source, R.id.rl_reset_account, "field 'rlResetAccount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_resetpassword_continue, "field 'tvResetpasswordContinue' and method 'onClick'");
    target.tvResetpasswordContinue = Utils.castView(view, R.id.tv_resetpassword_continue, "field 'tvResetpasswordContinue'", TextView.class);
    view7f080580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The entry field gets no listener here; the activity attaches its own text watcher after
    // binding.
    target.etResetAccount = Utils.findRequiredViewAsType(source, R.id.et_reset_account, "field 'etResetAccount'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    AccountCancelCodeActivity target = this.target;
    // The first call clears target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivResetCode = null;
    target.rlResetAccount = null;
    target.tvResetpasswordContinue = null;
    target.etResetAccount = null;

    // Detaching the listeners cuts the path from these views back to the activity held by the
    // anonymous listeners.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08018d.setOnClickListener(null);
    view7f08018d = null;
    view7f080580.setOnClickListener(null);
    view7f080580 = null;
  }
}
