/*
 * Finds the activity's frame container and tab bar in a root view and assigns them to its fields,
 * throwing when either id is missing or has the wrong type. unbind clears both fields and may run
 * only once.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.veldenia.imagicliving.R;

public class ValveActivity_ViewBinding implements Unbinder {
  private ValveActivity target;

  public ValveActivity_ViewBinding(ValveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValveActivity_ViewBinding(ValveActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_valve_main, "field 'frameLayout'", FrameLayout.class);
    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.CommonTabLayout_valve, "field 'commonTabLayout'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    ValveActivity target = this.target;
    // target is nulled just below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.commonTabLayout = null;
  }
}
