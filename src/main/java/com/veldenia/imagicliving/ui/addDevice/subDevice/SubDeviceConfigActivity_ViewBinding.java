/*
 * Wires SubDeviceConfigActivity's view fields and click handling to its layout. The constructor
 * finds each view by id, casts it to the field's type and stores it in the activity. For the four
 * clickable views it also sets a DebouncingOnClickListener that forwards to onViewClicked. unbind
 * undoes all of this by clearing every field and listener, and it works only once.
 */
package com.veldenia.imagicliving.ui.addDevice.subDevice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.littlejie.circleprogress.CircleProgress;

public class SubDeviceConfigActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, so that a second unbind can be detected.
   */
  private SubDeviceConfigActivity target;

  /**
   * The four clickable views are held here so that unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View ivHeaderBackView;

  private View tvDeviceAddHowToEnterView;

  private View tvDeviceAddStartPairingView;

  private View rlProgressView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * binding.
   */
  public SubDeviceConfigActivity_ViewBinding(SubDeviceConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubDeviceConfigActivity_ViewBinding(final SubDeviceConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, naming
    // the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener ignores a click that follows another one too closely, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are only looked up and cast; a view of the wrong class in the
    // layout fails at this step.
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.ivHeaderAdd = Utils.findRequiredViewAsType(source, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    target.ivDeviceAddEnsure = Utils.findRequiredViewAsType(source, R.id.iv_deviceAdd_ensure, "field 'ivDeviceAddEnsure'", ImageView.class);
    target.tvDeviceAddEnsure = Utils.findRequiredViewAsType(source, R.id.tv_deviceAdd_ensure, "field 'tvDeviceAddEnsure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_deviceAdd_howToEnter, "field 'tvDeviceAddHowToEnter' and method 'onViewClicked'");
    target.tvDeviceAddHowToEnter = Utils.castView(view, R.id.tv_deviceAdd_howToEnter, "field 'tvDeviceAddHowToEnter'", TextView.class);
    tvDeviceAddHowToEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deviceAdd_startPairing, "field 'tvDeviceAddStartPairing' and method 'onViewClicked'");
    target.tvDeviceAddStartPairing = Utils.castView(view, R.id.tv_deviceAdd_startPairing, "field 'tvDeviceAddStartPairing'", TextView.class);
    tvDeviceAddStartPairingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress area is both a field and a click target, so it is bound the same way as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.rl_subdeviceConfig, "field 'rl_progress' and method 'onViewClicked'");
    target.rl_progress = Utils.castView(view, R.id.rl_subdeviceConfig, "field 'rl_progress'", RelativeLayout.class);
    rlProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progressbar_subdeviceCOnfig, "field 'circleProgress'", CircleProgress.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_subdeviceConfig_second, "field 'tv_second'", TextView.class);
  }

  @Override
  public void unbind() {
    SubDeviceConfigActivity target = this.target;
    // The first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivHeaderBack = null;
    target.ivHeaderClose = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.ivHeaderAdd = null;
    target.ivDeviceAddEnsure = null;
    target.tvDeviceAddEnsure = null;
    target.tvDeviceAddHowToEnter = null;
    target.tvDeviceAddStartPairing = null;
    target.rl_progress = null;
    target.circleProgress = null;
    target.tv_second = null;

    // Listeners are removed through the views stored here, because the activity's own fields are
    // already null.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvDeviceAddHowToEnterView.setOnClickListener(null);
    tvDeviceAddHowToEnterView = null;
    tvDeviceAddStartPairingView.setOnClickListener(null);
    tvDeviceAddStartPairingView = null;
    rlProgressView.setOnClickListener(null);
    rlProgressView = null;
  }
}
