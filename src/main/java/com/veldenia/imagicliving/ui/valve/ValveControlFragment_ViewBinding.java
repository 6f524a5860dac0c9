/*
 * Binds the valve control screen's layout to its fragment: the constructor finds each required
 * view by id under the given root, casts it to the field's type and stores it. For four of those
 * views it also installs a debounced click listener that calls into the fragment. The back button
 * calls the fragment's no-argument onViewClicked, while the settings, secure and mode views pass
 * the clicked view to the one-argument overload. References to those four views are kept here so
 * that unbind can remove their listeners after the fragment's fields are cleared. unbind is valid
 * once per binding; a second call throws.
 */
package com.veldenia.imagicliving.ui.valve;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.widges.MoveLinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ValveControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state marks the binding as already
   * cleared.
   */
  private ValveControlFragment target;

  /**
   * The four saved click views; each is assigned in the constructor next to its listener and
   * cleared in unbind after that listener is removed.
   */
  private View backClickView;
  private View settingClickView;
  private View secureClickView;
  private View modelClickView;

  public ValveControlFragment_ViewBinding(final ValveControlFragment target, View source) {
    this.target = target;

    // Every lookup below is required: if the layout lacks an id or the view has a different type,
    // the utility throws with the quoted field description, stopping at that view with the earlier
    // fields already set.
    target.vpValveControl = Utils.findRequiredViewAsType(source, R.id.vp_valveControl, "field 'vpValveControl'", ViewPager.class);
    target.magicIndicatorValveControl = Utils.findRequiredViewAsType(source, R.id.magic_indicator_valveControl, "field 'magicIndicatorValveControl'", MagicIndicator.class);
    View view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    backClickView = view;
    // The debouncing listener drops a click that comes in before the previous one has been
    // released, so rapid taps on the back button invoke onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This listener ignores the clicked view and calls the no-argument overload.
        target.onViewClicked();
      }
    });
    target.tvValveControlFStatus = Utils.findRequiredViewAsType(source, R.id.tv_valveControlF_status, "field 'tvValveControlFStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_valveControl_setting, "field 'ivValveControlSetting' and method 'onViewClicked'");
    target.ivValveControlSetting = Utils.castView(view, R.id.iv_valveControl_setting, "field 'ivValveControlSetting'", ImageView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along, so the fragment's one-argument handler receives which
        // of the settings, secure or mode views was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_valveControlF_secure, "field 'tvValveControlFSecure' and method 'onViewClicked'");
    target.tvValveControlFSecure = Utils.castView(view, R.id.tv_valveControlF_secure, "field 'tvValveControlFSecure'", TextView.class);
    secureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_valveControlF_modle, "field 'ivValveControlFModle' and method 'onViewClicked'");
    target.ivValveControlFModle = Utils.castView(view, R.id.iv_valveControlF_modle, "field 'ivValveControlFModle'", ImageView.class);
    modelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here to the end of the constructor are only stored on the fragment; this
    // binding attaches no listener to them.
    target.llValveControlModleHome = Utils.findRequiredViewAsType(source, R.id.ll_valveControl_modle_home, "field 'llValveControlModleHome'", LinearLayout.class);
    target.llValveControlModleWork = Utils.findRequiredViewAsType(source, R.id.ll_valveControl_modle_work, "field 'llValveControlModleWork'", LinearLayout.class);
    target.llValveControlModleVacation = Utils.findRequiredViewAsType(source, R.id.ll_valveControl_modle_vacation, "field 'llValveControlModleVacation'", LinearLayout.class);
    target.llValveControlModleSleep = Utils.findRequiredViewAsType(source, R.id.ll_valveControl_modle_Sleep, "field 'llValveControlModleSleep'", LinearLayout.class);
    // Unlike the four mode rows above, this container is cast to MoveLinearLayout, so the cast
    // fails if the layout declares another view type at this id.
    target.llValveControlModle = Utils.findRequiredViewAsType(source, R.id.ll_valveControl_modle, "field 'llValveControlModle'", MoveLinearLayout.class);
    target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    target.iv_secure = Utils.findRequiredViewAsType(source, R.id.iv_valveControlF_secure, "field 'iv_secure'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_valveControlF_name, "field 'tv_name'", TextView.class);
    target.iv_header_badge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'iv_header_badge'", ImageView.class);
    target.tvValveControlModleHomeDot = Utils.findRequiredViewAsType(source, R.id.tv_valveControl_modle_home_dot, "field 'tvValveControlModleHomeDot'", TextView.class);
    target.tvValveControlModleWorkDot = Utils.findRequiredViewAsType(source, R.id.tv_valveControl_modle_work_dot, "field 'tvValveControlModleWorkDot'", TextView.class);
    target.tvValveControlModleVacationDot = Utils.findRequiredViewAsType(source, R.id.tv_valveControl_modle_vacation_dot, "field 'tvValveControlModleVacationDot'", TextView.class);
    target.tvValveControlModleSleepDot = Utils.findRequiredViewAsType(source, R.id.tv_valveControl_modle_sleep_dot, "field 'tvValveControlModleSleepDot'", TextView.class);
    target.tv_dot = Utils.findRequiredViewAsType(source, R.id.tv_valveControl_dot, "field 'tv_dot'", TextView.class);
  }

  @Override
  public void unbind() {
    ValveControlFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException with this
    // message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field means the fragment no longer refers to any view of this layout
    // after unbinding.
    target.vpValveControl = null;
    target.magicIndicatorValveControl = null;
    target.ivHeaderBack = null;
    target.tvValveControlFStatus = null;
    target.ivValveControlSetting = null;
    target.tvValveControlFSecure = null;
    target.ivValveControlFModle = null;
    target.llValveControlModleHome = null;
    target.llValveControlModleWork = null;
    target.llValveControlModleVacation = null;
    target.llValveControlModleSleep = null;
    target.llValveControlModle = null;
    target.rl2 = null;
    target.iv_secure = null;
    target.tv_name = null;
    target.iv_header_badge = null;
    target.tvValveControlModleHomeDot = null;
    target.tvValveControlModleWorkDot = null;
    target.tvValveControlModleVacationDot = null;
    target.tvValveControlModleSleepDot = null;
    target.tv_dot = null;

    // Listeners are detached through the saved references, since the fragment's own fields for
    // these views were nulled above; each saved reference is then cleared too.
    backClickView.setOnClickListener(null);
    backClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    secureClickView.setOnClickListener(null);
    secureClickView = null;
    modelClickView.setOnClickListener(null);
    modelClickView = null;
  }
}
