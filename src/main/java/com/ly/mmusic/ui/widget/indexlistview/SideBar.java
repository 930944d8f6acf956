/*
 * A vertical letter index. onDraw splits the height into equal cells, one per entry of LETTERS,
 * and centres each letter in its cell; onTouchEvent maps the touch y to the same cells.
 * selectedIndex is shared between the two. A touch sets it and reports it to the callback, the
 * redraw shows that letter in the accent colour and bold, and lifting or cancelling the touch sets
 * it back to -1.
 */
package com.ly.mmusic.ui.widget.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ly.mmusic.R;

/**
 * 右侧字母索引条 A-Z and "#". Touching or sliding over a letter hands it to the callback once
 * per letter change.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    private ISideBarSelectCallBack callBack;

    private Paint mPaint;
    private int normalColor;
    private int selectedColor;
    private float maxTextSize;

    /**
     * 当前触摸的字母，-1 when not touched
     */
    private int selectedIndex = -1;

    public SideBar(Context context) {
        super(context);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        normalColor = ContextCompat.getColor(context, R.color.play_list_text);
        selectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        // Upper limit for the letter size; onDraw uses a smaller size when the cells are too short
        // for it.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        // A letter takes at most 80% of its cell: a 270 px bar has 10 px cells, so the text is 8
        // px whenever maxTextSize is larger.
        mPaint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Baseline that centres the text vertically in its cell.
        float baselineOffset = (cellHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == selectedIndex ? selectedColor : normalColor);
            mPaint.setFakeBoldText(i == selectedIndex);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y divided by the height is the fraction of the way down the bar, and multiplying by 27
        // gives the cell. On a 270 px bar, y = 95 gives 9.5, cut to 9, which is "J". Touches above
        // or below the view are clamped to 0 or 26, so sliding past either end keeps "A" or "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The callback fires only when the cell changes, so sliding within one letter
                // reports it once.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (callBack != null) {
                        callBack.onSelectStr(index, LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returning true claims the whole gesture, so the MOVE and UP events that follow DOWN keep
        // coming to this view.
        return true;
    }
}
