package com.veldenia.imagicliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.standin.AppStart;
import com.veldenia.imagicliving.standin.CloudServer;
import com.veldenia.imagicliving.ui.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For tests that begin at the app's start: starts the cloud stand-in, makes accounts on it and
 * signs a user in through the launcher activity as he would, landing on MainActivity. Also the
 * small steps of a user: typing, clicking, waiting for the cloud's reply, the screen opened next.
 */
public class AppRule extends ExternalResource {
    private static int accounts;

    public CloudServer server;

    @Override
    protected void before() throws Throwable {
        server = CloudServer.start();
    }

    /** An account made on the cloud as sign up makes it; its email (password "secret12"). */
    public String newAccount() {
        String email = "user" + (++accounts) + "@example.com";
        assertEquals(200, Api.service().registerAccount("YOUR_APP_ID", "YOUR_APP_SECRET", email, "secret12").blockingFirst().getCode());
        assertEquals(200, ApiGS.service().registerAccountGS(email, email + "kk11", "secret12").blockingFirst().getCode());
        return email;
    }

    /** A new account signed in from the launcher activity: the MainActivity it lands on. */
    public MainActivity signIn() throws Exception {
        return signIn(newAccount());
    }

    /** An account made before (newAccount) signed in from the launcher activity: the MainActivity it lands on. */
    public MainActivity signIn(String email) throws Exception {
        Activity login = AppStart.launch().get();
        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_psw, "secret12");
        click(login, R.id.btn_login_signin);
        return next(login, MainActivity.class);
    }

    /** A device added to the account of email with the cloud's add call, as the add screens make it; its id. */
    public int addDevice(String email, String mac, String name, int type) {
        return ApiGS.service().addDeviceGs(mac, name, String.valueOf(type), email + "kk11").blockingFirst().getData().getDeviceId();
    }

    /** A tap on the device named name in the home tab's grid: the page the app opens for it. */
    public static <T extends Activity> T openDevice(MainActivity main, String name, Class<T> page) {
        tapDevice(main, name);
        return next(main, page);
    }

    /** A tap on the device named name in the home tab's grid (once it is shown there). */
    public static void tapDevice(MainActivity main, String name) {
        View[] item = new View[1];
        waitFor(() -> (item[0] = homeItem(main.getWindow().getDecorView(), name)) != null);
        item[0].performClick();
    }

    private static View homeItem(View view, String name) {
        if (view.getId() == R.id.rl_item_homef && view.isShown()
                && name.equals(((TextView) view.findViewById(R.id.tv_item_homef_name)).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = homeItem(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main thread, where the cloud's replies arrive, until done holds (at most 10 s). */
    public static void waitFor(BooleanSupplier done) {
        assertTrue("waited 10 s", runUntil(done, 10000));
    }

    /** Runs the main thread for ms of real time or until done holds; whether it holds. */
    public static boolean runUntil(BooleanSupplier done, long ms) {
        long deadline = System.currentTimeMillis() + ms;
        boolean holds;
        while (!(holds = done.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return holds;
    }

    /**
     * As waitFor, with the main thread's clock moving on as real time passes, so that delayed
     * steps (a device's answers, timeouts, steps the app schedules) run in turn (at most 10 s).
     */
    public static void waitInTime(BooleanSupplier done) {
        assertTrue("waited 10 s", runInTime(done, 10000));
    }

    /** As runUntil, with the main thread's clock moving on as real time passes. */
    public static boolean runInTime(BooleanSupplier done, long ms) {
        long start = System.currentTimeMillis(), last = start;
        boolean holds;
        while (!(holds = done.getAsBoolean()) && System.currentTimeMillis() < start + ms) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Thread.yield();
        }
        return holds;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A tap: the view must be shown and enabled. */
    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent that opened a screen of type since the last look (other screens opened meanwhile,
     * e.g. the permission dialog, are passed over), or null.
     */
    public static Intent opened(Activity from, Class<? extends Activity> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The screen of type that the app opens next (waiting for it), created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = opened(from, type)) != null);
        T screen = Robolectric.buildActivity(type, intent[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen);
        return screen;
    }
}
