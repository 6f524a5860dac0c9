package com.veldenia.imagicliving.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** What a user sees and does on the Home tab: its category tabs, their device grids, a pull to refresh. */
public class HomeScreen {
    public final HomeFragment fragment;

    public HomeScreen(MainActivity main) {
        fragment = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    public View view() {
        return fragment.getView();
    }

    /** Taps the "+" at the top: the add-device catalogue opens. */
    public void tapAdd() {
        fragment.ivHomeFAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether Home shows its empty view (no devices), the way to the catalogue. */
    public boolean isEmpty() {
        return fragment.rlEmptyview.isShown();
    }

    /** The category tabs' titles. */
    public List<String> tabs() {
        List<String> titles = new ArrayList<>();
        texts(fragment.magicIndicator, 0, titles);
        return titles;
    }

    /** Taps a category tab; its page is then the one shown. */
    public void tab(String title) {
        List<TextView> found = new ArrayList<>();
        views(fragment.magicIndicator, found);
        for (TextView tab : found) {
            if (tab.getText().toString().equals(title)) {
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The names on the page shown. */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        texts(page(), R.id.tv_item_homef_name, names);
        return names;
    }

    public View page() {
        ViewPager pager = fragment.vpHomeframent;
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps the named device on the page shown. */
    public void tap(String name) {
        RecyclerView grid = page().findViewById(R.id.rv_hoemfragment_devicelist);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_item_homef_name)).getText().toString())) {
                cell.findViewById(R.id.rl_item_homef).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not on the page");
    }

    /**
     * Taps the row of a list holding a text view that reads text (its child of id clickId, or the
     * row), scrolling the list to it first.
     */
    public static void tapRow(RecyclerView list, String text, int clickId) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                List<String> texts = new ArrayList<>();
                texts(row, 0, texts);
                if (texts.contains(text)) {
                    (clickId == 0 ? row : row.findViewById(clickId)).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger drawn down the device list: its pull to refresh. */
    public void pullDown() {
        pullDown(fragment.smartRefreshLayout);
    }

    /** A finger drawn down a SmartRefreshLayout: its pull to refresh. */
    public static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        MotionEvent[] moves = {MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 200, 0),
                MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 600, 0),
                MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 600, 0)};
        for (MotionEvent e : moves) layout.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void texts(View view, int id, List<String> into) {
        if (view instanceof TextView && (id == 0 || view.getId() == id) && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), id, into);
        }
    }

    private static void views(View view, List<TextView> into) {
        if (view instanceof TextView) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
