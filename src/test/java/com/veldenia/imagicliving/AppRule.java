package com.veldenia.imagicliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * For tests that begin at the app's start: starts the cloud stand-in, makes accounts on it and
 * signs a user in through the launcher activity as he would, landing on MainActivity. Also the
 * small steps of a user: typing, clicking, waiting for the cloud's reply, the screen opened next.
 */
public class AppRule extends ExternalResource {
    private static int accounts, devices;

    public CloudServer server;

    @Override
    protected void before() throws Throwable {
        server = CloudServer.start();
    }

    @Override
    protected void after() {
        endProcess();
    }

    /**
     * The app's process ends: its local broadcasts go with it, and its screens' EventBus
     * subscriptions. Here both are static and the test's screens are never destroyed, so they
     * would hear the next test's app.
     */
    public static void endProcess() {
        try {
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        EventBus.getDefault().removeAllStickyEvents();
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
        // Whoever signed in before has signed out: the sign-in screen does not sign him in again.
        SPUtils.putCommit(RuntimeEnvironment.getApplication(), "autoLogin", false);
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
        refreshHome();
        DeviceListEntity[] added = new DeviceListEntity[1];
        waitFor(() -> {
            for (DeviceListEntity d : Utils.getDeviceList(IMagicApplication.instance)) if (mac.equals(d.getDeviceMac())) added[0] = d;
            return added[0] != null;
        });
        return added[0].getDeviceId();
    }

    /**
     * A lock (30073, 30081) added to the account of email as SetDeviceNameActivity adds one (the
     * GS add call by user id, no sign-in needed); its device id.
     */
    public int addLock(String email, String mac, String name, int type) {
        return ApiGS.service().addDeviceGs(mac, name, String.valueOf(type), email + "kk11").blockingFirst().getData().getDeviceId();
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

    /**
     * A device of a new mac added to the signed-in user's account through the app's own add call
     * (where the add flows end); its mac.
     */
    public String addDevice(int type, String name) {
        int n = ++devices;
        String mac = String.format("A0:00:00:00:%02X:%02X", n / 256, n % 256);
        addDevice(mac, type, name);
        return mac;
    }

    /**
     * Reloads Home's device list (as the add flows ask it to), taps the tile named name and returns
     * the device page that opens.
     */
    public static <T extends Activity> T openFromHome(MainActivity main, String name, Class<T> page) {
        return openDevice(main, name, page);
    }

    /**
     * Opens a device page's settings panel (its header's settings icon) and taps the panel's row
     * of id, which must be shown; the panel closes.
     */
    public static void settings(Activity screen, int row) {
        click(screen, R.id.iv_deviceHeader_setting);
        PopupWindow panel = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        View view = panel.getContentView().findViewById(row);
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isShowing());
    }

    /** Drags the seek bar's thumb to progress and lets go. It must be shown. */
    public static void slide(SeekBar bar, int progress) {
        assertTrue(bar.isShown() && bar.isEnabled());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The resource the ImageView was last given, or 0. */
    public static int drawable(ImageView image) {
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The shown TextView of that id and text under root, or null. */
    private static View shownText(View root, int id, String text) {
        List<TextView> shown = new ArrayList<>();
        collectShown(root, TextView.class, shown);
        for (TextView view : shown) {
            if (view.getId() == id && text.equals(view.getText().toString())) return view;
        }
        return null;
    }

    /**
     * Turns the wheels of the picker shown on screen, in their order, to the given rows (as a user
     * scrolls them), then taps its view of id done.
     */
    public static void pick(Activity screen, int done, int... rows) {
        List<NumberPicker> wheels = new ArrayList<>();
        collectShown(screen.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < rows.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(rows[i]);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, rows[i]);
        }
        List<View> buttons = new ArrayList<>();
        collectShown(screen.getWindow().getDecorView(), View.class, buttons);
        for (View button : buttons) {
            if (button.getId() == done) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no shown button to finish the picker");
    }

    private static <V extends View> void collectShown(View root, Class<V> type, List<V> into) {
        if (!root.isShown()) return;
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) collectShown(group.getChildAt(i), type, into);
        }
    }

    /** Runs the main thread, where the cloud's replies arrive, until done holds (at most 30 s). */
    public static void waitFor(BooleanSupplier done) {
        assertTrue("waited 30 s", runUntil(done, 30000));
    }

    /**
     * As waitFor, with the main thread's clock moving on as real time passes, so that delayed
     * steps (a device's answers, timeouts, steps the app schedules) run in turn (at most 30 s).
     */
    public static void waitInTime(BooleanSupplier done) {
        assertTrue("waited 30 s", runInTime(done, 30000));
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

    /** Waits till the requests that show the loading dialog have had their replies. */
    public static void waitForReplies() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * As waitFor, while the app's clock runs on: for what the app does a moment after a reply
     * (at most 30 s).
     */
    public static void waitForLater(BooleanSupplier done) {
        waitForLater(done, 30);
    }

    /** As waitForLater, for at most seconds of real time (steps a slow machine takes long over). */
    public static void waitForLater(BooleanSupplier done, int seconds) {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("waited " + seconds + " s", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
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
        tapDevice(main, name);
        return next(main, type);
    }

    /** As openDevice, leaving the page it opens to the caller (AppRule.opened). */
    public static void tapDevice(MainActivity main, String name) {
        refreshHome();
        View[] cell = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (cell[0] = homeCell(main.getWindow().getDecorView(), name)) != null;
        });
        cell[0].performClick();
    }

    /**
     * The "refresh" the home page reloads on, posted after its first load and waited out until that
     * reload has cached its list anew (two loads at once list devices twice, and the list is empty
     * while a load runs).
     */
    public static void refreshHome() {
        waitFor(() -> !"".equals(SPUtils.get(IMagicApplication.instance, "deviceList", "")));
        HomeLoads loads = new HomeLoads();
        EventBus.getDefault().register(loads);
        EventBus.getDefault().post(new EventMessage("refresh"));
        waitFor(() -> loads.done);
        EventBus.getDefault().unregister(loads);
    }

    /** Hears the "refreshDevice" the home page posts once a load has cached its list. */
    public static class HomeLoads {
        boolean done;

        @Subscribe
        public void loaded(EventMessage message) {
            done |= "refreshDevice".equals(message.getMessage());
        }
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
