/*
 * Connects MineFragment's annotated fields to views in the inflated layout and sends clicks on
 * eight of them to onViewClicked. The constructor looks up each view by id and casts it to the
 * field's type. For each clickable view it also keeps a private reference, so that unbind can
 * detach the listener after the fragment's fields are cleared. unbind clears everything and may
 * succeed only once per instance.
 */
package com.veldenia.imagicliving.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which marks this binding as already
   * cleared.
   */
  private MineFragment target;

  /**
   * Held separately from the fragment's fields because unbind nulls those fields first and still
   * needs these views to remove their listeners.
   */
  private View llDrawerPersonalInfoView;
  private View llDrawerAboutView;
  private View llDrawerContactView;
  private View llDrawerVoiceAssistantView;
  private View llDrawerTrackerSilentView;
  private View llDrawerSettingView;
  private View ivQrcodeView;
  private View llDrawerFriendsView;

  /**
   * Required lookups throw when the layout lacks an id or the view has another type, so the layout
   * and the fragment's annotated fields must stay in step.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.ivDrawerIcon = Utils.findRequiredViewAsType(source, R.id.iv_drawer_icon, "field 'ivDrawerIcon'", CircleImageView.class);
    target.tvDrawerName = Utils.findRequiredViewAsType(source, R.id.tv_drawer_name, "field 'tvDrawerName'", TextView.class);
    View view;
    // Finding and casting are separate steps because the same view object is also stored and given
    // a listener; the description text names the field and method in any error message.
    view = Utils.findRequiredView(source, R.id.ll_drawer_personalInfo, "field 'llDrawerPersonalInfo' and method 'onViewClicked'");
    target.llDrawerPersonalInfo = Utils.castView(view, R.id.ll_drawer_personalInfo, "field 'llDrawerPersonalInfo'", RelativeLayout.class);
    llDrawerPersonalInfoView = view;
    // The debouncing listener drops further clicks until the main thread re-enables clicks, so a
    // quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_about, "field 'llDrawerAbout' and method 'onViewClicked'");
    target.llDrawerAbout = Utils.castView(view, R.id.ll_drawer_about, "field 'llDrawerAbout'", LinearLayout.class);
    llDrawerAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_contact, "field 'llDrawerContact' and method 'onViewClicked'");
    target.llDrawerContact = Utils.castView(view, R.id.ll_drawer_contact, "field 'llDrawerContact'", LinearLayout.class);
    llDrawerContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_voiceAssistant, "field 'llDrawerVoiceAssistant' and method 'onViewClicked'");
    target.llDrawerVoiceAssistant = Utils.castView(view, R.id.ll_drawer_voiceAssistant, "field 'llDrawerVoiceAssistant'", LinearLayout.class);
    llDrawerVoiceAssistantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_trackerSilent, "field 'llDrawerTrackerSilent' and method 'onViewClicked'");
    target.llDrawerTrackerSilent = Utils.castView(view, R.id.ll_drawer_trackerSilent, "field 'llDrawerTrackerSilent'", LinearLayout.class);
    llDrawerTrackerSilentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_setting, "field 'llDrawerSetting' and method 'onViewClicked'");
    target.llDrawerSetting = Utils.castView(view, R.id.ll_drawer_setting, "field 'llDrawerSetting'", LinearLayout.class);
    llDrawerSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener; rlDrawer, the avatar, the name and account texts and the badge are
    // display-only here.
    target.rlDrawer = Utils.findRequiredViewAsType(source, R.id.rl_drawer, "field 'rlDrawer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_mine_qrCode, "field 'iv_qrcode' and method 'onViewClicked'");
    target.iv_qrcode = Utils.castView(view, R.id.iv_mine_qrCode, "field 'iv_qrcode'", ImageView.class);
    ivQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_drawer_email, "field 'tv_account'", TextView.class);
    target.tvMineFriendsNew = Utils.findRequiredViewAsType(source, R.id.tv_mine_friends_new, "field 'tvMineFriendsNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_drawer_friends, "field 'llDrawerFriends' and method 'onViewClicked'");
    target.llDrawerFriends = Utils.castView(view, R.id.ll_drawer_friends, "field 'llDrawerFriends'", LinearLayout.class);
    llDrawerFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Reading target and then nulling it makes a second call fail instead of touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields stops them from keeping the destroyed view hierarchy in
    // memory.
    target.ivDrawerIcon = null;
    target.tvDrawerName = null;
    target.llDrawerPersonalInfo = null;
    target.llDrawerAbout = null;
    target.llDrawerContact = null;
    target.llDrawerVoiceAssistant = null;
    target.llDrawerTrackerSilent = null;
    target.llDrawerSetting = null;
    target.rlDrawer = null;
    target.iv_qrcode = null;
    target.tv_account = null;
    target.tvMineFriendsNew = null;
    target.llDrawerFriends = null;

    // Detaching the listeners ensures a view that outlives this binding no longer calls back into
    // the fragment.
    llDrawerPersonalInfoView.setOnClickListener(null);
    llDrawerPersonalInfoView = null;
    llDrawerAboutView.setOnClickListener(null);
    llDrawerAboutView = null;
    llDrawerContactView.setOnClickListener(null);
    llDrawerContactView = null;
    llDrawerVoiceAssistantView.setOnClickListener(null);
    llDrawerVoiceAssistantView = null;
    llDrawerTrackerSilentView.setOnClickListener(null);
    llDrawerTrackerSilentView = null;
    llDrawerSettingView.setOnClickListener(null);
    llDrawerSettingView = null;
    ivQrcodeView.setOnClickListener(null);
    ivQrcodeView = null;
    llDrawerFriendsView.setOnClickListener(null);
    llDrawerFriendsView = null;
  }
}
