package com.veldenia.imagicliving.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.standin.CloudServer;
import com.veldenia.imagicliving.utils.SPUtils;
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
     * row), scrolling the list to it first; waits for the row to show.
     */
    public static void tapRow(RecyclerView list, String text, int clickId) {
        View[] found = new View[1];
        AppRule.waitFor(() -> (found[0] = row(list, text)) != null);
        (clickId == 0 ? found[0] : found[0].findViewById(clickId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                List<String> texts = new ArrayList<>();
                texts(row, 0, texts);
                if (texts.contains(text)) return row;
            }
        }
        return null;
    }

    /** A finger drawn down the device list once its first load is done: its pull to refresh. */
    public void pullDown() {
        AppRule.waitFor(() -> !"".equals(SPUtils.get(fragment.getContext(), "deviceList", "")));
        AppRule.pullDown(fragment.smartRefreshLayout);
    }

    /**
     * A device put on the signed-in user's account as the add flow's naming step puts it (the lock
     * box and NFC lock on the account server, the rest on the device server); its id.
     */
    public static int addDevice(CloudServer server, int type, String mac, String name) {
        if (type == 30073 || type == 30081) {
            assertEquals(200, ApiGS.service().addDeviceGs(mac, name, String.valueOf(type), IMagicApplication.instance.userId).blockingFirst().getCode());
        } else {
            AppRule.addDevice(mac, type, name);
        }
        return server.deviceInfo(mac).get("deviceId").getAsInt();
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
