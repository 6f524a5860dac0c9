/*
 * Runs the account settings screen: it shows the saved user name, shows whether system
 * notifications are enabled, and sends taps on its rows to other screens or to popups. A name-edit
 * popup saves a confirmed name to preferences and posts it as a "drawer" EventMessage, which
 * refresh here also receives. The sign-out popup clears app data and the stored device list and
 * posts a disconnect-all event. One second later it posts a logout message, removes the stored
 * auth code, turns off auto-login and opens the login screen. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.LogoutMsg;
import com.veldenia.imagicliving.Message.TrackerDeviceMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.ui.login.LoginActivity;
import com.veldenia.imagicliving.utils.NotificationsUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.widges.PopupwindowEdit;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_settings_name)
    TextView tvSettingsName;
    @BindView(R.id.rl_settings_modifyname)
    RelativeLayout rlSettingsModifyname;
    @BindView(R.id.rl_settings_modifypsw)
    RelativeLayout rlSettingsModifypsw;
    @BindView(R.id.rl_settings_privacyService)
    RelativeLayout rl_privacyService;
    @BindView(R.id.iv_settings_pushswitch)
    ImageView ivSettingsPushswitch;
    @BindView(R.id.tv_settings_sighout)
    TextView tvSettingsSighout;
    PopupwindowEdit ppw;
    PopupwindowNotice ppw_logout;
    /**
     * Account read from preferences in onCreate (empty if none); it forms the keys "username" +
     * email and email + "authcode".
     */
    String email;
    /**
     * Starts true but is overwritten on every onResume from the system notification setting.
     */
    boolean isPush = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // Registering here lets refresh receive "drawer" name updates posted by this screen and by
        // others until onDestroy.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Settings));
        email = (String) SPUtils.get(mContext, "account", "");
        tvSettingsName.setText((String) SPUtils.get(mContext, "username" + email, ""));
        ppw = new PopupwindowEdit(mContext);
        // Button type 2 gives the left/right pair configured below, and input is limited to 20
        // characters.
        ppw.setTitle(getString(R.string.Modifydevicename)).setBtnType(2).setMaxLength(20);
        ppw.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm), new PopupwindowEdit.LeftRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // The name is saved under the same account key that onCreate reads. It is then
                // posted as a "drawer" event, which refresh in this activity also handles by
                // setting the same text again.
                SPUtils.putApply(mContext, "username" + email, ppw.getText());
                tvSettingsName.setText(ppw.getText());
                ppw.dismiss();
                EventBus.getDefault().post(new EventMessage("drawer", ppw.getText()));
            }

            @Override
            public void onLeftBtnClick() {
                ppw.dismiss();
            }
        });
        ppw_logout = new PopupwindowNotice(mContext);
        ppw_logout.setTitle(getString(R.string.Signout)).setText(getString(R.string.signoutconfirm)).setBtnType(2).setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Signout), new PopupwindowNotice.LeftRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // These local clean-up steps and the disconnect event happen at once; the rest
                // waits for the delayed runnable.
                IMagicApplication.instance.clearData();
                SPUtils.remove(mContext, "deviceList");
                EventBus.getDefault().post(new EventMessage(TrackerDeviceMsg.DISCONNECT_ALL));
                ppw_logout.dismiss();
                // The loading indicator covers the one-second wait; the Handler is created on the
                // main thread, so the runnable runs there too.
                showLoading();
                //延时一秒后跳转登录页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        EventBus.getDefault().post(new LogoutMsg());
                        // Removes the auth code stored for this account and turns off auto-login,
                        // then opens login with FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
                        SPUtils.remove(mContext, email + "authcode");
                        SPUtils.putCommit(mContext, "autoLogin", false);
                        LoginActivity.start(mContext, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        killMyself();
                    }
                }, 1000);
            }

            @Override
            public void onLeftBtnClick() {
                ppw_logout.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断用户是否设置开启了推送权限
        isPush = NotificationsUtils.isNotificationEnabled(mContext);
        if (isPush) {
            // 用户开启了推送权限
            ivSettingsPushswitch.setImageResource(R.drawable.greenswitch_on);
        } else {
            // 用户未开启推送权限
            ivSettingsPushswitch.setImageResource(R.drawable.greenswitch_off);
        }
    }

    @OnClick({R.id.iv_header_back, R.id.rl_settings_modifyname, R.id.rl_settings_modifypsw, R.id.rl_settings_privacyService,R.id.iv_settings_pushswitch, R.id.tv_settings_sighout})
    public void onViewClicked(View view) {
        // The push switch does not flip isPush itself; its image changes only when onResume reads
        // the setting again.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_settings_modifyname:
                startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                break;
            case R.id.rl_settings_modifypsw:
                AccountSecurityActivity.start(mContext, email);
                break;
            case R.id.iv_settings_pushswitch:
                // 推送开关
                NotificationsUtils.requestNotify(mContext);
                break;
            case R.id.tv_settings_sighout:
                //登出
                ppw_logout.showPopupwindow(getWindow().getDecorView());
                break;
         case R.id.rl_settings_privacyService:
                //隐私
                startActivity(new Intent(mContext, PrivacyServiceActivity.class));
                break;
        }
    }

    @Subscribe
    public void refresh(EventMessage eventMessage) {
        // Only "drawer" messages change the name; every other EventMessage is ignored.
        if (eventMessage.getMessage().equals("drawer")) {
            tvSettingsName.setText(eventMessage.getContent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to the destroyed activity, and the logout
        // popup is dismissed so it is not left attached to its window.
        EventBus.getDefault().unregister(this);
        if (ppw_logout != null) {
            ppw_logout.dismiss();
        }
    }

}
