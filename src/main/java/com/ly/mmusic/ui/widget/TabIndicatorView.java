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
 * 首页顶部Tab下方的指示条。The width is split into setPage(n) equal cells, and a short rounded
 * bar sits under the cell given by setOffset (the ViewPager position plus its scroll offset).
 */
public class TabIndicatorView extends View {

    private Paint mPaint;
    private RectF mRect = new RectF();

    private int mPage = 1;
    private float mOffset = 0f;

    public TabIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * 设置页数
     */
    public void setPage(int page) {
        mPage = Math.max(1, page);
        invalidate();
    }

    /**
     * @param offset 当前位置，e.g. 1.5 is halfway between pages 1 and 2
     */
    public void setOffset(float offset) {
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (float) getWidth() / mPage;
        // The bar is a third of a cell wide, centred in it.
        float barWidth = cellWidth / 3;
        float left = cellWidth * mOffset + (cellWidth - barWidth) / 2;
        float radius = getHeight() / 2f;
        mRect.set(left, 0, left + barWidth, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
