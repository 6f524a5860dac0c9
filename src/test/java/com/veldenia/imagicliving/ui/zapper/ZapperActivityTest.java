/*
 * Drives the zapper page, device type 63, against the app's server, across its light, colour,
 * function and count pages. Each test stores its device's MAC in a shared field that state() and
 * currentMode() read, so that field must be set before either is called. The light test switches,
 * dims, picks a colour on a wheel it draws and touches by hand, sets night mode, and reopens the
 * page to check that it all came back from the server. The count test seeds kills, switches the UV
 * lamp, clears the count, and checks that a recreated page holds four fragments.
 */
package com.veldenia.imagicliving.ui.zapper;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.settings;
import static com.veldenia.imagicliving.AppRule.slide;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The zapper: its light, colours, functions and mosquito counts. */
@RunWith(RobolectricTestRunner.class)
public class ZapperActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Set at the start of each test and read by state() through the server's device record.
     */
    private String mac;

    /**
     * The device's status.state object on the server, which the page's commands write.
     */
    private JsonObject state() {
        return app.server.deviceInfo(mac).getAsJsonObject("status").getAsJsonObject("state");
    }

    private JsonObject currentMode() {
        return state().getAsJsonObject("CURRENT_MODE");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the screen does between frames, which Robolectric leaves out: draws the view. */
    private static void render(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so the view must already be laid out
        // before this is called.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same instant, and the touch lands at the view's centre, so
        // the picked point depends only on the view's size.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void theLightTurnsOnDimsAndTakesColoursAndFunctions() throws Exception {
        MainActivity main = app.signIn();
        mac = app.addDevice(63, "Patio zapper");
        ZapperActivity zapper = openFromHome(main, "Patio zapper", ZapperActivity.class);
        waitForReplies();
        // A new zapper starts with the light off and the colour and function buttons hidden.
        assertEquals(R.drawable.zapper_off, drawable(zapper.findViewById(R.id.iv_zapper_light_switch)));
        assertFalse(zapper.findViewById(R.id.iv_zapper_color).isShown());
        assertFalse(zapper.findViewById(R.id.iv_zapper_func).isShown());

        click(zapper, R.id.iv_zapper_light_switch);
        waitFor(() -> zapper.findViewById(R.id.iv_zapper_color).isShown());
        assertEquals("ON", state().get("SWITCH").getAsString());
        // Moving the seek bar to 60 must reach the server as brightness "60" in the current mode.
        slide(zapper.findViewById(R.id.sb_zapper_light_brightness), 60);
        waitFor(() -> "60".equals(currentMode().get("brightness").getAsString()));

        // The colour page: the colour mode, then a colour picked on its wheel.
        click(zapper, R.id.iv_zapper_color);
        // The colour page opens with colour temperature selected.
        assertEquals(R.drawable.zapper_tem_sel, drawable(zapper.findViewById(R.id.iv_zapper_color_tem)));
        click(zapper, R.id.rl_zapper_color_color);
        // Choosing the colour mode sets the mode id to "2" and keeps the brightness set above.
        waitFor(() -> "2".equals(currentMode().get("id").getAsString()));
        assertEquals("60", currentMode().get("brightness").getAsString());
        View wheel = zapper.findViewById(R.id.zapperColorview_color);
        assertTrue(wheel.isShown());
        // The wheel is drawn before the touch so it has something to sample, and again after the
        // touch so it picks up the change.
        render(wheel);
        touch(wheel, MotionEvent.ACTION_DOWN);
        touch(wheel, MotionEvent.ACTION_UP);
        render(wheel);
        // The centre touch must send these R and B values.
        waitFor(() -> "171".equals(currentMode().get("B").getAsString()));
        assertEquals("57", currentMode().get("R").getAsString());

        // The function page's night mode: the colour page's modes go grey.
        click(zapper, R.id.iv_zapper_func);
        click(zapper, R.id.rl_zapper_func_night);
        int white = zapper.getResources().getColor(R.color.white);
        // The night row is selected once its text turns white; the mode id becomes "3" and the
        // colour page's colour icon goes to its unselected state.
        waitFor(() -> ((TextView) zapper.findViewById(R.id.tv_zapper_func_night)).getCurrentTextColor() == white);
        assertEquals("3", currentMode().get("id").getAsString());
        assertEquals(R.drawable.zapper_colorchose_unsel, drawable(zapper.findViewById(R.id.iv_zapper_color_color)));
        zapper.finish();

        // Opened again: on, at 60 %, in night mode.
        ZapperActivity again = openFromHome(main, "Patio zapper", ZapperActivity.class);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_zapper_light_brightness).equals("60% " + again.getString(R.string.brightness)));
        assertEquals(R.drawable.zapper_on, drawable(again.findViewById(R.id.iv_zapper_light_switch)));
        assertEquals(white, ((TextView) again.findViewById(R.id.tv_zapper_func_night)).getCurrentTextColor());
    }

    @Test
    public void theCountPageShowsKillsSwitchesTheUvLampAndClears() throws Exception {
        MainActivity main = app.signIn();
        mac = app.addDevice(63, "Barn zapper");
        // Seven kills are on the server before the page opens, and they show as both total and
        // today.
        app.server.killMosquitoes(mac, 7);
        ZapperActivity zapper = openFromHome(main, "Barn zapper", ZapperActivity.class);
        waitForReplies();
        // The UV-on label stays hidden until the lamp button is pressed.
        assertFalse(zapper.findViewById(R.id.tv_zapper_count_uvon).isShown());
        click(zapper, R.id.iv_zapper_count);
        waitFor(() -> text(zapper.getWindow().getDecorView(), R.id.tv_zapper_count_total).equals("7"));
        assertEquals("7", text(zapper.getWindow().getDecorView(), R.id.tv_zapper_count_today));

        click(zapper, R.id.rl_zapper_count_button);
        waitFor(() -> zapper.findViewById(R.id.tv_zapper_count_uvon).isShown());
        assertEquals("ON", state().get("SWITCH_UV").getAsString());

        // Clearing goes through settings and then the confirm popup, and resets both counts to 0.
        settings(zapper, R.id.ll_valveset_clearCount);
        PopupWindow confirm = shadowOf(zapper.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_ppw_notice_right).performClick();
        waitFor(() -> text(zapper.getWindow().getDecorView(), R.id.tv_zapper_count_total).equals("0"));
        assertEquals("0", text(zapper.getWindow().getDecorView(), R.id.tv_zapper_count_today));

        // The cloud's count starts again from there.
        app.server.killMosquitoes(mac, 2);
        click(zapper, R.id.iv_zapper_light);
        click(zapper, R.id.iv_zapper_count);
        waitFor(() -> text(zapper.getWindow().getDecorView(), R.id.tv_zapper_count_total).equals("2"));

        // Made again, as after a rotation, it holds one set of pages.
        ActivityController<ZapperActivity> turned = Robolectric.buildActivity(ZapperActivity.class, zapper.getIntent()).setup();
        turned.recreate();
        waitForReplies();
        int pages = 0;
        for (Fragment page : turned.get().getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.fl_zapper_main) pages++;
        }
        // Four fragments in fl_zapper_main, one per page, not a second set on top of the restored
        // ones.
        assertEquals(4, pages);
    }
}
