/*
 * Stand-in for UltraViewPager (com.tmall.ultraviewpager), which no registry here serves: a frame
 * holding a ViewPager, with auto-scroll to the next page on a period (back to the first page when
 * the loop is on) and a dot indicator built the way StreamFragment builds it. Only the members
 * the app calls.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Kept; the pager pages horizontally, the mode the app sets. */
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private Indicator indicator;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    viewPager.setCurrentItem(next);
                } else if (infiniteLoop) {
                    viewPager.setCurrentItem(0);
                }
            }
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (indicator != null) {
            indicator.requestLayout();
        }
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    /**
     * The loop here only sends auto-scroll from the last page back to the first, and a swipe still
     * stops at either end, unlike the library, whose loop also lets the user swipe past the last
     * page onto the first.
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /** Moves to the next page every intervalMs while attached to a window. */
    public void setAutoScroll(int intervalMs) {
        autoScrollInterval = intervalMs;
        restartAutoScroll();
    }

    public Indicator initIndicator() {
        indicator = new Indicator(getContext());
        return indicator;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void restartAutoScroll() {
        handler.removeCallbacks(autoScroll);
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }

    /** One dot per page, the current page's in the focus colour; build() adds it over the pager. */
    public class Indicator extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Orientation orientation = Orientation.HORIZONTAL;
        private int focusColor;
        private int normalColor;
        private int radius;
        private int gravity;
        private int marginLeft, marginTop, marginRight, marginBottom;

        Indicator(Context context) {
            super(context);
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        public Indicator setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Indicator setFocusColor(int color) {
            focusColor = color;
            return this;
        }

        public Indicator setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Indicator setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public void build() {
            if (getParent() == null) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
                params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                UltraViewPager.this.addView(this, params);
            }
        }

        private int count() {
            PagerAdapter adapter = viewPager.getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Dots of 2 * radius with a gap of one radius between them.
            int count = count();
            int length = count == 0 ? 0 : count * 2 * radius + (count - 1) * radius;
            int thickness = 2 * radius;
            boolean horizontal = orientation == Orientation.HORIZONTAL;
            setMeasuredDimension(horizontal ? length : thickness, horizontal ? thickness : length);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int current = viewPager.getCurrentItem();
            for (int i = 0, count = count(); i < count; i++) {
                paint.setColor(i == current ? focusColor : normalColor);
                float along = radius + i * 3 * radius;
                if (orientation == Orientation.HORIZONTAL) {
                    canvas.drawCircle(along, radius, radius, paint);
                } else {
                    canvas.drawCircle(radius, along, radius, paint);
                }
            }
        }
    }
}
