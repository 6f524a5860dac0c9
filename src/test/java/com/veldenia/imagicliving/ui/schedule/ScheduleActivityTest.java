/*
 * Drives a plug's schedule screens through Robolectric and checks both the widgets and the device
 * state the server holds. Each test signs in, adds a device, opens its page from Home and follows
 * its links into the schedule list and the add form. The helpers open the form, tap days in the
 * repeat popup, save, and reopen the first row for editing. A test must set the mac field before
 * timers() is read, because mac names the device whose TIMER array is looked up. The last test
 * walks several device pages and checks the intents their schedule and timer links start.
 */
package com.veldenia.imagicliving.ui.schedule;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.drawable;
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
    /**
     * The rule provides sign-in, device creation, the server whose device info the assertions
     * read, and the static UI helpers imported above.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Takes any root view, so the same helper reads list rows and a form's decor view; an id that
     * is not a TextView would throw ClassCastException.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Holds the mac that addDevice returned; timers() depends on it, so it stays null until the
     * test adds its device.
     */
    private String mac;

    /**
     * Follows status, state and TIMER in the server's device info for mac. Each saved schedule is
     * one element, which lets tests count schedules and read onTime, offTime, repeat, state and
     * timerId.
     */
    private JsonArray timers() {
        return app.server.deviceInfo(mac).getAsJsonObject("status").getAsJsonObject("state").getAsJsonArray("TIMER");
    }

    /** The add form, opened from the list's header. */
    private ScheduleAddActivity addForm(ScheduleActivity list) {
        click(list, R.id.iv_header_add);
        // next takes the activity the list started, so the header click must come first.
        return next(list, ScheduleAddActivity.class);
    }

    /** Taps the day rows at positions in the repeat picker, then its finish. */
    private static void chooseDays(Activity form, int... positions) {
        // The repeat field opens the day picker as a popup window, which the shadow application
        // then reports as its latest one.
        click(form, R.id.tv_scheduleAdd_repeat);
        PopupWindow popup = shadowOf(form.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView days = popup.getContentView().findViewById(R.id.rv_daypicker);
        for (int position : positions) {
            // A RecyclerView binds only the rows it lays out, so each position is scrolled to and
            // awaited before its holder is used; otherwise findViewHolderForAdapterPosition could
            // return null and the click would throw. Each tap toggles a day, and position 0 is
            // Sunday through 6 Saturday, as the repeat strings asserted below show.
            days.scrollToPosition(position);
            waitForLater(() -> days.findViewHolderForAdapterPosition(position) != null);
            days.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_daypicker).performClick();
        }
        // Finish closes the picker and writes the chosen days to the form; idling the main looper
        // runs those posted updates before the caller reads the repeat field.
        popup.getContentView().findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the form and waits for it to close and the list to show the schedule's repeat text. */
    private void save(ScheduleAddActivity form, ScheduleActivity list, String repeat) {
        click(form, R.id.tv_scheduleAdd_save);
        waitForLater(form::isFinishing);
        RecyclerView rows = list.findViewById(R.id.rv_schedule);
        // The list must hold exactly one row whose repeat text matches, so this helper suits lists
        // with a single schedule; matching the text also proves the list refreshed after an edit.
        waitFor(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tv_item_schedule_repeat).equals(repeat));
    }

    /**
     * Clicks the grandparent of the first row's open-time text, which is the row's clickable
     * container, then takes the form the list started.
     */
    private ScheduleAddActivity editForm(ScheduleActivity list) {
        RecyclerView rows = list.findViewById(R.id.rv_schedule);
        ((View) rows.getChildAt(0).findViewById(R.id.tv_item_schedule_openTime).getParent().getParent()).performClick();
        return next(list, ScheduleAddActivity.class);
    }

    @Test
    public void aScheduleAddedWithTimesAndDaysIsListedAndSwitched() throws Exception {
        MainActivity main = app.signIn();
        // addDevice returns the new device's mac, which timers() needs.
        mac = app.addDevice(3, "Hall plug");
        PlugActivity plug = openFromHome(main, "Hall plug", PlugActivity.class);
        click(plug, R.id.ll_plug_schedule);
        ScheduleActivity list = next(plug, ScheduleActivity.class);
        // Until the server's empty schedule list arrives, the test waits for the list view to be
        // hidden, and then the empty placeholder must be shown.
        waitFor(() -> !list.findViewById(R.id.rv_schedule).isShown());
        assertTrue(list.findViewById(R.id.rl_emptylist).isShown());

        ScheduleAddActivity form = addForm(list);
        click(form, R.id.tv_scheduleAdd_openTime);
        // pick sets hours and minutes on the time picker and taps its finish; 7 and 30 are shown
        // zero padded as "07:30".
        pick(form, R.id.tv_finish, 7, 30);
        click(form, R.id.tv_scheduleAdd_closeTime);
        pick(form, R.id.tv_finish, 22, 5);
        // Positions 1 and 3 are Monday and Wednesday; the field joins the short names with two
        // spaces, and trim drops any padding around them.
        chooseDays(form, 1, 3);
        assertEquals("07:30", text(form.getWindow().getDecorView(), R.id.tv_scheduleAdd_openTime));
        assertEquals("22:05", text(form.getWindow().getDecorView(), R.id.tv_scheduleAdd_closeTime));
        assertEquals("Mon  Wed", text(form.getWindow().getDecorView(), R.id.tv_scheduleAdd_repeat).trim());
        save(form, list, "Mon  Wed");

        JsonObject timer = timers().get(0).getAsJsonObject();
        // Each time is sent with today's short date before it and seconds of 00, so onTime is that
        // date followed by "-07:30:00".
        assertEquals(DateUtils.getStringDateShort() + "-07:30:00", timer.get("onTime").getAsString());
        assertEquals(DateUtils.getStringDateShort() + "-22:05:00", timer.get("offTime").getAsString());
        // Days go as numbers with Sunday as 1, so Monday at position 1 becomes 2 and Wednesday at
        // 3 becomes 4, joined by commas.
        assertEquals("2,4", timer.get("repeat").getAsString());
        RecyclerView rows = list.findViewById(R.id.rv_schedule);
        assertTrue(rows.isShown());
        View row = rows.getChildAt(0);
        // Each row puts the Opentime or Closetime label and a space before the time.
        assertEquals(list.getString(R.string.Opentime) + " 07:30", text(row, R.id.tv_item_schedule_openTime));
        assertEquals(list.getString(R.string.Closetime) + " 22:05", text(row, R.id.tv_item_schedule_closeTime));

        // The row's switch turns the schedule off on the device.
        assertEquals(R.drawable.greenswitch_on, drawable(row.findViewById(R.id.iv_item_schedule_switch)));
        row.findViewById(R.id.iv_item_schedule_switch).performClick();
        // The drawable is read again from the current first child because the list may rebind its
        // rows after the change; the server's TIMER element then holds state false.
        waitFor(() -> drawable(rows.getChildAt(0).findViewById(R.id.iv_item_schedule_switch)) == R.drawable.greenswitch_off);
        assertFalse(timers().get(0).getAsJsonObject().get("state").getAsBoolean());

        // A tap opens it for editing, with its days chosen: adding Saturday keeps the same schedule.
        ScheduleAddActivity edit = editForm(list);
        // The edit form is filled from the saved schedule, so tapping position 6 adds Saturday to
        // the Monday and Wednesday already chosen.
        assertEquals("07:30", text(edit.getWindow().getDecorView(), R.id.tv_scheduleAdd_openTime));
        chooseDays(edit, 6);
        save(edit, list, "Mon  Wed  Sat");
        // Saving an edit updates the existing TIMER element instead of adding one: the count stays
        // 1, Saturday adds 7, and timerId equals the id read before the edit.
        assertEquals(1, timers().size());
        assertEquals("2,4,7", timers().get(0).getAsJsonObject().get("repeat").getAsString());
        assertEquals(timer.get("timerId"), timers().get(0).getAsJsonObject().get("timerId"));

        // Its swipe menu deletes it.
        ViewGroup menu = rows.getChildAt(0).findViewById(R.id.swipe_right);
        // The first child of the row's right swipe menu is its delete action; after it the
        // server's array empties and the placeholder returns.
        menu.getChildAt(0).performClick();
        waitFor(() -> timers().size() == 0 && list.findViewById(R.id.rl_emptylist).isShown());
    }

    @Test
    public void repeatDaysGoAsDayNumbersSundayFirstAndReadAsNeverEveryDayOrTheWeekend() throws Exception {
        MainActivity main = app.signIn();
        mac = app.addDevice(3, "Hall plug");
        PlugActivity plug = openFromHome(main, "Hall plug", PlugActivity.class);
        click(plug, R.id.ll_plug_schedule);
        ScheduleActivity list = next(plug, ScheduleActivity.class);

        ScheduleAddActivity form = addForm(list);
        click(form, R.id.tv_scheduleAdd_openTime);
        pick(form, R.id.tv_finish, 6, 0);
        click(form, R.id.tv_scheduleAdd_closeTime);
        pick(form, R.id.tv_finish, 7, 0);
        // With no day tapped, the list shows the Never label and the server holds repeat "0".
        save(form, list, list.getString(R.string.Never));
        assertEquals("0", timers().get(0).getAsJsonObject().get("repeat").getAsString());

        ScheduleAddActivity all = editForm(list);
        // Tapping all seven positions chooses every day; the field then reads Everyday instead of
        // seven names, and the days go as 1 through 7.
        chooseDays(all, 0, 1, 2, 3, 4, 5, 6);
        assertEquals(list.getString(R.string.Everyday), text(all.getWindow().getDecorView(), R.id.tv_scheduleAdd_repeat));
        save(all, list, list.getString(R.string.Everyday));
        assertEquals("1,2,3,4,5,6,7", timers().get(0).getAsJsonObject().get("repeat").getAsString());

        // Opened again it keeps the seven days chosen: taking off Monday to Friday leaves the weekend.
        ScheduleAddActivity weekend = editForm(list);
        assertEquals(list.getString(R.string.Everyday), text(weekend.getWindow().getDecorView(), R.id.tv_scheduleAdd_repeat));
        // The edit form reopens with all seven days chosen, so tapping positions 1 to 5 takes off
        // Monday to Friday and leaves Sunday and Saturday, sent as "1,7" and shown as the
        // everyweekend label.
        chooseDays(weekend, 1, 2, 3, 4, 5);
        save(weekend, list, list.getString(R.string.everyweekend));
        assertEquals("1,7", timers().get(0).getAsJsonObject().get("repeat").getAsString());
        // A fresh edit form reads the weekend label back from the saved days.
        assertEquals(list.getString(R.string.everyweekend), text(editForm(list).getWindow().getDecorView(), R.id.tv_scheduleAdd_repeat));
    }

    @Test
    public void aScheduleWithoutTwoTimesInOrderIsRefusedOnTheForm() throws Exception {
        MainActivity main = app.signIn();
        mac = app.addDevice(3, "Hall plug");
        PlugActivity plug = openFromHome(main, "Hall plug", PlugActivity.class);
        click(plug, R.id.ll_plug_schedule);
        ScheduleAddActivity form = addForm(next(plug, ScheduleActivity.class));

        // Equal start and end times are refused first, with a toast asking for two different
        // times.
        click(form, R.id.tv_scheduleAdd_openTime);
        pick(form, R.id.tv_finish, 8, 0);
        click(form, R.id.tv_scheduleAdd_closeTime);
        pick(form, R.id.tv_finish, 8, 0);
        click(form, R.id.tv_scheduleAdd_save);
        assertEquals(form.getString(R.string.Pleasesettwodifferenttime), ShadowToast.getTextOfLatestToast());

        // Moving the start to 9:00, after the 8:00 end, is refused with a second warning, so a
        // start later than the end is not accepted either.
        click(form, R.id.tv_scheduleAdd_openTime);
        pick(form, R.id.tv_finish, 9, 0);
        click(form, R.id.tv_scheduleAdd_save);
        assertEquals(form.getString(R.string.awaytimewarn), ShadowToast.getTextOfLatestToast());

        // runUntil gives the server 1000 to receive a schedule; false means none arrived, and the
        // form must still be open.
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
        // For each row a device of that type is added under a unique name, its deviceId is read
        // from the server, and its page is opened from Home.
        for (Object[] page : pages) {
            int type = (int) page[0];
            String name = "Device " + type;
            int kid = app.server.deviceInfo(app.addDevice(type, name)).get("deviceId").getAsInt();
            // The unchecked cast is needed because the table holds its cells as Objects.
            @SuppressWarnings("unchecked") Activity screen = openFromHome(main, name, (Class<? extends Activity>) page[1]);
            // i is 0 for the schedule link and 1 for the timer link; a link of 0 means the page
            // has no direct row, so the settings panel's schedule or timer row is used instead.
            for (int i = 0; i < 2; i++) {
                int link = (int) page[2 + i];
                if (link == 0) settings(screen, i == 0 ? R.id.rl_valveset_schedule : R.id.rl_valveset_timer);
                else click(screen, link);
                // opened returns the intent the page started for the expected activity; both
                // extras must carry the device's id and type, with the name as the failure
                // message.
                Intent intent = opened(screen, i == 0 ? ScheduleActivity.class : TimerActivity.class);
                assertEquals(name, kid, intent.getIntExtra("kid", 0));
                assertEquals(name, type, intent.getIntExtra("deviceType", 0));
            }
            // Finishing the page returns to Home before the next device is opened.
            screen.finish();
        }
    }
}
