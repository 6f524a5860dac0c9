package com.veldenia.imagicliving.ui.tracker;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.pick;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.backTo;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.covered;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.text;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.entity.TrackerAlertEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.utils.SPUtils;
import com.wellelio.nut.api.model.BleDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.tracker.ShadowTrackerGatt;

/** The tracker's alerts: the phone's and the tag's settings, and the pop-ups with their sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackerGatt.class)
public class TrackerAlertsTest {
    @Rule
    public AppRule app = new AppRule();
    private final TrackerOnAccount user = new TrackerOnAccount(app);

    @Before
    public void setUp() throws Exception {
        user.signInWithTracker("Keys");
    }

    @After
    public void tearDown() throws Exception {
        user.close();
    }



    private String antiLostOnServer() {
        return ApiGS.service().getTrackerAlertSetting(IMagicApplication.instance.userId, user.kid + "").blockingFirst().getData().getEnable();
    }

    private TrackerAlertEntity phoneAlertOnServer() {
        return ApiGS.service().getTrackerPhoneAlertSetting(IMagicApplication.instance.userId, user.kid + "").blockingFirst().getData();
    }

    @Test
    public void phoneAlertSettingsAreKeptByTheServerAndThePhone() throws Exception {
        TrackerActivity page = user.openFromHome("Keys");
        click(page, R.id.ll_tracker_phoneAlert);
        TrackerPhoneAlertActivity alert = next(page, TrackerPhoneAlertActivity.class);
        waitForLater(() -> "Default".equals(text(alert, R.id.tv_tracker_alert_sound)), 30);

        click(alert, R.id.rl_tracker_alert_duration);
        pick(alert, R.id.tv_finish, 4);
        waitForReplies();
        assertEquals("30", phoneAlertOnServer().getDuration());
        assertEquals("30S", text(alert, R.id.tv_tracker_alert_duration));

        click(alert, R.id.rl_tracker_alert_sound);
        TrackerAlertSoundChoiceActivity sounds = next(alert, TrackerAlertSoundChoiceActivity.class);
        covered(alert);
        row(sounds, R.id.rv_trackerSound, 4).performClick();
        waitForLater(() -> row(sounds, R.id.rv_trackerSound, 4).findViewById(R.id.iv_item_sound).isShown(), 30);
        assertEquals("4", phoneAlertOnServer().getVoiceId());
        assertEquals("30", phoneAlertOnServer().getDuration());

        // Back on the phone alert, it shows the sound chosen and keeps it with the next changes.
        backTo(sounds, alert);
        waitForLater(() -> "alarm".equals(text(alert, R.id.tv_tracker_alert_sound)), 30);
        click(alert, R.id.iv_tracker_alert_repeat);
        waitForLater(() -> drawable(alert.findViewById(R.id.iv_tracker_alert_repeat)) == R.drawable.greenswitch_on, 30);
        click(alert, R.id.iv_tracker_alert_reconnection);
        waitForLater(() -> drawable(alert.findViewById(R.id.iv_tracker_alert_reconnection)) == R.drawable.greenswitch_on, 30);
        assertEquals("true", phoneAlertOnServer().getIsRepeatAlarm());
        assertEquals("true", phoneAlertOnServer().getIsReconnectAlarm());
        assertEquals("4", phoneAlertOnServer().getVoiceId());

        // The tracker's page keeps them where the pop-ups read them.
        waitForReplies();
        assertEquals(4, SPUtils.get(page, user.mac + ValueFinal.Tracker.SOUND, 0));
        assertEquals(30, SPUtils.get(page, user.mac + ValueFinal.Tracker.DURATION, 0));
        assertEquals(true, SPUtils.get(page, user.mac + ValueFinal.Tracker.ISREPEAT, false));
        assertEquals(true, SPUtils.get(page, user.mac + ValueFinal.Tracker.ISRECONNECTCALL, false));
    }

    @Test
    public void trackerAlertSwitchTurnsTheTagsAntiLostOnAndOff() {
        TrackerActivity page = user.openFromHome("Keys");
        click(page, R.id.ll_tracker_trackerAlert);
        TrackerAlertActivity alert = next(page, TrackerAlertActivity.class);
        waitForReplies();
        assertEquals(R.drawable.greenswitch_off, drawable(alert.findViewById(R.id.iv_tracker_alert_switch)));

        click(alert, R.id.iv_tracker_alert_switch);
        waitForLater(() -> user.tag.isAntiLostOn() && "true".equals(antiLostOnServer()), 30);
        assertEquals(true, SPUtils.get(alert, user.mac + ValueFinal.Tracker.ISANTILOST, false));

        click(alert, R.id.iv_tracker_alert_switch);
        waitForLater(() -> !user.tag.isAntiLostOn() && "false".equals(antiLostOnServer()), 30);
        assertEquals(false, SPUtils.get(alert, user.mac + ValueFinal.Tracker.ISANTILOST, true));
    }

    @Test
    public void callAndReconnectPopUpsPlayTheirSounds() throws Exception {
        // The phone alert as its screen uploads it: sound "danger", reconnect call on.
        ApiGS.service().uploadTrackerPhoneAlertSetting(IMagicApplication.instance.userId, user.kid + "", "8", "15", "false", "true").blockingFirst();
        TrackerActivity page = user.openFromHome("Keys");

        user.tag.press(BleDevice.ACTION_DOUBLECLICK);
        waitForLater(() -> user.popUp() != null, 30);
        PopupWindow call = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertEquals("Keys" + page.getString(R.string.iscallingthephone),
                ((TextView) call.getContentView().findViewById(R.id.tv_ppw_tracker_content)).getText().toString());
        assertEquals(user.sound(R.raw.danger), shadowOf(user.lastPlayer()).getDataSource());
        assertTrue(user.lastPlayer().isPlaying());
        call.getContentView().findViewById(R.id.tv_ppw_tracker_gotit).performClick();
        assertFalse(call.isShowing());
        assertFalse(user.lastPlayer().isPlaying());

        user.tag.walkAway();
        waitForLater(() -> shadowOf(page.getApplication()).getLatestPopupWindow() != call, 45);
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ppw_tracker_left).performClick();
        PopupWindow disconnected = shadowOf(page.getApplication()).getLatestPopupWindow();

        user.tag.switchOn();
        waitForLater(() -> shadowOf(page.getApplication()).getLatestPopupWindow() != disconnected, 30);
        PopupWindow reconnected = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertEquals("Keys" + page.getString(R.string.isreconnected),
                ((TextView) reconnected.getContentView().findViewById(R.id.tv_ppw_tracker_content)).getText().toString());
        assertEquals(user.sound(R.raw.bright), shadowOf(user.lastPlayer()).getDataSource());
        assertFalse(user.lastPlayer().isLooping());
    }
}
