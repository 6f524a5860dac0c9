/*
 * Connects a TrackerSearchActivity to its layout: the constructor looks up thirteen views in a
 * source view and assigns them to the activity's fields. Seven of those views get a click listener
 * that passes the clicked view to the activity's onViewClicked(View), where the id selects the
 * action. unbind reverses this by clearing the fields and detaching each listener. ButterKnife's
 * required-view helpers throw at bind time if an id is missing or a view has an unexpected type,
 * and the message names the field.
 */
package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class TrackerSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as released.
   */
  private TrackerSearchActivity target;

  /**
   * Each of these view fields holds a click target only so unbind can remove its listener after
   * the activity's fields are cleared.
   */
  private View headerBackView;

  private View ivBleSearchView;

  private View tvBleSearchEnsureView;

  private View tvBleSearchHowToEnterView;

  private View tvBleSearchNoDeviceView;

  private View tvBleSearchTryAgainView;

  private View tvBleSearchEnsure2View;

  public TrackerSearchActivity_ViewBinding(TrackerSearchActivity target) {
    // Searches the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TrackerSearchActivity_ViewBinding(final TrackerSearchActivity target, View source) {
    this.target = target;

    View view;
    // Views that are also click targets are found untyped first and then cast for the field, so
    // the same instance can take the listener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    headerBackView = view;
    // Passing p0 lets onViewClicked switch on the view id; the debouncing base class drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bleSearch, "field 'ivBleSearch' and method 'onViewClicked'");
    target.ivBleSearch = Utils.castView(view, R.id.iv_bleSearch, "field 'ivBleSearch'", ImageView.class);
    ivBleSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bleSearch_ensure, "field 'tvBleSearchEnsure' and method 'onViewClicked'");
    target.tvBleSearchEnsure = Utils.castView(view, R.id.tv_bleSearch_ensure, "field 'tvBleSearchEnsure'", TextView.class);
    tvBleSearchEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bleSearch_howToEnter, "field 'tvBleSearchHowToEnter' and method 'onViewClicked'");
    target.tvBleSearchHowToEnter = Utils.castView(view, R.id.tv_bleSearch_howToEnter, "field 'tvBleSearchHowToEnter'", TextView.class);
    tvBleSearchHowToEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling use the one-step typed lookup.
    target.llBleSearchSearching = Utils.findRequiredViewAsType(source, R.id.ll_bleSearch_searching, "field 'llBleSearchSearching'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bleSearch_noDevice, "field 'tvBleSearchNoDevice' and method 'onViewClicked'");
    target.tvBleSearchNoDevice = Utils.castView(view, R.id.tv_bleSearch_noDevice, "field 'tvBleSearchNoDevice'", TextView.class);
    tvBleSearchNoDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bleSearch_tryAgain, "field 'tvBleSearchTryAgain' and method 'onViewClicked'");
    target.tvBleSearchTryAgain = Utils.castView(view, R.id.tv_bleSearch_tryAgain, "field 'tvBleSearchTryAgain'", TextView.class);
    tvBleSearchTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBleSearchNoDevice = Utils.findRequiredViewAsType(source, R.id.rl_bleSearch_noDevice, "field 'rlBleSearchNoDevice'", RelativeLayout.class);
    target.ivBleSearchSmall = Utils.findRequiredViewAsType(source, R.id.iv_bleSearch_small, "field 'ivBleSearchSmall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_bleSearch_ensure2, "field 'tvBleSearchEnsure2' and method 'onViewClicked'");
    target.tvBleSearchEnsure2 = Utils.castView(view, R.id.tv_bleSearch_ensure2, "field 'tvBleSearchEnsure2'", TextView.class);
    tvBleSearchEnsure2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvBleSearch = Utils.findRequiredViewAsType(source, R.id.rv_bleSearch, "field 'rvBleSearch'", RecyclerView.class);
    // The field name differs from the layout id: the message names ll_found, while the lookup uses
    // ll_bleSearch_found.
    target.ll_found = Utils.findRequiredViewAsType(source, R.id.ll_bleSearch_found, "field 'll_found'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TrackerSearchActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivBleSearch = null;
    target.tvBleSearchEnsure = null;
    target.tvBleSearchHowToEnter = null;
    target.llBleSearchSearching = null;
    target.tvBleSearchNoDevice = null;
    target.tvBleSearchTryAgain = null;
    target.rlBleSearchNoDevice = null;
    target.ivBleSearchSmall = null;
    target.tvBleSearchEnsure2 = null;
    target.rvBleSearch = null;
    target.ll_found = null;

    // Removing each listener drops the view's reference to the activity captured in the anonymous
    // listener.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    ivBleSearchView.setOnClickListener(null);
    ivBleSearchView = null;
    tvBleSearchEnsureView.setOnClickListener(null);
    tvBleSearchEnsureView = null;
    tvBleSearchHowToEnterView.setOnClickListener(null);
    tvBleSearchHowToEnterView = null;
    tvBleSearchNoDeviceView.setOnClickListener(null);
    tvBleSearchNoDeviceView = null;
    tvBleSearchTryAgainView.setOnClickListener(null);
    tvBleSearchTryAgainView = null;
    tvBleSearchEnsure2View.setOnClickListener(null);
    tvBleSearchEnsure2View = null;
  }
}
