/*
 * Binds SceneStyleActivity's view fields by resource id and routes back-button clicks to
 * onViewClicked. unbind undoes both steps. Utils.findRequiredView throws when an id is missing, so
 * binding must happen after the layout is set.
 */
package com.veldenia.imagicliving.ui.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class SceneStyleActivity_ViewBinding implements Unbinder {
  private SceneStyleActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewIvHeaderBack;

  public SceneStyleActivity_ViewBinding(SceneStyleActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SceneStyleActivity_ViewBinding(final SceneStyleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    viewIvHeaderBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so
    // one tap closes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rvSceneStyleIcon = Utils.findRequiredViewAsType(source, R.id.rv_sceneStyle_icon, "field 'rvSceneStyleIcon'", RecyclerView.class);
    target.llSceneStyleIcon = Utils.findRequiredViewAsType(source, R.id.ll_sceneStyle_icon, "field 'llSceneStyleIcon'", LinearLayout.class);
    target.rvSceneStyleColor = Utils.findRequiredViewAsType(source, R.id.rv_sceneStyle_color, "field 'rvSceneStyleColor'", RecyclerView.class);
    target.llSceneStyleColor = Utils.findRequiredViewAsType(source, R.id.ll_sceneStyle_color, "field 'llSceneStyleColor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SceneStyleActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.rvSceneStyleIcon = null;
    target.llSceneStyleIcon = null;
    target.rvSceneStyleColor = null;
    target.llSceneStyleColor = null;

    // Removing the listener stops the view from keeping a reference to the activity after
    // unbinding.
    viewIvHeaderBack.setOnClickListener(null);
    viewIvHeaderBack = null;
  }
}
