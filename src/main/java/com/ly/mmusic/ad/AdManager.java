/*
 * Subclass of ShowAdImpl whose Facebook method defers to the empty parent and whose other
 * interstitial method does nothing.
 */
package com.ly.mmusic.ad;

import android.content.Context;

public class AdManager extends ShowAdImpl {

    public AdManager() {
    }

    @Override
    public void showFacebookInterstitialAd() {
        super.showFacebookInterstitialAd();
    }

    @Override
    public void showInterstitialAd(Context context, String adId) {

    }
}
