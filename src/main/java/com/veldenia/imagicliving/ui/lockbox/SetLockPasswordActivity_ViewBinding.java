/*
 * Wires SetLockPasswordActivity's view fields and click handling to its layout through
 * ButterKnife. The constructor looks up each view by id, casts it to the field's type and assigns
 * it to the activity. The six clickable views also get a debouncing listener that forwards to
 * onViewClicked, and are kept in private fields. unbind reverses this exactly once: it nulls the
 * activity's view fields, removes the listeners from the kept views and drops them, and a second
 * call throws.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SetLockPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SetLockPasswordActivity target;

  /**
   * Held so unbind can remove the click listener from this view; the next five fields do the same
   * for the digit keys and the delete button.
   */
  private View viewHeaderBack;

  private View viewSetPasscode1;

  private View viewSetPasscode2;

  private View viewSetPasscode3;

  private View viewSetPasscode4;

  private View viewSetPasscodeDelete;

  /**
   * Binds against the window's decor view, so the layout must already be inflated, as onCreate
   * does by calling setContentView before ButterKnife.bind.
   */
  public SetLockPasswordActivity_ViewBinding(SetLockPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetLockPasswordActivity_ViewBinding(final SetLockPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description naming the field and method when the id is
    // absent from the layout, and castView does the same when the view has another type.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    viewHeaderBack = view;
    // The debouncing wrapper suppresses clicks arriving in quick succession before passing the
    // view to onViewClicked, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Header title and entry row get no listener because the OnClick annotation does not name
    // them.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.llSetPasscodeEnter = Utils.findRequiredViewAsType(source, R.id.ll_setPasscode_enter, "field 'llSetPasscodeEnter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setPasscode_1, "field 'tvSetPasscode1' and method 'onViewClicked'");
    target.tvSetPasscode1 = Utils.castView(view, R.id.tv_setPasscode_1, "field 'tvSetPasscode1'", TextView.class);
    viewSetPasscode1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setPasscode_2, "field 'tvSetPasscode2' and method 'onViewClicked'");
    target.tvSetPasscode2 = Utils.castView(view, R.id.tv_setPasscode_2, "field 'tvSetPasscode2'", TextView.class);
    viewSetPasscode2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setPasscode_3, "field 'tvSetPasscode3' and method 'onViewClicked'");
    target.tvSetPasscode3 = Utils.castView(view, R.id.tv_setPasscode_3, "field 'tvSetPasscode3'", TextView.class);
    viewSetPasscode3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setPasscode_4, "field 'tvSetPasscode4' and method 'onViewClicked'");
    target.tvSetPasscode4 = Utils.castView(view, R.id.tv_setPasscode_4, "field 'tvSetPasscode4'", TextView.class);
    viewSetPasscode4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setPasscode_delete, "field 'llSetPasscodeDelete' and method 'onViewClicked'");
    target.llSetPasscodeDelete = Utils.castView(view, R.id.ll_setPasscode_delete, "field 'llSetPasscodeDelete'", LinearLayout.class);
    viewSetPasscodeDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Prompt text view whose message input switches between the first-entry and confirm prompts.
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_lock_setPassword_text, "field 'tv_text'", TextView.class);
  }

  @Override
  public void unbind() {
    SetLockPasswordActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the activity drop its references to the views.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.llSetPasscodeEnter = null;
    target.tvSetPasscode1 = null;
    target.tvSetPasscode2 = null;
    target.tvSetPasscode3 = null;
    target.tvSetPasscode4 = null;
    target.llSetPasscodeDelete = null;
    target.tv_text = null;

    // Removing each listener stops taps on these views from reaching onViewClicked.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewSetPasscode1.setOnClickListener(null);
    viewSetPasscode1 = null;
    viewSetPasscode2.setOnClickListener(null);
    viewSetPasscode2 = null;
    viewSetPasscode3.setOnClickListener(null);
    viewSetPasscode3 = null;
    viewSetPasscode4.setOnClickListener(null);
    viewSetPasscode4 = null;
    viewSetPasscodeDelete.setOnClickListener(null);
    viewSetPasscodeDelete = null;
  }
}
