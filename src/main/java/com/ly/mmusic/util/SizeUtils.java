package com.ly.mmusic.util;

import android.content.Context;

/**
 * Unit conversion for sizes given in dp.
 */
public class SizeUtils {

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 px.
     */
    public static int dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
