package com.veldenia.imagicliving.ui.lockbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.imagicliving.AppRule;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.lockbox.friends.LockboxFriendsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** A user's steps on the lock, friend and permission screens: rows, popups, a second account. */
public class LockSteps {

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views with this id (e.g. one per row of a list). */
    public static List<String> texts(Activity screen, int id) {
        List<String> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view.isShown() && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A tap on the list row whose view textId shows text (on its view childId, or the row when 0). */
    public static void tapRow(Activity screen, int textId, String text, int childId) {
        tapRow(screen.getWindow().getDecorView(), textId, text, childId);
    }

    /** The row whose view textId shows text swiped open, and its first menu item tapped. */
    public static void tapRowMenu(Activity screen, int textId, String text) {
        View[] row = new View[1];
        AppRule.waitFor(() -> (row[0] = row(screen.getWindow().getDecorView(), textId, text)) != null);
        View menu = menu(row[0]);
        assertNotNull(menu);
        ((ViewGroup) menu).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View menu(View view) {
        if (view instanceof SwipeMenuView && ((ViewGroup) view).getChildCount() > 0) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menu(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** As tapRow, on a list in the popup shown last. */
    public static void tapRowInPopup(int textId, String text, int childId) {
        tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), textId, text, childId);
    }

    private static void tapRow(View root, int textId, String text, int childId) {
        View[] row = new View[1];
        AppRule.waitFor(() -> (row[0] = row(root, textId, text)) != null);
        View target = childId == 0 ? clickable(row[0]) : row[0].findViewById(childId);
        assertTrue(target.isShown());
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The outermost view that answers a tap (a swipe list wraps the row in its menu layout). */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View row(View view, int textId, String text) {
        if (view.getParent() instanceof RecyclerView && view.isShown()) {
            View label = view.findViewById(textId);
            return label instanceof TextView && text.equals(((TextView) label).getText().toString()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), textId, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The phone held to an NFC tag while screen is in front: Android hands the tag to the screen
     * that asked for it (foreground dispatch), as a new intent.
     */
    public static void bringNear(Activity screen, Tag tag) {
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(screen));
        assertSame(screen, nfc.getEnabledActivity());
        Intent intent = new Intent(shadowOf(nfc.getIntent()).getSavedIntent())
                .setAction(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, intent);
    }

    /** A phone with NFC, switched on. */
    public static void nfcOn() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** The user turns the wheels shown on the screen (a picker), first to last, to these values. */
    public static void turnWheels(Activity screen, int... values) throws Exception {
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(screen.getWindow().getDecorView(), wheels);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (int i = 0; i < values.length; i++) turn.invoke(wheels.get(i), values[i], true);
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker && view.isShown()) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** A tap on the shown view with this text (e.g. a picker's confirm). */
    public static void tapText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        assertTrue(text, found.size() == 1);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the notice shown last, or null when none is showing. */
    public static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : ((TextView) popup.getContentView().findViewById(R.id.tv_ppw_notice_text)).getText().toString();
    }

    /** A tap on a view of the popup shown last. */
    public static void tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        View view = popup.getContentView().findViewById(id);
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The friends screen, opened from the Mine tab. */
    public static LockboxFriendsActivity friends(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tablayout_main)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.ll_drawer_friends).performClick();
        return AppRule.next(main, LockboxFriendsActivity.class);
    }

    /** Two accounts made friends through the cloud: a asked, b agreed. */
    public static void befriend(String a, String b) {
        ApiGS.service().addFriend(b + "kk11", a + "kk11").blockingFirst();
        for (FriendsEntity request : ApiGS.service().getFriendsRequestList(b + "kk11").blockingFirst().getData()) {
            ApiGS.service().agreeFriendRequest(String.valueOf(request.getId()), "agree").blockingFirst();
        }
    }

    /** Waits until the cloud holds a record of type on the lock (the app uploads them as they happen). */
    public static void uploaded(int lockId, String ownerEmail, String type) {
        AppRule.waitFor(() -> !ApiGS.service().getLockRecords(String.valueOf(lockId), type, ownerEmail + "kk11")
                .blockingFirst().getData().isEmpty());
    }

    /**
     * A permission the owner of the lock gives to friend through the cloud as the permission screen
     * sends it: uses counted when times is a number ("9999" for unlimited).
     */
    public static void grant(int lockId, String friendEmail, String times) {
        ApiGS.service().lockAuth("1", "times", String.valueOf(lockId), null, null, friendEmail + "kk11", times, null, null, times,
                "1", null, null, "GMT+00:00").blockingFirst();
    }
}
