package com.veldenia.imagicliving.ui.valve;

import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeMenuView;

import java.time.Duration;

/** A user's steps on views the device pages share: taps, touches, pulls, list rows. */
public class Steps {
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted at x, y of view. */
    public static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawable resource an image shows. */
    public static int shown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The first row a list shows, once rows holding a view of id have been laid out. */
    public static View row(RecyclerView list, int id) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.isShown() && list.getChildCount() > 0 && list.getChildAt(0).findViewById(id) != null;
        });
        return list.getChildAt(0);
    }

    /** The first item of a row's swipe menu. */
    public static View menuItem(View v) {
        if (v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0) return ((ViewGroup) v).getChildAt(0);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger drawn down the view (a pull to refresh). */
    public static void pull(View view) {
        drag(view, 10, 400);
    }

    /** A finger drawn up the view (a pull for more). */
    public static void pullUp(View view) {
        drag(view, 400, 10);
    }

    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float[][] path = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (float[] step : path) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], 50, step[1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of list at position as its adapter makes and fills it. */
    @SuppressWarnings("unchecked")
    public static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
