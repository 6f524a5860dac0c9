/*
 * Binds AddNFCActivity's views and clicks. The constructor finds each required view in the given
 * root and casts it into the activity's fields. It gives the four clickable views a debouncing
 * listener that forwards to the activity's onClick. Those views are also kept here so unbind can
 * remove their listeners. unbind nulls every field and throws if it is called a second time.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class AddNFCActivity_ViewBinding implements Unbinder {
  private AddNFCActivity target;

  private View ivHeaderBackView;

  private View tvDeviceAddEnsureView;

  private View tvDeviceAddHowToEnterView;

  private View tvDeviceAddStartPairingView;

  public AddNFCActivity_ViewBinding(AddNFCActivity target) {
    // The root is the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AddNFCActivity_ViewBinding(final AddNFCActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from the layout; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onClick'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener ignores further clicks until the next frame, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivDeviceAddEnsure = Utils.findRequiredViewAsType(source, R.id.iv_deviceAdd_ensure, "field 'ivDeviceAddEnsure'", ImageView.class);
    // This view also forwards to onClick, so it reaches the same switch as the other three
    // clickable views.
    view = Utils.findRequiredView(source, R.id.tv_deviceAdd_ensure, "field 'tvDeviceAddEnsure' and method 'onClick'");
    target.tvDeviceAddEnsure = Utils.castView(view, R.id.tv_deviceAdd_ensure, "field 'tvDeviceAddEnsure'", TextView.class);
    tvDeviceAddEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deviceAdd_howToEnter, "field 'tvDeviceAddHowToEnter' and method 'onClick'");
    target.tvDeviceAddHowToEnter = Utils.castView(view, R.id.tv_deviceAdd_howToEnter, "field 'tvDeviceAddHowToEnter'", TextView.class);
    tvDeviceAddHowToEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deviceAdd_startPairing, "field 'tvDeviceAddStartPairing' and method 'onClick'");
    target.tvDeviceAddStartPairing = Utils.castView(view, R.id.tv_deviceAdd_startPairing, "field 'tvDeviceAddStartPairing'", TextView.class);
    tvDeviceAddStartPairingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNFCActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivDeviceAddEnsure = null;
    target.tvDeviceAddEnsure = null;
    target.tvDeviceAddHowToEnter = null;
    target.tvDeviceAddStartPairing = null;

    // Removing the listeners drops their references back to the activity held through target.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvDeviceAddEnsureView.setOnClickListener(null);
    tvDeviceAddEnsureView = null;
    tvDeviceAddHowToEnterView.setOnClickListener(null);
    tvDeviceAddHowToEnterView = null;
    tvDeviceAddStartPairingView.setOnClickListener(null);
    tvDeviceAddStartPairingView = null;
  }
}
