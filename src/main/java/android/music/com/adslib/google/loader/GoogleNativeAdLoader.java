package android.music.com.adslib.google.loader;

import android.music.com.adslib.AdBuilder;
import android.music.com.adslib.IAdLoader;
import android.music.com.adslib.OnAdLoadedListener;
import android.util.Log;

/**
 * Stand-in for the Google native ad loader: Google native ads can't be had here. A load never
 * fills; it is reported to the builder's listener as onFailed (the callers then try Facebook or
 * go on without an ad).
 */
public class GoogleNativeAdLoader implements IAdLoader {

    private static final String TAG = "GoogleNativeAdLoader";
    private OnAdLoadedListener onAdLoadedListener;

    @Override
    public void loadAd(AdBuilder adBuilder) {
        onAdLoadedListener = adBuilder.onAdLoadedListener;
        Log.d(TAG, "-------loadAd: no fill------- " + adBuilder.adIdKey);
        if (null != onAdLoadedListener) {
            onAdLoadedListener.onFailed();
        }
    }

    @Override
    public void destroy() {
        onAdLoadedListener = null;
    }
}
