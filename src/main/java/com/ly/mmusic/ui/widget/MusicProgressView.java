package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ly.mmusic.R;

/**
 * 迷你播放器下方的细进度条
 */
public class MusicProgressView extends View {

    private Paint mProgressPaint;

    /**
     * Played part of the song, 0 to 1.
     */
    private float mPercent = 0f;

    public MusicProgressView(Context context) {
        super(context);
        init(context);
    }

    public MusicProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * @param position 已播放时长
     * @param duration 总时长，0 or less draws nothing
     */
    public void setProgress(long position, long duration) {
        if (duration <= 0) {
            mPercent = 0f;
        } else {
            mPercent = (float) position / duration;
        }
        invalidate();
    }

    /**
     * 切歌时清空进度
     */
    public void reset() {
        mPercent = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The played part fills the view's height from the left edge; the rest is left to the
        // background.
        canvas.drawRect(0, 0, getWidth() * mPercent, getHeight(), mProgressPaint);
    }
}
