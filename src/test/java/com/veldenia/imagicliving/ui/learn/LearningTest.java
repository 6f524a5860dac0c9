package com.veldenia.imagicliving.ui.learn;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.valve.ValveActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The valve's learning run, from its page on Home, on the cloud stand-in's valve. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {
    @Rule
    public AppRule app = new AppRule();

    /** The learning screens this test built: their endless animations end with them. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** The next test's screens draw as usual again (the pause outlives the test). */
    @After
    public void drawAgain() {
        for (ActivityController<?> screen : SCREENS) {
            if (!screen.get().isDestroyed()) screen.destroy();
        }
        SCREENS.clear();
        ShadowChoreographer.setPaused(false);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The valve's page opened from Home, its settings panel, its learning entry; the preparation
     * page's controller (it is stopped when the learning page covers it).
     */
    private ActivityController<LearningPrepareActivity> prepare(MainActivity main, String mac) {
        AppRule.addDevice(mac, 30011, "Garden valve");
        ValveActivity valve = AppRule.openDevice(main, "Garden valve", ValveActivity.class);
        valve.findViewById(R.id.iv_valveControl_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(valve.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.ll_valveset_learning).performClick();
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = opened(valve, LearningPrepareActivity.class)) != null);
        // Its animations loop without end: frames run only as the clock moves (so the waits below
        // move it), or starting it never settles.
        ShadowChoreographer.setPaused(true);
        ActivityController<LearningPrepareActivity> prepare = Robolectric.buildActivity(LearningPrepareActivity.class, intent[0]).setup();
        SCREENS.add(prepare);
        // The pages beneath are covered: as Android hides them, they stop drawing.
        valve.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        main.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        return prepare;
    }

    /** The learning page the preparation opens; the preparation is stopped beneath it. */
    private static LearningActivity learning(ActivityController<LearningPrepareActivity> prepare) {
        Intent[] intent = new Intent[1];
        waitForLater(() -> (intent[0] = opened(prepare.get(), LearningActivity.class)) != null);
        ActivityController<LearningActivity> screen = Robolectric.buildActivity(LearningActivity.class, intent[0]).setup();
        SCREENS.add(screen);
        LearningActivity learning = screen.get();
        prepare.pause().stop();
        prepare.get().getWindow().getDecorView().setVisibility(View.INVISIBLE); // hidden as Android hides it
        return learning;
    }

    /** The valve opened ("TurnOn") or closed ("TurnOff"), as its page or another phone does it. */
    private static void control(int kid, String name) {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(name);
        assertEquals(200, Api.service().deviceControl(request).blockingFirst().getCode());
    }

    /** The alert the preparation shows (waiting for it), read and closed with its "Got it". */
    private static String alert(Activity screen) {
        PopupWindow[] popup = new PopupWindow[1];
        waitForLater(() -> (popup[0] = shadowOf(screen.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing()
                && popup[0].getContentView().findViewById(R.id.tv_ppw_learnAlert) != null);
        String shown = ((TextView) popup[0].getContentView().findViewById(R.id.tv_ppw_learnAlert)).getText().toString();
        popup[0].getContentView().findViewById(R.id.tv_ppw_learnAlert_gotit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void anOpenValveWithNoFlowLearnsForThreeMinutes() throws Exception {
        MainActivity main = app.signIn();
        ActivityController<LearningPrepareActivity> controller = prepare(main, "A4:7B:9D:05:00:01");
        LearningPrepareActivity prepare = controller.get();
        int kid = app.server.deviceInfo("A4:7B:9D:05:00:01").get("deviceId").getAsInt();
        control(kid, "TurnOn");
        app.server.addLog("A4:7B:9D:05:00:01", 10005, "0.0#0", 0);
        click(prepare, R.id.tv_learnPre_start);
        LearningActivity learning = learning(controller);
        waitForLater(() -> text(learning, R.id.tv_learning_status).equals(learning.getString(R.string.learningnowater)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        waitForLater(() -> text(learning, R.id.tv_learning_status).equals(learning.getString(R.string.learningdone)));
        assertEquals("0:00", text(learning, R.id.tv_learning_time));
        click(learning, R.id.tv_learning_button);
        assertTrue(learning.isFinishing());
    }

    @Test
    public void aClosedValveFlowingWaterOrWaterUsedStopsLearning() throws Exception {
        MainActivity main = app.signIn();
        ActivityController<LearningPrepareActivity> controller = prepare(main, "A4:7B:9D:05:00:02");
        LearningPrepareActivity prepare = controller.get();
        int kid = app.server.deviceInfo("A4:7B:9D:05:00:02").get("deviceId").getAsInt();
        control(kid, "TurnOff");
        click(prepare, R.id.tv_learnPre_start);
        assertEquals(prepare.getString(R.string.valveclose), alert(prepare));

        control(kid, "TurnOn");
        app.server.addLog("A4:7B:9D:05:00:02", 10005, "2.5#0", 2.5f);
        click(prepare, R.id.tv_learnPre_start);
        assertEquals(prepare.getString(R.string.flowzero), alert(prepare));

        app.server.addLog("A4:7B:9D:05:00:02", 10005, "0.0#0", 0);
        click(prepare, R.id.tv_learnPre_start);
        LearningActivity learning = learning(controller);
        waitForLater(() -> text(learning, R.id.tv_learning_status).equals(learning.getString(R.string.learningnowater)));
        // Someone opens a tap during the run: the next check sees the flow.
        app.server.addLog("A4:7B:9D:05:00:02", 10005, "1.2#0", 1.2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForLater(() -> text(learning, R.id.tv_learning_status).equals(learning.getString(R.string.learningwaterused)));
        assertEquals(learning.getString(R.string.Tryagain), text(learning, R.id.tv_learning_button));
    }
}
