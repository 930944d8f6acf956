package android.music.com.adslib.inmobi;

import android.content.Context;
import android.music.com.adslib.AdBuilder;
import android.util.Log;

/**
 * Stand-in for the InMobi ads manager: the InMobi SDK can't be had here. init only logs, and an
 * interstitial request never fills; it is reported to the builder's listener as onFailed.
 */
public class InmobiAdsManager {

    private static final String TAG = "InmobiAdsManager";
    private static InmobiAdsManager adsInstance = new InmobiAdsManager();

    private InmobiAdsManager() {

    }

    public static InmobiAdsManager getInstance() {
        return adsInstance;
    }

    public void init(Context context) {
        Log.d(TAG, "-------init-------");
    }

    public void showInterstitial(AdBuilder adBuilder) {
        Log.d(TAG, "-------showInterstitial: no fill------- " + adBuilder.adIdKey);
        if (null != adBuilder.onAdLoadedListener) {
            adBuilder.onAdLoadedListener.onFailed();
        }
    }
}
