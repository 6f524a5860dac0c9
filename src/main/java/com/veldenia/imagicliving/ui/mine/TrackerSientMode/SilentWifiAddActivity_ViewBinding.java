/*
 * Connects SilentWifiAddActivity's views and clicks. The constructor finds each required view by
 * id under source and assigns it to the activity's matching field. The back and save views get
 * DebouncingOnClickListeners that forward to onViewClicked. unbind clears the fields and listeners
 * once, and a second call throws.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SilentWifiAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private SilentWifiAddActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View ivHeaderBackView;

  private View saveView;

  public SilentWifiAddActivity_ViewBinding(SilentWifiAddActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run;
    // onCreate calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  public SilentWifiAddActivity_ViewBinding(final SilentWifiAddActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // Clicks are debounced and then passed to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etSilentWifiAddName = Utils.findRequiredViewAsType(source, R.id.et_silentWifiAdd_name, "field 'etSilentWifiAddName'", EditText.class);
    target.etSilentWifiAddWifiname = Utils.findRequiredViewAsType(source, R.id.et_silentWifiAdd_wifiname, "field 'etSilentWifiAddWifiname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_silentWifiAdd_save, "field 'tvSilentWifiAddSave' and method 'onViewClicked'");
    target.tvSilentWifiAddSave = Utils.castView(view, R.id.et_silentWifiAdd_save, "field 'tvSilentWifiAddSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SilentWifiAddActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.etSilentWifiAddName = null;
    target.etSilentWifiAddWifiname = null;
    target.tvSilentWifiAddSave = null;

    // Removing the listeners drops their references to the activity held through the final target.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
