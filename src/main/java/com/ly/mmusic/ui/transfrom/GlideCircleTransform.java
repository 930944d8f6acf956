package com.ly.mmusic.ui.transfrom;

import android.content.Context;

import com.ly.mmusic.ui.widget.CropCircleTransformation;

/**
 * Glide圆形图片: the same centred circle crop as CropCircleTransformation, under the name the
 * round-cover loads use.
 */
public class GlideCircleTransform extends CropCircleTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
