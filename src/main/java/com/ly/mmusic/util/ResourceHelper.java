/*
 * Reads a color attribute from the theme that the app's manifest assigns to its application entry,
 * not from the caller's current theme. It does this by creating a package context for its own
 * package and applying the ApplicationInfo theme to that context.
 */
package com.ly.mmusic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ResourceHelper {

    public static int getThemeColor(Context context, int id, int defaultColor) {
        int result = 0;
        String pkg = context.getPackageName();
        try {
            Context packageContext = context.createPackageContext(pkg, 0);
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
            packageContext.setTheme(applicationInfo.theme);
            Resources.Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[] { id });
            // Falls back to defaultColor when the theme does not define attribute id.
            result = ta.getColor(0, defaultColor);
            ta.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup throws, result is still 0 here rather than defaultColor.
        return result;

    }
}
