package com.ly.mmusic.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：leaves space after every row (below it in a vertical list, on its right in a
 * horizontal one), so the rows stand apart on the list's background.
 */
public class ListItemDivider extends RecyclerView.ItemDecoration {

    private int space;
    private boolean horizontal;

    public ListItemDivider(int space) {
        this(space, false);
    }

    public ListItemDivider(int space, boolean horizontal) {
        this.space = space;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (horizontal) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
