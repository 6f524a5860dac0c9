package com.veldenia.imagicliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.standin.AppStart;
import com.veldenia.imagicliving.standin.CloudServer;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.mine.MineFragment;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import org.greenrobot.eventbus.EventBus;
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

    /** The account email (password "secret12") signed in from the launcher activity. */
    public MainActivity signIn(String email) throws Exception {
        Activity login = AppStart.launch().get();
        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_psw, "secret12");
        click(login, R.id.btn_login_signin);
        return next(login, MainActivity.class);
    }

    /**
     * A device added on the signed-in user's account as the add flows' last step does it (the
     * server's add call, then the "refresh" the home page reloads on); waits until the home page
     * has cached it. Its device id.
     */
    public int addDeviceToHome(String mac, int type, String name) {
        addDevice(mac, type, name);
        EventBus.getDefault().post(new EventMessage("refresh"));
        DeviceListEntity[] added = new DeviceListEntity[1];
        waitFor(() -> {
            for (DeviceListEntity d : Utils.getDeviceList(IMagicApplication.instance)) if (mac.equals(d.getDeviceMac())) added[0] = d;
            return added[0] != null;
        });
        return added[0].getDeviceId();
    }

    /** The Mine tab of main, shown. */
    public static View mineTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.tablayout_main);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                assertTrue(fragment.getView().isShown());
                return fragment.getView();
            }
        }
        throw new AssertionError("no Mine tab");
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

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A finger pulling a pull-to-refresh layout down from its top, far enough to refresh it. */
    public static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 200, 400, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], layout.getWidth() / 2f, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * A device added to the signed-in user's account as the add flow's last step adds it (the Api
     * device list); the home list shows it after its next refresh.
     */
    public static void addDevice(String mac, int deviceType, String name) {
        assertEquals(200, Api.service().addDevice(mac, String.valueOf(deviceType), "", name).blockingFirst().getCode());
    }

    /**
     * Refreshes the home list as the add flow does, taps the device named name in it and returns
     * the page of type that opens (through DeviceCommonClickListener and Utils.deviceJump).
     */
    public static <T extends Activity> T openDevice(MainActivity main, String name, Class<T> type) {
        // After the home list's first load has cached the list: two loads at once add up.
        waitFor(() -> !"".equals(SPUtils.get(main, "deviceList", "")));
        EventBus.getDefault().post(new EventMessage("refresh"));
        View[] cell = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (cell[0] = homeCell(main.getWindow().getDecorView(), name)) != null;
        });
        cell[0].performClick();
        return next(main, type);
    }

    private static View homeCell(View v, String name) {
        if (v.getId() == R.id.rl_item_homef && v.isShown()
                && name.equals(((TextView) v.findViewById(R.id.tv_item_homef_name)).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = homeCell(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
