package com.veldenia.imagicliving.ui.lockbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.lockbox.friends.LockboxFriendsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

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
        View[] row = new View[1];
        AppRule.waitFor(() -> (row[0] = row(screen.getWindow().getDecorView(), textId, text)) != null);
        View target = childId == 0 ? row[0] : row[0].findViewById(childId);
        assertTrue(target.isShown());
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        ApiGS.service().lockAuth("1", "times", String.valueOf(lockId), "", "", friendEmail + "kk11", times, "", "", times,
                "1", "", "", "GMT+00:00").blockingFirst();
    }
}
