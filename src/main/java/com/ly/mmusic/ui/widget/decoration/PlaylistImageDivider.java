/*
 * Spaces the items of a horizontal RecyclerView by putting space pixels to the right of every item
 * except the last one in the adapter's current item count.
 */
package com.ly.mmusic.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 歌单封面横向间距：space between the covers of a horizontal row, none after the last one.
 */
public class PlaylistImageDivider extends RecyclerView.ItemDecoration {

    private int space;

    public PlaylistImageDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 4 items, positions 0 to 2 get the right gap and position 3 does not; a view with
        // NO_POSITION gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
