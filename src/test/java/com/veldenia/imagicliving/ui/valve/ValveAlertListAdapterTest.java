/*
 * Binds five alert rows, newest first, through ValveAlertListAdapter in a Robolectric activity and
 * checks each row's description, time of day and day header. The day header is expected on the
 * first row and on every row whose date differs from the row above it.
 */
package com.veldenia.imagicliving.ui.valve;

import static com.veldenia.imagicliving.ui.valve.Steps.bind;
import static com.veldenia.imagicliving.ui.valve.Steps.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.AlertEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The log timeline's rows: a day is named at the first row and where the day changes. */
@RunWith(RobolectricTestRunner.class)
public class ValveAlertListAdapterTest {

    @Test
    public void theDayIsShownAtTheTopAndWhereItChanges() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Times are "yyyy-MM-dd HH:mm:ss", so the date part is the first ten characters and the
        // time of day starts at index 11.
        List<AlertEntity> rows = new ArrayList<>(Arrays.asList(
                new AlertEntity("2024-03-05 18:30:00", "0", "Pipe burst"),
                new AlertEntity("2024-03-05 08:15:00", "3", "Opening"),
                new AlertEntity("2024-03-04 22:00:00", "4", "Closed"),
                new AlertEntity("2024-03-04 21:00:00", "2", "Home mode"),
                new AlertEntity("2024-03-03 07:00:00", "1", "Doorbell")));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new ValveAlertListAdapter(screen, R.layout.item_valvealert, rows));

        // Traced from the dates: row 0 is the first row, row 2 is the first on 03-04 after 03-05,
        // and row 4 is the first on 03-03, so only those rows show a day.
        boolean[] dayShown = {true, false, true, false, true};
        for (int i = 0; i < rows.size(); i++) {
            View row = bind(list, i);
            assertEquals(rows.get(i).des, text(row, R.id.tv_item_valvealert_des));
            // For "2024-03-05 18:30:00", substring(11) gives "18:30:00", so the row is expected to
            // show seconds as well.
            assertEquals(rows.get(i).time.substring(11), text(row, R.id.tv_item_valvealert_time));
            assertEquals("row " + i, dayShown[i], row.findViewById(R.id.tv_item_valvealert_day).getVisibility() == View.VISIBLE);
        }
        // Rows 0 and 2 show the day as month, day and year, not as the raw date text.
        assertEquals("Mar 5, 2024", text(bind(list, 0), R.id.tv_item_valvealert_day));
        assertEquals("Mar 4, 2024", text(bind(list, 2), R.id.tv_item_valvealert_day));
    }
}
