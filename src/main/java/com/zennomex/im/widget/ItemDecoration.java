/*
 * Gives every item the same inset of half the spacing on each side. Two neighbours end up a full
 * space apart, while the outer edges get half.
 */
package com.zennomex.im.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal space around every item of a list or grid.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer halving: space 20 gives 10 per side, and an odd 21 also gives 10, so the gaps
        // become 20.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
