/*
 * Binds the scene fragment's header, the manual and automatic scene lists with their refresh
 * layouts, and the segment tabs, taking each from a given root view and storing it in the
 * fragment's fields. Only the header add button gets a click listener, which forwards to the
 * fragment's onViewClicked. unbind nulls every field and removes that one listener, and throws if
 * run twice.
 */
package com.veldenia.imagicliving.ui.scene;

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

import com.flyco.tablayout.SegmentTabLayout;
import com.veldenia.imagicliving.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SceneFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private SceneFragment target;

  private View ivHeaderAddView;

  /**
   * There is no window-based constructor here, so the caller must pass the fragment's inflated
   * root view as source; any listed id missing from it makes its lookup throw.
   */
  public SceneFragment_ViewBinding(final SceneFragment target, View source) {
    this.target = target;

    View view;
    // The back button is bound as a field only, so this binding routes no clicks from it.
    target.ivHeaderBack = Utils.findRequiredViewAsType(source, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    // The add button is both stored on the fragment and wired to a debounced click, so it uses the
    // two-step find-then-cast form.
    view = Utils.findRequiredView(source, R.id.iv_header_add, "field 'ivHeaderAdd' and method 'onViewClicked'");
    target.ivHeaderAdd = Utils.castView(view, R.id.iv_header_add, "field 'ivHeaderAdd'", ImageView.class);
    ivHeaderAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSceneManual = Utils.findRequiredViewAsType(source, R.id.rv_scene_manual, "field 'rvSceneManual'", RecyclerView.class);
    target.llSceneManual = Utils.findRequiredViewAsType(source, R.id.ll_scene_manual, "field 'llSceneManual'", LinearLayout.class);
    target.rvSceneAuto = Utils.findRequiredViewAsType(source, R.id.rv_scene_auto, "field 'rvSceneAuto'", RecyclerView.class);
    target.llSceneAuto = Utils.findRequiredViewAsType(source, R.id.ll_scene_auto, "field 'llSceneAuto'", LinearLayout.class);
    target.tlFragmentScene = Utils.findRequiredViewAsType(source, R.id.tl_fragment_scene, "field 'tlFragmentScene'", SegmentTabLayout.class);
    // Each list has its own refresh layout id, and both ids are required to exist in the layout.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_sceneF, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.smartRefreshLayout_auto = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_sceneF_auto, "field 'smartRefreshLayout_auto'", SmartRefreshLayout.class);
    target.ivHeaderClose = Utils.findRequiredViewAsType(source, R.id.iv_header_close, "field 'ivHeaderClose'", ImageButton.class);
    target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before the cleanup makes a repeated unbind fail at the check above.
    this.target = null;

    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivHeaderAdd = null;
    target.rvSceneManual = null;
    target.llSceneManual = null;
    target.rvSceneAuto = null;
    target.llSceneAuto = null;
    target.tlFragmentScene = null;
    target.smartRefreshLayout = null;
    target.smartRefreshLayout_auto = null;
    target.ivHeaderClose = null;
    target.tvHeaderRight = null;
    target.ivHeaderRight = null;
    target.rlHeader = null;

    // Detaching the listener drops the view's reference to the fragment, which the anonymous
    // listener holds.
    ivHeaderAddView.setOnClickListener(null);
    ivHeaderAddView = null;
  }
}
