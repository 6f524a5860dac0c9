/*
 * Binds ScaleAddMemberActivity's views and click handling. The constructor looks up each required
 * view in a source view tree and stores it in the activity's field. It attaches a debounced click
 * listener to the seven clickable views, all of which call the activity's single
 * onViewClicked(View). Each clickable view is also kept in a field of this class so unbind can
 * later detach its listener. unbind may run once after binding; a second call throws.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class ScaleAddMemberActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set by the constructor and nulled by unbind, which uses null as its
   * already-unbound marker.
   */
  private ScaleAddMemberActivity target;

  /**
   * Each view field of this class holds one clickable view found in the constructor, kept only so
   * unbind can remove the listener set on it and drop the reference.
   */
  private View view2131231004;

  private View view2131231538;

  private View view2131231539;

  private View view2131231541;

  private View view2131231542;

  private View view2131231540;

  private View view2131231543;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or every required lookup fails.
   */
  public ScaleAddMemberActivity_ViewBinding(ScaleAddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookup helpers throw IllegalStateException when the id is absent from source, naming the
   * field and method from their description string; castView also throws when the view is not of
   * the stated class. Binding therefore stops at the first missing or mistyped view.
   */
  public ScaleAddMemberActivity_ViewBinding(final ScaleAddMemberActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because the same reference is both cast into the
    // activity's field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    view2131231004 = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a fast double tap reaches onViewClicked once. The view passed in lets the activity tell
    // which control was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they go straight through findRequiredViewAsType and
    // need no field here.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivScaleAddMemberIcon = Utils.findRequiredViewAsType(source, R.id.iv_scaleAddMember_icon, "field 'ivScaleAddMemberIcon'", ImageView.class);
    target.tvScaleMemberAddName = Utils.findRequiredViewAsType(source, R.id.tv_scaleMemberAdd_name, "field 'tvScaleMemberAddName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleMemberAdd_name, "field 'rlScaleMemberAddName' and method 'onViewClicked'");
    target.rlScaleMemberAddName = Utils.castView(view, R.id.rl_scaleMemberAdd_name, "field 'rlScaleMemberAddName'", RelativeLayout.class);
    view2131231538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleMemberAddSex = Utils.findRequiredViewAsType(source, R.id.tv_scaleMemberAdd_sex, "field 'tvScaleMemberAddSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleMemberAdd_sex, "field 'rlScaleMemberAddSex' and method 'onViewClicked'");
    target.rlScaleMemberAddSex = Utils.castView(view, R.id.rl_scaleMemberAdd_sex, "field 'rlScaleMemberAddSex'", RelativeLayout.class);
    view2131231539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleMemberAddBirth = Utils.findRequiredViewAsType(source, R.id.tv_scaleMemberAdd_birth, "field 'tvScaleMemberAddBirth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleMemberAdd_birth, "field 'rlScaleMemberAddBirth' and method 'onViewClicked'");
    target.rlScaleMemberAddBirth = Utils.castView(view, R.id.rl_scaleMemberAdd_birth, "field 'rlScaleMemberAddBirth'", RelativeLayout.class);
    view2131231541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScaleMemberAddHeight = Utils.findRequiredViewAsType(source, R.id.tv_scaleMemberAdd_height, "field 'tvScaleMemberAddHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scaleMemberAdd_height, "field 'rlScaleMemberAddHeight' and method 'onViewClicked'");
    target.rlScaleMemberAddHeight = Utils.castView(view, R.id.rl_scaleMemberAdd_height, "field 'rlScaleMemberAddHeight'", RelativeLayout.class);
    view2131231542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scaleMemberAdd_athleteModeSwithc, "field 'ivScaleMemberAddAthleteModeSwithc' and method 'onViewClicked'");
    target.ivScaleMemberAddAthleteModeSwithc = Utils.castView(view, R.id.iv_scaleMemberAdd_athleteModeSwithc, "field 'ivScaleMemberAddAthleteModeSwithc'", ImageView.class);
    view2131231540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scaleMemberAdd_save, "field 'tvScaleMemberAddSave' and method 'onViewClicked'");
    target.tvScaleMemberAddSave = Utils.castView(view, R.id.tv_scaleMemberAdd_save, "field 'tvScaleMemberAddSave'", TextView.class);
    view2131231543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScaleAddMemberActivity target = this.target;
    // A second unbind finds target already null and throws rather than touching the cleared fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them in the activity
    // fails with NullPointerException.
    target.ivHeaderBack = null;
    target.tvHeaderTitle = null;
    target.ivScaleAddMemberIcon = null;
    target.tvScaleMemberAddName = null;
    target.rlScaleMemberAddName = null;
    target.tvScaleMemberAddSex = null;
    target.rlScaleMemberAddSex = null;
    target.tvScaleMemberAddBirth = null;
    target.rlScaleMemberAddBirth = null;
    target.tvScaleMemberAddHeight = null;
    target.rlScaleMemberAddHeight = null;
    target.ivScaleMemberAddAthleteModeSwithc = null;
    target.tvScaleMemberAddSave = null;

    // Removing each listener drops the view's reference to an anonymous listener that holds the
    // activity; nulling the field drops this object's reference to the view.
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231538.setOnClickListener(null);
    view2131231538 = null;
    view2131231539.setOnClickListener(null);
    view2131231539 = null;
    view2131231541.setOnClickListener(null);
    view2131231541 = null;
    view2131231542.setOnClickListener(null);
    view2131231542 = null;
    view2131231540.setOnClickListener(null);
    view2131231540 = null;
    view2131231543.setOnClickListener(null);
    view2131231543 = null;
  }
}
