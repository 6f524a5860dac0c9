package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.standin.Scale;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.ScaleUploaddataEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;

import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.out.QNBleApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user's steps on the scale screens, shared by the scale tests. */
final class ScaleSteps {
    private static int scales;
    /** The MAC of the scale the last openScale added (each test's own: the cloud outlives a test). */
    static String mac;
    private static int kid;

    private ScaleSteps() {
    }

    /** A new user with a scale added to the account as the add flow adds it, opened from Home. */
    static ScaleActivity openScale(AppRule app) throws Exception {
        return openFromHome(addScale(app));
    }

    /** A new user signed in, with a scale added to the account as the add flow adds it. */
    static MainActivity addScale(AppRule app) throws Exception {
        MainActivity main = app.signIn();
        mac = String.format("C4:7A:11:22:33:%02X", ++scales);
        BaseEntity<DeviceListEntity> added = ApiGS.service().addDeviceGs(mac, "Bathroom scale", "30072", IMagicApplication.instance.userId).blockingFirst();
        assertEquals(200, added.getCode());
        kid = added.getData().getDeviceId();
        return main;
    }

    /** The profile the first-input form stores for the account's own member (a man of 175 cm, born 15 March 1990). */
    static void storeProfile() {
        assertEquals(200, ApiGS.service().updateScaleMember(IMagicApplication.instance.userId, currentMember().get("memberId").getAsString(),
                null, "male", "Mar 15,1990", " 175 cm", false).blockingFirst().getCode());
    }

    /** A scale whose owner measured twice today (70.2 and 70.6 kg) and once two days ago (71.0 kg), opened from Home. */
    static ScaleActivity openWithReadings(AppRule app) throws Exception {
        MainActivity main = addScale(app);
        storeProfile();
        String member = currentMember().get("memberId").getAsString();
        upload(member, kid, reading("71.0", "21.0", "kg", at(-2, 8)));
        upload(member, kid, reading("70.2", "20.4", "kg", at(0, 7)), reading("70.6", "20.6", "kg", at(0, 20)));
        ScaleActivity scale = openFromHome(main);
        waitFor(() -> scale.findViewById(R.id.ll_scale).isShown());
        // The history has come: the measure tab shows the latest reading.
        waitFor(() -> text(scale, R.id.tv_scale_weight2).equals("70.6"));
        return scale;
    }

    /** The screen the scale page's settings popup opens: Preferences. */
    static ScalePreferenceActivity preferences(ScaleActivity scale) {
        AppRule.click(scale, R.id.iv_deviceHeader_setting);
        clickInPopup(R.id.ll_setting_preference);
        return next(scale, ScalePreferenceActivity.class);
    }

    /** A tap on a row of from that opens a screen of type: that screen. */
    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        AppRule.click(from, row);
        return next(from, type);
    }

    /** The buttons a swipe uncovers on a row of a swipe list. */
    static ViewGroup swipeMenu(View row) {
        if (row instanceof SwipeMenuView && ((ViewGroup) row).getChildCount() > 0) return (ViewGroup) row;
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                ViewGroup found = swipeMenu(((ViewGroup) row).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the shown text (a button drawn by a picker or popup). */
    static void clickText(Activity screen, String label) {
        View found = find(screen.getWindow().getDecorView(), label);
        assertNotNull(label, found);
        found.performClick();
        idle();
    }

    private static View find(View view, String label) {
        View found = null;
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), label);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /** Home's device list refreshed as after an add; a tap on the scale opens its page. */
    static ScaleActivity openFromHome(MainActivity main) throws Exception {
        AppRule.refreshHome();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = main.findViewById(R.id.rv_hoemfragment_devicelist)) != null && list[0].getChildCount() > 0);
        View item = list[0].getChildAt(0);
        assertEquals("Bathroom scale", text(item, R.id.tv_item_homef_name));
        item.findViewById(R.id.rl_item_homef).performClick();
        idle();
        ScaleActivity scale = next(main, ScaleActivity.class);
        runStartedServices();
        return scale;
    }

    /** The scale's id on the account. */
    static int kid() {
        return kid;
    }

    /**
     * A reading as the scale screens upload it: weight#BMI#body fat#fat-free#water#skeletal
     * muscle#muscle mass#bone#protein#BMR#metabolic age#unit#seconds#zone.
     */
    static String reading(String weight, String bodyFat, String unit, Calendar at) {
        return weight + "#22.9#" + bodyFat + "#55.6#55.1#50.3#52.1#3.1#18.2#1650#30#" + unit + "#"
                + at.getTimeInMillis() / 1000 + "#" + TimeZone.getDefault().getID();
    }

    /** Today (or days from today) at this hour. */
    static Calendar at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** Taps tab i of the scale page (0 measure, 1 records, 2 trend). */
    static void tab(ScaleActivity scale, int i) {
        ((ViewGroup) scale.findViewById(R.id.CommonTabLayout_scale)).getChildAt(i).performClick();
        idle();
    }

    /** The scale opened for a user who has told it his profile on the first-input form. */
    static ScaleActivity openScaleWithProfile(AppRule app) throws Exception {
        return fillFirstInput(openScale(app));
    }

    /** The first-input form filled in: a man born 15 March 1990, 175 cm. */
    static ScaleActivity fillFirstInput(ScaleActivity scale) throws Exception {
        waitFor(() -> scale.findViewById(R.id.ll_scale_first).isShown());
        AppRule.click(scale, R.id.rl_scale_firstinput_sex);
        clickInPopup(R.id.tv_ppw_sex_male);
        AppRule.click(scale, R.id.rl_scale_firstinput_birth);
        pick(scale, 90, 14, 2);
        AppRule.click(scale, R.id.rl_scale_firstinput_height);
        pick(scale, 1, 175 - 30, 0);
        AppRule.click(scale, R.id.tv_scale_ok);
        waitFor(() -> scale.findViewById(R.id.ll_scale).isShown());
        return scale;
    }

    /**
     * The scale SDK's licence check refuses in the app (IMagicApplication's initSdk has no init
     * file); a test of live measuring begins past it, here in test code, with Bluetooth on.
     */
    static void pastLicenceCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        licence(false);
        // The app's start on a phone with Bluetooth LE: refused, as there is no init file.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int[] code = new int[1];
        QNBleApi.getInstance(app).initSdk("imagic_living", "file:///android_asset/imagic_living.qn", (c, msg) -> code[0] = c);
        idle();
        assertEquals(CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode(), code[0]);
        Field ready = QNBleApi.class.getDeclaredField("sdkReady");
        ready.setAccessible(true);
        ready.set(null, true);
        Field status = QNBleApi.class.getDeclaredField("checkStatus");
        status.setAccessible(true);
        status.set(null, CheckStatus.OK);
    }

    /** Back before the check, as a new process starts: the SDK is a process-wide singleton. */
    static void beforeLicenceCheck() throws Exception {
        for (ServiceController<? extends Service> controller : SERVICES.values()) {
            controller.destroy();
        }
        SERVICES.clear();
        licence(false);
    }

    private static void licence(boolean ok) throws Exception {
        Field instance = Class.forName(QNBleApi.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field ready = QNBleApi.class.getDeclaredField("sdkReady");
        ready.setAccessible(true);
        ready.set(null, ok);
        Field status = QNBleApi.class.getDeclaredField("checkStatus");
        status.setAccessible(true);
        status.set(null, ok ? CheckStatus.OK : CheckStatus.ERROR_NOT_INIT_SDK);
    }

    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    /** Runs the services the scale SDK started, as Android would: one instance per class. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (!intent.getComponent().getClassName().startsWith("com.dravanex")) continue;
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = SERVICES.get(type);
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                SERVICES.put(type, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        idle();
    }

    /** The scale wakes up beside the phone, which finds it and links to it. */
    static void stepNear(Scale device) {
        device.powerOn();
        waitFor(() -> {
            try {
                runStartedServices();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            device.advertise(-60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return device.isHeard();
        });
    }

    /** Turns the wheels of the picker shown on screen to these rows and confirms. */
    static void pick(Activity screen, int... rows) throws Exception {
        View finish = screen.findViewById(R.id.tv_finish);
        ViewGroup panel = (ViewGroup) finish.getRootView().findViewById(R.id.tv_finish).getParent();
        while (!(panel.getChildAt(panel.getChildCount() - 1) instanceof ViewGroup
                && ((ViewGroup) panel.getChildAt(panel.getChildCount() - 1)).getChildAt(0) instanceof NumberPicker)) {
            panel = (ViewGroup) panel.getParent();
        }
        ViewGroup wheels = (ViewGroup) panel.getChildAt(panel.getChildCount() - 1);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (int i = 0; i < rows.length; i++) {
            turn.invoke(wheels.getChildAt(i), rows[i], true);
        }
        finish.performClick();
        idle();
    }

    /** A tap on a view of the popup shown last. */
    static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Readings uploaded as the app uploads them (weight#bmi#fat#...#unit#seconds#zone each). */
    static void upload(String memberId, int kid, String... readings) {
        assertEquals(200, ApiGS.service().uploadScaleData(new ScaleUploaddataEntity(IMagicApplication.instance.userId,
                memberId, kid, Arrays.asList(readings))).blockingFirst().getCode());
    }

    /** The account's scale members as the server holds them. */
    static JsonArray members() {
        return JsonParser.parseString(new com.google.gson.Gson().toJson(ApiGS.service()
                .getScaleMemberList(IMagicApplication.instance.userId, "").blockingFirst().getData())).getAsJsonArray();
    }

    /** The current member's readings on the scale as the server holds them, newest first (it keeps each day oldest first). */
    static JsonArray readings() {
        JsonObject member = currentMember();
        int kid = kid();
        JsonArray months = JsonParser.parseString(new com.google.gson.Gson().toJson(ApiGS.service().getScaleData(
                IMagicApplication.instance.userId, kid + "", member.get("memberId").getAsString(), null).blockingFirst().getDatas()))
                .getAsJsonArray();
        JsonArray all = new JsonArray();
        for (int m = 0; m < months.size(); m++) {
            JsonArray days = months.get(m).getAsJsonObject().getAsJsonArray("monthDatas");
            for (int d = days.size() - 1; d >= 0; d--) {
                JsonArray day = days.get(d).getAsJsonObject().getAsJsonArray("dayDatas");
                for (int i = day.size() - 1; i >= 0; i--) all.add(day.get(i));
            }
        }
        return all;
    }

    static JsonObject currentMember() {
        for (int i = 0; i < members().size(); i++) {
            JsonObject m = members().get(i).getAsJsonObject();
            if ("1".equals(m.get("isCurrentUser").getAsString())) return m;
        }
        return null;
    }

    /** What a widget holds to draw (its own fields). */
    static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
