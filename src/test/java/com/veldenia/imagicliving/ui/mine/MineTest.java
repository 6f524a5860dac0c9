package com.veldenia.imagicliving.ui.mine;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.mineTab;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.RequestConfig;
import com.veldenia.imagicliving.standin.AppStart;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.webview.WebviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab and the screens it leads to, signed in from the start. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Rule
    public AppRule app = new AppRule();

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String name(String email) {
        return email.substring(0, email.indexOf('@'));
    }

    private static SettingsActivity openSettings(MainActivity main) {
        mineTab(main).findViewById(R.id.ll_drawer_setting).performClick();
        return next(main, SettingsActivity.class);
    }

    private static boolean switchOn(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.greenswitch_on;
    }

    private String privacy(String email) {
        return new Gson().toJson(ApiGS.service().getUserPrivacyServices(email + "kk11").blockingFirst().getData());
    }

    @Test
    public void mineShowsTheAccountAndABadgeOnceAFriendRequestWaits() throws Exception {
        String email = app.newAccount();
        View mine = mineTab(app.signIn(email));
        assertEquals(name(email), text(mine, R.id.tv_drawer_name));
        assertEquals(email, text(mine, R.id.tv_drawer_email));
        assertFalse(mine.findViewById(R.id.tv_mine_friends_new).isShown());

        String friend = app.newAccount();
        assertEquals(200, ApiGS.service().addFriend(email + "kk11", friend + "kk11").blockingFirst().getCode());
        // The next start signs in by itself; its Mine tab shows the waiting request.
        MainActivity again = next(AppStart.launch().get(), MainActivity.class);
        View mineAgain = mineTab(again);
        waitFor(() -> mineAgain.findViewById(R.id.tv_mine_friends_new).isShown());
        assertEquals(email, text(mineAgain, R.id.tv_drawer_email));
    }

    @Test
    public void aNewNameIsSavedAndShownOnMineAndHome() throws Exception {
        String email = app.newAccount();
        MainActivity main = app.signIn(email);
        SettingsActivity settings = openSettings(main);
        assertEquals(name(email), text(settings, R.id.tv_settings_name));
        click(settings, R.id.rl_settings_modifyname);
        ModifyUserInfoActivity info = next(settings, ModifyUserInfoActivity.class);
        click(info, R.id.rl_modifyUserinfo_name);
        ChangeUserNameActivity change = next(info, ChangeUserNameActivity.class);
        assertEquals(name(email), text(change, R.id.et_changeUserName));

        type(change, R.id.et_changeUserName, "  ");
        click(change, R.id.tv_changeUserName_save);
        assertEquals(change.getString(R.string.namecannotbeempty), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        type(change, R.id.et_changeUserName, "Alice");
        click(change, R.id.tv_changeUserName_save);
        assertTrue(change.isFinishing());
        assertEquals("Alice", text(info, R.id.tv_modifyUserinfo_name));

        click(info, R.id.tv_modifyUserinfo_save);
        waitFor(info::isFinishing);
        assertEquals("Alice", ApiGS.service().getScaleMemberList(email + "kk11", "").blockingFirst().getData().get(0).getName());
        assertEquals("Alice", text(mineTab(main), R.id.tv_drawer_name));
        assertEquals("Hi Alice", text(main, R.id.tv_homeF_name));
    }

    @Test
    public void theProfileShowsWhatTheServerHoldsAndRestoresItsPickers() throws Exception {
        String email = app.newAccount();
        ScaleMemberEntity own = ApiGS.service().getScaleMemberList(email + "kk11", "").blockingFirst().getData().get(0);
        assertEquals(200, ApiGS.service().updateScaleMember(email + "kk11", own.getMemberId(), "Bob", "Female",
                "Mar 7,1985", "5' 8\" inch", false).blockingFirst().getCode());
        MainActivity main = app.signIn(email);
        View mine = mineTab(main);
        mine.findViewById(R.id.ll_drawer_personalInfo).performClick();
        ModifyUserInfoActivity info = next(main, ModifyUserInfoActivity.class);
        waitFor(() -> "Mar 7,1985".equals(text(info, R.id.tv_modifyUserinfo_birth)));
        assertEquals("Bob", text(info, R.id.tv_modifyUserinfo_name));
        assertEquals("Female", text(info, R.id.tv_modifyUserinfo_sex));
        assertEquals("5' 8\" inch", text(info, R.id.tv_modifyUserinfo_height));

        // The pickers open on the saved values: finishing them unturned keeps the texts.
        click(info, R.id.rl_modifyUserinfo_birth);
        click(info, R.id.tv_finish);
        click(info, R.id.rl_modifyUserinfo_height);
        click(info, R.id.tv_finish);
        assertEquals("Mar 7,1985", text(info, R.id.tv_modifyUserinfo_birth));
        assertEquals("5' 8\" inch", text(info, R.id.tv_modifyUserinfo_height));

        click(info, R.id.rl_modifyUserinfo_sex);
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ppw_sex_male).performClick();
        assertEquals("Male", text(info, R.id.tv_modifyUserinfo_sex));
        click(info, R.id.tv_modifyUserinfo_save);
        waitFor(info::isFinishing);
        ScaleMemberEntity saved = ApiGS.service().getScaleMemberList(email + "kk11", "").blockingFirst().getData().get(0);
        assertEquals("Male", saved.getSex());
        assertEquals("Mar 7,1985", saved.getBirthday());
        assertEquals(R.drawable.avatar_male, shadowOf(((ImageView) mine.findViewById(R.id.iv_drawer_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theNotificationSwitchFollowsThePhoneSetting() throws Exception {
        MainActivity main = app.signIn();
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        SettingsActivity settings = openSettings(main);
        assertFalse(switchOn(settings, R.id.iv_settings_pushswitch));

        click(settings, R.id.iv_settings_pushswitch);
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(settings.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Turned on there, then back to this screen.
        shadowOf(notifications).setNotificationsEnabled(true);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertTrue(switchOn(settings, R.id.iv_settings_pushswitch));
    }

    @Test
    public void privacySwitchesAreKeptByTheServer() throws Exception {
        String email = app.newAccount();
        SettingsActivity settings = openSettings(app.signIn(email));
        click(settings, R.id.rl_settings_privacyService);
        PrivacyServiceActivity privacy = next(settings, PrivacyServiceActivity.class);
        waitFor(() -> switchOn(privacy, R.id.iv_privacyService_revceiveMsg) && switchOn(privacy, R.id.iv_privacyService_shareInfo));

        click(privacy, R.id.iv_privacyService_revceiveMsg);
        waitFor(() -> !switchOn(privacy, R.id.iv_privacyService_revceiveMsg));
        assertTrue(switchOn(privacy, R.id.iv_privacyService_shareInfo));
        assertEquals("{\"isReceiveInfo\":\"0\",\"isShareInfo\":\"1\"}", privacy(email));
        click(privacy, R.id.iv_header_back);
        assertTrue(privacy.isFinishing());

        click(settings, R.id.rl_settings_privacyService);
        PrivacyServiceActivity again = next(settings, PrivacyServiceActivity.class);
        waitFor(() -> switchOn(again, R.id.iv_privacyService_shareInfo));
        assertFalse(switchOn(again, R.id.iv_privacyService_revceiveMsg));
        click(again, R.id.iv_privacyService_shareInfo);
        waitFor(() -> !switchOn(again, R.id.iv_privacyService_shareInfo));
        assertFalse(switchOn(again, R.id.iv_privacyService_revceiveMsg));
        assertEquals("{\"isReceiveInfo\":\"0\",\"isShareInfo\":\"0\"}", privacy(email));
    }

    @Test
    public void agreementsAboutPagesAndContactOpenFromSignInAndMine() throws Exception {
        String email = app.newAccount();
        Activity login = AppStart.launch().get();
        click(login, R.id.tv_login_signup);
        TextView agreement = login.findViewById(R.id.tv_login_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertTrue(text(next(login, ServiceAgreementActivity.class), R.id.tv_agreement).contains("Service Agreement"));
        links[1].onClick(agreement);
        assertTrue(text(next(login, PrivacyActivity.class), R.id.tv_privacy).startsWith("This Privacy Policy"));

        click(login, R.id.tv_login_signin);
        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_psw, "secret12");
        click(login, R.id.btn_login_signin);
        MainActivity main = next(login, MainActivity.class);
        mineTab(main).findViewById(R.id.ll_drawer_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tv_about_version));
        click(about, R.id.tv_about_Privicypolicy);
        WebviewActivity policy = next(about, WebviewActivity.class);
        assertEquals(RequestConfig.host_gs + "imagic_policy/index.html", shadowOf((WebView) policy.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        click(policy, R.id.iv_header_back);
        assertTrue(policy.isFinishing());
        click(about, R.id.tv_about_ServiceAgreement);
        WebviewActivity terms = next(about, WebviewActivity.class);
        assertEquals(IMagicApplication.web_privacy, shadowOf((WebView) terms.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        mineTab(main).findViewById(R.id.ll_drawer_contact).performClick();
        ContactUsActivity contact = next(main, ContactUsActivity.class);
        assertEquals(contact.getString(R.string.contactemail), text(contact, R.id.tv_contactUs_email));
        click(contact, R.id.tv_contactUs_email);
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + contact.getString(R.string.contactemail), mail.getDataString());
    }

    @Test
    public void myQrCodeIsTheDownloadPageOfTheAccount() throws Exception {
        String email = app.newAccount();
        MainActivity main = app.signIn(email);
        mineTab(main).findViewById(R.id.iv_mine_qrCode).performClick();
        UserQrCodeActivity qr = next(main, UserQrCodeActivity.class);
        waitFor(() -> email.equals(text(qr, R.id.tv_drawer_email)));
        assertEquals(name(email), text(qr, R.id.tv_drawer_name));

        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_userQR_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(RequestConfig.host_gs + "friend/getDownloadPage?userid=" + email + "kk11", read);
    }
}
