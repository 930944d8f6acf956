package android.music.com.adslib;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;

/**
 * Preferences of the ads library, read and written through the caller's context.
 */
public final class PreferencesUtility {

    private static final String AD_SHOW_CURRENT_TIME = "ad_show_current_time";

    /**
     * Time in ms of the last interstitial show (or request), used for the frequency cap.
     */
    public static void setAdShowCurrentTime(Context context, long time) {
        context.getSharedPreferences(AD_SHOW_CURRENT_TIME, MODE_PRIVATE).edit().putLong(AD_SHOW_CURRENT_TIME, time).apply();
    }

    /**
     * 0 means no ad has been shown yet.
     */
    public static long getADShowCurrentTime(Context context) {
        return context.getSharedPreferences(AD_SHOW_CURRENT_TIME, MODE_PRIVATE).getLong(AD_SHOW_CURRENT_TIME, 0);
    }
}
