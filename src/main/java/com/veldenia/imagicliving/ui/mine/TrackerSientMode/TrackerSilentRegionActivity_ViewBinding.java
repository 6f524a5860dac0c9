/*
 * Binds a TrackerSilentRegionActivity's views to its fields and sends clicks on three of them to
 * the activity's onViewClicked. The constructor finds each view by id under a source view, casts
 * it to the field's type, and keeps the three clickable views in fields of its own. unbind must
 * then run once: it clears the activity's fields and removes those click listeners.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class TrackerSilentRegionActivity_ViewBinding implements Unbinder {
  private TrackerSilentRegionActivity target;

  /**
   * Keeps the back-button view so unbind can remove its listener after the activity's own field
   * has been cleared.
   */
  private View view2131231403;

  private View view2131232286;

  private View view2131231750;

  /**
   * Looks views up under the window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  public TrackerSilentRegionActivity_ViewBinding(TrackerSilentRegionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackerSilentRegionActivity_ViewBinding(final TrackerSilentRegionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not under source; the description text names the field
    // and method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231403 = view;
    // The listener passes the clicked view on, and onViewClicked tells the three buttons apart by
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_silentRegion_area_add, "field 'ivSilentRegionAreaAdd' and method 'onViewClicked'");
    target.ivSilentRegionAreaAdd = Utils.castView(view, R.id.iv_silentRegion_area_add, "field 'ivSilentRegionAreaAdd'", ImageView.class);
    view2131232286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSilentRegionArea = Utils.findRequiredViewAsType(source, R.id.rv_silentRegion_area, "field 'rvSilentRegionArea'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_silentRegion_wifi_add, "field 'ivSilentRegionWifiAdd' and method 'onViewClicked'");
    target.ivSilentRegionWifiAdd = Utils.castView(view, R.id.iv_silentRegion_wifi_add, "field 'ivSilentRegionWifiAdd'", ImageView.class);
    view2131231750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSilentRegionWifi = Utils.findRequiredViewAsType(source, R.id.rv_silentRegion_wifi, "field 'rvSilentRegionWifi'", SwipeRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_silentregion, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TrackerSilentRegionActivity target = this.target;
    // target is nulled below on the first call, so a second unbind throws and the binding can be
    // used only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivSilentRegionAreaAdd = null;
    target.rvSilentRegionArea = null;
    target.ivSilentRegionWifiAdd = null;
    target.rvSilentRegionWifi = null;
    target.smartRefreshLayout = null;

    // Listeners are removed through the views saved here, because the activity's fields were
    // nulled above.
    view2131231403.setOnClickListener(null);
    view2131231403 = null;
    view2131232286.setOnClickListener(null);
    view2131232286 = null;
    view2131231750.setOnClickListener(null);
    view2131231750 = null;
  }
}
