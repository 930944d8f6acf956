package android.music.com.adslib;

import android.util.Log;

/**
 * Stand-in for the Google interstitial manager: the play-services-ads SDK it used can't be had
 * here. A request never fills; it is reported to the builder's listener as onFailed, so the
 * screen that asked goes on without an ad.
 */
public class GoogleAdsManager {

    private static final String TAG = "GoogleAdsManager";
    private static GoogleAdsManager adsInstance = new GoogleAdsManager();

    private GoogleAdsManager() {

    }

    public static GoogleAdsManager getInstance() {
        return adsInstance;
    }

    public void showInterstitialAd(AdBuilder adBuilder) {
        Log.d(TAG, "-------showInterstitialAd: no fill------- " + adBuilder.adIdKey);
        if (null != adBuilder.onAdLoadedListener) {
            adBuilder.onAdLoadedListener.onFailed();
        }
    }
}
