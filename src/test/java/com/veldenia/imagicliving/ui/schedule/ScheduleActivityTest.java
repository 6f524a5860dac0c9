package com.veldenia.imagicliving.ui.schedule;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.openFromHome;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.pick;
import static com.veldenia.imagicliving.AppRule.settings;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.garageLamp.GarageLampActivity;
import com.veldenia.imagicliving.ui.inwallSwitch.InwallSwitchActivity;
import com.veldenia.imagicliving.ui.lampSocket.LampSocketActivity;
import com.veldenia.imagicliving.ui.plug.PlugActivity;
import com.veldenia.imagicliving.ui.plug.TransparentPlugActivity;
import com.veldenia.imagicliving.ui.powerbar.PowerbarActivity;
import com.veldenia.imagicliving.ui.smartBulb.SmartBulbActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.ui.zapper.ZapperActivity;
import com.veldenia.imagicliving.utils.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Schedules of a device: listed, added with on and off times and repeat days, switched. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
    @Rule
    public AppRule app = new AppRule();

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String mac;

    private JsonArray timers() {
        return app.server.deviceInfo(mac).getAsJsonObject("status").getAsJsonObject("state").getAsJsonArray("TIMER");
    }

    /** Opens the schedule list from the plug's page and the add form from there. */
    private ScheduleAddActivity addForm(ScheduleActivity list) {
        click(list, R.id.iv_header_add);
        return next(list, ScheduleAddActivity.class);
    }

    /** Taps the day rows at positions in the repeat picker, then its finish. */
    private static void chooseDays(Activity form, int... positions) {
        click(form, R.id.tv_scheduleAdd_repeat);
        PopupWindow popup = shadowOf(form.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView days = popup.getContentView().findViewById(R.id.rv_daypicker);
        for (int position : positions) {
            days.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            days.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_daypicker).performClick();
        }
        popup.getContentView().findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScheduleAddedWithTimesAndDaysIsListedAndSwitched() throws Exception {
        MainActivity main = app.signIn();
        mac = app.addDevice(3, "Hall plug");
        PlugActivity plug = openFromHome(main, "Hall plug", PlugActivity.class);
        click(plug, R.id.ll_plug_schedule);
        ScheduleActivity list = next(plug, ScheduleActivity.class);
        waitFor(() -> list.findViewById(R.id.rl_emptylist).isShown());

        ScheduleAddActivity form = addForm(list);
        click(form, R.id.tv_scheduleAdd_openTime);
        pick(form, R.id.tv_finish, 7, 30);
        click(form, R.id.tv_scheduleAdd_closeTime);
        pick(form, R.id.tv_finish, 22, 5);
        chooseDays(form, 1, 3);
        assertEquals("07:30", text(form.getWindow().getDecorView(), R.id.tv_scheduleAdd_openTime));
        assertEquals("22:05", text(form.getWindow().getDecorView(), R.id.tv_scheduleAdd_closeTime));
        assertEquals("Mon  Wed", text(form.getWindow().getDecorView(), R.id.tv_scheduleAdd_repeat).trim());
        click(form, R.id.tv_scheduleAdd_save);
        waitForLater(form::isFinishing);

        JsonObject timer = timers().get(0).getAsJsonObject();
        assertEquals(DateUtils.getStringDateShort() + "-07:30:00", timer.get("onTime").getAsString());
        assertEquals(DateUtils.getStringDateShort() + "-22:05:00", timer.get("offTime").getAsString());
        assertEquals("2,4", timer.get("repeat").getAsString());
        RecyclerView rows = list.findViewById(R.id.rv_schedule);
        waitFor(() -> rows.isShown() && rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals(list.getString(R.string.Opentime) + " 07:30", text(row, R.id.tv_item_schedule_openTime));
        assertEquals(list.getString(R.string.Closetime) + " 22:05", text(row, R.id.tv_item_schedule_closeTime));
        assertEquals("Mon  Wed", text(row, R.id.tv_item_schedule_repeat));

        // The row's switch turns the schedule off on the device.
        row.findViewById(R.id.iv_item_schedule_switch).performClick();
        waitFor(() -> !timers().get(0).getAsJsonObject().get("state").getAsBoolean());

        // A tap opens it for editing, with its days chosen: adding Saturday keeps the same schedule.
        ((View) row.findViewById(R.id.tv_item_schedule_openTime).getParent().getParent()).performClick();
        ScheduleAddActivity edit = next(list, ScheduleAddActivity.class);
        assertEquals("07:30", text(edit.getWindow().getDecorView(), R.id.tv_scheduleAdd_openTime));
        chooseDays(edit, 6);
        assertEquals("Mon  Wed  Sat", text(edit.getWindow().getDecorView(), R.id.tv_scheduleAdd_repeat).trim());
        click(edit, R.id.tv_scheduleAdd_save);
        waitForLater(edit::isFinishing);
        waitFor(() -> text(rows.getChildAt(0), R.id.tv_item_schedule_repeat).equals("Mon  Wed  Sat"));
        assertEquals(1, timers().size());
        assertEquals("2,4,7", timers().get(0).getAsJsonObject().get("repeat").getAsString());
        assertEquals(timer.get("timerId"), timers().get(0).getAsJsonObject().get("timerId"));

        // Its swipe menu deletes it.
        ViewGroup menu = rows.getChildAt(0).findViewById(R.id.swipe_right);
        menu.getChildAt(0).performClick();
        waitFor(() -> timers().size() == 0 && list.findViewById(R.id.rl_emptylist).isShown());
    }

    @Test
    public void aScheduleWithoutTwoTimesInOrderIsRefusedOnTheForm() throws Exception {
        MainActivity main = app.signIn();
        mac = app.addDevice(3, "Hall plug");
        PlugActivity plug = openFromHome(main, "Hall plug", PlugActivity.class);
        click(plug, R.id.ll_plug_schedule);
        ScheduleAddActivity form = addForm(next(plug, ScheduleActivity.class));

        click(form, R.id.tv_scheduleAdd_openTime);
        pick(form, R.id.tv_finish, 8, 0);
        click(form, R.id.tv_scheduleAdd_closeTime);
        pick(form, R.id.tv_finish, 8, 0);
        click(form, R.id.tv_scheduleAdd_save);
        assertEquals(form.getString(R.string.Pleasesettwodifferenttime), ShadowToast.getTextOfLatestToast());

        click(form, R.id.tv_scheduleAdd_openTime);
        pick(form, R.id.tv_finish, 9, 0);
        click(form, R.id.tv_scheduleAdd_save);
        assertEquals(form.getString(R.string.awaytimewarn), ShadowToast.getTextOfLatestToast());

        assertFalse(AppRule.runUntil(() -> timers().size() > 0, 1000));
        assertFalse(form.isFinishing());
    }

    @Test
    public void theScheduleAndTheTimerOpenFromEveryPageThatLinksThem() throws Exception {
        MainActivity main = app.signIn();
        // Device type, page, its schedule and timer links (0: the settings panel's rows).
        Object[][] pages = {
                {30031, TransparentPlugActivity.class, R.id.ll_plug_schedule, R.id.ll_plug_timer},
                {30040, PowerbarActivity.class, R.id.ll_pb_schedule, R.id.ll_pb_timer},
                {30041, InwallSwitchActivity.class, R.id.ll_inwall_switch_schedule, R.id.ll_inwall_switch_timer},
                {30066, LampSocketActivity.class, R.id.ll_lamp_socket_schedule, R.id.ll_lamp_socket_timer},
                {30051, GarageLampActivity.class, R.id.ll_garagelamp_scheduler, R.id.ll_garagelamp_timer},
                {65, SmartBulbActivity.class, 0, 0},
                {63, ZapperActivity.class, 0, 0},
        };
        for (Object[] page : pages) {
            int type = (int) page[0];
            String name = "Device " + type;
            int kid = app.server.deviceInfo(app.addDevice(type, name)).get("deviceId").getAsInt();
            @SuppressWarnings("unchecked") Activity screen = openFromHome(main, name, (Class<? extends Activity>) page[1]);
            for (int i = 0; i < 2; i++) {
                int link = (int) page[2 + i];
                if (link == 0) settings(screen, i == 0 ? R.id.rl_valveset_schedule : R.id.rl_valveset_timer);
                else click(screen, link);
                Intent intent = opened(screen, i == 0 ? ScheduleActivity.class : TimerActivity.class);
                assertEquals(name, kid, intent.getIntExtra("kid", 0));
                assertEquals(name, type, intent.getIntExtra("deviceType", 0));
            }
            screen.finish();
        }
    }
}
