/*
 * Finds views in an activity's layout, stores them in fields of a DrawerMainActivity, and sends
 * clicks from ten of them to that activity's onViewClicked method. The two-argument constructor
 * does all lookups under one root view, and for each clickable view it also keeps a private
 * reference and attaches a listener. unbind reverses this: it clears the activity's 24 fields and
 * detaches each listener. The target field is the only guard on order, since unbind works once
 * after construction and throws on any later call.
 */
package com.veldenia.imagicliving.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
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

public class DrawerMainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind; the null value is how a second unbind call
   * is detected.
   */
  private DrawerMainActivity target;

  /**
   * Each of these ten fields keeps one view that got a click listener, so unbind can detach that
   * listener even after the activity's own field has been nulled.
   */
  private View view7f08011f;

  private View view7f080120;

  private View view7f080204;

  private View view7f080205;

  private View view7f080208;

  private View view7f0802fd;

  private View view7f0802ff;

  private View view7f08020a;

  private View view7f080209;

  private View view7f080207;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content is
   * reachable; the window must already have its content set, or the required lookups below fail.
   */
  public DrawerMainActivity_ViewBinding(DrawerMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched; target receives the found views and all
   * click callbacks.
   */
  public DrawerMainActivity_ViewBinding(final DrawerMainActivity target, View source) {
    this.target = target;

    // Reused by each clickable lookup below: it holds the view between the find, the cast, the
    // stored reference and the listener.
    View view;
    // A required lookup throws IllegalStateException when the id is absent or the view has another
    // type, and it puts the quoted field description into the message, so a layout mismatch fails
    // here rather than later.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_homefragment, "field 'banner'", Banner.class);
    target.rvHomefragmentCamera = Utils.findRequiredViewAsType(source, R.id.rv_homefragment_camera, "field 'rvHomefragmentCamera'", RecyclerView.class);
    target.llHomefragmentCamera = Utils.findRequiredViewAsType(source, R.id.ll_homefragment_camera, "field 'llHomefragmentCamera'", LinearLayout.class);
    target.rvHomefragmentScene = Utils.findRequiredViewAsType(source, R.id.rv_homefragment_scene, "field 'rvHomefragmentScene'", RecyclerView.class);
    target.llHomefragmentScene = Utils.findRequiredViewAsType(source, R.id.ll_homefragment_scene, "field 'llHomefragmentScene'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.tl_homeframgment, "field 'magicIndicator'", MagicIndicator.class);
    target.vpHomeframent = Utils.findRequiredViewAsType(source, R.id.vp_homeframent, "field 'vpHomeframent'", CustomViewPager.class);
    // Clickable views are found and cast in two steps because the raw view is also needed for the
    // stored reference and the listener; the longer description names both the field and the
    // method in any failure message.
    view = Utils.findRequiredView(source, R.id.iv_homeF_add, "field 'ivHomeFAdd' and method 'onViewClicked'");
    target.ivHomeFAdd = Utils.castView(view, R.id.iv_homeF_add, "field 'ivHomeFAdd'", ImageView.class);
    view7f08011f = view;
    // DebouncingOnClickListener ignores a second click that arrives while one is still being
    // handled, so fast double taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view p0 straight through, so all ten listeners share one handler in
        // the activity.
        target.onViewClicked(p0);
      }
    });
    target.tvHomeFName = Utils.findRequiredViewAsType(source, R.id.tv_homeF_name, "field 'tvHomeFName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_homeF_edit, "field 'ivHomeFEdit' and method 'onViewClicked'");
    target.ivHomeFEdit = Utils.castView(view, R.id.iv_homeF_edit, "field 'ivHomeFEdit'", ImageView.class);
    view7f080120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain display views such as this one get a field only, with no listener and no stored
    // reference to clean up.
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_homeF_header, "field 'tv_header'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_homeF, "field 'scrollView'", ScrollView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_homeF, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvDrawerName = Utils.findRequiredViewAsType(source, R.id.tv_drawer_name, "field 'tvDrawerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_drawer_about, "field 'llDrawerAbout' and method 'onViewClicked'");
    target.llDrawerAbout = Utils.castView(view, R.id.ll_drawer_about, "field 'llDrawerAbout'", LinearLayout.class);
    view7f080204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_contact, "field 'llDrawerContact' and method 'onViewClicked'");
    target.llDrawerContact = Utils.castView(view, R.id.ll_drawer_contact, "field 'llDrawerContact'", LinearLayout.class);
    view7f080205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_setting, "field 'llDrawerSetting' and method 'onViewClicked'");
    target.llDrawerSetting = Utils.castView(view, R.id.ll_drawer_setting, "field 'llDrawerSetting'", LinearLayout.class);
    view7f080208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rl_ prefixed ids are still cast to LinearLayout here; a layout that declares them as
    // another type makes this cast throw.
    view = Utils.findRequiredView(source, R.id.rl_drawer, "field 'rl_drawer' and method 'onViewClicked'");
    target.rl_drawer = Utils.castView(view, R.id.rl_drawer, "field 'rl_drawer'", LinearLayout.class);
    view7f0802fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_emptyview, "field 'rlEmptyview' and method 'onViewClicked'");
    target.rlEmptyview = Utils.castView(view, R.id.rl_emptyview, "field 'rlEmptyview'", LinearLayout.class);
    view7f0802ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_voiceAssistant, "field 'll_voiceAssistant' and method 'onViewClicked'");
    target.ll_voiceAssistant = Utils.castView(view, R.id.ll_drawer_voiceAssistant, "field 'll_voiceAssistant'", LinearLayout.class);
    view7f08020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_trackerSilent, "field 'll_silentMode' and method 'onViewClicked'");
    target.ll_silentMode = Utils.castView(view, R.id.ll_drawer_trackerSilent, "field 'll_silentMode'", LinearLayout.class);
    view7f080209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer_personalInfo, "field 'll_personalInfo' and method 'onViewClicked'");
    target.ll_personalInfo = Utils.castView(view, R.id.ll_drawer_personalInfo, "field 'll_personalInfo'", LinearLayout.class);
    view7f080207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last lookup has no click handling, so the ten stored views above are exactly the ones
    // unbind must detach.
    target.ivDrawerIcon = Utils.findRequiredViewAsType(source, R.id.iv_drawer_icon, "field 'ivDrawerIcon'", CircleImageView.class);
  }

  /**
   * Must run at most once per binding; a typical place is when the activity is torn down, so the
   * views and listeners stop holding each other.
   */
  @Override
  public void unbind() {
    DrawerMainActivity target = this.target;
    // A second call finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a failure during the resets below still leaves this
    // binding marked as unbound.
    this.target = null;

    // Every field set in the constructor is reset here; a field added to the constructor must be
    // added to this list too, or it keeps its view after unbind.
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
    target.drawerLayout = null;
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

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the activity and the view would otherwise keep it reachable.
    view7f08011f.setOnClickListener(null);
    view7f08011f = null;
    view7f080120.setOnClickListener(null);
    view7f080120 = null;
    view7f080204.setOnClickListener(null);
    view7f080204 = null;
    view7f080205.setOnClickListener(null);
    view7f080205 = null;
    view7f080208.setOnClickListener(null);
    view7f080208 = null;
    view7f0802fd.setOnClickListener(null);
    view7f0802fd = null;
    view7f0802ff.setOnClickListener(null);
    view7f0802ff = null;
    view7f08020a.setOnClickListener(null);
    view7f08020a = null;
    view7f080209.setOnClickListener(null);
    view7f080209 = null;
    view7f080207.setOnClickListener(null);
    view7f080207 = null;
  }
}
