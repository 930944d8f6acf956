/*
 * The constructor reads the divider drawable once. getItemOffsets reserves the divider's intrinsic
 * size beside each item, and onDraw paints the divider into that space. Both ask hasDivider, so
 * the gap and the painted line always agree.
 */
package com.ly.mmusic.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider (android:listDivider) between rows. Orientation 1 is a vertical
 * list (a line under each row), 0 a horizontal one (a line right of each item). With
 * drawLastDivider false the last item gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL = 0;

    private Drawable mDivider;
    private int mOrientation;
    private boolean mDrawLastDivider;

    public DividerItemDecoration(Context context, int orientation, boolean drawLastDivider) {
        // Reads android:listDivider from the context's theme. A theme without it gives null, and
        // then hasDivider turns off every divider.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        this.mOrientation = orientation;
        this.mDrawLastDivider = drawLastDivider;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        if (mDivider == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(view);
        // Worked example: with 5 items and mDrawLastDivider false, positions 0 to 3 pass (each is
        // less than 4), and position 4 gets no divider.
        return mDrawLastDivider || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // Items without a divider get no extra space, so onDraw has nothing to paint there.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == HORIZONTAL) {
            // A horizontal list reserves the drawable's width to the right of each item.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else {
            // Any other orientation value reserves the drawable's height below each item.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == HORIZONTAL) {
                // Starts past the child's right margin, where getItemOffsets added the width. It
                // spans the list's height inside its top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                // Starts below the child's bottom margin and spans the list's width inside its
                // left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            }
            // The one drawable is given new bounds and drawn again for each child in turn.
            mDivider.draw(c);
        }
    }
}
