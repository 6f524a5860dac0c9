package com.veldenia.imagicliving.utils.cardview;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gallery behaviour for a horizontal card list laid out by CardAdapterHelper: scrolling snaps a
 * card to the centre, and cards shrink (down to SCALE) the further they are from the centre.
 */
public class CardScaleHelper {
    /**
     * Visible width of the neighbouring cards, in dp.
     */
    static final int SHOW_SIDE_DP = 15;
    /**
     * Gap on each side of a card, in dp.
     */
    static final int PAGE_MARGIN_DP = 5;
    private static final float SCALE = 0.9f;

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleChildren(rv);
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scaleChildren(recyclerView);
            }
        });
    }

    private void scaleChildren(RecyclerView rv) {
        float center = rv.getWidth() / 2f;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getWidth() == 0) continue;
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float offset = Math.min(1f, Math.abs(childCenter - center) / child.getWidth());
            float scale = 1f - (1f - SCALE) * offset;
            child.setScaleY(scale);
        }
    }
}
