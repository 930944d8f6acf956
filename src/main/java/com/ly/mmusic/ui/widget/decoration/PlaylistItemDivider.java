package com.ly.mmusic.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 精选歌单列表间距：space under each row, and a side margin left and right of it.
 */
public class PlaylistItemDivider extends RecyclerView.ItemDecoration {

    private int space;
    private int sideSpace;

    public PlaylistItemDivider(int space, int sideSpace) {
        this.space = space;
        this.sideSpace = sideSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(sideSpace, 0, sideSpace, space);
    }
}
