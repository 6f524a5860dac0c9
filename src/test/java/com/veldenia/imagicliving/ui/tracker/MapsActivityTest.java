package com.veldenia.imagicliving.ui.tracker;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.settings;
import static com.veldenia.imagicliving.AppRule.waitForLater;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.gone;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.row;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.GoogleMap.MapsActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentModeActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentRegionActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentZoneMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.tracker.ShadowTrackerGatt;

/**
 * The map screens. Google's map cannot run here (it needs Google Play services): the screens open
 * and their own parts work, and the place search asks the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackerGatt.class)
public class MapsActivityTest {
    @Rule
    public AppRule app = new AppRule();
    private final TrackerOnAccount user = new TrackerOnAccount(app);
    private TrackerActivity page;

    @Before
    public void setUp() throws Exception {
        user.signInWithTracker("Keys");
        page = user.openFromHome("Keys");
    }

    @After
    public void tearDown() throws Exception {
        user.close();
    }


    private static void search(MapsActivity map, String text) {
        type(map, R.id.et_maps_search_input, text);
        ((EditText) map.findViewById(R.id.et_maps_search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int results(MapsActivity map) {
        return ((RecyclerView) map.findViewById(R.id.rv_maps_search)).getAdapter().getItemCount();
    }

    @Test
    public void placeSearchListsThePlacesMatchingTheText() {
        click(page, R.id.tv_tracker_address);
        MapsActivity map = next(page, MapsActivity.class);
        assertFalse(map.findViewById(R.id.ll_maps_disconnect).isShown());

        click(map, R.id.rl_maps_search);
        search(map, "riverton");
        waitForLater(() -> results(map) == 3, 30);
        assertEquals("12 Library Lane, Riverton", ((TextView) row(map, R.id.rv_maps_search, 0).findViewById(R.id.tv_item_maps_search)).getText().toString());
        search(map, "quay");
        waitForLater(() -> results(map) == 1, 30);
        assertEquals("8 Quay Street, Port Ellis", ((TextView) row(map, R.id.rv_maps_search, 0).findViewById(R.id.tv_item_maps_search)).getText().toString());

        click(map, R.id.tv_maps_cancel);
        assertFalse(map.findViewById(R.id.ll_maps_seach_input).isShown());

        // A result tapped while the map is not there (as when location was refused).
        click(map, R.id.rl_maps_search);
        row(map, R.id.rv_maps_search, 0).performClick();
        assertFalse(map.findViewById(R.id.ll_maps_seach_input).isShown());
        assertEquals("8 Quay Street, Port Ellis", text(map, R.id.et_maps_search));
    }

    @Test
    public void silentZoneScreenOpensWithoutTheMapAndItsRadiusIsPicked() {
        settings(page, R.id.ll_setting_silentMode);
        TrackerSilentModeActivity mode = next(page, TrackerSilentModeActivity.class);
        click(mode, R.id.rl_trackerSilent_zone);
        TrackerSilentRegionActivity region = next(mode, TrackerSilentRegionActivity.class);
        click(region, R.id.iv_silentRegion_area_add);
        TrackerSilentZoneMapActivity zone = next(region, TrackerSilentZoneMapActivity.class);
        type(zone, R.id.et_silentPeriod_name, "Library");
        // No place on the map yet: nothing to save.
        assertFalse(zone.findViewById(R.id.tv_silentMap_save).isEnabled());

        click(zone, R.id.map_silent);
        MapsActivity map = next(zone, MapsActivity.class);
        assertFalse(map.findViewById(R.id.rl_maps_search).isShown());
        click(map, R.id.tv_map_down);
        assertEquals(map.getString(R.string.Done), text(map, R.id.tv_map_down));
        ((SeekBar) map.findViewById(R.id.sb_map)).setProgress(50);
        assertTrue(text(map, R.id.tv_map_radius).endsWith(" 600meters"));
        click(map, R.id.tv_map_down);
        gone(map);
        assertNull(org.robolectric.Shadows.shadowOf(map).getResultIntent());
        assertFalse(zone.findViewById(R.id.tv_silentMap_save).isEnabled());
    }
}
