package com.veldenia.imagicliving.ui.scene;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.hub.MiniHubActivity;
import com.veldenia.imagicliving.ui.hub.MiniHubSecurityActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionContactSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionDeviceActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionScheduleActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceGarageLampActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceZapperActivity;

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
        ViewGroup tabs = main.findViewById(R.id.tablayout_main);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneFragment) return (SceneFragment) f;
        }
        throw new AssertionError("no Scene tab");
    }

    /** The rows a list shows, laid out as on a phone's screen. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Taps what a user taps to pick a list's row that shows text: the text or the nearest view around it that takes taps. */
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
        View row = laidOut(list).findViewHolderForAdapterPosition(position).itemView;
        tap(row, row);
    }

    static void tap(View shown, View row) {
        View v = shown;
        while (!v.hasOnClickListeners() && v != row) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Whether a list shows a row with text. */
    static boolean shows(RecyclerView list, String text) {
        return find(laidOut(list), text) != null;
    }

    @Test
    public void arriveHomeIsMadeWithAZapperTaskAndRunsIt() throws Exception {
        MainActivity main = app.signIn();
        String zapperMac = mac();
        app.addDevice(zapperMac, 60, "Porch zapper");
        SceneFragment tab = sceneTab(main);
        waitFor(() -> tab.homeEntity != null);
        tab.getView().findViewById(R.id.iv_fragmentScene_manual_home).performClick();
        SceneManualActivity manual = next(main, SceneManualActivity.class);
        click(manual, R.id.tv_scene_manual_addTask);
        SceneTaskActivity task = next(manual, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_device);
        SceneTaskDeviceActivity devices = next(task, SceneTaskDeviceActivity.class);
        tapRow(devices.findViewById(R.id.rv_sceneTask_device), "Porch zapper");
        SceneTaskDeviceZapperActivity zapper = next(devices, SceneTaskDeviceZapperActivity.class);
        click(zapper, R.id.rl_sceneTask_zapper_on);
        click(manual, R.id.tv_scene_manual_Save);
        next(manual, MainActivity.class);
        waitFor(() -> tab.homeEntity.getActionList().size() == 1);
        tab.getView().findViewById(R.id.rl_fragmentScene_manual_arriveHome).performClick();
        waitFor(() -> "ON".equals(app.server.deviceInfo(zapperMac).getAsJsonObject("status").getAsJsonObject("state").get("SWITCH").getAsString()));
    }

    @Test
    public void aNewAutomationIsBuiltSavedAndShownOnTheSceneTab() throws Exception {
        MainActivity main = app.signIn();
        app.addDevice(mac(), 202, "Front door");
        app.addDevice(mac(), 63, "Garden zapper");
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

        click(add, R.id.tv_addAutoScene_addCondition);
        condition = next(add, SceneConditionActivity.class);
        click(condition, R.id.ll_scene_condition_schedule);
        SceneConditionScheduleActivity schedule = next(condition, SceneConditionScheduleActivity.class);
        String at = ((TextView) schedule.findViewById(R.id.tv_sceneCondition_schedule_time)).getText().toString();
        click(schedule, R.id.tv_sceneCondition_schedule_save);

        click(add, R.id.tv_addAutoScene_addTask);
        SceneTaskActivity task = next(add, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_device);
        SceneTaskDeviceActivity devices = next(task, SceneTaskDeviceActivity.class);
        tapRow(devices.findViewById(R.id.rv_sceneTask_device), "Garden zapper");
        SceneTaskDeviceZapperActivity zapper = next(devices, SceneTaskDeviceZapperActivity.class);
        click(zapper, R.id.rl_sceneTask_zapper_UVon);

        click(add, R.id.tv_addAutoScene_addTask);
        task = next(add, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_timer);
        click(task, R.id.tv_finish);

        click(add, R.id.rl_addScene_period);
        SceneEffectivePeriodActivity period = next(add, SceneEffectivePeriodActivity.class);
        click(period, R.id.iv_scene_affectivePeriod_switch);
        click(period, R.id.tv_scene_affectivePeriod_save);

        click(add, R.id.rl_addScene_style);
        SceneStyleActivity style = next(add, SceneStyleActivity.class);
        tapRow(style.findViewById(R.id.rv_sceneStyle_color), 3);
        click(style, R.id.iv_header_back);

        click(add, R.id.tv_addAutoScene_Save);
        SceneNameActivity name = next(add, SceneNameActivity.class);
        // Unnamed, the scene is named from its conditions and tasks.
        assertEquals("If Front door Opened or schedule: " + at + " , then Garden zapper Turn on UV ",
                ((TextView) name.findViewById(R.id.et_sceneName)).getText().toString());
        AppRule.type(name, R.id.et_sceneName, "Door opens");
        click(name, R.id.tv_sceneName_done);
        next(name, MainActivity.class);
        RecyclerView auto = tab.getView().findViewById(R.id.rv_scene_auto);
        ((ViewGroup) tab.getView().findViewById(R.id.tl_fragment_scene)).getChildAt(1).performClick();
        waitFor(() -> shows(auto, "Door opens"));
        JsonObject saved = stored(IMagicApplication.instance.userId, "Door opens");
        assertEquals("Opened", saved.getAsJsonArray("deviceTriggerList").get(0).getAsJsonObject().get("state").getAsString());
        assertEquals(at, saved.getAsJsonObject("schedule").get("startTime").getAsString());
        assertEquals("Turn on UV", saved.getAsJsonArray("actionList").get(0).getAsJsonObject().get("cmd").getAsString());
        assertEquals("0#0#0", saved.getAsJsonArray("timerList").get(0).getAsJsonObject().get("delayTime").getAsString());
        JsonObject summary = saved.getAsJsonObject("summary");
        assertEquals("1", summary.get("automatic").getAsString());
        assertEquals("1", summary.get("effectiveEnable").getAsString());
        assertEquals("00:00", summary.get("effectiveStartTime").getAsString());
        assertEquals("3", summary.get("styleColor").getAsString());
    }

    /** A scene as the app sends it to the server (summary, triggers, schedule, tasks in order). */
    static SceneEntity scene(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), SceneEntity.class);
    }

    static JsonObject stored(String userid, String name) {
        for (JsonElement e : ApiGS.service().queryScene(userid).blockingFirst().getData() == null ? new JsonArray() : new Gson().toJsonTree(ApiGS.service().queryScene(userid).blockingFirst().getData()).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().getAsJsonObject("summary").get("sceneName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void theSceneTabShowsTheServersScenesRunsThemAndSwitchesThemOnAndOff() throws Exception {
        MainActivity main = app.signIn();
        String lampMac = mac();
        int lamp = app.addDevice(lampMac, 30051, "Hall lamp");
        String user = IMagicApplication.instance.userId;
        String summary = "'userid':'" + user + "','enable':'1','effectiveEnable':'0','styleIcon':'2','styleColor':'4','triggerType':'only','notification':'0','num':''";
        String lampOn = "{'deviceId':'" + lamp + "','deviceMac':'" + lampMac + "','deviceType':'30051','deviceName':'Hall lamp','cmd':'Turn on','num':'0'}";
        for (String json : new String[]{
                "{'summary':{" + summary + ",'sceneName':'Movie night','automatic':'0','defaultScene':'0'},'deviceTriggerList':[],'timerList':[],'sceneLinkList':[],'actionList':[" + lampOn + "]}",
                "{'summary':{" + summary + ",'sceneName':'Door opens','automatic':'1','defaultScene':'0'},'deviceTriggerList':[{'deviceMac':'DOOR01','deviceType':'202','state':'Opened'}],'timerList':[],'sceneLinkList':[],'actionList':[" + lampOn + "]}"}) {
            assertEquals(200, ApiGS.service().updateScene(scene(json)).blockingFirst().getCode());
        }
        SceneFragment tab = sceneTab(main);
        RecyclerView manual = tab.getView().findViewById(R.id.rv_scene_manual);
        RecyclerView auto = tab.getView().findViewById(R.id.rv_scene_auto);
        AppRule.pullDown(tab.getView().findViewById(R.id.smartrefreshlayout_sceneF));
        waitFor(() -> shows(manual, "Movie night"));
        // The account's four default scenes sit in the lists' headers, not in the lists.
        assertTrue(tab.homeEntity != null && tab.leaveEntity != null && tab.getUpEntity != null && tab.sleepEntity != null);
        assertEquals(1, tab.list_manual.size());

        tapRow(manual, "Movie night");
        PopupWindow run = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(run.isShowing());
        run.getContentView().findViewById(R.id.tv_ppw_scene_run_run).performClick();
        waitFor(() -> "ON".equals(app.server.deviceInfo(lampMac).getAsJsonObject("status").getAsJsonObject("state").get("SWITCH").getAsString()));

        ((ViewGroup) tab.getView().findViewById(R.id.tl_fragment_scene)).getChildAt(1).performClick();
        assertTrue(auto.isShown() && shows(auto, "Door opens"));
        assertEquals(1, tab.list_auto.size());
        laidOut(auto).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item_scene_auto_switch).performClick();
        waitFor(() -> "0".equals(stored(user, "Door opens").getAsJsonObject("summary").get("enable").getAsString()));
        View getUpSwitch = tab.getView().findViewById(R.id.iv_fragmenetScene_manual_getup);
        getUpSwitch.performClick();
        waitFor(() -> "1".equals(stored(user, "Get up").getAsJsonObject("summary").get("enable").getAsString()));
        getUpSwitch.performClick();
        waitFor(() -> "0".equals(stored(user, "Get up").getAsJsonObject("summary").get("enable").getAsString()));
    }

    @Test
    public void theHubsAlarmModeIsMadeOnItsSecurityPageThenEditedAndDeletedFromTheSceneTab() throws Exception {
        MainActivity main = app.signIn();
        String hubMac = mac();
        app.addDevice(hubMac, 19, "Mini hub");
        app.addDevice(hubMac + "#A1", 201, "Hall motion");
        app.addDevice(hubMac + "#A2", 202, "Back door");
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
        assertEquals("1", saved.getAsJsonObject("summary").get("defaultHubScene").getAsString());
        assertEquals("Set hub alarming", saved.getAsJsonArray("actionList").get(0).getAsJsonObject().get("cmd").getAsString());

        SceneFragment tab = sceneTab(main);
        RecyclerView auto = tab.getView().findViewById(R.id.rv_scene_auto);
        ((ViewGroup) tab.getView().findViewById(R.id.tl_fragment_scene)).getChildAt(1).performClick();
        waitFor(() -> shows(auto, "Alarm mode"));
        tapRow(auto, "Alarm mode");
        SceneAutoActivity edit = next(main, SceneAutoActivity.class);
        click(edit, R.id.ll_scene_auto_ConditionType);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ppw_addScene_all).performClick();
        click(edit, R.id.tv_scene_auto_Save);
        waitFor(edit::isFinishing);
        waitFor(() -> "all".equals(stored(user, "Alarm mode").getAsJsonObject("summary").get("triggerType").getAsString()));

        waitFor(() -> "all".equals(tab.list_auto.get(0).getSummary().getTriggerType()));
        tapRow(auto, "Alarm mode");
        edit = next(main, SceneAutoActivity.class);
        click(edit, R.id.tv_scene_auto_delete);
        waitFor(edit::isFinishing);
        waitFor(() -> tab.list_auto.isEmpty());
        assertNull(stored(user, "Alarm mode"));
    }

    @Test
    public void aSceneIsRenamedGivenATaskAndDeletedInItsDetail() throws Exception {
        MainActivity main = app.signIn();
        String user = IMagicApplication.instance.userId;
        assertEquals(200, ApiGS.service().updateScene(scene("{'summary':{'userid':'" + user + "','enable':'1','effectiveEnable':'0','styleIcon':'2','styleColor':'4','triggerType':'only','notification':'0','num':'','sceneName':'Movie night','automatic':'0','defaultScene':'0','showOnHomePage':'1'},'deviceTriggerList':[],'timerList':[],'sceneLinkList':[],'actionList':[]}")).blockingFirst().getCode());
        SceneFragment tab = sceneTab(main);
        RecyclerView manual = tab.getView().findViewById(R.id.rv_scene_manual);
        AppRule.pullDown(tab.getView().findViewById(R.id.smartrefreshlayout_sceneF));
        waitFor(() -> shows(manual, "Movie night"));
        laidOut(manual).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_scene_manual_arrow).performClick();
        SceenDetailActivity detail = next(main, SceenDetailActivity.class);
        assertFalse(detail.findViewById(R.id.tv_sceneDetail_save).isEnabled());

        click(detail, R.id.rl_scene_detail_top);
        SceneNameActivity name = next(detail, SceneNameActivity.class);
        assertEquals("Movie night", ((TextView) name.findViewById(R.id.et_sceneName)).getText().toString());
        AppRule.type(name, R.id.et_sceneName, "Film time");
        click(name, R.id.tv_sceneName_done);
        waitFor(name::isFinishing);
        assertEquals("Film time", ((TextView) detail.findViewById(R.id.tv_scene_detail_name)).getText().toString());

        click(detail, R.id.tv_sceneDetail_addTask);
        SceneTaskActivity task = next(detail, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_timer);
        click(task, R.id.tv_finish);
        click(detail, R.id.tv_sceneDetail_save);
        next(detail, MainActivity.class);
        waitFor(() -> stored(user, "Film time") != null && stored(user, "Film time").getAsJsonArray("timerList").size() == 1);
        waitFor(() -> shows(manual, "Film time"));

        laidOut(manual).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_scene_manual_arrow).performClick();
        detail = next(main, SceenDetailActivity.class);
        click(detail, R.id.tv_sceneDetail_delete);
        next(detail, MainActivity.class);
        waitFor(() -> tab.list_manual.isEmpty());
        assertNull(stored(user, "Film time"));
    }

    /** A view in the Scene tab's list headers (the four default scenes). */
    static View header(SceneFragment tab, int id) {
        laidOut(tab.getView().findViewById(R.id.rv_scene_manual));
        laidOut(tab.getView().findViewById(R.id.rv_scene_auto));
        return tab.getView().findViewById(id);
    }

    static int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void getUpAndSleepAreSetUpAtTheirTimesWithTasks() throws Exception {
        MainActivity main = app.signIn();
        app.addDevice(mac(), 30051, "Hall lamp");
        String user = IMagicApplication.instance.userId;
        SceneFragment tab = sceneTab(main);
        waitFor(() -> tab.getUpEntity != null);
        ((ViewGroup) tab.getView().findViewById(R.id.tl_fragment_scene)).getChildAt(1).performClick();
        header(tab, R.id.rl_fragmentScene_auto_getUp).performClick();
        SceneAutoActivity getUp = next(main, SceneAutoActivity.class);
        assertEquals(1, rows(getUp, R.id.rv_scene_auto_Condition));
        assertFalse(getUp.findViewById(R.id.tv_scene_auto_Save).isEnabled());
        click(getUp, R.id.tv_scene_auto_addTask);
        SceneTaskActivity task = next(getUp, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_device);
        SceneTaskDeviceActivity devices = next(task, SceneTaskDeviceActivity.class);
        tapRow(devices.findViewById(R.id.rv_sceneTask_device), "Hall lamp");
        SceneTaskDeviceGarageLampActivity lamp = next(devices, SceneTaskDeviceGarageLampActivity.class);
        click(lamp, R.id.tv_sceneTask_garage_on);
        click(getUp, R.id.tv_scene_auto_Save);
        next(getUp, MainActivity.class);
        waitFor(() -> tab.getUpEntity.getActionList().size() == 1);
        JsonObject saved = stored(user, "Get up");
        assertEquals("07:00", saved.getAsJsonObject("schedule").get("startTime").getAsString());
        assertEquals("Turn on", saved.getAsJsonArray("actionList").get(0).getAsJsonObject().get("cmd").getAsString());

        header(tab, R.id.rl_fragmentScene_auto_getUp).performClick();
        getUp = next(main, SceneAutoActivity.class);
        assertEquals(1, rows(getUp, R.id.rv_scene_auto_Condition));
        assertEquals(1, rows(getUp, R.id.rv_scene_auto_Task));

        header(tab, R.id.rl_fragmentScene_manual_sleep).performClick();
        SceneAutoActivity sleep = next(main, SceneAutoActivity.class);
        click(sleep, R.id.tv_scene_auto_addTask);
        task = next(sleep, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_timer);
        click(task, R.id.tv_finish);
        click(sleep, R.id.tv_scene_auto_Save);
        next(sleep, MainActivity.class);
        waitFor(() -> tab.sleepEntity.getTimerList().size() == 1);
        assertEquals("23:00", stored(user, "Sleep").getAsJsonObject("schedule").get("startTime").getAsString());
    }

    /** Swipes a row of a swipe-menu list open and taps its first menu item (delete). */
    static void swipeDelete(RecyclerView list, int position) {
        View row = laidOut(list).findViewHolderForAdapterPosition(position).itemView;
        ViewGroup menu = (ViewGroup) findType(row, com.yanzhenjie.recyclerview.SwipeMenuView.class);
        menu.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findType(View v, Class<?> type) {
        if (type.isInstance(v) && ((ViewGroup) v).getChildCount() > 0) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = findType(((ViewGroup) v).getChildAt(i), type); if (f != null) return f; }
        return null;
    }

    @Test
    public void leaveHomeIsEditedItsTaskRemovedAndHiddenFromTheHomePage() throws Exception {
        MainActivity main = app.signIn();
        app.addDevice(mac(), 30051, "Hall lamp");
        String user = IMagicApplication.instance.userId;
        SceneFragment tab = sceneTab(main);
        waitFor(() -> tab.leaveEntity != null);
        header(tab, R.id.iv_fragmentScene_manual_leave).performClick();
        SceneManualActivity leave = next(main, SceneManualActivity.class);
        click(leave, R.id.tv_scene_manual_addTask);
        SceneTaskActivity task = next(leave, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_device);
        SceneTaskDeviceActivity devices = next(task, SceneTaskDeviceActivity.class);
        tapRow(devices.findViewById(R.id.rv_sceneTask_device), "Hall lamp");
        click(next(devices, SceneTaskDeviceGarageLampActivity.class), R.id.tv_sceneTask_garage_off);
        click(leave, R.id.tv_scene_manual_addTask);
        task = next(leave, SceneTaskActivity.class);
        click(task, R.id.ll_scene_task_timer);
        click(task, R.id.tv_finish);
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
        assertEquals("0", saved.getAsJsonObject("summary").get("showOnHomePage").getAsString());
    }
}
