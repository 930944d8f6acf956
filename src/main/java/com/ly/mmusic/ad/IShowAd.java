/*
 * Contract for showing interstitial ads, either by context and ad ID or through Facebook.
 */
package com.ly.mmusic.ad;

import android.content.Context;

public interface IShowAd {
    void showInterstitialAd(Context context, String adId);

    void showFacebookInterstitialAd();

}
