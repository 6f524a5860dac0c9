/*
 * Connects AboutActivity's annotated fields to views found under a root view, wires their clicks,
 * and undoes both in unbind. The constructor looks up each id and casts the view to the field's
 * declared type, failing with the quoted description if the view is missing or has the wrong
 * class. The three clickable views get a DebouncingOnClickListener that forwards to onViewClicked,
 * and they are kept in fields so unbind can later detach them.
 */
package com.veldenia.imagicliving.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view7f08011c;

  private View view7f08046c;

  private View view7f08046d;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // AboutActivity.onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and reused for the field cast, the stored reference and the
    // listener, so all three refer to the same object.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view7f08011c = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
    // doClick, which hands the clicked view to onViewClicked so it can switch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_about_Privicypolicy, "field 'tvAboutPrivicypolicy' and method 'onViewClicked'");
    target.tvAboutPrivicypolicy = Utils.castView(view, R.id.tv_about_Privicypolicy, "field 'tvAboutPrivicypolicy'", TextView.class);
    view7f08046c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_ServiceAgreement, "field 'tvAboutServiceAgreement' and method 'onViewClicked'");
    target.tvAboutServiceAgreement = Utils.castView(view, R.id.tv_about_ServiceAgreement, "field 'tvAboutServiceAgreement'", TextView.class);
    view7f08046d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The first call nulls target, so a second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvAboutVersion = null;
    target.tvAboutPrivicypolicy = null;
    target.tvAboutServiceAgreement = null;

    // Removing the listeners stops these views from reaching the activity through the anonymous
    // listener classes.
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08046c.setOnClickListener(null);
    view7f08046c = null;
    view7f08046d.setOnClickListener(null);
    view7f08046d = null;
  }
}
