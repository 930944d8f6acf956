/*
 * A lyric view that turns LRC text into Line entries sorted by time and draws them as centred
 * rows, one lineHeight apart. The rows are shifted up by mOffset so the current row sits at the
 * vertical middle. loadLrc replaces the lines and resets the position. updateTime finds the
 * current line and, only when it changes, starts a short ValueAnimator that moves mOffset to that
 * line and redraws on each frame. The current line is drawn in the accent colour, the others in
 * translucent white.
 */
package com.ly.mmusic.ui.widget.lyric;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ly.mmusic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词控件。loadLrc reads "[mm:ss.xx]text" lines (a line may carry several time tags; lines
 * without one, such as [ar:...], are skipped). updateTime(ms) highlights the last line whose time
 * has come and scrolls it to the middle.
 */
public class LrcView extends View {

    /**
     * Matches one tag: minutes and seconds of one or two digits each, then an optional fraction of
     * one to three digits after a dot or colon, as in [01:02.50] or [1:2].
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    private static final long SCROLL_DURATION = 300;

    private static class Line implements Comparable<Line> {
        long time;
        String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Line other) {
            // Collections.sort is stable, so lines with equal times keep the order they had in the
            // text.
            return Long.compare(time, other.time);
        }
    }

    private List<Line> lines = new ArrayList<>();

    private Paint mNormalPaint;
    private Paint mCurrentPaint;
    private float lineHeight;

    /**
     * 当前行，-1 before the first line's time
     */
    private int currentLine = -1;

    /**
     * Scroll position in pixels: currentLine * lineHeight once the scroll has finished.
     */
    private float mOffset = 0f;
    private ValueAnimator mScrollAnimator;

    public LrcView(Context context) {
        super(context);
        init(context);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mNormalPaint.setTextSize(textSize);
        mNormalPaint.setColor(Color.argb(0xB3, 0xFF, 0xFF, 0xFF));
        mCurrentPaint = new Paint(mNormalPaint);
        mCurrentPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Row pitch: 15 sp at density 3.0 with the default font scale is 45 px, so rows are 99 px
        // apart.
        lineHeight = textSize * 2.2f;
    }

    /**
     * 解析并显示歌词
     */
    public void loadLrc(String lrc) {
        lines.clear();
        currentLine = -1;
        mOffset = 0f;
        // Without this, a scroll still running would keep writing the old offset after the reset.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (lrc != null) {
            for (String row : lrc.split("\\r?\\n")) {
                Matcher matcher = TIME_TAG.matcher(row);
                List<Long> times = new ArrayList<>();
                int textStart = 0;
                // Time tags stand at the start of the row; the text follows the last of them.
                while (matcher.find() && matcher.start() == textStart) {
                    long minutes = Long.parseLong(matcher.group(1));
                    long seconds = Long.parseLong(matcher.group(2));
                    long millis = 0;
                    String fraction = matcher.group(3);
                    if (fraction != null) {
                        // ".5" is 500 ms, ".50" 500 ms, ".500" 500 ms.
                        millis = Long.parseLong(fraction);
                        for (int i = fraction.length(); i < 3; i++) {
                            millis *= 10;
                        }
                    }
                    // [01:02.50] gives (60 + 2) * 1000 + 500 = 62500 ms.
                    times.add((minutes * 60 + seconds) * 1000 + millis);
                    textStart = matcher.end();
                }
                String text = row.substring(textStart).trim();
                // A row with no tag leaves times empty and adds nothing;
                // "[00:10.00][00:50.00]Chorus" adds two lines with the same text.
                for (long time : times) {
                    lines.add(new Line(time, text));
                }
            }
            Collections.sort(lines);
        }
        invalidate();
    }

    /**
     * @param time 当前播放位置 (ms)
     */
    public void updateTime(long time) {
        int line = -1;
        // The scan stops at the first line later than time, and the lines are sorted, so line ends
        // as the last one at or before it. With lines at 0, 5000 and 9000 ms, time 6000 gives 1
        // and time -1 gives -1.
        for (int i = 0; i < lines.size() && lines.get(i).time <= time; i++) {
            line = i;
        }
        // Calls on every progress tick stay cheap, because the scroll and redraw happen only when
        // the line changes.
        if (line == currentLine) {
            return;
        }
        currentLine = line;
        // Before the first line, -1 scrolls to row 0, which then sits at the middle without the
        // highlight.
        scrollTo(Math.max(0, line) * lineHeight);
    }

    private void scrollTo(float target) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // The animation starts from the current mOffset, even in the middle of a scroll, so a new
        // target carries on smoothly from where the last one stopped.
        mScrollAnimator = ValueAnimator.ofFloat(mOffset, target);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(animation -> {
            mOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = mNormalPaint.getFontMetrics();
        // Baseline that centres a line's text on its y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            // Row i sits at centerY when mOffset equals i * lineHeight; rows lying more than one
            // lineHeight outside the view are skipped.
            float y = centerY + i * lineHeight - mOffset;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(lines.get(i).text, centerX, y + baselineShift,
                    i == currentLine ? mCurrentPaint : mNormalPaint);
        }
    }
}
