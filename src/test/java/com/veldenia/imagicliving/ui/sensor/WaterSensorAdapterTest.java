/*
 * Binds a WaterSensorAdapter for type 218 to three AlertEntity rows inside a bare activity and
 * checks each row's date, 12-hour time, status text, icons and the dashed connectors at the ends
 * of the timeline. The rows fall on today, yesterday and an older fixed day, built from the
 * current time, so the date label changes from Today and Yesterday to month/day/year. One holder
 * is then rebound to other positions to check that each bind sets the connectors' visibility again
 * instead of keeping what the last row left.
 */
package com.veldenia.imagicliving.ui.sensor;

import static com.veldenia.imagicliving.ui.valve.Steps.bind;
import static com.veldenia.imagicliving.ui.valve.Steps.shown;
import static com.veldenia.imagicliving.ui.valve.Steps.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.AlertEntity;
import com.veldenia.imagicliving.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The leak sensor's timeline: today and yesterday by name, older days by date, 12-hour times. */
@RunWith(RobolectricTestRunner.class)
public class WaterSensorAdapterTest {

    @Test
    public void daysAndTimesOfTheTimeline() {
        // A plain activity gives the adapter a themed context and string resources.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        // Dates computed from now keep the Today and Yesterday labels correct on whatever day the
        // test runs.
        String today = DateUtils.longToDateString(now, "yyyy-MM-dd") + " 00:05:09";
        String yesterday = DateUtils.longToDateString(now - 24 * 3600 * 1000L, "yyyy-MM-dd") + " 12:00:00";
        List<AlertEntity> rows = new ArrayList<>(Arrays.asList(
                new AlertEntity(today, "1", ""),
                new AlertEntity(yesterday, "2", ""),
                new AlertEntity("2020-01-05 14:05:09", "0", "")));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new WaterSensorAdapter(screen, R.layout.item_watersensor, rows, 218));

        // bind lays out the row at that position and returns its view.
        View first = bind(list, 0), second = bind(list, 1), last = bind(list, 2);
        assertEquals(screen.getString(R.string.Today), text(first, R.id.tv_waterSensor_date));
        // 00:05:09 is shown as 12:05:09 AM, and further down 14:05:09 as 02:05:09 PM.
        assertEquals("12:05:09 AM", text(first, R.id.tv_waterSensor_time));
        assertEquals(screen.getString(R.string.Waterleakdetected), text(first, R.id.tv_waterSensor_status));
        // Status "1" shows the leak text with the fist icon visible, and the first row hides its
        // top connector.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_waterSensor_fist).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_item_waterSensor_xuxian_top).getVisibility());

        assertEquals(screen.getString(R.string.Yesterday), text(second, R.id.tv_waterSensor_date));
        assertEquals("12:00:00 PM", text(second, R.id.tv_waterSensor_time));
        // Status "2" shows the low-power text and icon and hides the fist icon.
        assertEquals(screen.getString(R.string.lowpoweralrms), text(second, R.id.tv_waterSensor_status));
        assertEquals(R.drawable.ws_power, shown(second.findViewById(R.id.iv_item_waterSensor_circlr)));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_waterSensor_fist).getVisibility());

        assertEquals("01/05/2020", text(last, R.id.tv_waterSensor_date));
        assertEquals("02:05:09 PM", text(last, R.id.tv_waterSensor_time));
        assertEquals(screen.getString(R.string.Disarmthealarms), text(last, R.id.tv_waterSensor_status));
        // The last row hides its bottom connector.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.tv_item_waterSensor_xuxian).getVisibility());

        // A row's view, scrolled away and bound to another row, shows that row's connectors.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is bound to positions 0, 2 and 1 in turn: after 0 hid the top connector, 2
        // must show it again, and after 2 hid the bottom one, 1 must show it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_item_waterSensor_xuxian_top).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_item_waterSensor_xuxian).getVisibility());
    }
}
