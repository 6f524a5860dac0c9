/*
 * Binds the manual-input activity's views to its fields and routes their clicks to the activity.
 * The constructor looks up each required view under the source root, checks its type, and stores
 * it on the activity. The back button, the weight, body-fat and date rows, and the save text each
 * get a debounced click listener. Views that take clicks are also kept in this object so that
 * unbind can later detach their listeners. Bind once and unbind once: a second unbind throws.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ScaleManualInputActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays set until unbind, and null here is what marks the bindings
   * as already cleared.
   */
  private ScaleManualInputActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still remove this view's click
   * listener after the activity's references are nulled.
   */
  private View ivHeaderBackView;

  private View rlManualinputWeightView;

  private View rlManualinputBodyfatView;

  private View rlManualinputDateView;

  private View tvManualInputSaveView;

  public ScaleManualInputActivity_ViewBinding(ScaleManualInputActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's whole layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ScaleManualInputActivity_ViewBinding(final ScaleManualInputActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the layout, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    // castView fails with the same kind of message if the found view is not an ImageButton.
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display text need no listener, so lookup and cast are combined and no extra
    // reference is kept.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvMamualInputUnit = Utils.findRequiredViewAsType(source, R.id.tv_mamualInput_unit, "field 'tvMamualInputUnit'", TextView.class);
    target.tvManualinputWeight = Utils.findRequiredViewAsType(source, R.id.tv_manualinput_weight, "field 'tvManualinputWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_manualinput_weight, "field 'rlManualinputWeight' and method 'onViewClicked'");
    target.rlManualinputWeight = Utils.castView(view, R.id.rl_manualinput_weight, "field 'rlManualinputWeight'", RelativeLayout.class);
    rlManualinputWeightView = view;
    // All three rows share onViewClicked(View); the activity tells them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMamualInputBodyfat = Utils.findRequiredViewAsType(source, R.id.tv_mamualInput_bodyfat, "field 'tvMamualInputBodyfat'", TextView.class);
    target.tvManualinputBodyFat = Utils.findRequiredViewAsType(source, R.id.tv_manualinput_bodyFat, "field 'tvManualinputBodyFat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_manualinput_bodyfat, "field 'rlManualinputBodyfat' and method 'onViewClicked'");
    target.rlManualinputBodyfat = Utils.castView(view, R.id.rl_manualinput_bodyfat, "field 'rlManualinputBodyfat'", RelativeLayout.class);
    rlManualinputBodyfatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMamualInputDate = Utils.findRequiredViewAsType(source, R.id.tv_mamualInput_date, "field 'tvMamualInputDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_manualinput_date, "field 'rlManualinputDate' and method 'onViewClicked'");
    target.rlManualinputDate = Utils.castView(view, R.id.rl_manualinput_date, "field 'rlManualinputDate'", RelativeLayout.class);
    rlManualinputDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manualInput_save, "field 'tvManualInputSave' and method 'onViewClicked'");
    target.tvManualInputSave = Utils.castView(view, R.id.tv_manualInput_save, "field 'tvManualInputSave'", TextView.class);
    tvManualInputSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Save calls the no-argument onViewClicked overload, so that handler is not given the
        // clicked view.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScaleManualInputActivity target = this.target;
    // Makes a repeated unbind fail loudly instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its hold on the layout. Any later use of these
    // fields fails with a null reference.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvMamualInputUnit = null;
    target.tvManualinputWeight = null;
    target.rlManualinputWeight = null;
    target.tvMamualInputBodyfat = null;
    target.tvManualinputBodyFat = null;
    target.rlManualinputBodyfat = null;
    target.tvMamualInputDate = null;
    target.rlManualinputDate = null;
    target.tvManualInputSave = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the activity.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    rlManualinputWeightView.setOnClickListener(null);
    rlManualinputWeightView = null;
    rlManualinputBodyfatView.setOnClickListener(null);
    rlManualinputBodyfatView = null;
    rlManualinputDateView.setOnClickListener(null);
    rlManualinputDateView = null;
    tvManualInputSaveView.setOnClickListener(null);
    tvManualInputSaveView = null;
  }
}
