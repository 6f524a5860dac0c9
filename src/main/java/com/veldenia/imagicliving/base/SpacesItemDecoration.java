/*
 * Adds a fixed gap of space pixels below every item of a RecyclerView through its bottom offset.
 */
package com.veldenia.imagicliving.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行间距：每行下方留出 space 像素的空白。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView clears outRect before this call, so top, left and right stay 0; the last
        // item also gets the gap.
        outRect.bottom = space;
    }
}
