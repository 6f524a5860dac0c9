/*
 * Binds AccountRequestCancelActivity's five view fields under a root view and sends clicks on
 * back, the check image, the agreement text and continue to onClick through debouncing listeners.
 * A missing id or a wrong view class makes the lookup fail with the quoted field description. The
 * four clicked views are stored so unbind can remove their listeners, and because unbind clears
 * the target first, a second call throws.
 */
package com.veldenia.imagicliving.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class AccountRequestCancelActivity_ViewBinding implements Unbinder {
  private AccountRequestCancelActivity target;

  private View view7f08011c;

  private View view7f0800fe;

  private View view7f080470;

  private View view7f08046f;

  public AccountRequestCancelActivity_ViewBinding(AccountRequestCancelActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountRequestCancelActivity_ViewBinding(final AccountRequestCancelActivity target,
      View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, so the field, the stored reference and the listener
    // share the same instance.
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
    // Bound as ImageView, which onClick needs in order to swap the checked and unchecked
    // drawables.
    view = Utils.findRequiredView(source, R.id.iv_accountCancel_check, "field 'ivAccountCancelCheck' and method 'onClick'");
    target.ivAccountCancelCheck = Utils.castView(view, R.id.iv_accountCancel_check, "field 'ivAccountCancelCheck'", ImageView.class);
    view7f0800fe = view;
    // Forwarded to the same onClick as the other views, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accountCancel_iagree, "field 'tvAccountCancelIagree' and method 'onClick'");
    target.tvAccountCancelIagree = Utils.castView(view, R.id.tv_accountCancel_iagree, "field 'tvAccountCancelIagree'", TextView.class);
    view7f080470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accountCancel_continue, "field 'tvAccountCancelContinue' and method 'onClick'");
    target.tvAccountCancelContinue = Utils.castView(view, R.id.tv_accountCancel_continue, "field 'tvAccountCancelContinue'", TextView.class);
    view7f08046f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountRequestCancelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivAccountCancelCheck = null;
    target.tvAccountCancelIagree = null;
    target.tvAccountCancelContinue = null;

    // Removing each listener stops the stored views from reaching the activity through the
    // anonymous listeners.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
    view7f080470.setOnClickListener(null);
    view7f080470 = null;
    view7f08046f.setOnClickListener(null);
    view7f08046f = null;
  }
}
