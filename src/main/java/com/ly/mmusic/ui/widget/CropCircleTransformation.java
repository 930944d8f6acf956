/*
 * Glide transformation that turns any loaded image into a square bitmap holding a circular
 * picture. transform takes the side from the smaller target dimension, gets a bitmap from the pool
 * or creates one, and paints the source through a scaled, centred shader inside a circle. getId
 * gives the cache key.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide变换：居中裁剪成圆形。The image is scaled to cover the target size, and the largest
 * centred circle that fits the target is kept.
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For a 200 x 100 target the result is 100 x 100, and the circle's radius is 50.
        int size = Math.min(outWidth, outHeight);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // A null from the pool means nothing reusable of that size, so a new bitmap is made.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        // Scale so the shorter side of the source covers the circle, then centre it.
        float scale = Math.max((float) size / toTransform.getWidth(), (float) size / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // With size 100 and a 400 x 200 source, scale is max(0.25, 0.5) = 0.5, the scaled source
        // is 200 x 100, and the shift is (-50, 0), which trims equal strips from left and right.
        matrix.postTranslate((size - toTransform.getWidth() * scale) / 2,
                (size - toTransform.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The transformation has no settings, so one fixed id serves every use.
        return getClass().getName();
    }
}
