/*
 * Connects a LoginActivity's view fields to the views of its layout and routes clicks from eleven
 * of those views to the activity's onViewClicked. The two-argument constructor does every lookup
 * at once, starting from a root view. The one-argument form uses the activity's window decor view
 * as that root, so it can only succeed once the content view is set. Clickable views are also kept
 * in this object's own fields because unbind needs them to detach their listeners. unbind may run
 * once: it clears the 26 bound fields, removes every listener and drops the target.
 */
package com.veldenia.imagicliving.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Keeps a view that received a click listener so unbind can remove it later. Each of the eleven
   * view fields here pairs with exactly one listener set in the constructor.
   */
  private View view7f08011c;

  private View view7f08006f;

  private View view7f08052b;

  private View view7f08052c;

  private View view7f080164;

  private View view7f080166;

  private View view7f080168;

  private View view7f080167;

  private View view7f08052a;

  private View view7f080165;

  private View view7f080070;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Lookups search the whole window hierarchy, so every id below must exist in whatever layout
    // the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when its id is missing from source, and the description string
   * names the field in the message. castView likewise throws when the found view is not of the
   * stated class, so a mismatched layout fails here rather than leaving a wrongly typed field.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Views described with "and method" are fetched untyped first, so the same object can both be
    // cast into the field and be given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // dispatched, so a fast double tap reaches onViewClicked once. The anonymous class captures
    // target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners pass the clicked view itself, leaving the activity to tell them
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are fetched and type-checked in a single call and are not kept
    // here.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    // The password and account inputs are MaterialEditText, so a layout using a plain EditText for
    // these ids fails the type check.
    target.etLoginPsw = Utils.findRequiredViewAsType(source, R.id.et_login_psw, "field 'etLoginPsw'", MaterialEditText.class);
    target.etLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'etLoginAccount'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login_signin, "field 'btnLoginSignin' and method 'onViewClicked'");
    target.btnLoginSignin = Utils.castView(view, R.id.btn_login_signin, "field 'btnLoginSignin'", Button.class);
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A text view and a button each carry a sign-in id and a sign-up id, and each has its own
    // field and listener. Both routes end in the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_login_signin, "field 'tvLoginSignin' and method 'onViewClicked'");
    target.tvLoginSignin = Utils.castView(view, R.id.tv_login_signin, "field 'tvLoginSignin'", TextView.class);
    view7f08052b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_signup, "field 'tvLoginSignup' and method 'onViewClicked'");
    target.tvLoginSignup = Utils.castView(view, R.id.tv_login_signup, "field 'tvLoginSignup'", TextView.class);
    view7f08052c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_account_delete, "field 'ivLoginAccountDelete' and method 'onViewClicked'");
    target.ivLoginAccountDelete = Utils.castView(view, R.id.iv_login_account_delete, "field 'ivLoginAccountDelete'", ImageView.class);
    view7f080164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginAccount = Utils.findRequiredViewAsType(source, R.id.rl_login_account, "field 'rlLoginAccount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_login_account_eye, "field 'ivLoginAccountEye' and method 'onViewClicked'");
    target.ivLoginAccountEye = Utils.castView(view, R.id.iv_login_account_eye, "field 'ivLoginAccountEye'", ImageView.class);
    view7f080166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginPsw = Utils.findRequiredViewAsType(source, R.id.rl_login_psw, "field 'rlLoginPsw'", RelativeLayout.class);
    target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_login_rememberpsw, "field 'ivLoginRememberpsw' and method 'onViewClicked'");
    target.ivLoginRememberpsw = Utils.castView(view, R.id.iv_login_rememberpsw, "field 'ivLoginRememberpsw'", ImageView.class);
    view7f080168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginRemenberpsw = Utils.findRequiredViewAsType(source, R.id.rl_login_remenberpsw, "field 'rlLoginRemenberpsw'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_login_agree, "field 'ivLoginAgree' and method 'onViewClicked'");
    target.ivLoginAgree = Utils.castView(view, R.id.iv_login_agree, "field 'ivLoginAgree'", ImageView.class);
    view7f080167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name tv_agreement differs from the id tv_login_agreement. The description string
    // records the field name, so a missing-view error mentions tv_agreement.
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_login_agreement, "field 'tv_agreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_forgetpsw, "field 'tvLoginForgetpsw' and method 'onViewClicked'");
    target.tvLoginForgetpsw = Utils.castView(view, R.id.tv_login_forgetpsw, "field 'tvLoginForgetpsw'", TextView.class);
    view7f08052a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern here: ll_agree is bound from ll_login_agree and is named that way in any error.
    target.ll_agree = Utils.findRequiredViewAsType(source, R.id.ll_login_agree, "field 'll_agree'", LinearLayout.class);
    target.tvLoginAgree = Utils.findRequiredViewAsType(source, R.id.tv_login_agree, "field 'tvLoginAgree'", TextView.class);
    // The signout account input and its delete icon are separate views from the sign-in account
    // row, each with its own id.
    target.etLoginAccountSignout = Utils.findRequiredViewAsType(source, R.id.et_login_account_signout, "field 'etLoginAccountSignout'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_account_delete_signout, "field 'ivLoginAccountDeleteSignout' and method 'onViewClicked'");
    target.ivLoginAccountDeleteSignout = Utils.castView(view, R.id.iv_login_account_delete_signout, "field 'ivLoginAccountDeleteSignout'", ImageView.class);
    view7f080165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginAccountSignout = Utils.findRequiredViewAsType(source, R.id.rl_login_account_signout, "field 'rlLoginAccountSignout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login_signup, "field 'btnLoginSignup' and method 'onViewClicked'");
    target.btnLoginSignup = Utils.castView(view, R.id.btn_login_signup, "field 'btnLoginSignup'", Button.class);
    view7f080070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Account error texts for sign-in and sign-up are bound separately from tvLoginError.
    target.tv_error_account_signIn = Utils.findRequiredViewAsType(source, R.id.tv_login_error_account_signin, "field 'tv_error_account_signIn'", TextView.class);
    target.tv_error_account_signup = Utils.findRequiredViewAsType(source, R.id.tv_login_error_account_signup, "field 'tv_error_account_signup'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the field resets means that even if a later step throws, this binding
    // already counts as used.
    this.target = null;

    // Nulling every bound field stops the activity from holding views of a layout it no longer
    // uses.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.etLoginPsw = null;
    target.etLoginAccount = null;
    target.btnLoginSignin = null;
    target.tvLoginSignin = null;
    target.tvLoginSignup = null;
    target.ivLoginAccountDelete = null;
    target.rlLoginAccount = null;
    target.ivLoginAccountEye = null;
    target.rlLoginPsw = null;
    target.tvLoginError = null;
    target.ivLoginRememberpsw = null;
    target.rlLoginRemenberpsw = null;
    target.ivLoginAgree = null;
    target.tv_agreement = null;
    target.tvLoginForgetpsw = null;
    target.ll_agree = null;
    target.tvLoginAgree = null;
    target.etLoginAccountSignout = null;
    target.ivLoginAccountDeleteSignout = null;
    target.rlLoginAccountSignout = null;
    target.btnLoginSignup = null;
    target.tv_error_account_signIn = null;
    target.tv_error_account_signup = null;

    // Each listener is removed before its view reference is dropped. Removing the listener also
    // releases the target it captured, so the views stop keeping the activity reachable.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
    view7f08052b.setOnClickListener(null);
    view7f08052b = null;
    view7f08052c.setOnClickListener(null);
    view7f08052c = null;
    view7f080164.setOnClickListener(null);
    view7f080164 = null;
    view7f080166.setOnClickListener(null);
    view7f080166 = null;
    view7f080168.setOnClickListener(null);
    view7f080168 = null;
    view7f080167.setOnClickListener(null);
    view7f080167 = null;
    view7f08052a.setOnClickListener(null);
    view7f08052a = null;
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f080070.setOnClickListener(null);
    view7f080070 = null;
  }
}
