package com.ly.mmusic.util;

import android.util.Log;

/**
 * Debug log: every message goes to logcat at debug level under the caller's tag.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
