/*
 * Image view whose size comes from the screen width and two XML ratios rather than from its layout
 * parameters. init reads widthScale and heightScale from the ScaleImageView styleable, and
 * onMeasure turns them into exact width and height specs.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ly.mmusic.R;
import com.ly.mmusic.util.ScreenUtils;

/**
 * 按比例缩放ImageView
 */
public class ScaleImageView extends AppCompatImageView {

    /**
     * Fraction of the screen width used as the view width; stays 1 when no attributes are given.
     */
    private float widthScale = 1f;

    /**
     * Height as a multiple of the computed width, not of the screen height.
     */
    private float heightScale = 1f;

    public ScaleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Views created in code have no attributes, so both scales stay 1, giving a full-width
        // square.
        if (attrs == null || context == null) {
            return;
        }
        //1.获得我们自定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ScaleImageView);
        //2.从属性值获取属性的值
        widthScale = typedArray.getFloat(R.styleable.ScaleImageView_widthScale, 1.0f);
        heightScale = typedArray.getFloat(R.styleable.ScaleImageView_heightScale, 1.0f);

        //4.一定要记得回收
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored. On a 1080px-wide screen with widthScale 0.5 and
        // heightScale 0.75 this gives 540 wide and (int)(540*0.75)=405 tall; the casts truncate.
        int width = (int)(ScreenUtils.getScreenWidth(getContext()) * widthScale);
        int height = (int)(width * heightScale);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
