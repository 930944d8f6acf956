/*
 * Draws hairline dividers for a RecyclerView grid or list. getItemOffsets reserves lineSize pixels
 * under every item, and to the right of each item not in the last column. onDraw fills those same
 * strips with the bg_color paint. Both paths decide the right strip with isLastColumn, which reads
 * the span count from the current layout manager on every call, so the reserved gap and the
 * painted line stay in step.
 */
package com.ly.mmusic.ui.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.mmusic.R;

/**
 * 网格分割线：a hairline under every item, and one on the right of every item but those in the
 * last column. In a plain list (one column) only the lines under the rows show.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int lineSize;

    public DividerGridItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.bg_color));
        // Half the screen density, cut down to a whole number, and never below 1: density 3.0
        // gives 1, density 4.0 gives 2, and density 1.0 gives 0, which is then raised to 1.
        lineSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density / 2));
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, or none, counts as one column, so every position is in the
        // last column and no right line appears.
        return 1;
    }

    private boolean isLastColumn(RecyclerView parent, int position) {
        // Works from the adapter position alone, so it matches the layout only when each item
        // takes one span and rows fill from position 0: with 3 spans, positions 2, 5 and 8 end
        // their rows.
        return (position + 1) % getSpanCount(parent) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with NO_POSITION gets no right gap but still keeps the bottom one.
        int right = position == RecyclerView.NO_POSITION || isLastColumn(parent, position) ? 0 : lineSize;
        outRect.set(0, 0, right, lineSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strips start at the margin edges, which is where the offsets from getItemOffsets
            // begin, so each line fills its reserved gap instead of covering the item.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The line under the item also covers the corner where the right line meets it.
            c.drawRect(left, bottom, right + lineSize, bottom + lineSize, mPaint);
            int position = parent.getChildAdapterPosition(child);
            // Uses the same NO_POSITION and last-column test as getItemOffsets, so a right line is
            // painted only where a gap was reserved.
            if (position != RecyclerView.NO_POSITION && !isLastColumn(parent, position)) {
                c.drawRect(right, top, right + lineSize, bottom, mPaint);
            }
        }
    }
}
