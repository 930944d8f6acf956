package com.ly.mmusic.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流网格间距：the same space between columns and under each item, none at the outer left and
 * right edges.
 */
public class NewItemDivider extends RecyclerView.ItemDecoration {

    private int space;

    public NewItemDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int spanIndex = 0;
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager
                && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Each column gives up the same width: with 3 columns and a 3px space, the left column
        // keeps 0 | 2, the middle 1 | 1, the right 2 | 0.
        int left = spanIndex * space / spanCount;
        int right = space - (spanIndex + 1) * space / spanCount;
        outRect.set(left, 0, right, space);
    }
}
