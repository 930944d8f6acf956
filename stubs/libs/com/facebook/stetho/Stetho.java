/*
 * Stand-in for Stetho, which no registry here serves: a debugging bridge to a desktop browser,
 * which can't be had here, so it does nothing.
 */
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
