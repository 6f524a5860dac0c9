/*
 * Connects ZapperColorFragment's layout views to its fields and wires the temperature and color
 * rows to its onViewClicked handler. The constructor searches the view that the fragment passes in
 * from onCreateView. unbind, called from onDestroyView, clears those fields and detaches both
 * listeners.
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
import com.veldenia.imagicliving.widges.ZapperColorSelectorView;

public class ZapperColorFragment_ViewBinding implements Unbinder {
  private ZapperColorFragment target;

  /**
   * Kept so unbind can detach the temperature row's listener; view2131231638 does the same for the
   * color row.
   */
  private View view2131231639;

  private View view2131231638;

  /**
   * The source is the fragment's inflated view; any missing id or wrong widget type throws here,
   * during onCreateView.
   */
  public ZapperColorFragment_ViewBinding(final ZapperColorFragment target, View source) {
    this.target = target;

    View view;
    target.zapperColorviewTem = Utils.findRequiredViewAsType(source, R.id.zapperColorview_tem, "field 'zapperColorviewTem'", ZapperColorSelectorView.class);
    target.zapperColorviewColor = Utils.findRequiredViewAsType(source, R.id.zapperColorview_color, "field 'zapperColorviewColor'", ZapperColorSelectorView.class);
    target.ivZapperColorTem = Utils.findRequiredViewAsType(source, R.id.iv_zapper_color_tem, "field 'ivZapperColorTem'", ImageView.class);
    target.tvZapperColorTem = Utils.findRequiredViewAsType(source, R.id.tv_zapper_color_tem, "field 'tvZapperColorTem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_zapper_color_tem, "field 'rlZapperColorTem' and method 'onViewClicked'");
    target.rlZapperColorTem = Utils.castView(view, R.id.rl_zapper_color_tem, "field 'rlZapperColorTem'", RelativeLayout.class);
    view2131231639 = view;
    // Both rows call the same onViewClicked, which switches on the clicked view's id to set mode 1
    // or 2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivZapperColorColor = Utils.findRequiredViewAsType(source, R.id.iv_zapper_color_color, "field 'ivZapperColorColor'", ImageView.class);
    target.tvZapperColorColor = Utils.findRequiredViewAsType(source, R.id.tv_zapper_color_color, "field 'tvZapperColorColor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_zapper_color_color, "field 'rlZapperColorColor' and method 'onViewClicked'");
    target.rlZapperColorColor = Utils.castView(view, R.id.rl_zapper_color_color, "field 'rlZapperColorColor'", RelativeLayout.class);
    view2131231638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZapperColorFragment target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zapperColorviewTem = null;
    target.zapperColorviewColor = null;
    target.ivZapperColorTem = null;
    target.tvZapperColorTem = null;
    target.rlZapperColorTem = null;
    target.ivZapperColorColor = null;
    target.tvZapperColorColor = null;
    target.rlZapperColorColor = null;

    // Detaching the listeners releases their hold on the fragment, which the anonymous classes
    // capture.
    view2131231639.setOnClickListener(null);
    view2131231639 = null;
    view2131231638.setOnClickListener(null);
    view2131231638 = null;
  }
}
