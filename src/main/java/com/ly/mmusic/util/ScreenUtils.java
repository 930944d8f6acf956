package com.ly.mmusic.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * Width in pixels of the display in its current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
