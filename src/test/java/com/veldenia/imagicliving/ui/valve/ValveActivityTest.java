package com.veldenia.imagicliving.ui.valve;

import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.widges.ValveView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The valve's page (type 30011), opened from Home, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValveActivityTest {
    private static int valves;
    /** Each test's valve is another device: the cloud outlives a test. */
    final String MAC = String.format("A0:B1:C2:00:00:%02X", ++valves);

    @Rule
    public AppRule app = new AppRule();

    private MainActivity main;

    /** A new user with the valve on his account. */
    @Before
    public void addValve() throws Exception {
        main = app.signIn();
        AppRule.addDevice(MAC, 30011, "Garden valve");
    }

    private ValveActivity open() {
        return AppRule.openDevice(main, "Garden valve", ValveActivity.class);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted at x, y of view. */
    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject state() {
        return app.server.deviceInfo(MAC).getAsJsonObject("status").getAsJsonObject("state");
    }

    @Test
    public void theValveOpensFromItsGaugeAndClosesFromItsSwitch() throws Exception {
        app.server.addLog(MAC, 10000, "OFF", 0); // the valve reports itself closed
        ValveActivity valve = open();
        View control = valve.valveControlFragment.getView();
        waitFor(() -> text(control, R.id.tv_valveControlF_secure).length() > 0);
        assertEquals(valve.getString(R.string.Deviceisonline), text(control, R.id.tv_valveControlF_status));
        assertEquals(valve.getString(R.string.youareSecure), text(control, R.id.tv_valveControlF_secure));
        assertEquals("Garden valve", text(control, R.id.tv_valveControlF_name));

        // The switch drawn at the foot of the flow gauge.
        View flow = valve.valveControlFragment.fragment_flow.getView();
        ValveView gauge = flow.findViewById(R.id.doublescaleview);
        waitFor(() -> !valve.valveControlFragment.fragment_flow.isSwitchOn);
        assertFalse(gauge.getIsSwichOn());
        touch(gauge, gauge.getWidth() / 2f, gauge.getWidth() - 20);
        waitFor(gauge::getIsSwichOn);
        assertEquals("ON", state().get("SWITCH").getAsString());

        tap(flow.findViewById(R.id.iv_valveControlF_switch));
        waitFor(() -> !gauge.getIsSwichOn());
        assertEquals("OFF", state().get("SWITCH").getAsString());
    }

    @Test
    public void theWaterTemperatureSwitchesBetweenFahrenheitAndCelsius() throws Exception {
        app.server.addLog(MAC, 10001, "98.6", 98.6f);
        ValveActivity valve = open();
        View tem = valve.valveControlFragment.fragment_tem.getView();
        waitFor(() -> text(tem, R.id.tv_valveCOntrolF_tem).equals("98.6"));
        assertEquals("\u2109", text(tem, R.id.tv_valveCOntrolF_temUnit));

        tap(tem.findViewById(R.id.iv_valveControlF_change));
        assertEquals("37.0", text(tem, R.id.tv_valveCOntrolF_tem));
        assertEquals("\u2103", text(tem, R.id.tv_valveCOntrolF_temUnit));
        assertEquals(1, (int) SPUtils.get(valve, "TEM", 0));

        tap(tem.findViewById(R.id.iv_valveControlF_change));
        assertEquals("98.6", text(tem, R.id.tv_valveCOntrolF_tem));
        assertEquals(0, IMagicApplication.TEM_MODE);
    }
}
