package com.veldenia.imagicliving.ui.scene;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.pullDown;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.hub.MiniHubActivity;
import com.veldenia.imagicliving.ui.hub.MiniHubSecurityActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionButtonSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionContactSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionDeviceActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionInwallActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionMotionSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionScheduleActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionWaterSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionWeatherActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskAutoActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceGarageLampActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceZapperActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskManualActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskPowebarActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskValveActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTastLedBulbActivity;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Scene tab's jobs, from the app's start on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    private static int macs;

    @Rule
    public AppRule app = new AppRule();

    /** A device's MAC no other device on the cloud stand-in has. */
    static String mac() {
        return "5CE000" + String.format("%06d", ++macs);
    }

    /** The Scene tab of the main screen, shown. */
    static SceneFragment sceneTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tablayout_main)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneFragment) return (SceneFragment) f;
        }
        throw new AssertionError("no Scene tab");
    }

    /** The tab's Automation list, shown. */
    static RecyclerView automations(SceneFragment tab) {
        ((ViewGroup) tab.getView().findViewById(R.id.tl_fragment_scene)).getChildAt(1).performClick();
        return tab.getView().findViewById(R.id.rv_scene_auto);
    }

    /** A view in the Scene tab's list headers (the four default scenes). */
    static View header(SceneFragment tab, int id) {
        laidOut(tab.getView().findViewById(R.id.rv_scene_manual));
        laidOut(tab.getView().findViewById(R.id.rv_scene_auto));
        return tab.getView().findViewById(id);
    }

    /** The rows a list shows, laid out as on a phone's screen. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Taps a list's row that shows text, where a user would: the text or the nearest view around it that takes taps. */
    static void tapRow(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = find(list.getChildAt(i), text);
            if (shown != null) {
                tap(shown, list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row at position (header rows count). */
    static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        tap(row, row);
    }

    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View shown, View within) {
        View v = shown;
        while (!v.hasOnClickListeners() && v != within) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(RecyclerView list, String text) {
        return find(laidOut(list), text) != null;
    }

    /** The text of view id in each row of a list, in order. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    static int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    /** Swipes a row of a swipe-menu list open and taps its menu item, delete. */
    static void swipeDelete(RecyclerView list, int position) {
        ((ViewGroup) menu(row(list, position))).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View menu(View v) {
        if (v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = menu(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The popup window last shown. */
    static View popup(Activity screen) {
        return shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Add task, Device, the device's row: its action picker. Devices that take no task are not offered. */
    static <T extends Activity> T pickDevice(Activity scene, int addTask, String device, Class<T> picker) {
        click(scene, addTask);
        SceneTaskActivity task = next(scene, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_device);
        RecyclerView list = next(task, SceneTaskDeviceActivity.class).findViewById(R.id.rv_sceneTask_device);
        assertFalse(shows(list, "Hall motion"));
        tapRow(list, device);
        return next((Activity) list.getContext(), picker);
    }

    /** Add task, Delay, Finish: a delay of 0 s. */
    static void addDelay(Activity scene, int addTask) {
        click(scene, addTask);
        SceneTaskActivity task = next(scene, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_timer);
        click(task, R.id.tv_finish);
    }

    /** Add condition, Schedule, Save: the time it preset. */
    static String addSchedule(Activity scene, int addCondition) {
        click(scene, addCondition);
        SceneConditionActivity condition = next(scene, SceneConditionActivity.class);
        click(condition, R.id.ll_scene_condition_schedule);
        SceneConditionScheduleActivity schedule = next(condition, SceneConditionScheduleActivity.class);
        String at = ((TextView) schedule.findViewById(R.id.tv_sceneCondition_schedule_time)).getText().toString();
        click(schedule, R.id.tv_sceneCondition_schedule_save);
        return at;
    }

    /** A scene as the app sends it to the server ('' for ""). */
    static SceneEntity scene(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), SceneEntity.class);
    }

    /** The user's scene of that name as the server keeps it, or null. */
    static JsonObject stored(String userid, String name) {
        for (JsonElement e : new Gson().toJsonTree(ApiGS.service().queryScene(userid).blockingFirst().getData()).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().getAsJsonObject("summary").get("sceneName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The value at a path of keys and list positions, e.g. "actionList", "0", "cmd". */
    static String get(JsonObject o, String... path) {
        JsonElement e = o;
        for (String key : path) e = e.isJsonArray() ? e.getAsJsonArray().get(Integer.parseInt(key)) : e.getAsJsonObject().get(key);
        return e.getAsString();
    }

    String switchOf(String mac) {
        return get(app.server.deviceInfo(mac), "status", "state", "SWITCH");
    }

    @Test
    public void theSceneTabShowsTheServersScenesRunsThemAndSwitchesThemOnAndOff() throws Exception {
        MainActivity main = app.signIn();
        String lampMac = mac();
        int lamp = app.addDeviceToHome(lampMac, 30051, "Hall lamp");
        String user = IMagicApplication.instance.userId;
        String summary = "'userid':'" + user + "','enable':'1','effectiveEnable':'0','styleIcon':'2','styleColor':'4','triggerType':'only','notification':'0','num':'','defaultScene':'0'";
        String lampOn = "{'deviceId':'" + lamp + "','deviceMac':'" + lampMac + "','deviceType':'30051','deviceName':'Hall lamp','cmd':'Turn on','num':'0'}";
        // The account's scenes on the server: an automation, and a manual scene that turns the lamp on and the automation off.
        String doorOpens = (String) ApiGS.service().updateScene(scene("{'summary':{" + summary + ",'sceneName':'Door opens','automatic':'1'},"
                + "'deviceTriggerList':[{'deviceMac':'DOOR01','deviceType':'202','state':'Opened'}],'timerList':[],'sceneLinkList':[],'actionList':[" + lampOn + "]}")).blockingFirst().getData();
        ApiGS.service().updateScene(scene("{'summary':{" + summary + ",'sceneName':'Movie night','automatic':'0'},'deviceTriggerList':[],'timerList':[],"
                + "'sceneLinkList':[{'automatic':'1','automaticSceneId':'" + doorOpens + "','sceneName':'Door opens','cmd':'Turn off','num':'1'}],'actionList':[" + lampOn + "]}")).blockingFirst();
        SceneFragment tab = sceneTab(main);
        RecyclerView manual = tab.getView().findViewById(R.id.rv_scene_manual);
        pullDown(tab.getView().findViewById(R.id.smartrefreshlayout_sceneF));
        waitFor(() -> shows(manual, "Movie night"));
        // The account's four default scenes sit in the lists' headers, not in the lists.
        assertTrue(tab.homeEntity != null && tab.leaveEntity != null && tab.getUpEntity != null && tab.sleepEntity != null);
        assertEquals(1, tab.list_manual.size());

        tapRow(manual, "Movie night");
        popup(main).findViewById(R.id.tv_ppw_scene_run_run).performClick();
        waitFor(() -> "ON".equals(switchOf(lampMac)));
        assertEquals("0", get(stored(user, "Door opens"), "summary", "enable"));

        RecyclerView auto = automations(tab);
        pullDown(tab.getView().findViewById(R.id.smartrefreshlayout_sceneF_auto));
        waitFor(() -> tab.list_auto.size() == 1 && "0".equals(tab.list_auto.get(0).getSummary().getEnable()));
        assertTrue(auto.isShown() && shows(auto, "Door opens"));
        row(auto, 1).findViewById(R.id.rl_item_scene_auto_switch).performClick();
        waitFor(() -> "1".equals(get(stored(user, "Door opens"), "summary", "enable")));
        View getUpSwitch = header(tab, R.id.iv_fragmenetScene_manual_getup);
        getUpSwitch.performClick();
        waitFor(() -> "1".equals(get(stored(user, "Get up"), "summary", "enable")));
        getUpSwitch.performClick();
        waitFor(() -> "0".equals(get(stored(user, "Get up"), "summary", "enable")));

        // Get up deleted on the server: after a reload its header no longer holds it.
        ApiGS.service().deleteScene(tab.getUpEntity.getSummary().getSceneId(), "1").blockingFirst();
        pullDown(tab.getView().findViewById(R.id.smartrefreshlayout_sceneF_auto));
        waitFor(() -> tab.getUpEntity == null && tab.sleepEntity != null);
    }

    @Test
    public void arriveHomeIsGivenATaskAndRunFromItsRow() throws Exception {
        MainActivity main = app.signIn();
        String zapperMac = mac();
        app.addDeviceToHome(zapperMac, 60, "Porch zapper");
        SceneFragment tab = sceneTab(main);
        waitFor(() -> tab.homeEntity != null);
        header(tab, R.id.iv_fragmentScene_manual_home).performClick();
        SceneManualActivity arrive = next(main, SceneManualActivity.class);
        click(pickDevice(arrive, R.id.tv_scene_manual_addTask, "Porch zapper", SceneTaskDeviceZapperActivity.class), R.id.rl_sceneTask_zapper_on);
        click(arrive, R.id.tv_scene_manual_Save);
        next(arrive, MainActivity.class);
        waitFor(() -> tab.homeEntity.getActionList().size() == 1);
        header(tab, R.id.rl_fragmentScene_manual_arriveHome).performClick();
        waitFor(() -> "ON".equals(switchOf(zapperMac)));
    }

    @Test
    public void leaveHomeIsEditedItsTaskRemovedAndHiddenFromTheHomePage() throws Exception {
        MainActivity main = app.signIn();
        app.addDeviceToHome(mac(), 30051, "Hall lamp");
        String user = IMagicApplication.instance.userId;
        SceneFragment tab = sceneTab(main);
        waitFor(() -> tab.leaveEntity != null);
        header(tab, R.id.iv_fragmentScene_manual_leave).performClick();
        SceneManualActivity leave = next(main, SceneManualActivity.class);
        click(pickDevice(leave, R.id.tv_scene_manual_addTask, "Hall lamp", SceneTaskDeviceGarageLampActivity.class), R.id.tv_sceneTask_garage_off);
        addDelay(leave, R.id.tv_scene_manual_addTask);
        click(leave, R.id.tv_scene_manual_Save);
        next(leave, MainActivity.class);
        waitFor(() -> tab.leaveEntity.getTimerList().size() == 1);

        header(tab, R.id.iv_fragmentScene_manual_leave).performClick();
        leave = next(main, SceneManualActivity.class);
        assertEquals(2, rows(leave, R.id.rv_scene_manual_Task));
        swipeDelete(leave.findViewById(R.id.rv_scene_manual_Task), 0);
        click(leave, R.id.iv_addScene_show);
        click(leave, R.id.tv_scene_manual_Save);
        next(leave, MainActivity.class);
        waitFor(() -> tab.leaveEntity.getActionList().isEmpty());
        JsonObject saved = stored(user, "Leave home");
        assertEquals(1, saved.getAsJsonArray("timerList").size());
        assertEquals("0", get(saved, "summary", "showOnHomePage"));
    }

    @Test
    public void aNewAutomationIsBuiltSavedAndShownOnTheSceneTab() throws Exception {
        MainActivity main = app.signIn();
        app.addDeviceToHome(mac(), 202, "Front door");
        app.addDeviceToHome(mac(), 63, "Garden zapper");
        SceneFragment tab = sceneTab(main);
        tab.getView().findViewById(R.id.iv_header_add).performClick();
        AddSceneActivity add = next(main, AddSceneActivity.class);

        click(add, R.id.tv_addAutoScene_addCondition);
        SceneConditionActivity condition = next(add, SceneConditionActivity.class);
        click(condition, R.id.ll_scene_condition_device);
        SceneConditionDeviceActivity sensors = next(condition, SceneConditionDeviceActivity.class);
        tapRow(sensors.findViewById(R.id.rv_sceneCondition_device), "Front door");
        SceneConditionContactSensorActivity contact = next(sensors, SceneConditionContactSensorActivity.class);
        click(contact, R.id.tv_sceneCondition_contactSensor_open);
        assertTrue(condition.isFinishing() && sensors.isFinishing() && contact.isFinishing());
        String at = addSchedule(add, R.id.tv_addAutoScene_addCondition);

        click(pickDevice(add, R.id.tv_addAutoScene_addTask, "Garden zapper", SceneTaskDeviceZapperActivity.class), R.id.rl_sceneTask_zapper_UVon);
        addDelay(add, R.id.tv_addAutoScene_addTask);

        click(add, R.id.rl_addScene_period);
        click(next(add, SceneEffectivePeriodActivity.class), R.id.tv_scene_affectivePeriod_save);
        assertFalse(add.findViewById(R.id.tv_addScene_period_startTime).isShown()); // all day: no times
        click(add, R.id.rl_addScene_period);
        SceneEffectivePeriodActivity period = next(add, SceneEffectivePeriodActivity.class);
        click(period, R.id.iv_scene_affectivePeriod_switch);
        click(period, R.id.rl_scene_effective_period_close);
        AppRule.pick(period, R.id.tv_finish, 12, 30);
        click(period, R.id.tv_scene_affectivePeriod_save);

        click(add, R.id.rl_addScene_style);
        SceneStyleActivity style = next(add, SceneStyleActivity.class);
        assertFalse(style.findViewById(R.id.ll_sceneStyle_icon).isShown());
        tapRow(style.findViewById(R.id.rv_sceneStyle_color), 3);
        click(style, R.id.iv_header_back);

        click(add, R.id.tv_addAutoScene_Save);
        SceneNameActivity name = next(add, SceneNameActivity.class);
        // Unnamed, the scene is named from its conditions and tasks.
        assertEquals("If Front door Opened or schedule: " + at + " , then Garden zapper Turn on UV ",
                ((TextView) name.findViewById(R.id.et_sceneName)).getText().toString());
        type(name, R.id.et_sceneName, "Door opens");
        click(name, R.id.tv_sceneName_done);
        next(name, MainActivity.class);
        RecyclerView auto = automations(tab);
        waitFor(() -> shows(auto, "Door opens"));
        // The row's icon strips: the contact sensor, the schedule and the link mark; the zapper and the delay.
        assertEquals(3, ((RecyclerView) row(auto, 1).findViewById(R.id.rv_item_scene_auto_condition)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) row(auto, 1).findViewById(R.id.rv_item_scene_auto_task)).getAdapter().getItemCount());
        JsonObject saved = stored(IMagicApplication.instance.userId, "Door opens");
        assertEquals("Opened", get(saved, "deviceTriggerList", "0", "state"));
        assertEquals(at, get(saved, "schedule", "startTime"));
        assertEquals("Turn on UV", get(saved, "actionList", "0", "cmd"));
        assertEquals("0#0#0", get(saved, "timerList", "0", "delayTime"));
        assertEquals("1", get(saved, "summary", "automatic"));
        assertEquals("1", get(saved, "summary", "effectiveEnable"));
        assertEquals("00:00", get(saved, "summary", "effectiveStartTime"));
        Calendar halfPastNoon = Calendar.getInstance();
        halfPastNoon.set(Calendar.HOUR_OF_DAY, 12);
        halfPastNoon.set(Calendar.MINUTE, 30);
        halfPastNoon.set(Calendar.SECOND, 0);
        halfPastNoon.set(Calendar.MILLISECOND, 0);
        assertEquals(halfPastNoon.getTimeInMillis() + "", get(saved, "summary", "effectiveEndTimeStamp"));
        assertEquals("3", get(saved, "summary", "styleColor"));
    }

    @Test
    public void aSceneIsRenamedGivenATaskAndDeletedInItsDetail() throws Exception {
        MainActivity main = app.signIn();
        String user = IMagicApplication.instance.userId;
        ApiGS.service().updateScene(scene("{'summary':{'userid':'" + user + "','enable':'1','effectiveEnable':'0','styleIcon':'2','styleColor':'4','triggerType':'only',"
                + "'notification':'0','num':'','sceneName':'Movie night','automatic':'0','defaultScene':'0'},'deviceTriggerList':[],'timerList':[],'sceneLinkList':[],'actionList':[]}")).blockingFirst();
        SceneFragment tab = sceneTab(main);
        RecyclerView manual = tab.getView().findViewById(R.id.rv_scene_manual);
        pullDown(tab.getView().findViewById(R.id.smartrefreshlayout_sceneF));
        waitFor(() -> shows(manual, "Movie night"));
        row(manual, 1).findViewById(R.id.iv_item_scene_manual_arrow).performClick();
        SceenDetailActivity detail = next(main, SceenDetailActivity.class);
        assertFalse(detail.findViewById(R.id.tv_sceneDetail_save).isEnabled());

        click(detail, R.id.rl_scene_detail_top);
        SceneNameActivity name = next(detail, SceneNameActivity.class);
        assertEquals("Movie night", ((TextView) name.findViewById(R.id.et_sceneName)).getText().toString());
        type(name, R.id.et_sceneName, "Film time");
        click(name, R.id.tv_sceneName_done);
        waitFor(name::isFinishing);
        assertEquals("Film time", ((TextView) detail.findViewById(R.id.tv_scene_detail_name)).getText().toString());
        addDelay(detail, R.id.tv_sceneDetail_addTask);
        click(detail, R.id.tv_sceneDetail_save);
        next(detail, MainActivity.class);
        waitFor(() -> shows(manual, "Film time"));
        assertEquals(1, stored(user, "Film time").getAsJsonArray("timerList").size());

        row(manual, 1).findViewById(R.id.iv_item_scene_manual_arrow).performClick();
        detail = next(main, SceenDetailActivity.class);
        click(detail, R.id.tv_sceneDetail_delete);
        next(detail, MainActivity.class);
        waitFor(() -> tab.list_manual.isEmpty());
        assertNull(stored(user, "Film time"));
    }

    @Test
    public void getUpAndSleepAreSetUpAtTheirTimesWithTasks() throws Exception {
        MainActivity main = app.signIn();
        app.addDeviceToHome(mac(), 30051, "Hall lamp");
        String user = IMagicApplication.instance.userId;
        SceneFragment tab = sceneTab(main);
        waitFor(() -> tab.getUpEntity != null);
        automations(tab);
        header(tab, R.id.rl_fragmentScene_auto_getUp).performClick();
        SceneAutoActivity getUp = next(main, SceneAutoActivity.class);
        assertEquals(1, rows(getUp, R.id.rv_scene_auto_Condition));
        click(pickDevice(getUp, R.id.tv_scene_auto_addTask, "Hall lamp", SceneTaskDeviceGarageLampActivity.class), R.id.tv_sceneTask_garage_on);
        click(getUp, R.id.tv_scene_auto_Save);
        next(getUp, MainActivity.class);
        waitFor(() -> tab.getUpEntity.getActionList().size() == 1);
        JsonObject saved = stored(user, "Get up");
        assertEquals("07:00", get(saved, "schedule", "startTime"));
        assertEquals("Turn on", get(saved, "actionList", "0", "cmd"));

        header(tab, R.id.rl_fragmentScene_auto_getUp).performClick();
        getUp = next(main, SceneAutoActivity.class);
        assertEquals(1, rows(getUp, R.id.rv_scene_auto_Condition));
        assertEquals(1, rows(getUp, R.id.rv_scene_auto_Task));

        header(tab, R.id.rl_fragmentScene_manual_sleep).performClick();
        SceneAutoActivity sleep = next(main, SceneAutoActivity.class);
        addDelay(sleep, R.id.tv_scene_auto_addTask);
        for (int i = 0; i < 2; i++) {
            click(sleep, R.id.tv_scene_auto_addTask);
            click(next(sleep, SceneTaskActivity.class), R.id.ll_scene_task_notification);
        }
        assertEquals(2, rows(sleep, R.id.rv_scene_auto_Task));
        click(sleep, R.id.tv_scene_auto_Save);
        next(sleep, MainActivity.class);
        waitFor(() -> tab.sleepEntity.getTimerList().size() == 1);
        assertEquals("23:00", get(stored(user, "Sleep"), "schedule", "startTime"));
    }

    @Test
    public void theHubsAlarmModeIsMadeOnItsSecurityPageThenEditedAndDeletedFromTheSceneTab() throws Exception {
        MainActivity main = app.signIn();
        String hubMac = mac();
        app.addDeviceToHome(hubMac, 19, "Mini hub");
        app.addDeviceToHome(hubMac + "#A1", 201, "Hall motion");
        app.addDeviceToHome(hubMac + "#A2", 202, "Back door");
        String user = IMagicApplication.instance.userId;
        tap(find(main.getWindow().getDecorView(), "Mini hub"), main.getWindow().getDecorView());
        MiniHubActivity hub = next(main, MiniHubActivity.class);
        click(hub, R.id.ll_miniHub_security);
        MiniHubSecurityActivity security = next(hub, MiniHubSecurityActivity.class);
        click(security, R.id.rl_miniHubSecurity_alarm);
        SceneAutoActivity alarm = next(security, SceneAutoActivity.class);
        assertEquals(1, rows(alarm, R.id.rv_scene_auto_Task));
        assertEquals(2, rows(alarm, R.id.rv_scene_auto_Condition));
        click(alarm, R.id.tv_scene_auto_Save);
        waitFor(alarm::isFinishing);
        JsonObject saved = stored(user, "Alarm mode");
        assertEquals("1", get(saved, "summary", "defaultHubScene"));
        assertEquals("Set hub alarming", get(saved, "actionList", "0", "cmd"));

        SceneFragment tab = sceneTab(main);
        RecyclerView auto = automations(tab);
        waitFor(() -> shows(auto, "Alarm mode"));
        tapRow(auto, "Alarm mode");
        SceneAutoActivity edit = next(main, SceneAutoActivity.class);
        click(edit, R.id.ll_scene_auto_ConditionType);
        popup(edit).findViewById(R.id.tv_ppw_addScene_all).performClick();
        click(edit, R.id.tv_scene_auto_Save);
        waitFor(edit::isFinishing);
        waitFor(() -> tab.list_auto.size() == 1 && "all".equals(tab.list_auto.get(0).getSummary().getTriggerType()));
        assertEquals("all", get(stored(user, "Alarm mode"), "summary", "triggerType"));

        tapRow(auto, "Alarm mode");
        edit = next(main, SceneAutoActivity.class);
        click(edit, R.id.tv_scene_auto_delete);
        waitFor(edit::isFinishing);
        waitFor(() -> tab.list_auto.isEmpty());
        assertNull(stored(user, "Alarm mode"));
    }

    @Test
    public void eachSensorScreenGivesItsTriggerAndATappedConditionIsEditedInPlace() throws Exception {
        MainActivity main = app.signIn();
        String[] sensors = {"Hall motion", "Cellar leak", "Bedside button", "Kitchen switch", "Front door"};
        int[] types = {201, 218, 217, 30041, 202};
        for (int i = 0; i < sensors.length; i++) app.addDeviceToHome(mac(), types[i], sensors[i]);
        app.addDeviceToHome(mac(), 65, "Desk bulb");
        Class<?>[] screens = {SceneConditionMotionSensorActivity.class, SceneConditionWaterSensorActivity.class, SceneConditionButtonSensorActivity.class,
                SceneConditionInwallActivity.class, SceneConditionContactSensorActivity.class};
        int[] choices = {R.id.tv_sceneCondition_motionSensor_someone, R.id.tv_sceneCondition_waterSensor, R.id.tv_sceneCondition_buttonSensor_double,
                R.id.tv_sceneCondition_inwall_off, R.id.tv_sceneCondition_contactSensor_open};
        SceneFragment tab = sceneTab(main);
        tab.getView().findViewById(R.id.iv_header_add).performClick();
        AddSceneActivity add = next(main, AddSceneActivity.class);
        for (int i = 0; i < sensors.length; i++) {
            click(add, R.id.tv_addAutoScene_addCondition);
            SceneConditionActivity condition = next(add, SceneConditionActivity.class);
            // Run manually is offered only while the scene has no condition.
            assertEquals(i == 0, condition.findViewById(R.id.ll_scene_condition_mannual).isShown());
            if (i == 0) {
                click(condition, R.id.ll_scene_condition_weather);
                next(condition, SceneConditionWeatherActivity.class).finish();
            }
            click(condition, R.id.ll_scene_condition_device);
            RecyclerView devices = next(condition, SceneConditionDeviceActivity.class).findViewById(R.id.rv_sceneCondition_device);
            assertEquals(5, devices.getAdapter().getItemCount());
            assertFalse(shows(devices, "Desk bulb"));
            tapRow(devices, sensors[i]);
            Activity sensor = next((Activity) devices.getContext(), screens[i].asSubclass(Activity.class));
            assertEquals(sensors[i], ((TextView) sensor.findViewById(R.id.tv_header_title)).getText().toString());
            click(sensor, choices[i]);
        }
        RecyclerView conditions = add.findViewById(R.id.rv_addAutoScene_Condition);
        assertEquals(Arrays.asList("Detected someone ", "Detected leakage ", "Double clicked ", "Turned off ", "Opened "),
                texts(conditions, R.id.tv_item_sceneTask_des));

        tapRow(conditions, "Front door");
        click(next(add, SceneConditionContactSensorActivity.class), R.id.tv_sceneCondition_contactSensor_close);
        assertEquals(Arrays.asList(sensors), texts(conditions, R.id.tv_item_sceneTask_name));
        assertEquals("Closed ", texts(conditions, R.id.tv_item_sceneTask_des).get(4));
        assertFalse(shows(conditions, "Send") || shows(conditions, "Offline"));

        // A schedule and a sensor swiped away are not saved.
        addSchedule(add, R.id.tv_addAutoScene_addCondition);
        swipeDelete(conditions, 5);
        swipeDelete(conditions, 0);
        addDelay(add, R.id.tv_addAutoScene_addTask);
        JsonObject saved = saveAs(add, "Sensors");
        assertEquals(4, saved.getAsJsonArray("deviceTriggerList").size());
        assertFalse(saved.has("schedule"));
    }

    /** The new scene saved under sceneName from the naming screen: as the cloud keeps it. */
    private static JsonObject saveAs(AddSceneActivity add, String sceneName) {
        click(add, R.id.tv_addAutoScene_Save);
        SceneNameActivity name = next(add, SceneNameActivity.class);
        type(name, R.id.et_sceneName, sceneName);
        click(name, R.id.tv_sceneName_done);
        next(name, MainActivity.class);
        return stored(IMagicApplication.instance.userId, sceneName);
    }

    @Test
    public void eachTaskPickerGivesItsCommandAndATappedTaskIsEditedInPlace() throws Exception {
        MainActivity main = app.signIn();
        app.addDeviceToHome(mac(), 65, "Desk bulb");
        app.addDeviceToHome(mac(), 60, "Porch zapper");
        app.addDeviceToHome(mac(), 30040, "Power bar");
        app.addDeviceToHome(mac(), 30011, "Garden valve");
        app.addDeviceToHome(mac(), 201, "Hall motion");
        SceneFragment tab = sceneTab(main);
        tab.getView().findViewById(R.id.iv_header_add).performClick();
        AddSceneActivity add = next(main, AddSceneActivity.class);
        int addTask = R.id.tv_addAutoScene_addTask;
        addSchedule(add, R.id.tv_addAutoScene_addCondition);

        SceneTastLedBulbActivity bulb = pickDevice(add, addTask, "Desk bulb", SceneTastLedBulbActivity.class);
        click(bulb, R.id.rl_sceneTask_led_bulb_brightness);
        ((SeekBar) popup(bulb).findViewById(R.id.sb_ppw_brightness)).setProgress(75);
        popup(bulb).findViewById(R.id.tv_ppw_brightness_done).performClick();
        SceneTaskDeviceZapperActivity zapper = pickDevice(add, addTask, "Porch zapper", SceneTaskDeviceZapperActivity.class);
        assertFalse(zapper.findViewById(R.id.ll_scene_task_zapper_uv).isShown());
        click(zapper, R.id.rl_sceneTask_zapper_nightmode);
        click(pickDevice(add, addTask, "Power bar", SceneTaskPowebarActivity.class), R.id.tv_sceneTask_powerbar_ons2);
        click(pickDevice(add, addTask, "Garden valve", SceneTaskValveActivity.class), R.id.tv_sceneTask_valve_home);

        click(add, addTask);
        SceneTaskActivity task = next(add, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_switch);
        SceneTaskAutoActivity automatic = next(task, SceneTaskAutoActivity.class);
        RecyclerView autoScenes = automatic.findViewById(R.id.rv_scene_task_manual);
        assertEquals(Arrays.asList("Get up", "Sleep"), texts(autoScenes, R.id.tv_item_scene_auto_name_center));
        assertFalse(automatic.findViewById(R.id.tv_scene_task_manual_confirm).isEnabled());
        tapRow(autoScenes, "Sleep");
        popup(automatic).findViewById(R.id.tv_scene_auto_onoff_on).performClick();
        click(automatic, R.id.tv_scene_task_manual_confirm);

        click(add, addTask);
        task = next(add, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_runMannual);
        SceneTaskManualActivity manual = next(task, SceneTaskManualActivity.class);
        RecyclerView manualScenes = manual.findViewById(R.id.rv_scene_task_manual);
        assertEquals(Arrays.asList("Arrive home", "Leave home"), texts(manualScenes, R.id.tv_item_scene_task_manual));
        tapRow(manualScenes, "Arrive home");
        tapRow(manualScenes, "Leave home");
        tapRow(manualScenes, "Arrive home");
        click(manual, R.id.tv_scene_task_manual_confirm);

        click(add, addTask);
        click(next(add, SceneTaskActivity.class), R.id.ll_scene_task_notification);
        // A second notification takes the first one's row.
        click(add, addTask);
        click(next(add, SceneTaskActivity.class), R.id.ll_scene_task_notification);

        RecyclerView tasks = add.findViewById(R.id.rv_addAutoScene_Task);
        tapRow(tasks, "Garden valve");
        click(next(add, SceneTaskValveActivity.class), R.id.tv_sceneTask_valve_away);
        assertEquals(Arrays.asList("Set brightness to 75", "Switch to night mode ", "Turn on s2 ", "Switch to away mode ", "Automation: Turn on", "Manual: Run", ""),
                texts(tasks, R.id.tv_item_sceneTask_des));

        JsonObject saved = saveAs(add, "Evening");
        assertEquals(4, saved.getAsJsonArray("actionList").size());
        assertEquals("3", get(saved, "actionList", "3", "num"));
        assertEquals("Turn on", get(saved, "sceneLinkList", "0", "cmd"));
        assertEquals("Run", get(saved, "sceneLinkList", "1", "cmd"));
        assertEquals("1", get(saved, "summary", "notification"));
        assertEquals("6", get(saved, "summary", "num"));
    }

    @Test
    public void aSceneIsSavedOnlyWithATaskAndAnAutomationOnlyWithAConditionAndUnnamedItIsNamedFromItsParts() throws Exception {
        MainActivity main = app.signIn();
        app.addDeviceToHome(mac(), 30051, "Hall lamp");
        SceneFragment tab = sceneTab(main);
        tab.getView().findViewById(R.id.iv_header_add).performClick();
        AddSceneActivity add = next(main, AddSceneActivity.class);
        View save = add.findViewById(R.id.tv_addAutoScene_Save);
        assertFalse(save.isEnabled());
        addSchedule(add, R.id.tv_addAutoScene_addCondition);
        assertFalse(save.isEnabled());
        addDelay(add, R.id.tv_addAutoScene_addTask);
        assertTrue(save.isEnabled());
        swipeDelete(add.findViewById(R.id.rv_addAutoScene_Condition), 0);
        assertFalse(save.isEnabled());

        // Without a condition it may be run manually instead.
        click(add, R.id.tv_addAutoScene_addCondition);
        click(next(add, SceneConditionActivity.class), R.id.ll_scene_condition_mannual);
        assertFalse(add.findViewById(R.id.tv_addAutoScene_addCondition).isShown());
        assertTrue(save.isEnabled());
        swipeDelete(add.findViewById(R.id.rv_addAutoScene_Task), 0);
        assertFalse(save.isEnabled());
        click(pickDevice(add, R.id.tv_addAutoScene_addTask, "Hall lamp", SceneTaskDeviceGarageLampActivity.class), R.id.tv_sceneTask_garage_onoff);
        assertTrue(save.isEnabled());

        click(add, R.id.rl_addScene_style);
        SceneStyleActivity style = next(add, SceneStyleActivity.class);
        assertTrue(style.findViewById(R.id.ll_sceneStyle_icon).isShown());
        tapRow(style.findViewById(R.id.rv_sceneStyle_icon), 5);
        click(style, R.id.iv_header_back);

        click(add, R.id.tv_addAutoScene_Save);
        SceneNameActivity name = next(add, SceneNameActivity.class);
        String named = "If run manually , then Hall lamp Turn on\\off ";
        assertEquals(named, ((TextView) name.findViewById(R.id.et_sceneName)).getText().toString());
        click(name, R.id.tv_sceneName_done);
        next(name, MainActivity.class);
        waitFor(() -> shows(tab.getView().findViewById(R.id.rv_scene_manual), named));
        JsonObject saved = stored(IMagicApplication.instance.userId, named);
        assertEquals("0", get(saved, "summary", "automatic"));
        assertEquals("5", get(saved, "summary", "styleIcon"));
    }
}
