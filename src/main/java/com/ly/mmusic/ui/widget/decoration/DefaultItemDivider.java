/*
 * RecyclerView decoration in which getItemOffsets reserves dividerSize of space around each item
 * and onDraw fills that same space with the colour. Both methods take their decisions from
 * hasBefore and hasAfter, so the gaps and the painted bands always match. Any orientation value
 * other than VERTICAL is treated as horizontal.
 */
package com.ly.mmusic.ui.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纯色分割线。Between rows (orientation VERTICAL) or columns (HORIZONTAL) it paints a band of the
 * given colour and size; drawFirst and drawLast add one before the first and after the last item.
 */
public class DefaultItemDivider extends RecyclerView.ItemDecoration {

    private int orientation;
    private int dividerSize;
    private boolean drawFirst;
    private boolean drawLast;
    private Paint mPaint;

    public DefaultItemDivider(Context context, int orientation, @ColorRes int colorRes, int dividerSize,
                              boolean drawFirst, boolean drawLast) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
        // The paint is created without the anti-alias flag.
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    private boolean hasBefore(int position) {
        // Only position 0 can get a leading divider, and only when drawFirst is set.
        return position == 0 && drawFirst;
    }

    private boolean hasAfter(int position, int count) {
        // With 4 items, positions 0 to 2 always get a trailing divider. Position 3 gets one only
        // when drawLast is set.
        return position < count - 1 || drawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no extra space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The divider is counted on one item only, as the trailing space of the earlier item. So
        // two neighbours are separated by exactly dividerSize.
        int before = hasBefore(position) ? dividerSize : 0;
        int after = hasAfter(position, state.getItemCount()) ? dividerSize : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        // Only the children currently laid out are drawn. Dividers are not painted for items
        // scrolled off screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // These children are skipped, matching the zero space they get in getItemOffsets.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The band is placed outside the item's margins, in the space that getItemOffsets
                // added beyond them.
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                if (hasBefore(position)) {
                    // Leading band: dividerSize tall, directly above the first item, spanning the
                    // width inside the parent's padding.
                    c.drawRect(parent.getPaddingLeft(), top - dividerSize,
                            parent.getWidth() - parent.getPaddingRight(), top, mPaint);
                }
                if (hasAfter(position, count)) {
                    c.drawRect(parent.getPaddingLeft(), bottom,
                            parent.getWidth() - parent.getPaddingRight(), bottom + dividerSize, mPaint);
                }
            } else {
                // Horizontal case: the same logic with left and right in place of top and bottom.
                // The bands span the height inside the parent's padding.
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin;
                if (hasBefore(position)) {
                    c.drawRect(left - dividerSize, parent.getPaddingTop(),
                            left, parent.getHeight() - parent.getPaddingBottom(), mPaint);
                }
                if (hasAfter(position, count)) {
                    c.drawRect(right, parent.getPaddingTop(),
                            right + dividerSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
                }
            }
        }
    }
}
