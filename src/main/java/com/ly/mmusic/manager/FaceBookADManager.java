/*
 * Wraps a single Facebook Audience Network interstitial ad. initInterstitialAd creates the ad and
 * starts loading it, with a listener that only logs each lifecycle event. show displays the ad
 * once loading has finished. Both calls share the interstitialAd field, so show does nothing until
 * init has run and the ad reports that it is loaded. Calling init again replaces the current ad
 * with a new one.
 */
package com.ly.mmusic.manager;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FaceBookADManager {

    private static FaceBookADManager faceBookAdManager;

    private InterstitialAd interstitialAd;

    private FaceBookADManager(){

    }

    public static FaceBookADManager getInstance(){
        // Created lazily on the first call and reused afterwards.
        if (faceBookAdManager == null){
            faceBookAdManager = new FaceBookADManager();
        }
        return faceBookAdManager;
    }

    public void initInterstitialAd(Context context){
        // A previous ad is destroyed only if it has already loaded, before the field is
        // reassigned.
        if (interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.destroy();
        }
        interstitialAd =   new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("FBAdsManager","-------onInterstitialDisplayed-------");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("FBAdsManager","-------onInterstitialDismissed-------");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("FBAdsManager","-------onError-------"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) { //when ad is loaded and ready to display,it will run this code
                Log.d("FBAdsManager","-------onAdLoaded-------");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FBAdsManager","-------onAdClicked-------");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FBAdsManager","-------onLoggingImpression-------");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        // Loading runs asynchronously; show can succeed only after the listener's onAdLoaded has
        // fired.
        interstitialAd.loadAd(CacheFlag.ALL);
    }

    public void show(){
        // Returns silently when no ad exists or loading has not completed, so the caller gets no
        // signal that nothing was shown.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
