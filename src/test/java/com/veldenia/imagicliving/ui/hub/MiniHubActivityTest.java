/*
 * Exercises the mini hub's pages under Robolectric. Before each test an account is signed in and a
 * type-19 hub named Hall hub is put on it. open() reaches its page from Home and waits for the
 * alarm status to load. The tests click through to the alarm scene editor, the security scenes,
 * the alarm log, volume and ringtone settings, and the child and unassigned device lists. They
 * check the intents passed, what the pages show and what the server keeps. Helpers read scenes
 * back through the API and device state from app.server, and drive seek bars through their
 * listener as a drag would.
 */
package com.veldenia.imagicliving.ui.hub;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.valve.Steps.pullUp;
import static com.veldenia.imagicliving.ui.valve.Steps.row;
import static com.veldenia.imagicliving.ui.valve.Steps.shown;
import static com.veldenia.imagicliving.ui.valve.Steps.tap;
import static com.veldenia.imagicliving.ui.valve.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.subDevice.SelectDeviceActivity;
import com.veldenia.imagicliving.ui.scene.SceneAutoActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskManualActivity;
import com.veldenia.imagicliving.ui.sensor.SensorActivity;
import com.veldenia.imagicliving.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The mini hub's pages (type 19), opened from Home, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MiniHubActivityTest {
    /**
     * Shared by all instances; JUnit builds a new instance per test, so each test's hub gets its
     * own MAC.
     */
    private static int hubs;
    /**
     * The counter is formatted as two hex digits, so the first test's hub ends in 01 and the
     * tenth's in 0A.
     */
    final String MAC = String.format("A0:B1:C4:00:00:%02X", ++hubs);

    @Rule
    public AppRule app = new AppRule();

    private MainActivity main;

    /**
     * Runs inside the rule, so signIn works on the app the rule prepared; main is kept for open().
     */
    @Before
    public void addHub() throws Exception {
        main = app.signIn();
        AppRule.addDevice(MAC, 19, "Hall hub");
    }

    private MiniHubActivity open() {
        MiniHubActivity hub = AppRule.openDevice(main, "Hall hub", MiniHubActivity.class);
        // The alarm status text stays empty until the hub's state is loaded; waiting for it keeps
        // tests from reading a half-filled page.
        waitFor(() -> text(hub.getWindow().getDecorView(), R.id.tv_miniHub_alarmStatus).length() > 0);
        return hub;
    }

    /** The entry of the hub's settings panel, tapped. */
    private static void setting(MiniHubActivity hub, int id) {
        // The gear opens a popup, and the entry is looked up in the latest popup's content, so the
        // click must come first.
        click(hub, R.id.iv_deviceHeader_setting);
        tap(shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** The account's scenes as the cloud keeps them. */
    private static SceneEntity[] scenes() {
        // The response data is serialised back to JSON and parsed as SceneEntity[], turning
        // whatever getData() returns into typed scenes.
        return new Gson().fromJson(new Gson().toJson(ApiGS.service().queryScene(IMagicApplication.instance.userId).blockingFirst().getData()), SceneEntity[].class);
    }

    /** Whether the account's Alarm mode scene is enabled, as the cloud keeps it. */
    private static String alarmEnabled() {
        // Returns the enable flag of the first scene named Alarm mode; with none saved, the call
        // fails the test.
        for (SceneEntity scene : scenes()) {
            if ("Alarm mode".equals(scene.getSummary().getSceneName())) return scene.getSummary().getEnable();
        }
        throw new AssertionError("no Alarm mode scene");
    }

    @Test
    public void theAlarmModeSceneIsArmedAndDisarmedFromTheHubPage() throws Exception {
        // The sensor's MAC is the hub's MAC with a # suffix, built the same way as the child
        // device further down.
        AppRule.addDevice(MAC + "#00158D0004", 202, "Front door"); // a contact sensor to trigger it
        MiniHubActivity hub = open();
        View root = hub.getWindow().getDecorView();
        // A freshly opened hub page reads online and disarmed, with the disarm icon.
        assertEquals(hub.getString(R.string.Deviceisonline), text(root, R.id.tv_deviceHeader_status));
        assertEquals(hub.getString(R.string.Disalarm), text(root, R.id.tv_miniHub_alarmStatus));
        assertEquals(R.drawable.disarm, shown(hub.findViewById(R.id.iv_minihub_alrmStatus)));

        // With no alarm scene yet, the state opens the scene editor preset for this hub; saved,
        // the scene is armed and disarmed from the state.
        click(hub, R.id.ll_miniHub_status);
        SceneAutoActivity editor = next(hub, SceneAutoActivity.class);
        assertEquals("Alarm mode", editor.getIntent().getStringExtra("name"));
        assertEquals(hub.kid, editor.getIntent().getIntExtra("kid", 0));
        // A task that runs a manual scene is kept while the hub page is open.
        click(editor, R.id.tv_scene_auto_addTask);
        click(next(editor, SceneTaskActivity.class), R.id.ll_scene_task_runMannual);
        SceneTaskManualActivity manual = next(editor, SceneTaskManualActivity.class);
        tap(row(manual.findViewById(R.id.rv_scene_task_manual), R.id.tv_item_scene_task_manual));
        click(manual, R.id.tv_scene_task_manual_confirm);
        // The task list counts 2 after the manual-scene task is added, so the editor already held
        // one task before it.
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.rv_scene_auto_Task)).getAdapter().getItemCount());
        click(editor, R.id.tv_scene_auto_Save);
        // The app's cached scene list (SPUtils key SCENELIST) naming Alarm mode shows the save has
        // reached the app.
        waitFor(() -> ((String) SPUtils.get(hub, "SCENELIST", "")).contains("Alarm mode"));
        // The test does not fix the saved scene's enable flag: the page must match it, and if it
        // is armed, one tap disarms it so the toggling below starts disarmed.
        String enabled = alarmEnabled();
        assertEquals(hub.getString("1".equals(enabled) ? R.string.Alarming : R.string.Disalarm), text(root, R.id.tv_miniHub_alarmStatus));
        if ("1".equals(enabled)) click(hub, R.id.ll_miniHub_status);
        waitFor(() -> text(root, R.id.tv_miniHub_alarmStatus).equals(hub.getString(R.string.Disalarm)));

        // Each tap flips both the page and the cloud's flag: Alarming with enable 1, then Disalarm
        // with enable 0.
        click(hub, R.id.ll_miniHub_status);
        waitFor(() -> text(root, R.id.tv_miniHub_alarmStatus).equals(hub.getString(R.string.Alarming)));
        assertEquals(R.drawable.alarming, shown(hub.findViewById(R.id.iv_minihub_alrmStatus)));
        assertEquals("1", alarmEnabled());
        click(hub, R.id.ll_miniHub_status);
        waitFor(() -> text(root, R.id.tv_miniHub_alarmStatus).equals(hub.getString(R.string.Disalarm)));
        assertEquals("0", alarmEnabled());
    }

    @Test
    public void securityOpensItsThreeScenesForThisHub() throws Exception {
        MiniHubActivity hub = open();
        click(hub, R.id.ll_miniHub_security);
        MiniHubSecurityActivity security = next(hub, MiniHubSecurityActivity.class);
        // rows and names are parallel: each row must open the scene editor with its scene name and
        // this hub's kid.
        int[] rows = {R.id.rl_miniHubSecurity_alarm, R.id.rl_miniHubSecurity_doorreminder, R.id.rl_miniHubSecurity_doorring};
        String[] names = {"Alarm mode", "Door reminder", "Doorbell ringing"};
        for (int i = 0; i < 3; i++) {
            click(security, rows[i]);
            Intent scene = opened(security, SceneAutoActivity.class);
            assertEquals(names[i], scene.getStringExtra("name"));
            assertEquals(hub.kid, scene.getIntExtra("kid", 0));
        }
    }

    @Test
    public void theAlarmLogIsPaged() throws Exception {
        // Twenty-five alarm entries and one heartbeat go into the hub's log on the server.
        for (int i = 0; i < 25; i++) app.server.addLog(MAC, 10042, "alarm", 0); // alarms the hub raised
        app.server.addLog(MAC, 10042, "heartbeat", 0);                          // not an alarm
        MiniHubActivity hub = open();
        click(hub, R.id.ll_miniHub_log);
        MiniHubLogActivity log = next(hub, MiniHubLogActivity.class);
        RecyclerView list = log.findViewById(R.id.rv_miniHub_log);
        // The first row's description reads Alarming for an alarm entry.
        assertEquals(hub.getString(R.string.Alarming), text(row(list, R.id.tv_item_valvealert_des), R.id.tv_item_valvealert_des));
        assertEquals(19, log.list.size()); // the first 20, less the heartbeat

        // Scrolled to its end, the list is pulled up for more.
        list.scrollToPosition(18);
        // Scrolled to position 18, the last of the 19 loaded rows. The loop idles the looper 20 ms
        // at a time until the list cannot scroll further down, so the pull up happens at the
        // list's end.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !list.canScrollVertically(1);
        });
        // The pull up loads the next page; the six remaining alarms bring the list from 19 to 25.
        pullUp(log.findViewById(R.id.smartrefreshlayout_miniHub));
        waitFor(() -> log.list.size() == 25);
    }

    @Test
    public void volumesAndTheDoorbellRingtoneAreSetOnTheHub() throws Exception {
        MiniHubActivity hub = open();
        setting(hub, R.id.rl_deviceSet_volume);
        MiniHubDoorBellVoiceActivity volume = next(hub, MiniHubDoorBellVoiceActivity.class);
        // The label is Ringtone followed by the tone number; it reads 1 until another tone is
        // chosen.
        waitFor(() -> text(volume.getWindow().getDecorView(), R.id.tv_miniHubDoorbell_ringtone).equals(hub.getString(R.string.Ringtone) + 1));
        // Each slider reports to the server under its own key: the alarm slider under
        // ALARM_VOLUME, the doorbell slider under RING and the prompt slider under VOLUME; the
        // wait checks all three.
        slide(volume.findViewById(R.id.sb_minuhubVolume_alarm), 60);
        slide(volume.findViewById(R.id.sb_minuhubVolume_doorbell), 40);
        slide(volume.findViewById(R.id.sb_minuhubVolume_prompt), 20);
        waitFor(() -> "60".equals(state("ALARM_VOLUME")) && "40".equals(state("RING")) && "20".equals(state("VOLUME")));

        click(volume, R.id.rl_miniHubDVolume_ringtone);
        MiniHubRingtoneActivity tones = next(volume, MiniHubRingtoneActivity.class);
        assertEquals(R.drawable.chosed, shown(tones.findViewById(R.id.iv_miniHub_ringtone1)));
        // Choosing the third tone stores DOORBELL as 2 on the hub, so the hub counts tones from 0
        // while the label counts from 1.
        click(tones, R.id.rl_miniHub_ringtone3);
        // The check mark on tone 3 appears once the choice is applied; only then are the state and
        // the cleared tone 1 checked.
        waitFor(() -> ((ImageView) tones.findViewById(R.id.iv_miniHub_ringtone3)).getDrawable() != null);
        assertEquals("2", state("DOORBELL"));
        assertEquals(R.drawable.chosed, shown(tones.findViewById(R.id.iv_miniHub_ringtone3)));
        assertNull(((ImageView) tones.findViewById(R.id.iv_miniHub_ringtone1)).getDrawable());
        assertEquals(hub.getString(R.string.Ringtone) + 3, text(volume.getWindow().getDecorView(), R.id.tv_miniHubDoorbell_ringtone));
        // Chosen again from the same page, the new tone is the one marked.
        click(volume, R.id.rl_miniHubDVolume_ringtone);
        MiniHubRingtoneActivity chosen = next(volume, MiniHubRingtoneActivity.class);
        assertNull(((ImageView) chosen.findViewById(R.id.iv_miniHub_ringtone1)).getDrawable());
        assertEquals(R.drawable.chosed, shown(chosen.findViewById(R.id.iv_miniHub_ringtone3)));

        // Opened again, the page shows what the hub keeps.
        setting(hub, R.id.rl_deviceSet_volume);
        MiniHubDoorBellVoiceActivity again = next(hub, MiniHubDoorBellVoiceActivity.class);
        waitFor(() -> ((SeekBar) again.findViewById(R.id.sb_minuhubVolume_alarm)).getProgress() == 60);
        assertEquals(40, ((SeekBar) again.findViewById(R.id.sb_minuhubVolume_doorbell)).getProgress());
        assertEquals(20, ((SeekBar) again.findViewById(R.id.sb_minuhubVolume_prompt)).getProgress());
        assertEquals(hub.getString(R.string.Ringtone) + 3, text(again.getWindow().getDecorView(), R.id.tv_miniHubDoorbell_ringtone));
    }

    /** A slider dragged to progress and let go. */
    private static void slide(SeekBar bar, int progress) {
        // Calls the bar's own listener in the order a drag does: start, the change, then stop, so
        // code reacting to any of the three runs.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    private String state(String key) {
        // Reads a key from the hub's status.state on the server, or null while the hub has not
        // reported it, so waits can poll before the value exists.
        JsonObject state = app.server.deviceInfo(MAC).getAsJsonObject("status").getAsJsonObject("state");
        return state.has(key) ? state.get(key).getAsString() : null;
    }

    @Test
    public void childDevicesOpenAndUnassignedDevicesAreListed() throws Exception {
        // The hub's MAC with a # suffix marks the sensor as a device joined through this hub.
        String sub = MAC + "#00158D0003";
        AppRule.addDevice(sub, 202, "Front door"); // joined through the hub
        MiniHubActivity hub = open();
        click(hub, R.id.ll_miniHub_devices);
        MiniHubSubdeviceActivity devices = next(hub, MiniHubSubdeviceActivity.class);
        View door = row(devices.findViewById(R.id.rv_miniHubSubDevice), R.id.tv_item_selectDevice);
        // The no-child notice is hidden once the list holds a device.
        assertFalse(devices.findViewById(R.id.tv_miniHubSubDevice_noChildDevice).isShown());
        assertEquals("Front door", text(door, R.id.tv_item_selectDevice));
        // Tapping the row opens SensorActivity with the child's full MAC and its type 202.
        tap(door.findViewById(R.id.ll_item_selectDevice));
        Intent sensor = opened(devices, SensorActivity.class);
        assertEquals(sub, sensor.getStringExtra("mac"));
        assertEquals(202, sensor.getIntExtra("deviceType", 0));
        click(devices, R.id.iv_miniHubSubdevice_ChildDeviceAdd);
        assertNotNull(opened(devices, SelectDeviceActivity.class));

        // No device is left unassigned here, so the empty view shows with the Nomoredevice text.
        setting(hub, R.id.rl_deviceSet_unassigned);
        MiniHubUnassignedDeviceActivity unassigned = next(hub, MiniHubUnassignedDeviceActivity.class);
        assertTrue(unassigned.findViewById(R.id.rl_emptylist).isShown());
        assertEquals(hub.getString(R.string.Nomoredevice), text(unassigned.getWindow().getDecorView(), R.id.tv_emptylist));
    }
}
