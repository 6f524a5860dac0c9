/*
 * Assigns each annotated field of HowToEnterPairingActivity from a view found by id in a source
 * view, which defaults to the activity window's decor view. It also routes close-button clicks to
 * onViewClicked. unbind reverses this by nulling every field and detaching the click listener, and
 * it can succeed only once per binding object.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class HowToEnterPairingActivity_ViewBinding implements Unbinder {
  private HowToEnterPairingActivity target;

  /**
   * Held only so unbind can remove the click listener after the activity's field has been nulled.
   */
  private View ivHeaderCloseView;

  public HowToEnterPairingActivity_ViewBinding(HowToEnterPairingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HowToEnterPairingActivity_ViewBinding(final HowToEnterPairingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_close, "field 'ivHeaderClose' and method 'onViewClicked'");
    target.ivHeaderClose = Utils.castView(view, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    ivHeaderCloseView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    target.ivHowToEnter = Utils.findRequiredViewAsType(source, R.id.iv_howToEnter, "field 'ivHowToEnter'", ImageView.class);
    target.rvHowToEnter = Utils.findRequiredViewAsType(source, R.id.rv_howToEnter, "field 'rvHowToEnter'", RecyclerView.class);
    target.ivHowToEnterRecofig = Utils.findRequiredViewAsType(source, R.id.iv_howToEnter_recofig, "field 'ivHowToEnterRecofig'", ImageView.class);
    target.rvHowToEnterReconfig = Utils.findRequiredViewAsType(source, R.id.rv_howToEnter_reconfig, "field 'rvHowToEnterReconfig'", RecyclerView.class);
    target.llHowtoenterReconfig = Utils.findRequiredViewAsType(source, R.id.ll_howtoenter_reconfig, "field 'llHowtoenterReconfig'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HowToEnterPairingActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderClose = null;
    target.ivHeaderBack = null;
    target.ivHowToEnter = null;
    target.rvHowToEnter = null;
    target.ivHowToEnterRecofig = null;
    target.rvHowToEnterReconfig = null;
    target.llHowtoenterReconfig = null;

    ivHeaderCloseView.setOnClickListener(null);
    ivHeaderCloseView = null;
  }
}
