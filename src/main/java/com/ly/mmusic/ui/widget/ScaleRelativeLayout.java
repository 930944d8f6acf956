/*
 * RelativeLayout sized from the screen width and two ratios read from the ScaleRelativeLayout
 * styleable, ignoring the size its parent offers. Children are then laid out by RelativeLayout
 * inside that exact box.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.util.ScreenUtils;

/**
 * 按比例缩放布局
 */
public class ScaleRelativeLayout extends RelativeLayout {

    /**
     * Width as a fraction of screen width, and height as a multiple of that width; both default to
     * 1.
     */
    private float widthScale = 1f;
    private float heightScale = 1f;

    public ScaleRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ScaleRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes the defaults give a square as wide as the screen.
        if (attrs == null || context == null) {
            return;
        }
        //1.获得我们自定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable
                        .ScaleRelativeLayout);
        //2.从属性值获取属性的值
        widthScale = typedArray.getFloat(R.styleable.ScaleRelativeLayout_widthScale, 1.0f);
        heightScale = typedArray.getFloat(R.styleable.ScaleRelativeLayout_heightScale, 1.0f);
        //4.一定要记得回收
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact specs replace the parent's: a 720px screen with widthScale 1 and heightScale 0.5
        // gives 720 by 360. Truncating casts drop fractions, so 0.333 of 1000 gives 333.
        int width = (int) (ScreenUtils.getScreenWidth(getContext()) * widthScale);
        int height = (int) (width * heightScale);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
