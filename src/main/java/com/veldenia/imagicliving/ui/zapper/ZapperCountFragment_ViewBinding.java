/*
 * Connects ZapperCountFragment's view fields to the views in a layout root and sends clicks on the
 * switch row to onViewClicked. The constructor looks up each view by id and fails with a
 * descriptive error if one is missing or has the wrong type. unbind undoes this by nulling the
 * fields and removing the click listener, and it may run only once.
 */
package com.veldenia.imagicliving.ui.zapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ZapperCountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind finds null and throws.
   */
  private ZapperCountFragment target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View view7f080398;

  public ZapperCountFragment_ViewBinding(final ZapperCountFragment target, View source) {
    this.target = target;

    View view;
    target.tvZapperCountOff = Utils.findRequiredViewAsType(source, R.id.tv_zapper_count_off, "field 'tvZapperCountOff'", TextView.class);
    target.tvZapperCountOn = Utils.findRequiredViewAsType(source, R.id.tv_zapper_count_on, "field 'tvZapperCountOn'", TextView.class);
    target.ivZapperCountButton = Utils.findRequiredViewAsType(source, R.id.iv_zapper_count_button, "field 'ivZapperCountButton'", ImageView.class);
    target.tvZapperCountUvoff = Utils.findRequiredViewAsType(source, R.id.tv_zapper_count_uvoff, "field 'tvZapperCountUvoff'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.rl_zapper_count_button, "field 'rlZapperCountButton' and method 'onViewClicked'");
    target.rlZapperCountButton = Utils.castView(view, R.id.rl_zapper_count_button, "field 'rlZapperCountButton'", RelativeLayout.class);
    view7f080398 = view;
    // The debouncing listener ignores a click that comes right after another, so a fast double tap
    // leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.pest = Utils.findRequiredViewAsType(source, R.id.pest, "field 'pest'", ImageView.class);
    target.tvZapperCountToday = Utils.findRequiredViewAsType(source, R.id.tv_zapper_count_today, "field 'tvZapperCountToday'", TextView.class);
    target.tvZapperCountTotal = Utils.findRequiredViewAsType(source, R.id.tv_zapper_count_total, "field 'tvZapperCountTotal'", TextView.class);
    target.tvZapperCountUVon = Utils.findRequiredViewAsType(source, R.id.tv_zapper_count_uvon, "field 'tvZapperCountUVon'", TextView.class);
  }

  @Override
  public void unbind() {
    ZapperCountFragment target = this.target;
    // Fails loudly instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZapperCountOff = null;
    target.tvZapperCountOn = null;
    target.ivZapperCountButton = null;
    target.tvZapperCountUvoff = null;
    target.rlZapperCountButton = null;
    target.pest = null;
    target.tvZapperCountToday = null;
    target.tvZapperCountTotal = null;
    target.tvZapperCountUVon = null;

    // Removing the listener drops the view's reference to the fragment that the anonymous listener
    // captured.
    view7f080398.setOnClickListener(null);
    view7f080398 = null;
  }
}
