/*
 * Finds the lock box screen's views in a source view hierarchy, stores them into the matching
 * fields of a LockBoxActivity, and sends clicks on eight of them (back, device settings, records,
 * lock button, password, authorization, friends, owner) to target.onViewClicked(View). Each click
 * listener is a debouncing listener, so repeated taps in quick succession reach the activity once.
 * Construction has to happen after the activity's layout exists, because every lookup is required
 * and fails when its id is missing. unbind() is the matching teardown: it nulls the activity's
 * fields and detaches the eight listeners, and it can run only once per instance.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class LockBoxActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled here; it is set to null by unbind(), and that null marks
     * the binding as cleared.
     */
    private LockBoxActivity target;

    /**
     * Uses the window's decor view as the search root, so setContentView must already have run on
     * the activity.
     */
    public LockBoxActivity_ViewBinding(LockBoxActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each clickable view is looked up first as a plain View so the same reference can get a
     * listener and be kept in a private field; views that are only displayed go straight through
     * findRequiredViewAsType.
     */
    public LockBoxActivity_ViewBinding(final LockBoxActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception thrown when the id is absent or the
        // view has the wrong type, so a layout change shows up here at bind time rather than as a
        // later null field.
        view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
        target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
        // Kept so unbind() can remove this listener; the activity field alone would be nulled
        // before detaching.
        ivHeaderBackView = view;
        // The same View passed to the listener is forwarded, so onViewClicked has to tell the
        // eight sources apart by their view or id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views get no listener and no private field; unbind() only nulls them in the
        // activity.
        target.tvDeviceHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_status, "field 'tvDeviceHeaderStatus'", TextView.class);
        target.tvDeviceHeaderDot = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_dot, "field 'tvDeviceHeaderDot'", TextView.class);
        target.tvDeviceHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_deviceHeader_name, "field 'tvDeviceHeaderName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting' and method 'onViewClicked'");
        target.ivDeviceHeaderSetting = Utils.castView(view, R.id.iv_deviceHeader_setting, "field 'ivDeviceHeaderSetting'", ImageView.class);
        deviceSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivDeviceHeaderBadge = Utils.findRequiredViewAsType(source, R.id.iv_deviceHeader_badge, "field 'ivDeviceHeaderBadge'", ImageView.class);
        target.tvLockBoxStatus = Utils.findRequiredViewAsType(source, R.id.tv_lock_box_status, "field 'tvLockBoxStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_lock_box_records, "field 'llLockBoxRecords' and method 'onViewClicked'");
        target.llLockBoxRecords = Utils.castView(view, R.id.ll_lock_box_records, "field 'llLockBoxRecords'", LinearLayout.class);
        recordsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLockBoxBtnBg = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_btn_bg, "field 'ivLockBoxBtnBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_lock_box_btn_btn, "field 'ivLockBoxBtnBtn' and method 'onViewClicked'");
        target.ivLockBoxBtnBtn = Utils.castView(view, R.id.iv_lock_box_btn_btn, "field 'ivLockBoxBtnBtn'", ImageView.class);
        lockBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLockBoxBtnLock = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_btn_lock, "field 'ivLockBoxBtnLock'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_lock_box_password, "field 'llLockBoxPassword' and method 'onViewClicked'");
        target.llLockBoxPassword = Utils.castView(view, R.id.ll_lock_box_password, "field 'llLockBoxPassword'", LinearLayout.class);
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_lock_box_authorization, "field 'llLockBoxAuthorization' and method 'onViewClicked'");
        target.llLockBoxAuthorization = Utils.castView(view, R.id.ll_lock_box_authorization, "field 'llLockBoxAuthorization'", LinearLayout.class);
        authorizationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_lock_box_friends, "field 'llLockBoxFriends' and method 'onViewClicked'");
        target.llLockBoxFriends = Utils.castView(view, R.id.ll_lock_box_friends, "field 'llLockBoxFriends'", LinearLayout.class);
        friendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLockBoxImg_find = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_img_find, "field 'ivLockBoxImg_find'", ImageView.class);
        target.ivLockBoxImg_open = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_img_open, "field 'ivLockBoxImg_open'", ImageView.class);

        // Bound like the other clickable rows but declared later; ownerView must be detached in
        // unbind() as well, or the activity stays reachable from the view.
        view = Utils.findRequiredView(source, R.id.ll_lock_box_owner, "field 'll_owner' and method 'onViewClicked'");
        target.ll_owner = Utils.castView(view, R.id.ll_lock_box_owner, "field 'll_owner'", LinearLayout.class);
        ownerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_auth = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_auth, "field 'iv_auth'", ImageView.class);
        target.iv_friend = Utils.findRequiredViewAsType(source, R.id.iv_lock_box_friend, "field 'iv_friend'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading the field into a local and nulling it first means a second unbind() call hits
        // the null check and throws instead of clearing twice.
        LockBoxActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderBack = null;
        target.tvDeviceHeaderStatus = null;
        target.tvDeviceHeaderDot = null;
        target.tvDeviceHeaderName = null;
        target.ivDeviceHeaderSetting = null;
        target.ivDeviceHeaderBadge = null;
        target.tvLockBoxStatus = null;
        target.llLockBoxRecords = null;
        target.ivLockBoxBtnBg = null;
        target.ivLockBoxBtnBtn = null;
        target.ivLockBoxBtnLock = null;
        target.llLockBoxPassword = null;
        target.llLockBoxAuthorization = null;
        target.llLockBoxFriends = null;
        target.ivLockBoxImg_find=null;
        target.ivLockBoxImg_open=null;

        target.ll_owner=null;
        target.iv_auth=null;
        target.iv_friend=null;

        // Setting each listener to null drops the listener's reference to the activity, whose
        // views can outlive this binding.
        ivHeaderBackView.setOnClickListener(null);
        ivHeaderBackView = null;
        deviceSettingView.setOnClickListener(null);
        deviceSettingView = null;
        recordsView.setOnClickListener(null);
        recordsView = null;
        lockBtnView.setOnClickListener(null);
        lockBtnView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        authorizationView.setOnClickListener(null);
        authorizationView = null;
        friendsView.setOnClickListener(null);
        friendsView = null;

        ownerView.setOnClickListener(null);
        ownerView = null;
    }

    /**
     * One field per clicked view; each holds the same object as the matching activity field, kept
     * so listeners can still be removed after those fields are nulled.
     */
    private View ivHeaderBackView;
    private View deviceSettingView;
    private View recordsView;
    private View lockBtnView;
    private View passwordView;
    private View authorizationView;
    private View friendsView;
    private View ownerView;
}
