/*
 * Binds views and clicks for HomeFragment. The constructor finds each required view in the given
 * root and stores it in the fragment's field. For the ten clickable views it also installs a
 * DebouncingOnClickListener that passes the tapped view to target.onViewClicked. A private
 * reference to each clickable view is kept so unbind can remove those listeners after it nulls the
 * fragment's fields. unbind can run only once, and a second call throws IllegalStateException.
 */
package com.veldenia.imagicliving.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.widges.CustomViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These hold the clickable views for unbind, because the fragment's matching fields are already
   * null when the listeners are removed.
   */
  private View ivHomeFAddViewRef;
  private View ivHomeFEditViewRef;
  private View llDrawerAboutViewRef;
  private View llDrawerContactViewRef;
  private View llDrawerSettingViewRef;
  private View rlDrawerViewRef;
  private View rlEmptyviewViewRef;
  private View llVoiceAssistantViewRef;
  private View llSilentModeViewRef;
  private View llPersonalInfoViewRef;

  /**
   * target is final so the anonymous listeners can call it. They capture the fragment itself, not
   * this binding's field, so they keep working until unbind detaches them.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found with findRequiredView, cast to its field type
    // with castView, then saved in its ViewRef field.
    View view;
    // Each lookup throws if the id is missing or the view has another type. If that happens, the
    // fields set before it stay bound and the rest stay null.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_homefragment, "field 'banner'", Banner.class);
    target.rvHomefragmentCamera = Utils.findRequiredViewAsType(source, R.id.rv_homefragment_camera, "field 'rvHomefragmentCamera'", RecyclerView.class);
    target.llHomefragmentCamera = Utils.findRequiredViewAsType(source, R.id.ll_homefragment_camera, "field 'llHomefragmentCamera'", LinearLayout.class);
    target.rvHomefragmentScene = Utils.findRequiredViewAsType(source, R.id.rv_homefragment_scene, "field 'rvHomefragmentScene'", RecyclerView.class);
    target.llHomefragmentScene = Utils.findRequiredViewAsType(source, R.id.ll_homefragment_scene, "field 'llHomefragmentScene'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.tl_homeframgment, "field 'magicIndicator'", MagicIndicator.class);
    target.vpHomeframent = Utils.findRequiredViewAsType(source, R.id.vp_homeframent, "field 'vpHomeframent'", CustomViewPager.class);
    // The description names both the field and the method, because a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.iv_homeF_add, "field 'ivHomeFAdd' and method 'onViewClicked'");
    target.ivHomeFAdd = Utils.castView(view, R.id.iv_homeF_add, "field 'ivHomeFAdd'", ImageView.class);
    ivHomeFAddViewRef = view;
    // ButterKnife's debouncing ignores further taps on any debounced view until it re-enables
    // clicks on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners call the same method, so the fragment tells the taps apart by the view
        // it receives.
        target.onViewClicked(p0);
      }
    });
    target.tvHomeFName = Utils.findRequiredViewAsType(source, R.id.tv_homeF_name, "field 'tvHomeFName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_homeF_edit, "field 'ivHomeFEdit' and method 'onViewClicked'");
    target.ivHomeFEdit = Utils.castView(view, R.id.iv_homeF_edit, "field 'ivHomeFEdit'", ImageView.class);
    ivHomeFEditViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_homeF_header, "field 'tv_header'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_homeF, "field 'scrollView'", ScrollView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_homeF, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvDrawerName = Utils.findRequiredViewAsType(source, R.id.tv_drawer_name, "field 'tvDrawerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_drawer_about, "field 'llDrawerAbout' and method 'onViewClicked'");
    target.llDrawerAbout = Utils.castView(view, R.id.ll_drawer_about, "field 'llDrawerAbout'", LinearLayout.class);
    llDrawerAboutViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_contact, "field 'llDrawerContact' and method 'onViewClicked'");
    target.llDrawerContact = Utils.castView(view, R.id.ll_drawer_contact, "field 'llDrawerContact'", LinearLayout.class);
    llDrawerContactViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_setting, "field 'llDrawerSetting' and method 'onViewClicked'");
    target.llDrawerSetting = Utils.castView(view, R.id.ll_drawer_setting, "field 'llDrawerSetting'", LinearLayout.class);
    llDrawerSettingViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_drawer, "field 'rl_drawer' and method 'onViewClicked'");
    target.rl_drawer = Utils.castView(view, R.id.rl_drawer, "field 'rl_drawer'", LinearLayout.class);
    rlDrawerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The empty view is both a stored field and a click source, so it also gets a ViewRef for
    // cleanup.
    view = Utils.findRequiredView(source, R.id.rl_emptyview, "field 'rlEmptyview' and method 'onViewClicked'");
    target.rlEmptyview = Utils.castView(view, R.id.rl_emptyview, "field 'rlEmptyview'", LinearLayout.class);
    rlEmptyviewViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_voiceAssistant, "field 'll_voiceAssistant' and method 'onViewClicked'");
    target.ll_voiceAssistant = Utils.castView(view, R.id.ll_drawer_voiceAssistant, "field 'll_voiceAssistant'", LinearLayout.class);
    llVoiceAssistantViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_trackerSilent, "field 'll_silentMode' and method 'onViewClicked'");
    target.ll_silentMode = Utils.castView(view, R.id.ll_drawer_trackerSilent, "field 'll_silentMode'", LinearLayout.class);
    llSilentModeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_personalInfo, "field 'll_personalInfo' and method 'onViewClicked'");
    target.ll_personalInfo = Utils.castView(view, R.id.ll_drawer_personalInfo, "field 'll_personalInfo'", LinearLayout.class);
    llPersonalInfoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last lookup and has no click handler, so it needs no ViewRef.
    target.ivDrawerIcon = Utils.findRequiredViewAsType(source, R.id.iv_drawer_icon, "field 'ivDrawerIcon'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local copy of target so the rest of unbind can still reach the fragment after the
    // field is cleared.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call fails at the check above instead of
    // nulling fields twice.
    this.target = null;

    // The fragment's fields are nulled first. This order works because the ViewRef fields still
    // hold the views for removing listeners below.
    target.banner = null;
    target.rvHomefragmentCamera = null;
    target.llHomefragmentCamera = null;
    target.rvHomefragmentScene = null;
    target.llHomefragmentScene = null;
    target.magicIndicator = null;
    target.vpHomeframent = null;
    target.ivHomeFAdd = null;
    target.tvHomeFName = null;
    target.ivHomeFEdit = null;
    target.tv_header = null;
    target.scrollView = null;
    target.smartRefreshLayout = null;
    target.tvDrawerName = null;
    target.llDrawerAbout = null;
    target.llDrawerContact = null;
    target.llDrawerSetting = null;
    target.rl_drawer = null;
    target.rlEmptyview = null;
    target.ll_voiceAssistant = null;
    target.ll_silentMode = null;
    target.ll_personalInfo = null;
    target.ivDrawerIcon = null;

    // Removing each listener drops the anonymous object that refers to the fragment, so the views
    // no longer keep the fragment reachable.
    ivHomeFAddViewRef.setOnClickListener(null);
    ivHomeFAddViewRef = null;
    ivHomeFEditViewRef.setOnClickListener(null);
    ivHomeFEditViewRef = null;
    llDrawerAboutViewRef.setOnClickListener(null);
    llDrawerAboutViewRef = null;
    llDrawerContactViewRef.setOnClickListener(null);
    llDrawerContactViewRef = null;
    llDrawerSettingViewRef.setOnClickListener(null);
    llDrawerSettingViewRef = null;
    rlDrawerViewRef.setOnClickListener(null);
    rlDrawerViewRef = null;
    rlEmptyviewViewRef.setOnClickListener(null);
    rlEmptyviewViewRef = null;
    llVoiceAssistantViewRef.setOnClickListener(null);
    llVoiceAssistantViewRef = null;
    llSilentModeViewRef.setOnClickListener(null);
    llSilentModeViewRef = null;
    llPersonalInfoViewRef.setOnClickListener(null);
    // Once all ten refs are null, this binding holds no views and no fragment.
    llPersonalInfoViewRef = null;
  }
}
