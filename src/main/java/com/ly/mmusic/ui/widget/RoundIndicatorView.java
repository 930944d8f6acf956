/*
 * Two-tab indicator view. init sets up one accent colour for both paints. setOffset stores the
 * position and asks for a redraw. onDraw paints the outline first and then the sliding block, so
 * the block hides the outline on the selected side.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ly.mmusic.R;

/**
 * 圆角指示器：two-tab switch. A rounded outline spans the view, and a filled rounded block covers
 * the half of the selected tab. setOffset takes the ViewPager position plus its scroll offset,
 * 0 for the first tab and 1 for the second.
 */
public class RoundIndicatorView extends View {

    /**
     * The block is this fraction of the width: 1 / 2.
     */
    private static final int TAB_COUNT = 2;

    private Paint mBorderPaint;
    private Paint mFillPaint;
    private RectF mRect = new RectF();

    private float mOffset = 0f;

    public RoundIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public RoundIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        // The density value is the number of pixels in one dp, so the outline is 1dp thick.
        float strokeWidth = context.getResources().getDisplayMetrics().density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(strokeWidth);
        mBorderPaint.setColor(color);
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(color);
    }

    public void setOffset(float offset) {
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline rect is inset by half the stroke, so the stroke is not cut off at the view's
        // edges.
        float half = mBorderPaint.getStrokeWidth() / 2;
        // A radius of half the height gives the shapes fully round ends.
        float radius = getHeight() / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
        float tabWidth = (float) getWidth() / TAB_COUNT;
        // For a width of 300, offset 0.5 puts the block at 75 to 225, and offset 1 puts it at 150
        // to 300.
        float left = tabWidth * mOffset;
        mRect.set(left, 0, left + tabWidth, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
    }
}
